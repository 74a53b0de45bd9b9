/*
 * Checks certificates against a tenant's trust anchors and its accepted policies.
 * areCertificatesTrustedByTenant pulls the tenant's root certificates from the key store through
 * X509TrustStoreHelper. It asks the supplied AbstractCertificateUtils to build a trust path for
 * each certificate, then appends the union of the path certificates to the caller's list.
 * getIssuerDNsByTenant reads the same tenant roots and returns their issuer names.
 * areCertificatesAcceptedByPolicies uses CertificateParsingService to compare each certificate's
 * policy OIDs with an allow list.
 */
package com.vmware.horizon.adapters.certificateAdapter.certificate.impl;

import com.vmware.horizon.adapters.certificateAdapter.certificate.CertificateParsingService;
import com.vmware.horizon.adapters.certificateAdapter.certificate.CertificateVerificationService;
import com.vmware.horizon.adapters.certificateAdapter.certificate.utils.X509TrustStoreHelper;
import com.vmware.horizon.pki.util.certificate.AbstractCertificateUtils;

import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.PKIXCertPathBuilderResult;
import java.security.cert.X509Certificate;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Nonnull;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CertificateVerificationServiceImpl implements CertificateVerificationService {
    private static Logger logger = LoggerFactory.getLogger(CertificateVerificationService.class);

    @Override public boolean areCertificatesTrustedByTenant(AbstractCertificateUtils certificateUtils,
                                                            @Nonnull X509Certificate[] certificates, @Nonnull KeyStore trustStore,
                                                            @Nonnull String tenantId, @Nonnull List<Certificate> certificateChain) {
        // LinkedHashSet drops certificates shared by several paths, such as a common root, while
        // keeping the order in which they were first seen.
        Set<Certificate> certificateChainSet = new LinkedHashSet<>();
        try {
            Set<X509Certificate> tenantRootCertificates =
                    X509TrustStoreHelper.getCertificatesFromTrustStoreForTenant(trustStore, tenantId);

            // A null or empty array adds nothing and still counts as trusted, so the method
            // returns true.
            if (certificates != null && certificates.length != 0) {
                for (X509Certificate certificate : certificates) {
                    // A CertificateException from the helper or from path building ends the loop
                    // and returns false. certificateChain is filled only after every certificate
                    // has a path, so a failure leaves it untouched.
                    PKIXCertPathBuilderResult result =
                            certificateUtils.verifyCertificateTrust(certificate, new HashSet<>(), tenantRootCertificates);
                    certificateChainSet.addAll(result.getCertPath().getCertificates());
                }
                certificateChain.addAll(certificateChainSet);
            }

            return true;
        } catch (CertificateException e) {
            logger.debug("Certificate was not trusted by the tenant " + tenantId);
        }

        return false;
    }

    @Override public Set<String> getIssuerDNsByTenant(@Nonnull KeyStore trustStore, @Nonnull String tenantId) {
        Set<String> issuerDNs = new HashSet<>();

        try {
            Set<X509Certificate> tenantRootCertificates =
                    X509TrustStoreHelper.getCertificatesFromTrustStoreForTenant(trustStore, tenantId);
            // Each entry is the issuer of a root, not its subject, and duplicates collapse in the
            // set. A CertificateException yields an empty or partial set.
            for (X509Certificate certificate : tenantRootCertificates) {
                issuerDNs.add(certificate.getIssuerDN().toString());
            }
        } catch (CertificateException e) {
            logger.debug("Couldn't get any issuer DN's for the tenant " + tenantId);
        }

        return issuerDNs;
    }

    @Override
    public boolean areCertificatesAcceptedByPolicies(@Nonnull CertificateParsingService certificateParsingService,
                                                     @Nonnull X509Certificate[] certificates,
                                                     @Nonnull List<String> policiesAccepted) {

        // An empty allow list accepts everything.
        if (policiesAccepted.size() == 0) {
            return true;
        }

        // One matching policy on any certificate is enough. With accepted [A] and a chain where
        // only the second certificate lists A, the method returns true.
        for (X509Certificate certificate : certificates) {
            List<String> policiesFoundInCert = certificateParsingService.getCertificatePoliciesAsOIDs(certificate);
            for (String policy : policiesFoundInCert) {
                if (policiesAccepted.contains(policy)) {
                    return true;
                }
            }
        }
        return false;
    }
}
