/*
 * Process-wide cache of trusted CA certificates per tenant, plus lookup of the current tenant
 * through a reflectively loaded TenantContext class. Writers parse or receive certificates and
 * store them under the normalized tenant id, together with a version computed once at insert.
 * Readers normalize their id the same way and read through the same lock. The single instance
 * comes from getTrustedCertificateManager, so all callers share one map.
 */
package com.vmware.horizon.tomcat;

import com.google.common.annotations.VisibleForTesting;
import com.vmware.horizon.cas.CASUtil;
import com.vmware.horizon.tomcat.exceptions.CustomCertificateException;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

public class TrustedCertificateManager {
    private static final Logger log = Logger.getLogger(TrustedCertificateManager.class.getName());
    static final X509Certificate[] EMPTY_CERT_ARRAY = new X509Certificate[0];

    /**
     * Per-tenant entry. Its version is computed from the certificates only at construction, so it
     * changes only when a new entry replaces the old one.
     */
    private class TenantCacheData {
        X509Certificate[] certificates;
        String version;

        TenantCacheData(X509Certificate[] certificates) {
            this.certificates = certificates;
            this.version = CASUtil.calculateVersion(certificates);
        }
    }

    private final Map<String, TenantCacheData> tenantCache = new HashMap<>();
    /**
     * Guards each read and write of tenantCache. The lock is reentrant, so methods that hold it
     * can call containsTenant and trustedCertsForTenant, which take it again.
     */
    private final Object tenantCacheLock = new Object();

    private static TrustedCertificateManager trustedCertificateManager;

    /**
     * Creates the singleton lazily under the class monitor, so concurrent first calls still share
     * one instance.
     */
    public static synchronized TrustedCertificateManager getTrustedCertificateManager() {
        if(trustedCertificateManager == null) {
            trustedCertificateManager = new TrustedCertificateManager();
        }
        return trustedCertificateManager;
    }

    private TrustedCertificateManager() {
    }

    @VisibleForTesting
    void resetCache() {
        synchronized (tenantCacheLock) {
            tenantCache.clear();
        }
    }

    String getTenantId() {
        String tenantId = null;
        try {
            // Resolved through the calling thread's context class loader rather than this class's
            // loader, and a fresh instance is queried on each call. Any failure is logged with its
            // stack trace and leaves tenantId null before normalization.
            Class myTenantContextClass = Class.forName("com.vmware.horizon.common.context.TenantContext", true, Thread.currentThread().getContextClassLoader());
            Object o = myTenantContextClass.newInstance();

            Method m = myTenantContextClass.getDeclaredMethod("getTenantId", null);
            tenantId = (String) m.invoke(o);
        } catch (Exception e) {
            StringWriter error = new StringWriter();
            e.printStackTrace(new PrintWriter(error));
            log.severe("TrustedCertificateManager: failed to load TenantContext : " + e.getMessage() + " : " + error.toString());
        }

        if(tenantId == null) {
            log.info("TrustedCertificateManager: Unable to determine tenantId.");
        }

        return CASUtil.normalizeTenantId(tenantId);
    }

    int numCertsForTenant(String tenantId) {
        int num = 0;
        synchronized (tenantCacheLock) {
            // The membership check and the lookup happen under one lock hold, so the entry cannot
            // be replaced between them; a missing tenant counts as 0.
            if (containsTenant(tenantId)) {
                num = trustedCertsForTenant(tenantId).length;
            }
        }
        return num;
    }

    boolean containsTenant(String tenantId) {
        synchronized (tenantCacheLock) {
            return tenantCache.containsKey(CASUtil.normalizeTenantId(tenantId));
        }
    }

    X509Certificate[] trustedCertsForTenant(String _tenantId) {
        String tenantId = CASUtil.normalizeTenantId(_tenantId);
        synchronized (tenantCacheLock) {
            if (containsTenant(tenantId)) {
                // Returns the cached array itself, which callers then share with the cache.
                return tenantCache.get(tenantId).certificates;
            }
        }
        return EMPTY_CERT_ARRAY;
    }

    private void addCertsToTenantCache(String tenantId, X509Certificate[] certs) {
        synchronized (tenantCacheLock) {
            tenantCache.put(tenantId, new TenantCacheData(certs));
        }
    }

    /**
     * Every string is parsed before anything is stored, so one bad certificate throws
     * CustomCertificateException and leaves the tenant's previous entry intact. An empty list
     * stores a zero-length array, so the tenant is present with a count of 0.
     */
    public synchronized void setCertsForTenant(String _tenantId, List<String> caCerts) throws CustomCertificateException {
        String tenantId = CASUtil.normalizeTenantId(_tenantId);
        List<X509Certificate> certArray = new ArrayList<>();
        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            for (String caCert : caCerts) {
                InputStream in = new ByteArrayInputStream(caCert.getBytes(StandardCharsets.US_ASCII));
                X509Certificate cert = (X509Certificate) cf.generateCertificate(in);
                if (cert == null) {
                    throw new CustomCertificateException("Failed to convert input data into certificate.");
                }
                certArray.add(cert);
            }

            setX509CertsForTenant(tenantId, certArray);
        } catch (CertificateException e) {
            throw new CustomCertificateException(e);
        }
    }

    public synchronized void setX509CertsForTenant(String _tenantId, List<X509Certificate> certArray) throws CustomCertificateException {
        String tenantId = CASUtil.normalizeTenantId(_tenantId);
        addCertsToTenantCache(tenantId, certArray.toArray(new X509Certificate[certArray.size()]));
    }

    public String getVersion(String _tenantId) {
        String tenantId = CASUtil.normalizeTenantId(_tenantId);
        synchronized (tenantCacheLock) {
            if(!containsTenant(tenantId)) {
                // A tenant with no entry gets an empty string rather than null.
                return "";
            }
            return tenantCache.get(tenantId).version;
        }
    }
}
