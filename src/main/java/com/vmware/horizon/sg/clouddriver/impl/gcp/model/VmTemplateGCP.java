/*
 * Binds the shared VM template to the GCP network, image, provider and resource container types.
 * It adds region, zone, availability zone, a dedicated host setting and a resource manager
 * template setting. The constructor sets the provider type to GCP, and the getter override only
 * narrows the schema to that value.
 */
package com.vmware.horizon.sg.clouddriver.impl.gcp.model;

import com.vmware.horizon.sg.clouddriver.base.model.AvailabilityZone;
import com.vmware.horizon.sg.clouddriver.base.model.DedicatedHostConfig;
import com.vmware.horizon.sg.clouddriver.base.model.ProviderType;
import com.vmware.horizon.sg.clouddriver.base.model.VmTemplate;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
@Schema(description = "DTemplate configuration for GCP")
public class VmTemplateGCP extends VmTemplate<NetworkConfigGCP, ImageConfigGCP, ProviderConfigGCP, ResourceContainerConfigGCP>
{
    /**
     * Hidden from the generated API schema, so API clients are not shown it.
     */
    @Schema(description = "Resource Orchestration Service template to use",
            hidden = true)
    private String resourceManagerTemplate;

    @Schema(description = "GCP Region id",
            example = "us-central1",
            requiredMode = Schema.RequiredMode.REQUIRED)
    String region;

    /**
     * Marked for removal and optional in the schema; region is the required location field.
     */
    @Deprecated(forRemoval = true)
    @Schema(description = "GCP zone id",
            example = "us-central1-a",
            requiredMode = Schema.RequiredMode.NOT_REQUIRED)
    String zone;

    @Schema(description = "Availability zone information", type = "object")
    private AvailabilityZone availabilityZone;

    @Schema(description = "Specified dedicated host setting", type = "object")
    private DedicatedHostConfig dedicatedHostConfig;

    @Override
    @Schema(allowableValues = "GCP")
    public ProviderType getProviderType() {
        return providerType;
    }

    public VmTemplateGCP() {
        this.providerType = ProviderType.GCP;
    }
}
