/*
 * Persists an OAuth2 client registration for an organization: client id, secret, scope, grant
 * types, redirect URI, token settings and TTLs, plus a JSON string of extra attributes in strData.
 * It implements EncryptedDataProvider by exposing the secret field as the encrypted data and
 * idEncryptionMethod as the encryption method, so getSecret and getEncryptedData read the same
 * value. getCredentialCheckType reads through getClientConfigAttribute, which parses strData as
 * JSON on each call. Rows are kept in a named second-level cache region with nonstrict read-write
 * concurrency.
 */
package com.norrolio.saas.persist.ds.hibernate.entity;

import com.vmware.horizon.api.v2.catalog.CredentialCheckType;
import com.vmware.horizon.common.api.EncryptedDataProvider;
import com.vmware.vidm.audit.annotations.Encrypted;
import com.vmware.vidm.audit.annotations.ObjectName;
import com.vmware.vidm.audit.annotations.OrganizationId;
import com.vmware.vidm.audit.annotations.SuppressAudit;

import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.persistence.Entity;
import javax.persistence.SequenceGenerator;
import javax.persistence.Transient;

import org.apache.commons.lang3.StringUtils;
import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The persistent class for the OAuth2Client database table.
 */
@Entity
@SequenceGenerator(name = "idgen", sequenceName = "OAuth2Client_id_seq")
@Cache(region = "HW-104368.com.norrolio.saas.persist.ds.hibernate.entity.OAuth2Client",
        usage = CacheConcurrencyStrategy.NONSTRICT_READ_WRITE)
public class OAuth2Client extends TimeStampedRecordBase implements EncryptedDataProvider {
    private static final long serialVersionUID = 1L;
    /**
     * A space-separated list; a new client carries these two grant types until setAuthGrantTypes
     * replaces the whole string.
     */
    private static final String DEFAULT_AUTH_GRANT_TYPES = "authorization_code refresh_token";

    private Integer idOrganization;
    private Integer idUser;
    private Integer idDevice;
    private String clientId;
    private String secret;
    private String scope;
    private String authGrantTypes = DEFAULT_AUTH_GRANT_TYPES;
    private String authorities;
    private String redirectUri;
    /**
     * New instances start with these defaults. getEncryptionMethod unboxes this field, so if it is
     * set to null, that call throws NullPointerException.
     */
    private Integer idEncryptionMethod = Integer.valueOf(2);
    private String tokenType = "MAC";
    private Integer length = Integer.valueOf(23);
    private Integer accessTokenTTL;
    private Integer refreshTokenTTL;

    /**
     * These are primitive booleans, so unlike the boxed fields they are never null;
     * displayUserGrant starts true and the other two start false.
     */
    private boolean displayUserGrant = true;
    private String rememberAs;
    // Contains Extra OAuth Client Attributes
    private String strData = null;
    private String templateAppProductId;
    private boolean internalSystemClient = false;
    private boolean inheritanceAllowed = false;
    private String strConfiguration;

    /**
     * These transient fields are not mapped to columns, so a freshly loaded instance has
     * isActivated false and userUUID null until they are set in memory.
     */
    @Transient
    private boolean isActivated = false;
    @Transient
    private String userUUID;

    public String getUserUUID() {
        return userUUID;
    }

    public void setUserUUID(String userUUID) {
        this.userUUID = userUUID;
    }

    // Device UUID, set if the user is associated with a device.
    @Nullable
    private String userDeviceId = null;

    /**
     * Declared non-null but has no initializer, and the constructor does not set it, so
     * setResourceUuid must be called before the value can be relied on.
     */
    @Nonnull
    private UUID resourceUuid;

    /**
     * PASSWORD_GRANT_TYPE is the text that containsPasswordGrantType searches for, and
     * CREDENTIAL_CHECK_TYPE_ATTRIBUTE_NAME is the strData key that getCredentialCheckType reads.
     */
    public static final String PASSWORD_GRANT_TYPE = "password";
    public static final String CREDENTIAL_CHECK_TYPE_ATTRIBUTE_NAME = "credentialCheckType";

    private Integer refreshTokenIdleTTL;

    public OAuth2Client() {
        super();
    }

    @OrganizationId
    public Integer getIdOrganization() {
        return this.idOrganization;
    }

    public void setIdOrganization(Integer idOrganization) {
        this.idOrganization = idOrganization;
    }

    public Integer getIdUser() {
        return this.idUser;
    }

    public void setIdUser(Integer idUser) {
        this.idUser = idUser;
    }

    public Integer getIdDevice() {
        return this.idDevice;
    }

    public void setIdDevice(Integer idDevice) {
        this.idDevice = idDevice;
    }

