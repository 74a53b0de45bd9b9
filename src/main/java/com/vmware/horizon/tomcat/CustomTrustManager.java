/*
 * TLS trust manager that checks peer chains against the JVM's default trust store. For client
 * certificates only, it retries against the current tenant's trusted certificates when no path to
 * a default anchor could be built. The constructor captures the default X509ExtendedTrustManager,
 * and every check delegates to it first. Client-check failures go through handleError, which looks
 * up the tenant in the shared TrustedCertificateManager singleton and either revalidates or
 * rethrows. getAcceptedIssuers reports the same tenant certificates, so both depend on getTenantId
 * resolving on the thread that runs the handshake.
 */
package com.vmware.horizon.tomcat;

import com.vmware.horizon.tomcat.exceptions.CustomCertificateException;

import java.net.Socket;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.cert.CertPathBuilderException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509ExtendedTrustManager;
import javax.net.ssl.X509TrustManager;

import sun.security.validator.Validator;

public class CustomTrustManager extends X509ExtendedTrustManager implements X509TrustManager {
    private static final Logger log = Logger.getLogger(CustomTrustManager.class.getName());

    /**
     * Default JSSE trust manager that all checks delegate to; it stays null if the default factory
     * offers no X509ExtendedTrustManager.
     */
    private X509ExtendedTrustManager internalTrustManager;

    public CustomTrustManager() throws CustomCertificateException, NoSuchAlgorithmException, KeyStoreException, NoSuchProviderException {
        // Initialising with a null KeyStore makes the factory use the platform's default trust
        // store; the first extended X509 manager found is kept and the loop stops.
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagerFactory.init((KeyStore) null);
        for (TrustManager trustManager : trustManagerFactory.getTrustManagers()) {
            if (trustManager instanceof X509ExtendedTrustManager) {
                internalTrustManager = (X509ExtendedTrustManager) trustManager;
                log.fine("CustomTrustManager: internalTrustManager = " + trustManager.getClass().getCanonicalName());
                break;
            }
        }
    }

