/*
 * Represents one entitlement rule that links a subject, given by subjectType and subjectId, to a
 * catalog item, as a REST resource wrapping an EntitlementDefinitionTO. All public constructors
 * funnel into the one that takes the transfer object. Getters and setters read and write through
 * to that object, so changes made here show in getEntitlementDefinitionTO. The class annotations
 * leave null properties out of JSON output and skip unknown input properties. The catalog item
 * location is attached as a link under REL_CATALOG_ITEM.
 */
package com.vmware.horizon.entitlement.rest.media;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonUnwrapped;
import com.vmware.horizon.entitlement.model.ActivationPolicy;
import com.vmware.horizon.entitlement.model.EntitlementDefinitionTO;
import com.vmware.horizon.entitlement.model.EntitlementSubjectType;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;
import com.vmware.horizon.restapi.manager.media.Link;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.net.URI;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
@ApiModel(description = "The entitlement resource object.")
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class EntitlementDefinition extends AbstractMediaType {

    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager." +
            "entitlements.definition+json";

    public static final String REL_CATALOG_ITEM = "hw-catalogItem";

    /**
     * Jackson ignores the field itself, so the JSON properties come only from the delegating
     * getters and setters.
     */
    @JsonUnwrapped
    @JsonIgnore
    private EntitlementDefinitionTO entitlementDefinitionTO;

    /**
     * Used for reflective construction, and leaves entitlementDefinitionTO null.
     */
    private EntitlementDefinition() {
    }

    public EntitlementDefinition(UUID catalogItemId,
                                 EntitlementSubjectType subjectType,
                                 String subjectId,
                                 ActivationPolicy activationPolicy) {
        // Passes null for negative rather than false, so the stored flag stays unset.
        this(catalogItemId, subjectType, subjectId, activationPolicy, null);
    }

    public EntitlementDefinition(UUID catalogItemId,
                                 EntitlementSubjectType subjectType,
                                 String subjectId,
                                 ActivationPolicy activationPolicy,
                                 Boolean negative) {
        // Uses the five-argument transfer object constructor, so name and displayName are not set
        // on this path.
        this(new EntitlementDefinitionTO(
                catalogItemId,
                subjectType,
                subjectId,
                activationPolicy,
                negative));
    }

    /**
     * Jackson's creator for incoming JSON. Because negative is a boxed Boolean with required =
     * false, a body that omits it still deserializes.
     */
    @JsonCreator
    public EntitlementDefinition(@JsonProperty("catalogItemId") UUID catalogItemId,
                                 @JsonProperty("subjectType") EntitlementSubjectType subjectType,
                                 @JsonProperty("subjectId") String subjectId,
                                 @JsonProperty("activationPolicy") ActivationPolicy activationPolicy,
                                 @JsonProperty(defaultValue = "false", required = false, value = "negative") Boolean negative,
                                 @JsonProperty("name") String name,
                                 @JsonProperty("displayName") String displayName) {
        this(new EntitlementDefinitionTO(
                catalogItemId,
                subjectType,
                subjectId,
                activationPolicy,
                negative,
                name,
                displayName));
    }

    public EntitlementDefinition(EntitlementDefinitionTO entitlementDefinitionTO) {
        // Keeps the object by reference, and every accessor delegates to it. It must therefore be
        // non-null before any getter or setter is called, or that call throws
        // NullPointerException.
        this.entitlementDefinitionTO = entitlementDefinitionTO;
    }

    @ApiModelProperty(value = "The catalog item ID", example = "042eb1e6-61b0-451b-b35e-e9811e2459a2")
    public UUID getCatalogItemId() {
        return entitlementDefinitionTO.getCatalogItemId();
    }

    @ApiModelProperty(value = "The entitlement subject type.",
            example = "GROUPS")
    public EntitlementSubjectType getSubjectType() {
        return entitlementDefinitionTO.getSubjectType();
    }

    @ApiModelProperty(value = "The Subject ID", example = "083ed8e6-6a39-461a-b0de-e9800e245900")
    public String getSubjectId() {
        return entitlementDefinitionTO.getSubjectId();
    }

    @ApiModelProperty(value = "The deployment type of the application on the user portal.",
            example = "AUTOMATIC")
    public ActivationPolicy getActivationPolicy() {
        return entitlementDefinitionTO.getActivationPolicy();
    }

    public void setActivationPolicy(ActivationPolicy activationPolicy) {
        // Writes through to the wrapped object, so anyone holding the result of
        // getEntitlementDefinitionTO sees the change.
        entitlementDefinitionTO.setActivationPolicy(activationPolicy);
    }

    @ApiModelProperty(value = "Indicates if this is negative entitlement",
            example = "false")
    public Boolean isNegative() {
        // Returns a boxed Boolean, which is null when the definition was built through the
        // four-argument constructor.
        return entitlementDefinitionTO.isNegative();
    }

    public void setNegative(Boolean negative) {
        entitlementDefinitionTO.setNegative(negative);
    }

    @ApiModelProperty(value = "Name of entitlement",
            example = "airwatch-tenant-managers")
    public String getName() {
        return entitlementDefinitionTO.getName();
    }

    public void setName(String name) {
        entitlementDefinitionTO.setName(name);
    }

    @ApiModelProperty(value = "Display name of entitlement",
            example = "airwatch-tenant-managers")
    public String getDisplayName() {
        return entitlementDefinitionTO.getDisplayName();
    }

    public void setDisplayName(String displayName) {
        entitlementDefinitionTO.setDisplayName(displayName);
    }

    @JsonIgnore
    public EntitlementDefinitionTO getEntitlementDefinitionTO() {
        return entitlementDefinitionTO;
    }

    @JsonIgnore
    public void setCatalogItemUri(@Nonnull URI href) {
        this.addLink(REL_CATALOG_ITEM, new Link(href));
    }
}
