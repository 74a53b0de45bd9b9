package com.vmware.horizon.restapi.manager.media.identityprovider;

import com.norrolio.tacsag.saml.SamlIdentityAttribute;
import com.vmware.horizon.connector.management.model.DirectoryTO;
import com.vmware.horizon.restapi.manager.media.authmethod.AuthMethod;
import com.vmware.horizon.restapi.manager.media.orgnetwork.OrgNetwork;

import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Class represents external manual identity provider
 */
public class ExternalIdentityProvider extends IdentityProviderSummary {

    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.external.identityprovider+json";

    // saml metadata xml
    private String metaData;
    // subject format nameId e.g "urn:oasis:names:tc:SAML:2.0:nameid-format:entity"
    private String nameIdFormatType;
    // custom attribute mappings e.g Map<uid->firstName> 
    private Map<String, String> customAttributeMappings;
    // enabling/disabling just in time provisioning
    private boolean jitEnabled;
    // SAML2IdP SLO configuration can be null if slo not configured
    @Nullable
    private SAML2IdPSLOConfiguration saml2IdPSLOConfiguration = null;

    //Map of IdP SAML NameIDs to Horizon attributes
    private Map<String, String> nameIdFormatAttributeMappings;

    // the IdP preferred binding for delivering SAML requests
    private String preferredBinding;

    /**
     * Kept separately from preferredBinding. Nothing here checks that the preferred binding is a
     * member.
     */
    private Set<String> availableBindings;

    //Flag to enable or disable using attribute as user identifier
    private boolean identityFromSamlAttribute;

    //User attribute to use as an identifier
    private SamlIdentityAttribute samlIdentityAttribute;

    /**
     * Private default constructor.
     */
    @SuppressWarnings("unused")
    private ExternalIdentityProvider() {
        // The no-arg path also sets MANUAL, so instances made without arguments match those from
        // the public constructor.
        super();
        setIdentityProviderType(IdentityProviderType.MANUAL);
    }

    public ExternalIdentityProvider(@Nonnull Integer id,
            @Nonnull String name,
            @Nullable String friendlyName,
            @Nullable String description,
            @Nullable String idpUrl,
            @Nullable Integer nIDPStatus,
            @Nullable List<AuthMethod> authMethods,
            @Nullable List<OrgNetwork> orgNetworks,
            @Nullable Map<String, String> nameIdFormatAttributeMappings,
            @Nullable List<DirectoryTO> directoryConfigurations,
            @Nullable String metaData,
            @Nullable String nameIdFormatType,
            @Nullable Map<String, String> customAttributeMappings,
            boolean isJitEnabled,
            @Nullable SAML2IdPSLOConfiguration saml2IdPSLOConfiguration,
            @Nullable String preferredBinding,
            @Nullable Set<String> availableBindings,
            boolean identityFromSamlAttribute,
            @Nullable SamlIdentityAttribute samlIdentityAttribute) {
        // nameIdFormatAttributeMappings sits between orgNetworks and directoryConfigurations in
        // the parameter list but is not passed to super. Keep this order in step with
        // ExternalIdentityProviderBuilder, which calls positionally.
        super(id, name, friendlyName, description, idpUrl, nIDPStatus,
                authMethods, orgNetworks, directoryConfigurations);
        // Set after super(...) so the type ends up MANUAL.
        setIdentityProviderType(IdentityProviderType.MANUAL);
        setMetaData(metaData);
        setNameIdFormatType(nameIdFormatType);
        setCustomAttributeMappings(customAttributeMappings);
        // Assigned directly. The matching setters are plain assignments, so the effect is the
        // same.
        this.jitEnabled = isJitEnabled;
        setSaml2IdPSLOConfiguration(saml2IdPSLOConfiguration);
        this.nameIdFormatAttributeMappings = nameIdFormatAttributeMappings;

        this.preferredBinding = preferredBinding;
        this.availableBindings = availableBindings;

        this.identityFromSamlAttribute = identityFromSamlAttribute;
        this.samlIdentityAttribute = samlIdentityAttribute;
    }

