/*
 * Request body for adding or updating a tenant of the end-user catalog, sent as JSON under the v2
 * media types and bindable as XML through JAXB. A tenant carries its id plus either workspace
 * credentials (a WorkspaceTenant) or device management settings (an MdmConfig, or a
 * MultidomainMdmConfig that also maps domains to organization groups). The convenience
 * constructors choose which one from their argument list, while the JsonCreator constructor takes
 * all three as read. The outer and nested classes offer getters only, so a built tenant is changed
 * only by building a new one.
 */
package com.vmware.horizon.tenant.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.horizon.common.OrganizationGroup;

import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The XML namespace names add-v1, while the constants below name the v2 media types.
 */
@XmlRootElement(namespace = "vnd.vmware.catalog.tenants-add-v1")
@XmlType(namespace = "vnd.vmware.catalog.tenants-add-v1")
public class EndUserCatalogTenant {

    /**
     * Both names carry the +json suffix and version 2; the update and add calls pick between them.
     */
    public static final String UPDATE_V2_MEDIA_TYPE_NAME = "application/vnd.vmware.catalog.tenants-update-v2+json";

    public static final String ADD_V2_MEDIA_TYPE_NAME = "application/vnd.vmware.catalog.tenants-add-v2+json";

    private String tenantId;
    /**
     * Each convenience constructor sets only one of workspace and mdm, leaving the other null.
     */
    private WorkspaceTenant workspace;
    private MdmConfig mdm;

    /**
     * Leaves tenantId, workspace and mdm all null; being protected, it is reachable only from
     * subclasses, the package or by reflection.
     */
    protected EndUserCatalogTenant() {
    }

    /**
     * Workspace tenant: url, accessId and secret are kept and tenantName is null, so new
     * EndUserCatalogTenant("t1", "u", "id", "s") writes a workspace with three keys and no mdm.
     */
    public EndUserCatalogTenant(String tenantId, String url, String accessId, String secret) {
        this.tenantId = tenantId;
        this.workspace = new WorkspaceTenant(url, accessId, secret, null);
    }


    /**
     * Only tenantName is set, to tenantId. The null url, accessId and secret are dropped from
     * JSON.
     */
    public EndUserCatalogTenant(@Nonnull String tenantId) {
        this.tenantId = tenantId;
        this.workspace = new WorkspaceTenant(null, null, null, tenantId);
    }

    /**
     * Single-domain device management: the seven values go into a plain MdmConfig in the same
     * order, and only deviceServicesUrl and keyStoreType may be null.
     */
    public EndUserCatalogTenant(String tenantId, String url, String apiKey, String base64EncodedCert, String privateKeyPassword, String groupId, String deviceServicesUrl, String keyStoreType) {
        this.tenantId = tenantId;
        this.mdm = new MdmConfig(url, apiKey, base64EncodedCert, privateKeyPassword, groupId, deviceServicesUrl, keyStoreType);
    }

    /**
     * This takes domainOGMaps before deviceServicesUrl but passes it last to the subclass, so keep
     * the argument order in mind when calling it.
     */
    public EndUserCatalogTenant(String tenantId, String url, String apiKey, String base64EncodedCert, String privateKeyPassword, String groupId, Map<String, List<OrganizationGroup>> domainOGMaps, String deviceServicesUrl, String keyStoreType) {
        // The map is stored as given, not copied, so later changes to it show in this tenant; the
        // inner class instance is bound to this tenant.
        this.tenantId = tenantId;
        this.mdm = new MultidomainMdmConfig(url, apiKey, base64EncodedCert, privateKeyPassword, groupId, deviceServicesUrl, keyStoreType, domainOGMaps);
    }

    @JsonCreator
    public EndUserCatalogTenant(@Nonnull @JsonProperty("tenantId") String tenantId, @Nonnull @JsonProperty("workspace") WorkspaceTenant workspace, @Nonnull @JsonProperty("mdm") MdmConfig mdm) {
        this.tenantId = tenantId;
        this.workspace = workspace;
        this.mdm = mdm;
    }

    public String getTenantId() {
        return tenantId;
    }

    /**
     * Null for tenants built with the device management constructors.
     */
    public WorkspaceTenant getWorkspace() {
        return workspace;
    }

    /**
     * Null for tenants built with the workspace constructors. The declared type is MdmConfig even
     * when the instance is multidomain, so getDomainOGMaps needs a cast.
     */
    public MdmConfig getMdm() {
        return mdm;
    }

