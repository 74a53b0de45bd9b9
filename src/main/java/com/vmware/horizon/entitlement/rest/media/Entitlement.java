/*
 * Presents one user's entitlement to a catalog item as a REST resource, wrapping an EntitlementTO
 * that holds the data. Incoming JSON goes through the annotated creator, which builds an
 * EntitlementTO from its properties and hands it to the wrapping constructor. That constructor
 * also gives the parent class an EntitlementSummaryTO made from the same values. Apart from the
 * icon URI, which is kept as a link under REL_ICON, and catalogType, which is derived, the getters
 * read the wrapped object.
 */
package com.vmware.horizon.entitlement.rest.media;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonUnwrapped;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.vmware.horizon.api.v2.catalog.ResourceType;
import com.vmware.horizon.common.api.components.entitlements.DeviceState;
import com.vmware.horizon.entitlement.model.ActivationPolicy;
import com.vmware.horizon.entitlement.model.ActivationState;
import com.vmware.horizon.entitlement.model.CatalogTypeGroup;
import com.vmware.horizon.entitlement.model.EntitlementSummaryTO;
import com.vmware.horizon.entitlement.model.EntitlementTO;
import com.vmware.horizon.restapi.manager.media.Link;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.net.URI;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
@ApiModel(description = "The entitlement object.")
public class Entitlement extends EntitlementSummary {

    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager." +
            "entitlements.entitlement+json";
    public static final String REL_ICON = "hw-icon";

    /**
     * Jackson ignores the field itself, so its values reach JSON only through the annotated
     * getters below.
     */
    @JsonUnwrapped
    @JsonIgnore
    private EntitlementTO entitlement;


    /**
     * Used for reflective construction, and leaves entitlement null.
     */
    private Entitlement() {

    }

    /**
     * Jackson's creator for incoming JSON. deviceActivations is read explicitly as String keys
     * with DeviceState values. Boxed Boolean properties arrive as null when absent. internal and
     * visible are primitives, so under Jackson's default handling a missing value becomes false.
     */
    @JsonCreator
    public Entitlement(@JsonProperty("catalogItemId") UUID catalogItemId,
                       @JsonProperty("userId") String userId,
                       @JsonProperty("name") String name,
                       @JsonProperty("description") String description,
                       @JsonProperty("activationPolicy") ActivationPolicy activationPolicy,
                       @JsonProperty("catalogItemType") ResourceType catalogItemType,
                       @JsonProperty("activationState") ActivationState activationState,
                       @JsonProperty("perDeviceActivationRequired") Boolean perDeviceActivationRequired,
                       @JsonDeserialize(keyAs = String.class, contentAs = DeviceState.class) @JsonProperty("deviceActivations") Map<String, DeviceState> deviceActivations,
                       @JsonProperty("approvalRequired") Boolean isApprovalRequired,
                       @JsonProperty("approvalMessage") String approvalMessage,
                       @JsonProperty("catalogItemSubType") String catalogItemSubType,
                       @JsonProperty("internal") boolean isInternal,
                       @JsonProperty("attributeValues") Map<String, List<String>> attributeValues,
                       @JsonProperty("visible") boolean isVisible
    ) {

        // Three EntitlementTO positions that the JSON does not carry are passed as null. Every
        // other argument comes straight from a creator parameter in the same order.
        this(
                new EntitlementTO(
                        null,
                        catalogItemId,
                        userId,
                        name,
                        description,
                        activationPolicy,
                        catalogItemType,
                        null,
                        activationState,
                        perDeviceActivationRequired,
                        deviceActivations,
                        isApprovalRequired,
                        approvalMessage,
                        null,
                        catalogItemSubType,
                        isInternal,
                        attributeValues,
                        isVisible
                )
        );
    }

    public Entitlement(EntitlementTO entitlement) {
        // Calls the getters of entitlement before the field is assigned, so a null argument fails
        // here with NullPointerException. The parent summary receives nine of the wrapped values,
        // starting with getUserAuthDataId.
        super(new EntitlementSummaryTO(entitlement.getUserAuthDataId(),
                entitlement.getCatalogItemId(),
                entitlement.getUserId(),
                entitlement.getActivationPolicy(),
                entitlement.getActivationState(),
                entitlement.isPerDeviceActivationRequired(),
                entitlement.getDeviceActivations(),
                entitlement.isApprovalRequired(),
                entitlement.getApprovalMessage()
        ));
        // Assigned after super because Java requires the superclass constructor call to come
        // first.
        this.entitlement = entitlement;
    }