    /**
     * @return the metaData
     */
    public String getMetaData() {
        return metaData;
    }

    /**
     * @param pMetaData the metaData to set
     */
    public void setMetaData(String pMetaData) {
        metaData = pMetaData;
    }

    /**
     * @return the nameIdFormatType
     */
    public String getNameIdFormatType() {
        return nameIdFormatType;
    }

    /**
     * @param pNameIdFormatType the nameIdFormatType to set
     */
    public void setNameIdFormatType(String pNameIdFormatType) {
        nameIdFormatType = pNameIdFormatType;
    }

    /**
     * @return the customAttributeMappings
     */
    public Map<String, String> getCustomAttributeMappings() {
        // Returns the stored map itself, not a copy.
        return customAttributeMappings;
    }

    /**
     * @param pCustomAttributeMappings the customAttributeMappings to set
     */
    public void setCustomAttributeMappings(
            Map<String, String> pCustomAttributeMappings) {
        customAttributeMappings = pCustomAttributeMappings;
    }

    /**
     * @return the isJitEnabled
     */
    public boolean isJitEnabled() {
        return jitEnabled;
    }

    /**
     * @param pIsJitEnabled the isJitEnabled to set
     */
    public void setJitEnabled(boolean pIsJitEnabled) {
        jitEnabled = pIsJitEnabled;
    }

    public SAML2IdPSLOConfiguration getSaml2IdPSLOConfiguration() {
        return saml2IdPSLOConfiguration;
    }

    /**
     * Passing null leaves SLO unconfigured.
     */
    public void setSaml2IdPSLOConfiguration(SAML2IdPSLOConfiguration saml2IdPSLOConfig) {
        saml2IdPSLOConfiguration = saml2IdPSLOConfig;
    }

    /**
     * @return the nameIdFormatAttributeMappings
     */
    @Nullable
    public Map<String, String> getNameIdFormatAttributeMappings() {
        // Returns the stored map itself, not a copy.
        return nameIdFormatAttributeMappings;
    }

    /**
     * @param nameIdFormatAttributeMappings the nameIdFormatAttributeMappings to set
     */
    public void setNameIdFormatAttributeMappings(
            @Nullable Map<String, String> nameIdFormatAttributeMappings) {
        this.nameIdFormatAttributeMappings = nameIdFormatAttributeMappings;
    }

    /**
     * @return the preferredBinding
     */
    @Nullable
    public String getPreferredBinding() {
        return preferredBinding;
    }

    /**
     * @param preferredBinding the preferredBinding to set
     */
    public void setPreferredBinding(@Nullable String preferredBinding) {
        this.preferredBinding = preferredBinding;
    }

    /**
     * @return the availableBindings
     */
    @Nonnull
    public Set<String> getAvailableBindings() {
        return availableBindings;
    }

    /**
     * @param availableBindings the availableBindings to set
     */
    public void setAvailableBindings(@Nonnull Set<String> availableBindings) {
        this.availableBindings = availableBindings;
    }

    /**
     * @return the identity from saml attribute flag
     */
    public boolean isIdentityFromSamlAttribute() {
        // Stored independently of samlIdentityAttribute. This class does not require that
        // attribute when the flag is true.
        return identityFromSamlAttribute;
    }

    /**
     * @param identityFromSamlAttribute the flag for using an attribute as identity
     */
    public void setIdentityFromSamlAttribute(boolean identityFromSamlAttribute) {
        this.identityFromSamlAttribute = identityFromSamlAttribute;
    }

    /**
     * @return the samlIdentityAttribute
     */
    public SamlIdentityAttribute getSamlIdentityAttribute() {
        return samlIdentityAttribute;
    }

    /**
     * @param samlIdentityAttribute the samlIdentityAttribute to set
     */
    public void setSamlIdentityAttribute(SamlIdentityAttribute samlIdentityAttribute) {
        this.samlIdentityAttribute = samlIdentityAttribute;
    }
}
