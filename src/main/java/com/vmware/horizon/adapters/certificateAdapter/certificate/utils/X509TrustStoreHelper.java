package com.vmware.horizon.adapters.certificateAdapter.certificate.utils;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;

import javax.annotation.Nonnull;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * helper for reading a keystore of certificates.
 *
 */
public class X509TrustStoreHelper {

    private static Logger logger = LoggerFactory.getLogger(X509TrustStoreHelper.class);

    /**
     * gets all trusted certificates from a KeyStore
     *
     * @param trustStore truststore to read from
     * @return Certificates from truststore
     * @throws CertificateException on error
     */
    public static Set<X509Certificate> getCertificatesFromTrustStore(@Nonnull KeyStore trustStore) throws
                                                                                                   CertificateException {
        Set<X509Certificate> certificates = new HashSet<>();
        try {
            Enumeration aliases = trustStore.aliases();
            while ( aliases.hasMoreElements() ) {
                // Every entry must hold an X509Certificate, or the cast throws ClassCastException,
                // which this catch does not handle. A certificate stored under several aliases
                // appears once in the set.
                certificates.add((X509Certificate)trustStore.getCertificate(aliases.nextElement().toString()));
            }
        } catch ( KeyStoreException e ) {
            logger.error("Unable to read certificates from truststore");
            // Only the message reaches the caller; the KeyStoreException is not attached as the
            // cause.
            throw new CertificateException("Unable to read certificates from truststore");
        }
        return certificates;
    }

    /**
     * gets all trusted certificates from a KeyStore belonging to a tenant
     *
     * @param trustStore truststore to read from
     * @param tenantId tenant id to read from
     *
     * @return Certificates from truststore
     * @throws CertificateException on error
     */
    public static Set<X509Certificate> getCertificatesFromTrustStoreForTenant(@Nonnull KeyStore trustStore,
            @Nonnull String tenantId) throws CertificateException {
        Set<X509Certificate> certificates = new HashSet<>();
        try {
            Enumeration aliases = trustStore.aliases();
            while ( aliases.hasMoreElements() ) {
                final String certAlias = aliases.nextElement().toString();
                // keep only aliases prefixed with the tenant id and the alias separator ":"
                if ( certAlias.toLowerCase().startsWith(tenantId.toLowerCase() + ":") ) {
                    certificates.add((X509Certificate)trustStore.getCertificate(certAlias));
                }
            }
        } catch ( Exception e ) {
            logger.error("Unable to read certificates from truststore", e);
            throw new CertificateException("Unable to read certificates from truststore");
        }
        return certificates;
    }

}