    /**
     * This is a static nested class, so instances hold no reference to an enclosing
     * EndUserCatalogTenant. Null fields are omitted from JSON.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public static class WorkspaceTenant {
        /**
         * Final, so a WorkspaceTenant never changes after construction; any of the four may be
         * null.
         */
        private final String url, accessId, secret, tenantName;

        /**
         * Each of the four keys is optional when reading, and a missing one becomes null.
         */
        @JsonCreator
        public WorkspaceTenant(@Nullable @JsonProperty("url") String url, @Nullable @JsonProperty("accessId") String accessId,
                               @Nullable @JsonProperty("secret") String secret, @Nullable @JsonProperty("tenantName") String tenantName) {
            this.url = url;
            this.accessId = accessId;
            this.secret = secret;
            this.tenantName = tenantName;
        }

        public String getUrl() {
            return url;
        }

        public String getAccessId() {
            return accessId;
        }

        public String getSecret() {
            return secret;
        }

        public String getTenantName() {
            return tenantName;
        }
    }

    /**
     * Unknown keys, such as domainOGMaps when read into this class, are skipped instead of failing
     * the read.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    protected static class MdmConfig {
        private String url;
        private String apiKey;
        private String base64EncodedCert;
        private String privateKeyPassword;
        /**
         * The JSON key is "organizationGroupId", not "groupId". The constructor parameter uses the
         * same key, and the two must stay in sync.
         */
        @JsonProperty("organizationGroupId")
        private String groupId;
        private String deviceServicesUrl;
        private String keyStoreType;

        /**
         * The parameter deviceServiceUrl (singular) fills the field deviceServicesUrl; the JSON
         * key is the plural form both when reading and when writing through the getter.
         */
        @JsonCreator
        public MdmConfig(@Nonnull @JsonProperty("url") String url, @Nonnull @JsonProperty("apiKey") String apiKey, @Nonnull @JsonProperty("base64EncodedCert") String base64EncodedCert,
                         @Nonnull @JsonProperty("privateKeyPassword") String privateKeyPassword, @Nonnull @JsonProperty("organizationGroupId") String groupId,
                         @Nullable @JsonProperty("deviceServicesUrl") String deviceServiceUrl, @Nullable @JsonProperty("keyStoreType") String keyStoreType) {
            this.url = url;
            this.apiKey = apiKey;
            this.base64EncodedCert = base64EncodedCert;
            this.privateKeyPassword = privateKeyPassword;
            this.groupId = groupId;
            this.deviceServicesUrl = deviceServiceUrl;
            this.keyStoreType = keyStoreType;
        }

        public String getUrl() {
            return url;
        }

        public String getApiKey() {
            return apiKey;
        }

        public String getBase64EncodedCert() {
            return base64EncodedCert;
        }

        public String getPrivateKeyPassword() {
            return privateKeyPassword;
        }

        public String getGroupId() {
            return groupId;
        }

        public String getDeviceServicesUrl() {
            return this.deviceServicesUrl;
        }

        public String getKeyStoreType() {
            return keyStoreType;
        }
    }

    /**
     * Serialization follows the runtime type, so a multidomain mdm also writes domainOGMaps.
     */
    protected class MultidomainMdmConfig extends MdmConfig {

        /**
         * Written as an extra "domainOGMaps" object that maps each domain key to a list of
         * organization groups.
         */
        private Map<String, List<OrganizationGroup>> domainOGMaps;

        @JsonCreator
        public MultidomainMdmConfig(@Nonnull @JsonProperty("url") String url,
                                    @Nonnull @JsonProperty("apiKey") String apiKey,
                                    @Nonnull @JsonProperty("base64EncodedCert") String base64EncodedCert,
                                    @Nonnull @JsonProperty("privateKeyPassword") String privateKeyPassword,
                                    @Nonnull @JsonProperty("organizationGroupId") String groupId,
                                    @Nullable @JsonProperty("deviceServicesUrl") String deviceServicesUrl,
                                    @Nullable @JsonProperty("keyStoreType") String keyStoreType,
                                    @Nonnull @JsonProperty("domainOGMaps") Map<String, List<OrganizationGroup>> domainOGMaps) {
            super(url, apiKey, base64EncodedCert, privateKeyPassword, groupId, deviceServicesUrl, keyStoreType);
            this.domainOGMaps = domainOGMaps;
        }

        public Map<String, List<OrganizationGroup>> getDomainOGMaps() {
            return domainOGMaps;
        }
    }
}
