package com.norrolio.tacsag.saml;

import com.norrolio.saas.persist.ds.hibernate.entity.IdentityProviderInfo;
import com.vmware.horizon.authAdapter.Attribute;
import com.vmware.horizon.authAdapter.AuthnAdapterResponse;
import com.vmware.horizon.authAdapter.ConfigAttribute;
import com.vmware.horizon.restapi.manager.media.directory.User;

import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * An information holder for providing IAuthN adapter data.
 */
public class FederationResults
{
    @Nonnull private String username;
    /**
     * This must be set before getIdpId is called, since that method reads through it.
     */
    @Nonnull private IdentityProviderInfo identityProviderInfo;
    /**
     * This stays null when no user has been resolved, and callers of getUser must allow for that.
     */
    @Nullable private User user;
    private String lastLaunch;
    private String password;
    private String authMethod;
    private String sessionIndex;
    private String nameIdFormat;
    private String nameId;
    private String spNameQualifier;
    /**
     * Flag used to determine whether or not a new directory user is created.
     */
    private boolean isAuthMethodJITEnabled = false;
    private String nameIdUserAttribute;
    private AuthnAdapterResponse.AuthnStatus authnStatus;
    private AuthnAdapterResponse.ResponseType responseType;
    /**
     * The lists and map below are stored and returned as the same instances, so changes made by a
     * caller show up here.
     */
    private List<Attribute> federationAttributes;
    private List<ConfigAttribute> adapterConfigAttributes;
    /**
     * The map is held by reference: the setter takes the caller's map as is, and the getter hands
     * back that same map.
     */
    private Map<String, String> additionalAttributes;

    /**
     * Gets the username.
     *
     * @return java.lang.String - Username
     */
    public String getUsername() {
        return username;
    }

    /**
     * Sets the username.
     *
     * @param username username
     */
    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Gets the idp id.
     *
     * @return java.lang.Integer - Idp ID.
     */
    public Integer getIdpId() {
        // This throws NullPointerException if setIdentityProviderInfo has not been called with a
        // non-null value.
        return this.identityProviderInfo.getIdpId();
    }

    /**
     * Gets the identity provider info.
     *
     * @return IdentityProviderInfo
     */
    public IdentityProviderInfo getIdentityProviderInfo() {
        return identityProviderInfo;
    }

    /**
     * Sets the identity provider info.
     *
     * @param identityProviderInfo identityProviderInfo
     */
    public void setIdentityProviderInfo(IdentityProviderInfo identityProviderInfo) {
        this.identityProviderInfo = identityProviderInfo;
    }

    /**
     * Returns the authenticated user. This may be null.
     *
     * @return User - FederationResults user
     */
    @Nullable
    public User getUser() {
        return user;
    }

    /**
     * Sets the user.
     *
     * @param user User
     */
    public void setUser(@Nullable User user) {
        this.user = user;
    }

    /**
     * Gets the last launch.
     *
     * @return java.lang.String - last launch
     */
    public String getLastLaunch() {
        return lastLaunch;
    }

    /**
     * Sets the last launch.
     *
     * @param lastLaunch lastLaunch
     */
    public void setLastLaunch(String lastLaunch) {
        this.lastLaunch = lastLaunch;
    }

    /**
     * Gets the password.
     *
     * @return java.lang.String - password
     */
    public String getPassword() {
        return password;
    }

    /**
     * Sets the password.
     *
     * @param password password
     */
    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Gets the authentication method.
     *
     * @return java.lang.String - Authentication method
     */
    public String getAuthMethod() {
        return authMethod;
    }

    /**
     * Sets the authentication method.
     *
     * @param authMethod authMethod
     */
    public void setAuthMethod(String authMethod) {
        this.authMethod = authMethod;
    }

    /**
     * Gets the session index.
     *
     * @return java.lang.String - SessionIndex
     */
    public String getSessionIndex() {
        return sessionIndex;
    }

    /**
     * Sets the session index.
     *
     * @param sessionIndex sessionIndex
     */
    public void setSessionIndex(String sessionIndex) {
        this.sessionIndex = sessionIndex;
    }

    /**
     * Sets the Name ID format.
     * Example: urn:oasis:names:tc:SAML:1.1:nameid-format:unspecified
     *
     * @param nameIdFormat nameIdFormat
     */
    public void setNameIdFormat(String nameIdFormat) {
        this.nameIdFormat = nameIdFormat;
    }

