/*
 * Declares tenant-scoped checks on certificate chains: whether a chain is trusted given a
 * keystore, a tenant id and separately supplied intermediates; the set of issuer DNs for a tenant
 * in a keystore; and whether a chain is accepted by configured certificate policy OIDs, which are
 * read through a CertificateParsingService.
 */
package com.vmware.horizon.adapters.certificateAdapter.certificate;

import com.vmware.horizon.pki.util.certificate.AbstractCertificateUtils;

import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.Set;

import javax.annotation.Nonnull;

public interface CertificateVerificationService {
    boolean areCertificatesTrustedByTenant(AbstractCertificateUtils certUtil, @Nonnull X509Certificate[] reversedCerts,
                                           @Nonnull KeyStore keyStore, @Nonnull String tenantId,
                                           @Nonnull List<Certificate> intermediates);
    Set<String> getIssuerDNsByTenant(@Nonnull KeyStore keyStore, @Nonnull String tenantId);
    boolean areCertificatesAcceptedByPolicies(@Nonnull CertificateParsingService certificateParsingService,
                                              @Nonnull X509Certificate[] reversedCerts,
                                              @Nonnull List<String> configuredPolicyOIDs);
}