    @ObjectName
    public String getClientId() {
        return this.clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    @Encrypted
    public String getSecret() {
        return this.secret;
    }

    public void setSecret(String clientSecret) {
        this.secret = clientSecret;
    }

    public String getScope() {
        return this.scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public String getAuthGrantTypes() {
        return this.authGrantTypes;
    }

    public void setAuthGrantTypes(String authGrantTypes) {
        this.authGrantTypes = authGrantTypes;
    }

    @SuppressAudit
    public String getAuthorities() {
        return this.authorities;
    }

    public void setAuthorities(String authorities) {
        this.authorities = authorities;
    }

    public String getRedirectUri() {
        return this.redirectUri;
    }

    public void setRedirectUri(String redirectUri) {
        this.redirectUri = redirectUri;
    }

    @SuppressAudit
    public Integer getIdEncryptionMethod() {
        return this.idEncryptionMethod;
    }

    public void setIdEncryptionMethod(Integer idEncryptionMethod) {
        this.idEncryptionMethod = idEncryptionMethod;
    }

    public String getTokenType() {
        return this.tokenType;
    }

    public void setTokenType(String tokenType) {
        this.tokenType = tokenType;
    }

    @SuppressAudit
    public Integer getLength() {
        return this.length;
    }

    public void setLength(Integer length) {
        this.length = length;
    }

    @SuppressAudit
    public Integer getAccessTokenTTL() {
        return this.accessTokenTTL;
    }

    public void setAccessTokenTTL(Integer accessTokenTTL) {
        this.accessTokenTTL = accessTokenTTL;
    }

    @SuppressAudit
    public Integer getRefreshTokenTTL() {
        return this.refreshTokenTTL;
    }

    public void setRefreshTokenTTL(Integer refreshTokenTTL) {
        this.refreshTokenTTL = refreshTokenTTL;
    }

    public Integer getRefreshTokenIdleTTL() {
        return refreshTokenIdleTTL;
    }

    public void setRefreshTokenIdleTTL(Integer refreshTokenIdleTTL) {
        this.refreshTokenIdleTTL = refreshTokenIdleTTL;
    }

    public boolean getDisplayUserGrant() {
        return this.displayUserGrant;
    }

    public void setDisplayUserGrant(boolean displayUserGrant) {
        this.displayUserGrant = displayUserGrant;
    }

    public String getRememberAs() {
        return this.rememberAs;
    }

    public void setRememberAs(String rememberAs) {
        this.rememberAs = rememberAs;
    }

    @SuppressAudit
    public String getStrData() {
        return this.strData;
    }

    public void setStrData(String strData) {
        this.strData = strData;
    }

    @Override
    @SuppressAudit
    public int getEncryptionMethod() {
        return idEncryptionMethod;
    }

    /**
     * This accessor pair reads and writes the secret field, so setEncryptedData replaces the value
     * getSecret returns, and a null argument clears it.
     */
    @Override
    @Encrypted
    public String getEncryptedData() {
        return secret;
    }

    @Override
    public void setEncryptedData(@Nullable String data) {
        secret = data;
    }

    /**
     * @return the resourceUuid
     */
    public UUID getResourceUuid() {
        return resourceUuid;
    }

    /**
     * @param resourceUuid the resourceUuid to set
     */
    public void setResourceUuid(UUID resourceUuid) {
        this.resourceUuid = resourceUuid;
    }

    /**
     * @return the templateAppProductId
     */
    public String getTemplateAppProductId() {
        return templateAppProductId;
    }

    /**
     * @param appProductId the templateAppProductId to set
     */
    public void setTemplateAppProductId(String appProductId) {
        this.templateAppProductId = appProductId;
    }

    public boolean isInternalSystemClient() {
        return internalSystemClient;
    }

    public void setInternalSystemClient(boolean internalSystemClient) {
        this.internalSystemClient = internalSystemClient;
    }

    @Nullable
    public String getUserDeviceId() {
        return userDeviceId;
    }

    public void setUserDeviceId(@Nullable String userDeviceId) {
        this.userDeviceId = userDeviceId;
    }

    public boolean containsPasswordGrantType() {

        // A substring test on the whole grant-type string: "authorization_code password" gives
        // true, while a null or blank string gives false before contains is ever called.
        return (StringUtils.isNotBlank(this.authGrantTypes) && this.authGrantTypes.contains(PASSWORD_GRANT_TYPE));
    }

    /**
     * @return the credentialCheckType for this client or Default if is not set
     */
    @Nonnull
    public CredentialCheckType getCredentialCheckType() {
        // Looks up the key in the strData JSON; for strData {"credentialCheckType":"X"} the value
        // "X" is tried below.
        String strCredentialCheckType = getClientConfigAttribute(CREDENTIAL_CHECK_TYPE_ATTRIBUTE_NAME);
        if (StringUtils.isNotBlank(strCredentialCheckType)) {
            try {
                // valueOf needs an exact, case-sensitive constant name. An unknown name throws
                // IllegalArgumentException, which is caught so that control reaches the default.
                return CredentialCheckType.valueOf(strCredentialCheckType);

            } catch (IllegalArgumentException e) {
                // unknown name: fall back to the default
            }
        }
        // Returned for a null, blank or missing attribute and for any name that matches no
        // constant.
        return CredentialCheckType.ActiveDirectoryPassword;
    }

    /*
     * Returns the value of Attribute configured in strData 
     */
    @Nullable
    public String getClientConfigAttribute(String attributeName) {
        // A null or blank key returns null before strData is parsed.
        if (StringUtils.isBlank(attributeName)) {
            return null;
        }

        String attributeValue = null;

        if (StringUtils.isNotBlank(this.strData)) {
            try {
                // strData is parsed again on every call, and nothing keeps the parsed object, so
                // each lookup costs a full parse.
                final JSONObject clientConfig = new JSONObject(this.strData);

                // A missing key makes getString throw JSONException, and malformed JSON throws
                // from the constructor above. Both are caught, leaving attributeValue null.
                attributeValue = clientConfig.getString(attributeName);

            } catch (JSONException ignore) {
            }
        }
        // Non-null only when both the parse and the key lookup succeeded.
        return attributeValue;
    }

    public boolean isInheritanceAllowed() {
        return inheritanceAllowed;
    }

    public void setInheritanceAllowed(boolean inheritanceAllowed) {
        this.inheritanceAllowed = inheritanceAllowed;
    }

    public String getStrConfiguration() {
        return strConfiguration;
    }

    public void setStrConfiguration(String strConfiguration) {
        this.strConfiguration = strConfiguration;
    }

    public boolean isActivated() {
        return isActivated;
    }

    public void setActivated(boolean activated) {
        isActivated = activated;
    }
}
