/*
 * Serializable holder for settings that connect to an AirWatch server: URL, API keys, a client
 * certificate with its password and keystore type, a group ID, and optional per-domain
 * organization-group mappings. Bean Validation constraints are split by group. DomainOGDisabled
 * requires apiKey, userApiKey and groupId to be non-blank, while DomainOGEnabled checks
 * domainOGMaps. Callers therefore select the group that matches domainOGEnabled when validating.
 * The nested Certificate carries raw bytes, which are kept out of JSON, plus string metadata.
 */
package com.vmware.horizon.tenant.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.vmware.horizon.common.OrganizationGroup;
import com.vmware.horizon.validation.annotation.DomainOGDisabled;
import com.vmware.horizon.validation.annotation.DomainOGEnabled;
import com.vmware.horizon.validation.annotation.ValidDomainOG;
import com.vmware.horizon.validation.annotation.ValidURL;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.validator.constraints.NotBlank;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AirWatchOptInConfigTO implements Serializable {

    private static final long serialVersionUID = 2516393231916126133L;

    public static final String PASSWORD_MASK = "__PASSWORD_MASK__";

    public static final String API_KEY_MASK = "*******";

    public static final int MIN_LENGTH_TO_MASK_API_KEY = 5;

    /**
     * This constraint has no group, so it belongs to the Default group and is checked only when
     * Default is among the groups being validated.
     */
    @ValidURL(message = "airwatch.url.invalid")
    private String url;

    /**
     * Enforced only when validation includes the DomainOGDisabled group; null, empty and
     * whitespace-only values all fail.
     */
    @NotBlank(
            message = "airwatch.api.key.empty",
            groups = DomainOGDisabled.class
    )
    private String apiKey;

    @NotBlank(
            message = "airwatch.user.api.key.empty",
            groups = DomainOGDisabled.class
    )
    private String userApiKey;

    private Certificate certificate;

    /**
     * Defaults to PKCS12 when nothing else is set.
     */
    private String keyStoreType = "PKCS12";

    private String password;

    @NotBlank(
            message = "airwatch.groupId.empty",
            groups = DomainOGDisabled.class
    )
    private String groupId;

    private boolean domainOGEnabled;

    /**
     * Defaults to 0 when absent from the input.
     */
    private int qrCodeOtaTokenLifetimeInMinutes;

    /**
     * Checked only under the DomainOGEnabled group; the map is null until set.
     */
    @ValidDomainOG(groups = DomainOGEnabled.class)
    private Map<String, List<OrganizationGroup>> domainOGMaps;

    private String deviceServicesUrl;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getApiKey() {
        return apiKey;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public Certificate getCertificate() {
        return certificate;
    }

    public void setCertificate(Certificate certificate) {
        this.certificate = certificate;
    }

    public String getKeyStoreType() {
        return keyStoreType;
    }

    public void setKeyStoreType(String keyStoreType) {
        this.keyStoreType = keyStoreType;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getUserApiKey() {
        return userApiKey;
    }

    public void setUserApiKey(String userApiKey) {
        this.userApiKey = userApiKey;
    }

    public Map<String, List<OrganizationGroup>> getDomainOGMaps() {
        // Returns the stored map itself, so changes made by a caller affect this object.
        return domainOGMaps;
    }

    public void setDomainOGMaps(Map<String, List<OrganizationGroup>> domainOGMaps) {
        this.domainOGMaps = domainOGMaps;
    }

    /**
     * Jackson derives the property name domainOGEnabled from this getter.
     */
    public boolean getDomainOGEnabled() {
        return domainOGEnabled;
    }

    public void setDomainOGEnabled(boolean domainOGEnabled) {
        this.domainOGEnabled = domainOGEnabled;
    }

    public void setDeviceServicesUrl(String deviceServicesUrl) {
        this.deviceServicesUrl = deviceServicesUrl;
    }

    public String getDeviceServicesUrl() {
        return this.deviceServicesUrl;
    }

    public int getQrCodeOtaTokenLifetimeInMinutes() {
        return qrCodeOtaTokenLifetimeInMinutes;
    }

    public void setQrCodeOtaTokenLifetimeInMinutes(int qrCodeOtaTokenLifetimeInMinutes) {
        this.qrCodeOtaTokenLifetimeInMinutes = qrCodeOtaTokenLifetimeInMinutes;
    }

    /**
     * Static nested class, so it can be created and serialized without an enclosing instance.
     */
    public static class Certificate implements Serializable {

        private static final long serialVersionUID = 4160849490824760253L;

        /**
         * Intended as keys into the metadata map.
         */
        public static final String KEY_ISSUER = "Issuer";

        public static final String KEY_VALID_FROM = "Valid-From";

        public static final String KEY_VALID_TO = "Valid-To";

        public static final String KEY_THUMBPRINT = "Thumbprint";

        /**
         * Left out of JSON but still written by Java serialization.
         */
        @JsonIgnore
        private byte[] bytes;

        /**
         * Each instance gets its own map, but the map constructor replaces it with the caller's
         * map. withMetadata then writes into that map, and a null map there makes withMetadata
         * throw.
         */
        private Map<String, String> metadata = new HashMap<>();

        public Certificate() {
        }

        public Certificate(byte[] bytes) {
            this();
            this.bytes = bytes;
        }

        public Certificate(Map<String, String> metadata) {
            this();
            this.metadata = metadata;
        }

        /**
         * Returns this so calls can be chained, for example new
         * Certificate(bytes).withMetadata(KEY_ISSUER, issuer).
         */
        public Certificate withMetadata(String key, String value) {
            this.metadata.put(key, value);
            return this;
        }

        public Certificate withBytes(byte[] bytes) {
            this.bytes = bytes;
            return this;
        }

        public byte[] getBytes() {
            return bytes;
        }

        public Map<String, String> getMetadata() {
            return metadata;
        }

    }
}
