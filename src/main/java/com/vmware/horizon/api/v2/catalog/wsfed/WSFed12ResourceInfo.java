/*
 * Auth info for a WS-Fed 1.2 resource, pairing SAML 1.1 settings with a credential check mode.
 * Bean validation enforces the field constraints below, and the class-level @ValidWSFed12TypeInfo
 * constraint checks the object as a whole.
 */
package com.vmware.horizon.api.v2.catalog.wsfed;

import com.vmware.horizon.api.v2.catalog.CredentialCheckType;
import com.vmware.horizon.api.v2.catalog.Saml11AuthInfo;
import com.vmware.horizon.api.v2.catalog.validation.ValidWSFed12TypeInfo;

import javax.validation.constraints.NotNull;

@ValidWSFed12TypeInfo
public final class WSFed12ResourceInfo extends WSFedResourceInfo
{
    /**
     * Validation rejects the object while this is unset.
     */
    @NotNull
    private Saml11AuthInfo saml11AuthInfo;
    /**
     * Applies unless setCredentialCheckType is called, so new instances start with per-app
     * password checking.
     */
    private CredentialCheckType credentialCheckType = CredentialCheckType.PerAppPassword;

    public Saml11AuthInfo getSaml11AuthInfo()
    {
        return saml11AuthInfo;
    }

    public void setSaml11AuthInfo(Saml11AuthInfo saml11AuthInfo)
    {
        this.saml11AuthInfo = saml11AuthInfo;
    }

    public CredentialCheckType getCredentialCheckType()
    {
        return credentialCheckType;
    }

    public void setCredentialCheckType(CredentialCheckType credentialCheckType)
    {
        this.credentialCheckType = credentialCheckType;
    }
}
