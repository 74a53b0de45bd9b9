package com.vmware.horizon.adapters.certificateAdapter.certificate;

import com.vmware.horizon.adapters.certificateAdapter.certificate.exception.InstallCertificateException;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * API for certificate install and uninstall for tenant.
 * Each root CA is added as a separate entry in certificate manager
 * with alias prepended by tenantId. This is true for both IDP and Connector mode
 * configuration.
 */
public interface InstallCertificateService {
    /**
     * Add or replace certificates in the PEM format in tenant's keystore from the list.
     *
     * @param tenantId - One of connector host Id or IDP Id.
     * @param certs - List of certificates in the PEM format. List could be empty.
     * @param keystoreString - Keystore for the tenant which contains list of RootCA.
     * @return - Resulting keystore for the tenant containing list of RootCA.
     * @throws InstallCertificateException security exception
     */
    List<String> installRootCAs(@Nonnull String tenantId, @Nullable List<String> certs,
                                @Nullable String keystoreString) throws InstallCertificateException;

    /**
     * Uninstall a specific certificate for a tenant
     *
     * @param tenantId - One of connector host id or idp Id.
     * @param id - An ID generated during install of the certificate, typically and alias containing
     *           subject name & certificate finger print; Eg: <subjectName>(<Certificate Fingerprint>)
     * @throws InstallCertificateException
     */
    void uninstallRootCA(@Nonnull String tenantId, @Nonnull String id) throws InstallCertificateException;
}
