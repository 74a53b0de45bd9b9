/*
 * Delegates tenant key store and root CA management to a KeystoreManagementService. That service
 * is held in a static field, so every instance of this class and its subclasses shares it. Install
 * and uninstall first change the stored certificates, then pass the resulting list to
 * updateTrustedRoot. That hook does nothing here, and subclasses override it to push the roots
 * elsewhere. setMessages stores the bundle here and also passes it to the shared service, so the
 * latest call applies to all instances.
 */
package com.vmware.horizon.adapters.certificateAdapter.certificate.impl;

import com.vmware.horizon.adapters.certificateAdapter.Messages;
import com.vmware.horizon.adapters.certificateAdapter.certificate.InstallCertificateService;
import com.vmware.horizon.adapters.certificateAdapter.certificate.KeystoreManagementService;
import com.vmware.horizon.adapters.certificateAdapter.certificate.exception.InstallCertificateException;

import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class InstallCertificateServiceCommonImpl implements InstallCertificateService {
    private static final KeystoreManagementService keystoreManagementService = new KeystoreManagementService();

    protected Messages messages;

    public InstallCertificateServiceCommonImpl() {}

    public KeyStore loadKeyStoreWithConfig(@Nonnull String tenantId, @Nullable String currentCAConfig)
            throws InstallCertificateException {
        return keystoreManagementService.loadKeyStoreWithConfig(tenantId, currentCAConfig);
    }

    @Override
    public List<String> installRootCAs(@Nonnull String tenantId, @Nullable List<String> caCerts,
                                       @Nullable String currentCAConfig) throws InstallCertificateException {
        // The list returned by installCerts is what updateTrustedRoot receives. Installed IDs are
        // re-read afterwards, so the result reflects the store after the hook has run.
        List<X509Certificate> certificates = keystoreManagementService.installCerts(tenantId, caCerts, currentCAConfig);
        updateTrustedRoot(tenantId, certificates);
        return keystoreManagementService.getInstalledCerts(tenantId);
    }

    public List<String> getInstalledRootCAs(@Nonnull String tenantId) throws InstallCertificateException {
        return keystoreManagementService.getInstalledCerts(tenantId);
    }

    public static String getCertDisplayId(@Nonnull X509Certificate cert) {
        return KeystoreManagementService.getCertDisplayId(cert);
    }

    public static String getAlias(@Nonnull String tenantId, @Nonnull String certId) {
        return KeystoreManagementService.getAlias(tenantId, certId);
    }

    @Override
    public void uninstallRootCA(@Nonnull String tenantId, @Nonnull String certId) throws InstallCertificateException {
        // Same order as installing: the store is changed first, then the hook receives the
        // returned list.
        List<X509Certificate> certificates = keystoreManagementService.uninstallCert(tenantId, certId);
        updateTrustedRoot(tenantId, certificates);
    }

    public String getEncodedKeystore(@Nonnull String tenantId) throws InstallCertificateException {
        return keystoreManagementService.getEncodedKeystore(tenantId);
    }

    public static String encodedKeystore(@Nonnull String tenantId, @Nonnull KeyStore keystore)
            throws CertificateException, NoSuchAlgorithmException, KeyStoreException, IOException {
        return KeystoreManagementService.encodedKeystore(tenantId, keystore);
    }

    /**
     * Empty here. An exception thrown by an override propagates out of installRootCAs or
     * uninstallRootCA after the store has already been changed.
     */
    protected void updateTrustedRoot(@Nonnull String tenantId, @Nonnull List<X509Certificate> certs)
            throws InstallCertificateException {
    }

    public KeyStore getKeyStore(@Nonnull String tenantId) throws InstallCertificateException {
        return keystoreManagementService.getKeystore(tenantId);
    }

    public void setMessages(Messages messages) {
        this.messages = messages;
        // Because the service is static, this replaces the bundle seen by every other instance
        // too.
        keystoreManagementService.setMessages(messages);
    }

    public List<X509Certificate> getX509Certificates(@Nonnull KeyStore keyStore) throws InstallCertificateException {
       return keystoreManagementService.getX509Certificates(keyStore);
    }

    public String getEncodedPemStringFromCertificates(List<X509Certificate> certs) {
        return keystoreManagementService.getEncodedPemStringFromCertificates(certs);
    }

}