    /**
     * Exceptions are not caught here or in the other server overloads, so the tenant fallback in
     * handleError never applies to server chains.
     */
    @Override
    public void checkServerTrusted(X509Certificate[] x509Certificates, String authType, Socket socket) throws CertificateException {
        log.fine("CustomTrustManager: checkServerTrusted (socket) " + authType);
        // No real tenant-related checks; just do the default behavior
        this.internalTrustManager.checkServerTrusted(x509Certificates, authType, socket);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] x509Certificates, String authType, SSLEngine sslEngine) throws CertificateException {
        log.fine("CustomTrustManager: checkServerTrusted (engine) " + authType);
        // No real tenant-related checks; just do the default behavior
        this.internalTrustManager.checkServerTrusted(x509Certificates, authType, sslEngine);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] x509Certificates, String authType) throws CertificateException {
        log.fine("CustomTrustManager: checkServerTrusted " + authType);
        // No real tenant-related checks; just do the default behavior
        this.internalTrustManager.checkServerTrusted(x509Certificates, authType);
    }

    @Override
    public void checkClientTrusted(X509Certificate[] x509Certificates, String authType, Socket socket) throws CertificateException {
        log.fine("CustomTrustManager: checkClientTrusted (socket) " + authType);
        try {
            // Session details are gathered only when FINE logging is on; getHandshakeSession is
            // used because the session is still being negotiated while trust is checked.
            if (log.isLoggable(Level.FINE)) {
                if (socket != null) {
                    if (socket instanceof SSLSocket) {
                        SSLSocket sslSocket = (SSLSocket) socket;
                        SSLSession session = sslSocket.getHandshakeSession();
                        if (session != null) {
                            log.fine("CustomTrustManager: socket : " + session.getPeerHost()
                                    + " : " + session.getProtocol()
                                    + " : " + sslSocket.getLocalAddress().getHostName());
                            for (String value : session.getValueNames()) {
                                log.fine("CustomTrustManager: ssl " + value + " = " + session.getValue(value));
                            }
                        }
                    } else {
                        log.fine("CustomTrustManager: non-ssl socket");
                    }
                } else {
                    log.fine("CustomTrustManager: socket : null");
                }
            }
            // Test the chain with the default trust manager
            this.internalTrustManager.checkClientTrusted(x509Certificates, authType, socket);
        } catch (CertificateException ce) {
            // Only CertificateException is intercepted; handleError either returns normally, which
            // accepts the chain, or throws.
            handleError(x509Certificates, ce);
        }
    }

    @Override
    public void checkClientTrusted(X509Certificate[] x509Certificates, String authType, SSLEngine sslEngine) throws CertificateException {
        log.fine("CustomTrustManager: checkClientTrusted (engine) " + authType);

        try {
            // Test the chain with the default trust manager
            this.internalTrustManager.checkClientTrusted(x509Certificates, authType, sslEngine);
        } catch (CertificateException ce) {
            handleError(x509Certificates, ce);
        }
    }

    @Override
    public void checkClientTrusted(X509Certificate[] x509Certificates, String authType) throws CertificateException {
        log.fine("CustomTrustManager: checkClientTrusted " + authType);

        try {
            // Test the chain with the default trust manager
            this.internalTrustManager.checkClientTrusted(x509Certificates, authType);
        } catch (CertificateException ce) {
            handleError(x509Certificates, ce);
        }
    }

    /**
     * Second-chance validation runs only when the default manager failed because it could not
     * build a certification path (a CertPathBuilderException cause) and the current tenant has a
     * cache entry. The chain is then checked by the JDK-internal PKIX validator in TLS-client
     * mode, with the tenant's certificates as its anchors. If that fails too, its
     * CertificateException propagates. Any other failure cause, or a tenant with no entry,
     * rethrows the original exception.
     */
    private void handleError(X509Certificate[] x509Certificates, CertificateException ce) throws CertificateException {
        // Re-validate against the tenant's trusted certificates, if the tenant is configured

        TrustedCertificateManager trustedCertificateManager = TrustedCertificateManager.getTrustedCertificateManager();
        String tenantId = trustedCertificateManager.getTenantId();

        if (ce.getCause() instanceof CertPathBuilderException
                && tenantId != null
                && trustedCertificateManager.containsTenant(tenantId))
        {

            // Building a new validator for each failed check means a list just replaced through
            // setCertsForTenant is used on the next handshake.
            Validator validator = Validator.getInstance(Validator.TYPE_PKIX,
                    Validator.VAR_TLS_CLIENT, Arrays.asList(trustedCertificateManager.trustedCertsForTenant(tenantId)));

            log.fine("CustomTrustManager: re-checking CertPathBuilderException");
            validator.validate(x509Certificates);
            log.fine("CustomTrustManager: re-checking SUCCEEDED");
        } else {
            log.info("CustomTrustManager: CertificateException : " + ce.getMessage() + " with cause " + ce.getCause());
            // Unexpected
            throw ce;
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        log.fine("CustomTrustManager: getAcceptedIssuers");

        // Return the trusted certificates for this specific tenant, if any

        TrustedCertificateManager trustedCertificateManager = TrustedCertificateManager.getTrustedCertificateManager();
        String tenantId = trustedCertificateManager.getTenantId();
        if(tenantId != null && trustedCertificateManager.containsTenant(tenantId)) {
            if (log.isLoggable(Level.FINE)) {
                log.fine("CustomTrustManager: Found " + trustedCertificateManager.numCertsForTenant(tenantId) + " certs for " + tenantId);
            }
            return trustedCertificateManager.trustedCertsForTenant(tenantId);
        }

        log.info("CustomTrustManager: Unable to determine trusted certs for tenantId: " + tenantId);
        return TrustedCertificateManager.EMPTY_CERT_ARRAY;
    }
}
