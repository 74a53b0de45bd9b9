package com.vmware.horizon.adapters.certificateAdapter.certificate;

import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.List;

import javax.annotation.Nonnull;

public interface CertificateParsingService {
    /*
     * There are multiple ways to get certificate's principal name, depending on which DN name
     * you want exactly, e.g. issuer, subject etc. e.g.
     *    cert.getIssuerDN().getName();
     *    cert.getSubjectDN().getName();
     *    cert.getSubjectX500Principal().getName();
     *    cert.getIssuerX500Principal().getName();
     */
    List<String> getPrincipalNames(X509Certificate cert, boolean isIssuer) throws CertificateParsingException;
    List<String> getEmailAddresses(X509Certificate cert) throws CertificateParsingException;
    List<String> getIssuerAlternativeNames(X509Certificate cert, boolean critical) throws CertificateParsingException;
    List<String> getCertificatePoliciesAsOIDs(@Nonnull final X509Certificate cert);
}
