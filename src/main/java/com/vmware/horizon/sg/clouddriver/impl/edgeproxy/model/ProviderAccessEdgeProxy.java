/*
 * Access to an edge proxy reached at url, signing in with a CredentialEdgeProxy; the constructor
 * sets type to EDGEPROXY, and getType advertises only that value in the schema.
 */
package com.vmware.horizon.sg.clouddriver.impl.edgeproxy.model;

import com.vmware.horizon.sg.clouddriver.base.model.ProviderAccess;
import com.vmware.horizon.sg.clouddriver.base.model.ProviderType;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Schema(description = "Cloud provider access for EdgeProxy", allOf = ProviderAccess.class, discriminatorProperty = "type")
@Data
@EqualsAndHashCode(callSuper = true)
public class ProviderAccessEdgeProxy extends ProviderAccess<CredentialEdgeProxy> {
    @Schema(description = "Edge proxy URL")
    String url;

    /**
     * The only constructor, so every new instance reports EDGEPROXY without a caller setting it.
     */
    public ProviderAccessEdgeProxy() {
        type = ProviderType.EDGEPROXY;
    }

    @Override
    @Schema(description = "Type of cloud provider", allowableValues = "EDGEPROXY", accessMode = Schema.AccessMode.READ_ONLY)
    public ProviderType getType() {
        return type;
    }
}
