package com.vmware.horizon.auth.saml;

import com.google.common.base.Preconditions;
import com.vmware.horizon.connector.admin.StateService;
import com.vmware.horizon.connector.model.IdP;
import com.vmware.horizon.connector.model.State;
import com.vmware.horizon.connector.model.TenantStateId;
import com.vmware.horizon.connector.utils.IdpPathUtils;
import com.vmware.horizon.encryption.EncryptionServiceException;

import java.io.IOException;
import java.security.KeyPair;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Utils related to configuring the identity provider.
 */
@Component
public class IdentityProviderConfigService {

    @Autowired
    private IdpPathUtils idpPathUtils;

    @Autowired
    private CertificateService certificateService;

    @Autowired
    private StateService stateService;

    /*
     * Definitions for the generateIdpMetadata() input variables
     *
     * @param cert PEM - cert or null to create a new cert
     * @param key PEM - key or null to create a new key
     * @param internalHostname a string to identify this host: preferably an fqdn
     */
    public String generateIdpMetadata(@Nonnull final TenantStateId tenantStateId,
                                      @Nonnull final String contextPath,
                                      @Nonnull final String internalHostname,
                                      @Nullable final String cert,
                                      @Nullable final String key)
                    throws SamlException, IOException, EncryptionServiceException {

        Preconditions.checkNotNull(tenantStateId);
        Preconditions.checkArgument(StringUtils.isNotBlank(internalHostname));

        State state = stateService.getState(tenantStateId);

        String certToUse = cert;
        String keyToUse = key;
        // A cert and key must be given together or not at all. A blank value counts as absent, and
        // giving only one fails with IllegalArgumentException.
        if (StringUtils.isNotBlank(cert) || StringUtils.isNotBlank(key)) {

            // a cert or key was supplied, so the caller must have provided both
            Preconditions.checkArgument(StringUtils.isNoneBlank(cert, key));
        } else {

            // generate both
            KeyPair keyPair = CertificateService.generateSigningKey();
            // Generated certs are signed with SHA-1 and carry the default issuer.
            certToUse = CertificateService.generateSigningCert(keyPair, null /* default cn */,
                    "SHA1WithRSAEncryption"); //$NON-NLS-1$
            keyToUse = CertificateService.extractSigningKey(keyPair);
        }

        IdP idp = new IdP(internalHostname, tenantStateId.toString(), null, null, certToUse, keyToUse);
        state.setIdp(idp);
        // The state is written before the metadata is built, so a later metadata failure still
        // leaves the new cert and key stored.
        stateService.writeStateFile(tenantStateId, state, true/*force*/);

        // The metadata uses the same cert that was just stored.
        return getIdpMetadata(tenantStateId, contextPath, internalHostname, certToUse);
    }

    /*
     * Definitions for the getIdpMetadata() input variables
     * @param internalHostname a string to identify the source host for this metadata.
     * @param cert PEM cert to encode into the metadata
     */
    public String getIdpMetadata(@Nonnull final TenantStateId tenantStateId,
                                 @Nonnull final String contextPath,
                                 @Nonnull final String internalHostname,
                                 @Nonnull final String cert) throws SamlException {

        Preconditions.checkNotNull(tenantStateId);
        Preconditions.checkArgument(StringUtils.isNotBlank(internalHostname));
        Preconditions.checkArgument(StringUtils.isNotBlank(cert));

        // One cert is published for both signing and encryption.
        return certificateService.generateIdpMetaData(idpPathUtils.buildIdpUrlBase(tenantStateId, internalHostname, contextPath),
                                                      cert);
    }

}
