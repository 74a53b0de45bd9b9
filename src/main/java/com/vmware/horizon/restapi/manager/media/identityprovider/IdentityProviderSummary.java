/*
 * Carries one identity provider's settings as plain and list fields, plus five related URIs that
 * are kept as links of the media type rather than as fields. The full constructor checks id and
 * name and leaves the later fields to their setters. The protected no-arg constructor lets the
 * mappers build an empty instance and fill it through the setters. Each URI setter adds a link
 * under a fixed rel, and its paired getter reads back through getUri with that same rel.
 */
package com.vmware.horizon.restapi.manager.media.identityprovider;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.common.base.Preconditions;
import com.vmware.horizon.connector.management.model.DirectoryTO;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;
import com.vmware.horizon.restapi.manager.media.Link;
import com.vmware.horizon.restapi.manager.media.authmethod.AuthMethod;
import com.vmware.horizon.restapi.manager.media.orgnetwork.OrgNetwork;
import com.vmware.horizon.restapi.manager.media.userstore.UserStore;

import java.net.URI;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Identity provider summary exchanged as both XML (JAXB) and JSON (Jackson). Unknown JSON
 * properties are ignored, so payloads carrying extra fields still deserialize.
 */
@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
@JsonIgnoreProperties(ignoreUnknown = true)
 public class IdentityProviderSummary extends AbstractMediaType {
    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.identityprovider.summary+json";
    /**
     * Link relation names. Each setter/getter URI pair below stores and reads its URI under one of
     * these keys, so changing a value changes the rel that clients look up.
     */
    private static final String REL_IDENTITY_PROVIDER = "hw-identityprovider";
    private static final String REL_ASSOCIATED_CONNECTORS = "hw-associated-connectors";
    private static final String REL_ASSOCIATED_CONNECTOR_INSTANCES = "hw-associated-connector-instances";
    private static final String REL_ASSOCIATE_CONNECTORS_TO_IDENTITY_PROVIDER = "hw-associate-connectors-to-identityprovider";
    private static final String REL_UNASSOCIATE_CONNECTORS_TO_IDENTITY_PROVIDER = "hw-unassociate-connectors-to-identityprovider";
    /**
     * Boxed, so it can be null. The full constructor and setId refuse null, but the no-arg
     * constructor leaves it null.
     */
    private Integer id;
    private String name;
    private String friendlyName;
    private String description;
    private String idpUrl;
    private String idpHostPort;
    private Integer nIDPStatus;
    private List<AuthMethod> authMethods;
    private List<OrgNetwork> orgNetworks;
    private List<DirectoryTO> directoryConfigurations;
    private IdentityProviderType identityProviderType;
    /**
     * Starts as SAML and no constructor changes it, so an instance reports SAML until
     * setThirdPartyIdpType runs. That setter also accepts null.
     */
    private ThirdPartyIdpType thirdPartyIdpType = ThirdPartyIdpType.SAML;
    /**
     * Null until setFederationIdpUuid runs, since no constructor assigns it.
     */
    private UUID federationIdpUuid;
    private List<UserStore> userStores;
    private Integer version;

    protected IdentityProviderSummary() {
    }

    /**
     * Only id and name are required. idpHostPort, identityProviderType, federationIdpUuid,
     * userStores and version stay null until their setters run.
     */
    public IdentityProviderSummary(Integer id, String name, String friendlyName, String description, String idpUrl,
                                   Integer nIDPStatus, List<AuthMethod> authMethods, List<OrgNetwork> orgNetworks,
                                   List<DirectoryTO> directoryConfigurations) {
       // this() adds nothing beyond the field initializers, so thirdPartyIdpType starts at SAML
       // here as well.
       this();
       // Fails with NullPointerException before any field is assigned.
       Preconditions.checkNotNull(id);
       Preconditions.checkNotNull(name);
       this.id = id;
       this.name = name;
       this.friendlyName = friendlyName;
       this.description = description;
       this.idpUrl = idpUrl;
       this.nIDPStatus = nIDPStatus;
       // The lists are stored by reference, so later changes to the caller's lists show through
       // the getters.
       this.authMethods = authMethods;
       this.orgNetworks = orgNetworks;
       this.directoryConfigurations = directoryConfigurations;
    }

    @Nonnull
    public Integer getId() {
        return id;
    }

    public void setId(@Nonnull Integer id) {
        // Same check as the constructor, so this setter can never put the id back to null; a null
        // argument throws NullPointerException and the old id stays.
        Preconditions.checkNotNull(id);

        this.id = id;
    }

    @Nonnull
    public String getName() {
        return name;
    }

    public void setName(@Nonnull String name) {
        // Same rule as setId: a null name throws and the previous name is kept.
        Preconditions.checkNotNull(name);

        this.name = name;
    }

    @Nullable
    public String getFriendlyName() {
        return friendlyName;
    }

    public void setFriendlyName(@Nullable String friendlyName) {
        this.friendlyName = friendlyName;
    }

    @Nullable
    public String getDescription() {
        return description;
    }

    public void setDescription(@Nullable String description) {
        this.description = description;
    }

    /**
     * The accessor names, not the field name, decide the Jackson property name. Renaming getIdpURL
     * or setIdpURL changes the JSON field.
     */
    @Nullable
    public String getIdpURL() {
        return idpUrl;
    }

    public void setIdpURL(@Nullable String idpURL) {
        this.idpUrl = idpURL;
    }

    @Nullable
    public String getIdpHostPort() {
        return idpHostPort;
    }

    public void setIdpHostPort(@Nullable String idpHostPort) {
        this.idpHostPort = idpHostPort;
    }

    @Nullable
    public Integer getnIDPStatus() {
        return nIDPStatus;
    }

    public void setnIDPStatus(Integer idpStatus) {
        this.nIDPStatus = idpStatus;
    }

    @Nullable
    public List<AuthMethod> getAuthMethods() {
        return authMethods;
    }

    /**
     * Replaces the reference as given. Null stays null and is not turned into an empty list, so
     * callers must check before iterating.
     */
    public void setAuthMethods(@Nullable List<AuthMethod> authMethods) {
        this.authMethods = authMethods;
    }

    @Nullable
    public List<OrgNetwork> getOrgNetworks() {
        return orgNetworks;
    }

    public void setOrgNetworks(@Nullable List<OrgNetwork> orgNetworks) {
        this.orgNetworks = orgNetworks;
    }

    @Nullable
    public List<DirectoryTO> getDirectoryConfigurations() {
        return directoryConfigurations;
    }

    /**
     * Unannotated, but like the other list setters it stores null or the caller's list as is.
     */
    public void setDirectoryConfigurations(List<DirectoryTO> directoryConfigurations) {
        this.directoryConfigurations = directoryConfigurations;
    }

    /**
     * Has no default, so this returns null until setIdentityProviderType runs, unlike
     * getThirdPartyIdpType, which starts at SAML.
     */
    public IdentityProviderType getIdentityProviderType () {
        return identityProviderType;
    }

    public void setIdentityProviderType (IdentityProviderType identityProviderType) {
        this.identityProviderType = identityProviderType;
    }
    @Nullable
    public List<UserStore> getUserStores() {
        return userStores;
    }

    /**
     * Stores the caller's list by reference, so later changes to it show through getUserStores.
     */
    public void setUserStores(List<UserStore> userstores) {
        this.userStores = userstores;
    }

    /**
     * Stores the URI as a link under REL_IDENTITY_PROVIDER. getIdentityProviderUri reads it back
     * from there, not from a field.
     */
    public void setIdentityProviderUri(URI uri) {
        this.addLink(REL_IDENTITY_PROVIDER, new Link(uri));

    }

    @Nullable
    public ThirdPartyIdpType getThirdPartyIdpType() {
        return thirdPartyIdpType;
    }

    public void setThirdPartyIdpType(@Nullable ThirdPartyIdpType thirdPartyIdpType) {
        this.thirdPartyIdpType = thirdPartyIdpType;
    }

    @Nullable
    public UUID getFederationIdpUuid() {
        return federationIdpUuid;
    }

    public void setFederationIdpUuid(UUID federationIdpUuid) {
        this.federationIdpUuid = federationIdpUuid;
    }

    @JsonIgnore
    public URI getIdentityProviderUri() {
        // @JsonIgnore keeps this derived URI out of the JSON properties. Its value comes from the
        // link store through getUri, keyed by the same rel that setIdentityProviderUri used.
        return getUri(REL_IDENTITY_PROVIDER);
    }

    public void setAssociatedConnectorsUri(URI uri) {
        // Same pattern as setIdentityProviderUri, under REL_ASSOCIATED_CONNECTORS.
        // getAssociatedConnectorsUri must use the same constant to find it.
        this.addLink(REL_ASSOCIATED_CONNECTORS, new Link(uri));
    }

    @JsonIgnore
    public URI getAssociatedConnectorsUri() {
        return getUri(REL_ASSOCIATED_CONNECTORS);
    }

    public void setAssociatedConnectorInstancesUri(URI uri) {
        // Stored under REL_ASSOCIATED_CONNECTOR_INSTANCES, which is separate from the connectors
        // rel, so the two URIs never overwrite each other by key.
        this.addLink(REL_ASSOCIATED_CONNECTOR_INSTANCES, new Link(uri));
    }

    @JsonIgnore
    public URI getAssociatedConnectorInstancesUri() {
        return getUri(REL_ASSOCIATED_CONNECTOR_INSTANCES);
    }

    public void setAssociateConnectorsToIdentityProviderUri(URI uri) {
        // Stored under REL_ASSOCIATE_CONNECTORS_TO_IDENTITY_PROVIDER. The paired getter below
        // reads the same key.
        this.addLink(REL_ASSOCIATE_CONNECTORS_TO_IDENTITY_PROVIDER, new Link(uri));
    }

    @JsonIgnore
    public URI getAssociateConnectorsToIdentityProviderUri() {
        return getUri(REL_ASSOCIATE_CONNECTORS_TO_IDENTITY_PROVIDER);
    }

    public void setUnAssociateConnectorsToIdentityProviderUri(URI uri) {
        // The method names spell UnAssociate while the constant spells UNASSOCIATE. The setter and
        // getter pair up through the constant, not through the names.
        this.addLink(REL_UNASSOCIATE_CONNECTORS_TO_IDENTITY_PROVIDER, new Link(uri));
    }

    @JsonIgnore
    public URI getUnAssociateConnectorsToIdentityProviderUri() {
        return getUri(REL_UNASSOCIATE_CONNECTORS_TO_IDENTITY_PROVIDER);
    }

    public Integer getVersion() {
        return version;
    }

    public void setVersion(Integer version) {
        // No check, so null clears the version.
        this.version = version;
    }

}
