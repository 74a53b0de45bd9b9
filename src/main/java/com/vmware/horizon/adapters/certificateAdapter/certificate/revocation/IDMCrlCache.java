package com.vmware.horizon.adapters.certificateAdapter.certificate.revocation;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Preconditions;
import com.vmware.horizon.adapters.certificateAdapter.certificate.exception.IDMCrlCacheException;
import com.vmware.horizon.adapters.certificateAdapter.certificate.exception.RevocationCheckException;
import com.vmware.horizon.security.utils.SSLUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CRL;
import java.security.cert.CRLException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509CRL;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.CloseableHttpClient;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sun.security.x509.X509CRLImpl;

/**
 * Manages the CRL list per tenant. Complications:
 *   - Loading the CRL has a penalty (reading from URL, over the wire).
 *   - CRLs are cached after reads, and expired entries are reloaded when the tenant's CRLs are verified.
 */
class IDMCrlCache {
    private static final Logger logger = LoggerFactory.getLogger(IDMCrlCache.class);

    /**
     * The outer key is the lower-cased tenant ID and the inner key is the CRL URL exactly as
     * given. Being static, the map outlives instances and is shared across them.
     */
    private static ConcurrentHashMap<String, ConcurrentHashMap<String, X509CRLImpl>> crlMap = new ConcurrentHashMap<>();

    void addCRL(String tenantId, String crlURLString) throws RevocationCheckException {
        Preconditions.checkNotNull(crlURLString);
        logger.debug("Adding CRL: {}", crlURLString);

        verifyCRLScheme(crlURLString);
        // Eviction must come before computeIfAbsent, or a present but expired entry would block
        // the reload.
        removeCRLIfExpired(tenantId, crlURLString);

        try {
            // readCRL is used as a Function, so IDMCrlCacheException is unchecked. When it
            // escapes, computeIfAbsent records no mapping and the next call retries the read.
            getCrlMap(tenantId).computeIfAbsent(crlURLString, this::readCRL);
        } catch (IDMCrlCacheException e) {
            logger.warn("Failed to read CRL from: " + crlURLString);
            throw new RevocationCheckException("Failed to read CRL from: " + crlURLString, e);
        }
    }

    void verifyAllCRLsForTenant(String tenantId) {
        // Re-adding each cached URL reloads only expired entries. A URL whose reload fails has
        // already been evicted, so it drops out of the cache and the failure is only logged.
        getCrlMap(tenantId).forEach((crlURLString, crlImpl) -> {
            try {
                addCRL(tenantId, crlURLString);
            } catch (RevocationCheckException e) {
                logger.warn("Failed to process CRL: "  + crlURLString);
            }
        });
    }

    Set<CRL> getCRLsForTenant(String tenantId) {
        // Returns a new set, so later cache changes do not alter a set already handed out.
        return new HashSet<>(getCrlMap(tenantId).values());
    }

    void removeCRLsForTenant(String tenantId) {
        getCrlMap(tenantId).clear();
    }

    @VisibleForTesting
    boolean isCrlExpired(X509CRLImpl crlImpl) {
        Date nextUpdate = crlImpl.getNextUpdate();
        // A CRL with no nextUpdate counts as expired, so it is fetched again on every addCRL.
        return nextUpdate == null || nextUpdate.before(new Date());
    }

    private void removeCRLIfExpired(String tenantId, String crlURLString) {
        getCrlMap(tenantId).computeIfPresent(crlURLString, (key, crlImpl) -> {
            if ( crlImpl != null && isCrlExpired(crlImpl)) {
                logger.info("Removing expired CRL cache for: " + crlURLString);
                // Returning null from computeIfPresent removes the entry.
                return null;
            }

            return crlImpl;
        });
    }

    private void verifyCRLScheme(String crlURLString) throws RevocationCheckException {
        // LDAP CRL locations are not supported
        if ( crlURLString.startsWith("ldap://") ) {
            throw new RevocationCheckException("Identity Manager does not support LDAP CRL stores");
        }
    }

    @VisibleForTesting
    X509CRLImpl readCRL(String crlURLString) throws IDMCrlCacheException {
        // Each read creates its own HTTP client, and try-with-resources closes both the client and
        // the stream even on failure.
        try (CloseableHttpClient httpClient = SSLUtils.createHttpClient();
             InputStream crlInputStream = openConnection(httpClient, crlURLString) ) {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            CRL crl = certificateFactory.generateCRL(crlInputStream);
            if ( crl instanceof X509CRL ) {
                // Make a defensive copy
                return new X509CRLImpl(((X509CRL)crl).getEncoded());
            } else {
                throw new IDMCrlCacheException("Received unsupported CRL type: " + crl);
            }
        } catch (KeyManagementException | NoSuchAlgorithmException | CertificateException | CRLException | IOException e) {
            // Every checked failure is wrapped in IDMCrlCacheException, with the URL in the
            // message.
            throw new IDMCrlCacheException("Error reading CRL: " + crlURLString + "(" + e.getMessage() + ")", e);
        }
    }

    @VisibleForTesting
    InputStream openConnection(CloseableHttpClient httpClient, String crlURLString) throws IOException {
        if ( crlURLString.startsWith("file://")) {
            return new URL(crlURLString).openConnection().getInputStream();
        } else {
            HttpResponse httpResponse = httpClient.execute(new HttpGet(crlURLString));
            return httpResponse.getEntity().getContent();
        }
    }

    @VisibleForTesting
    ConcurrentHashMap<String, X509CRLImpl> getCrlMap(String tenantId) {
        // Lower-casing makes tenant IDs case-insensitive, so "TenantA" and "tenanta" share one
        // map. A null tenant ID throws NullPointerException.
        return crlMap.computeIfAbsent(tenantId.toLowerCase(), k -> new ConcurrentHashMap<>());
    }

    @VisibleForTesting
    void reset() {
        // Clears the entries of every tenant, not only one.
        crlMap.clear();
    }
}
