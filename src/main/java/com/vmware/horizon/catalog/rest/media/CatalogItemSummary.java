package com.vmware.horizon.catalog.rest.media;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.vmware.horizon.api.v2.catalog.ResourceConfiguration;
import com.vmware.horizon.api.v2.catalog.ResourceType;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;
import com.vmware.horizon.restapi.manager.media.Link;

import java.net.URI;
import java.util.UUID;

import javax.annotation.Nullable;
import javax.xml.bind.annotation.XmlType;

/**
 * Represents a CatalogItemSummary object returned from the REST API.
 *
 */
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class CatalogItemSummary extends AbstractMediaType {

    /**
     * Link relation keys. Each URI setter below stores its URI as a link under one of these keys,
     * and the matching getter reads it back by the same key, so each key must stay paired with
     * exactly one setter and getter.
     */
    private static final String REL_CATALOG_ITEM = "hw-catalogitem";
    /**
     * Link relation type for the icon.
     */
    public static final String REL_ICON = "hw-icon";
    /**
     * Protected rather than private, so subclasses can read or add the launch link under the same
     * relation.
     */
    protected static final String REL_LAUNCH = "hw-launch";
    private static final String REL_LICENSE = "hw-license";
    private static final String REL_APPROVAL = "hw-approval";
    private static final String REL_GROUP_PROVISION = "hw-group-provision";
    /**
     * Fields that neither constructor sets stay null until their setter runs. The boxed Integer
     * and Boolean fields keep null distinct from 0 or false.
     */
    private UUID uuid;
    private String packageVersion;
    private String name;
    private String productVersion;
    private String description;
    private String provisioningAdapter;
    private Integer provisioningAdapterId;
    private Boolean isProvisioningEnabled;
    private ResourceConfiguration resourceConfiguration;
    private ResourceType catalogItemType;
    private Integer resourceSyncProfileId;
    private String cdnIconUrl;
    private byte[] iconBytes;
    /**
     * An item starts not internal and visible, so it is shown unless setVisible(false) is called.
     */
    private boolean isInternal;
    private boolean isVisible = true;

    /**
     * Default constructor.
     */
    protected CatalogItemSummary() {
    }

    /**
     * Constructor with all values initialized.
     *
     * @param uuid                   The catalog item unique identifier.
     * @param packageVersion         The catalog items package version.
     * @param name                   The catalog items name.
     * @param productVersion         The catalog items product version.
     * @param description            The catalog items description.
     * @param provisioningAdapter    The name of the provisioning adapter that was used in creating the catalog item.
     * @param resourceConfiguration  resourceConfiguration of the catalog item.
     */
    public CatalogItemSummary(UUID uuid, String packageVersion, String name, String productVersion, String description,
                              String provisioningAdapter, ResourceConfiguration resourceConfiguration) {
        // Runs the no-argument constructor first, so any setup placed there also applies to this
        // path.
        this();
        this.uuid = uuid;
        this.packageVersion = packageVersion;
        this.name = name;
        this.productVersion = productVersion;
        this.description = description;
        this.provisioningAdapter = provisioningAdapter;
        this.resourceConfiguration = resourceConfiguration;
    }

    /**
     * Constructor with all values initialized, including icon URL, type and provisioning details.
     *
     * @param uuid                       The catalog item unique identifier.
     * @param packageVersion             The catalog items package version.
     * @param name                       The catalog items name.
     * @param productVersion             The catalog items product version.
     * @param description                The catalog items description.
     * @param provisioningAdapter        The name of the provisioning adapter that was used in creating the catalog item.
     * @param resourceConfiguration      The resource configuration of the catalog item.
     * @param cdnIconUrl        the icon URL, may be null
     * @param catalogItemType       Catalog Item Type
     * @param provisioningAdapterId       the provisioning adapter id
     * @param isProvisioningEnabled       provisioningEnabled flag
     */
    public CatalogItemSummary(UUID uuid, String packageVersion, String name, String productVersion, String description,
                              String provisioningAdapter, ResourceConfiguration resourceConfiguration,
                              String cdnIconUrl, ResourceType catalogItemType, Integer provisioningAdapterId,
                              Boolean isProvisioningEnabled) {
        // Chains to the seven-argument constructor, then fills the type, provisioning and icon
        // fields that constructor leaves unset.
        this(uuid, packageVersion, name, productVersion, description, provisioningAdapter, resourceConfiguration);
        this.catalogItemType = catalogItemType;
        this.provisioningAdapterId = provisioningAdapterId;
        this.isProvisioningEnabled = isProvisioningEnabled;
        this.cdnIconUrl = cdnIconUrl;
    }

    public UUID getUuid() {
        return uuid;
    }

    public String getPackageVersion() {
        return packageVersion;
    }

    public String getName() {
        return name;
    }

    public String getProductVersion() {
        return productVersion;
    }

    public String getDescription() {
        return description;
    }

    public String getProvisioningAdapter() {
        return provisioningAdapter;
    }

    public ResourceConfiguration getResourceConfiguration() { return resourceConfiguration; }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setProvisioningAdapter(String provisioningAdapter) {
        this.provisioningAdapter = provisioningAdapter;
    }

    public void setUuid(UUID uuid) {
        this.uuid = uuid;
    }

    public void setCatalogItemUri(URI uri) {
        addLink(REL_CATALOG_ITEM, new Link(uri));
    }

    @JsonIgnore
    public URI getCatalogItemUri() {
        return getUri(REL_CATALOG_ITEM);
    }

    /**
     * Returns the catalog item type.
     *
     * @return the catalog item type.
     */
    public ResourceType getCatalogItemType() {
        return catalogItemType;
    }

    /**
     * Sets the catalog item type.
     *
     * @param catalogItemType the catalog item type.
     */
    public void setCatalogItemType(ResourceType catalogItemType) {
        this.catalogItemType = catalogItemType;
    }

    /**
     * Gets the icon bytes of the catalog item.
     *
     * @return the icon bytes of the catalog item.
     */
    public byte[] getIconBytes() {
        // Returns the stored array itself, not a copy, so a caller's changes show in this object.
        return iconBytes;
    }

    /**
     * Sets the icon bytes of the catalog item.
     *
     * @param iconBytes the icon bytes of the catalog item.
     */
    public void setIconBytes(byte[] iconBytes) {
        // Keeps the caller's array without copying, so later changes to it show through here.
        this.iconBytes = iconBytes;
    }

    /**
     * Sets the URI to the icon of the catalog item.
     *
     * @param uri the URI to the icon of the catalog item.
     */
    public void setIconUri(URI uri) {
        addLink(REL_ICON, new Link(uri));
    }

    /**
     * Gets the URI to the icon of the catalog item, or null if no icon link is set.
     *
     * @return the URI to the icon of the catalog item.
     */
    @Nullable
    @JsonIgnore
    public URI getIconUri() {
        return getUri(REL_ICON);
    }

    /**
     * Sets the API path to servicing the launch link.
     *
     * @param uri API path to servicing the launch link.
     */
    public void setLaunchUri(URI uri) {
        addLink(REL_LAUNCH, new Link(uri));
    }

    /**
     * Gets the API path to servicing the launch link.
     *
     * @return API path to servicing the launch link.
     */
    @JsonIgnore
    public URI getLaunchUri() {
        return getUri(REL_LAUNCH);
    }

    /**
     * Sets the API path to servicing the license link.
     *
     * @param uri API path to the REST endpoint servicing the license link.
     */
    public void setLicenseUri(URI uri) {
        addLink(REL_LICENSE, new Link(uri));
    }

    /**
     * Gets the API path to servicing the license link.
     *
     * @return API path to the REST endpoint servicing the license link.
     */
    @JsonIgnore
    public URI getLicenseUri() {
        return getUri(REL_LICENSE);
    }

    /**
     * Sets the API path to servicing the approval link.
     *
     * @param uri API path to the REST endpoint servicing the approval link.
     */
    public void setApprovalUri(URI uri) {
        addLink(REL_APPROVAL, new Link(uri));
    }

    /**
     * Gets the API path to servicing the approval link.
     *
     * @return API path to the REST endpoint servicing the approval link.
     */
    @JsonIgnore
    public URI getApprovalUri() {
        return getUri(REL_APPROVAL);
    }

    /**
     * Sets the API path to servicing the group-provisioning link.
     *
     * @param uri API path to the REST endpoint servicing the group-provisioning link.
     */
    public void setGroupProvisionUri(URI uri) {
        addLink(REL_GROUP_PROVISION, new Link(uri));
    }

    /**
     * Gets the API path to servicing the group-provisioning link.
     *
     * @return API path to the REST endpoint servicing the group-provisioning link.
     */
    @JsonIgnore
    public URI getGroupProvisionUri() {
        return getUri(REL_GROUP_PROVISION);
    }

    /**
     * Returns the provisioningAdapterId  of the CatalogItem.
     *
     * @return the provisioningAdapterId of type Integer.
     */
    public Integer getProvisioningAdapterId() {
        // Null when no adapter id was supplied.
        return provisioningAdapterId;
    }

    /**
     * Sets the provisioningAdapterId.
     *
     * @param provisioningAdapterId the provisioningAdapterId.
     */
    public void setProvisioningAdapterId(Integer provisioningAdapterId) {
        this.provisioningAdapterId = provisioningAdapterId;
    }


    /**
     * Returns the isProvisioningEnabled flag of the CatalogItem.
     *
     * @return the provisioningEnabled flag a Boolean.
     */
    public Boolean getIsProvisioningEnabled() {
        // Returns null when the flag was never set, and unboxing that into a boolean throws a
        // NullPointerException.
        return isProvisioningEnabled;
    }

    /**
     * Sets the isProvisioningEnabled
     *
     * @param provisioningEnabled the provisioningEnabled flag
     */
    public void setIsProvisioningEnabled(Boolean provisioningEnabled) {
        isProvisioningEnabled = provisioningEnabled;
    }

    public boolean isInternal() {
        return isInternal;
    }

    public void setInternal(boolean isInternal) {
        this.isInternal = isInternal;
    }

    public boolean isVisible() {
        return isVisible;
    }

    public void setVisible(boolean visible) {
        isVisible = visible;
    }

    /**
     * Returns the icon URL for the icon on the CDN.
     * @return the icon URL, may be null
     */
    @Nullable
    public String getCdnIconUrl() {
        return cdnIconUrl;
    }

    /**
     * Sets the icon URL.
     * @param cdnIconUrl the icon URL
     */
    public void setCdnIconUrl(String cdnIconUrl) {
        this.cdnIconUrl = cdnIconUrl;
    }

    /**
     * Sets the resourceConfiguration of the CatalogItemSummary
     * @param resourceConfiguration the resource configuration
     */
    public void setResourceConfiguration(ResourceConfiguration resourceConfiguration) {
        this.resourceConfiguration = resourceConfiguration;
    }

    /**
     * Gets the ResourceSyncProfileId.
     *
     * @return the ResourceSyncProfileId.
     */
    public Integer getResourceSyncProfileId() {
        // Null unless setResourceSyncProfileId was called, because neither constructor sets it.
        return resourceSyncProfileId;
    }

    /**
     * Sets the ResourceSyncProfileId.
     *
     * @param resourceSyncProfileId the resourceSyncProfileId.
     */
    public void setResourceSyncProfileId(Integer resourceSyncProfileId) {
        this.resourceSyncProfileId = resourceSyncProfileId;
    }

}
