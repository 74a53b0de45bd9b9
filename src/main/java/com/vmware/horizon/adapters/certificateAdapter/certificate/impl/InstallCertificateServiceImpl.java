/*
 * Subclass whose updateTrustedRoot pushes a tenant's root certificates to the
 * TrustedCertificateManager singleton, but only when a version computed from them by CASUtil
 * differs from the one already recorded.
 */
package com.vmware.horizon.adapters.certificateAdapter.certificate.impl;

import com.vmware.horizon.adapters.certificateAdapter.certificate.exception.InstallCertificateException;
import com.vmware.horizon.cas.CASUtil;
import com.vmware.horizon.tomcat.TrustedCertificateManager;
import com.vmware.horizon.tomcat.exceptions.CustomCertificateException;

import java.security.cert.X509Certificate;
import java.util.List;

import javax.annotation.Nonnull;

import org.apache.commons.lang3.StringUtils;

public class InstallCertificateServiceImpl extends InstallCertificateServiceCommonImpl {

    public InstallCertificateServiceImpl() {
        super();
    }

    @Override
    protected void updateTrustedRoot(@Nonnull String tenantId, @Nonnull List<X509Certificate> certs)
            throws InstallCertificateException {
        String currentVersion = CASUtil.calculateVersion(certs.toArray(new X509Certificate[certs.size()]));

        try {
            // The tenant name is the part after the first '@', so "admin@acme" gives "acme". An ID
            // without '@' gives an empty string.
            String tenantName = StringUtils.substringAfter(tenantId, "@");
            TrustedCertificateManager trustedCertificateManager = TrustedCertificateManager.getTrustedCertificateManager();
            String installedVersion = trustedCertificateManager.getVersion(tenantName);
            // StringUtils.equals treats two nulls as equal. Matching versions skip the upload, so
            // roots that haven't changed are not rewritten.
            if (!StringUtils.equals(installedVersion, currentVersion)) {
                trustedCertificateManager.setX509CertsForTenant(tenantName, certs);
            }
        } catch (CustomCertificateException e) {
            // The caught exception is not attached as cause. Only the text from the bundle given
            // through setMessages is kept.
            throw new InstallCertificateException(messages.getString("error.failedToUploadCert"));
        }
    }
}
