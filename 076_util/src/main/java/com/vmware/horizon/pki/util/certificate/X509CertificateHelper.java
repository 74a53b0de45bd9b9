package com.vmware.horizon.pki.util.certificate;

import java.security.GeneralSecurityException;
import java.security.cert.CertStore;
import java.security.cert.CollectionCertStoreParameters;
import java.security.cert.X509Certificate;
import java.util.Collection;

/**
 * Certificate helpers for building certification paths.
 */
public final class X509CertificateHelper {

    private X509CertificateHelper() {
    }

    /** A certificate store holding the given certificates, for a PKIX path builder. */
    public static CertStore buildCollectionCertStore(Collection<X509Certificate> certificates) {
        try {
            return CertStore.getInstance("Collection", new CollectionCertStoreParameters(certificates));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("Cannot create a collection certificate store", e);
        }
    }

    /** True when the certificate is self-issued and its signature verifies with its own key. */
    public static boolean isRootCertificate(X509Certificate certificate) {
        if (!certificate.getSubjectX500Principal().equals(certificate.getIssuerX500Principal())) {
            return false;
        }
        try {
            certificate.verify(certificate.getPublicKey());
            return true;
        } catch (GeneralSecurityException e) {
            return false;
        }
    }
}