    /**
     * The overrides read the wrapped EntitlementTO rather than the summary held by the parent
     * class, even though both were built from the same values.
     */
    @Override
    @ApiModelProperty(value = "The catalog item ID", example = "042eb1e6-61b0-451b-b35e-e9811e2459a2")
    public UUID getCatalogItemId() {
        return entitlement.getCatalogItemId();
    }

    @Override
    @ApiModelProperty(value = "The user ID", example = "083ed8e6-6a39-461a-b0de-e9800e245900")
    public String getUserId() {
        return entitlement.getUserId();
    }

    @Override
    @ApiModelProperty(value = "The type of activation the catalog item will require before showing on the user portal", example = "AUTOMATIC")
    public ActivationPolicy getActivationPolicy() {
        return entitlement.getActivationPolicy();
    }

    @ApiModelProperty(value = "The catalog item name", example = "Example Web Application")
    public String getName() {
        return entitlement.getName();
    }

    @ApiModelProperty(value = "The catalog item description", example = "This is a Service Provider Sample Application.")
    public String getDescription() {
        return entitlement.getDescription();
    }

    @ApiModelProperty(value = "The specific catalog item type (used for application launch by VMware Identity Manager)",
            example = "Saml20")
    public ResourceType getCatalogItemType() {
        return entitlement.getCatalogItemType();
    }

    @ApiModelProperty(value = "The catalog item type category (used for searching catalog items)",
            example = "SAAS")
    public CatalogTypeGroup getCatalogType() {
        // Computed on each call from catalogItemType by CatalogTypeGroup.getCatalogTypeGroup
        // rather than stored, so it cannot disagree with catalogItemType.
        return CatalogTypeGroup.getCatalogTypeGroup(entitlement.getCatalogItemType());
    }

    public void setCatalogType(CatalogTypeGroup catalogType) {
        // do nothing. catalogType based on catalogItemType type.
    }

    @Override
    @ApiModelProperty(value = "The catalog item activation state on the user portal. \"ACTIVATED\" means that the catalog item can be displayed on the user portal. In \"NOT_ACTIVATED\" state, the catalog item will be hidden even if the user is entitled.",
            example = "ACTIVATED")
    public ActivationState getActivationState() {
        return entitlement.getActivationState();
    }

    @ApiModelProperty(value = "Whether to activate the application on each device individually. If set to \"true\", the activation will only apply to the current device.",
            example = "false")
    public Boolean isPerDeviceActivationRequired() {
        return entitlement.isPerDeviceActivationRequired();
    }

    @ApiModelProperty(value = "List of devices on which the catalog item was activated",
            example = "User1-Win10")
    public Map<String, DeviceState> getDeviceActivations() {
        return entitlement.getDeviceActivations();
    }

    @ApiModelProperty(value = "Whether additional external approval is required in order to activate the catalog item.",
            example = "true")
    public Boolean isApprovalRequired() {
        return entitlement.isApprovalRequired();
    }

    @ApiModelProperty(value = "The message that the external approval system sent in response to the approval request. ",
            example = "Approved.")
    public String getApprovalMessage() {
        return entitlement.getApprovalMessage();
    }

    /**
     * JsonIgnore keeps iconId and iconURL out of JSON output. The icon is exposed to clients
     * through the REL_ICON link that setIconURI adds.
     */
    @JsonIgnore
    public Integer getIconId() {
        return entitlement.getIconId();
    }

    @JsonIgnore
    public URL getIconURL() {
        return entitlement.getIconURL();
    }

    public void setIconURI(URI href) {
        // Stores the icon as a link on the media type rather than in the wrapped object, so
        // getIconURI reads it from the links and not from getIconURL.
        addLink(REL_ICON, new Link(href));
    }

    @JsonIgnore
    public URI getIconURI() {
        return getUri(REL_ICON);
    }

    @ApiModelProperty(value = "Related to AnyAPP implementation (e.g. Password Vault). " +
            "Returns the sub type that was defined in the custom catalog item schema", hidden = true)
    public String getCatalogItemSubType() {
        return entitlement.getCatalogItemSubType();
    }

    @ApiModelProperty(value = "In the context of Workspace One application on a mobile device. " +
            "internal = \"false\" indicates to the WS1 Application that the catalog item can be launched from outside the company VPN")
    public boolean isInternal() {
        return entitlement.isInternal();
    }

    @ApiModelProperty(value = "Related to AnyAPP implementation (e.g. Password Vault). " +
            "Returns values that were defined in the custom catalog item schema", hidden = true)
    public Map<String, List<String>> getAttributeValues() {
        return entitlement.getAttributeValues();
    }

    @ApiModelProperty(value = "Whether to display the catalog item on the user portal. " +
            "If set to \"false\", the catalog item will not show on any user portal even when in activated state.",
            example = "true")
    public boolean isVisible() {
        return entitlement.isVisible();
    }
}
