/*
 * Edge-proxy VM template that fixes the four VmTemplate config types to the edge-proxy classes and
 * adds an extension name plus custom variables and template strings. The constructor presets the
 * provider type, and the getter override restricts its documented values.
 */
package com.vmware.horizon.sg.clouddriver.impl.edgeproxy.model;

import com.vmware.horizon.sg.clouddriver.base.model.ProviderType;
import com.vmware.horizon.sg.clouddriver.base.model.VmTemplate;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
@Schema(description = "DTemplate configuration for edge proxy")
public class VmTemplateEdgeProxy extends VmTemplate<NetworkConfigEdgeProxy, ImageConfigEdgeProxy, ProviderConfigEdgeProxy, ResourceContainerConfigEdgeProxy> {
    /**
     * Returns the inherited field unchanged; the override exists only to limit the schema to
     * EDGEPROXY.
     */
    @Override
    @Schema(allowableValues = "EDGEPROXY")
    public ProviderType getProviderType() {
        return providerType;
    }

    @Schema(description = "Extension name")
    String extensionName;

    @Schema
    String customVariables;

    @Schema
    String customTemplate;

    /**
     * Presets the inherited providerType, so each new instance reports EDGEPROXY from
     * getProviderType until something reassigns that field.
     */
    public VmTemplateEdgeProxy() {
        providerType = ProviderType.EDGEPROXY;
    }
}