    /**
     * Gets the Name ID format.
     *
     * @return java.lang.String - name id format
     */
    public String getNameIdFormat() {
        return nameIdFormat;
    }

    /**
     * Sets the Name ID value.
     *
     * @param nameId nameId
     */
    public void setNameId(String nameId) {
        this.nameId = nameId;
    }

    /**
     * Gets the Name ID.
     *
     * @return java.lang.String - Name ID
     */
    public String getNameId() {
        return nameId;
    }

    /**
     * Gets the service provider's name qualifier.
     *
     * @return String - service provider's name qualifier
     */
    public String getSpNameQualifier() {
        return spNameQualifier;
    }

    /**
     * Sets the service provider's name qualifier.
     *
     * @param spNameQualifier spNameQualifier
     */
    public void setSpNameQualifier(String spNameQualifier) {
        this.spNameQualifier = spNameQualifier;
    }

    /**
     * Gets the authentication status.
     *
     * @return AuthnStatus - Authn status
     */
    @Nullable
    public AuthnAdapterResponse.AuthnStatus getAuthnStatus() {
        return authnStatus;
    }

    /**
     * Sets the authentication status.
     *
     * @param authnStatus authnStatus
     */
    public void setAuthnStatus(AuthnAdapterResponse.AuthnStatus authnStatus) {
        this.authnStatus = authnStatus;
    }

    /**
     * Gets the response type.
     *
     * @return ResponseType - Response type
     */
    @Nullable
    public AuthnAdapterResponse.ResponseType getResponseType() {
        return responseType;
    }

    /**
     * Sets the response type.
     *
     * @param responseType responseType
     */
    public void setResponseType(AuthnAdapterResponse.ResponseType responseType) {
        this.responseType = responseType;
    }

    /**
     * Gets the federation attributes.
     *
     * @return federation attributes
     */
    public List<Attribute> getFederationAttributes() {
        // This returns the stored list itself, or null if setFederationAttributes was never
        // called.
        return federationAttributes;
    }

    /**
     * Sets the list of federation attributes.
     *
     * @param federationAttributes federationAttributes
     */
    public void setFederationAttributes(List<Attribute> federationAttributes) {
        this.federationAttributes = federationAttributes;
    }

    /**
     * Gets the adapter config attributes.
     *
     * @return Adapter config attributes
     */
    public List<ConfigAttribute> getAdapterConfigAttributes() {
        // This returns the stored list itself, or null if setAdapterConfigAttributes was never
        // called.
        return adapterConfigAttributes;
    }

    /**
     * Sets the list of adapter config attributes.
     *
     * @param configAttributes List
     */
    public void setAdapterConfigAttributes(List<ConfigAttribute> configAttributes) {
        this.adapterConfigAttributes = configAttributes;
    }

    /**
     * Returns true if the authentication method is Just-In-Time enabled.
     *
     * @return boolean isAuthMethodJITEnabled
     */
    public boolean isAuthMethodJITEnabled() {
        // This is false unless setAuthMethodJITEnabled(true) has been called.
        return isAuthMethodJITEnabled;
    }

    /**
     * Sets a flag which indicates if the authentication method is Just-In-Time enabled.
     *
     * @param authMethodJITEnabled authMethodJITEnabled
     */
    public void setAuthMethodJITEnabled(boolean authMethodJITEnabled) {
        isAuthMethodJITEnabled = authMethodJITEnabled;
    }

    /**
     * Gets the additional attributes.
     *
     * @return Map <String, String> - Additional attributes
     */
    public Map<String, String> getAdditionalAttributes() {
        // This returns null if setAdditionalAttributes was never called.
        return additionalAttributes;
    }

    /**
     * Sets the map of additional attributes.
     *
     * @param additionalAttributes additionalAttributes
     */
    public void setAdditionalAttributes(Map<String, String> additionalAttributes) {
        this.additionalAttributes = additionalAttributes;
    }

    /**
     * Gets the Name ID user attribute.
     *
     * @return Name ID user attribute
     */
    public String getNameIdUserAttribute() {
        return nameIdUserAttribute;
    }

    /**
     * Sets the user attribute used as the Name ID.
     * Examples are Email or UserPrincipalName
     *
     * @param nameIdUserAttribute nameIdUserAttribute
     */
    public void setNameIdUserAttribute(String nameIdUserAttribute) {
        this.nameIdUserAttribute = nameIdUserAttribute;
    }

}
