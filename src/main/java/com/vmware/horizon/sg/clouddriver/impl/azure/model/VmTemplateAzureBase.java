/*
 * Abstract Azure form of the generic VM template, adding region, Windows licensing, disk
 * encryption, GPU, ephemeral disk, availability zone, dedicated host and EntraId settings. The
 * four type parameters pass straight through to VmTemplate, so concrete subclasses choose the
 * network, image, provider and resource container config types. Lombok @Data generates the
 * accessors, and the Schema annotations describe each field in the generated API documentation.
 */
package com.vmware.horizon.sg.clouddriver.impl.azure.model;

import com.vmware.horizon.sg.clouddriver.base.model.AvailabilityZone;
import com.vmware.horizon.sg.clouddriver.base.model.DedicatedHostConfig;
import com.vmware.horizon.sg.clouddriver.base.model.ImageConfig;
import com.vmware.horizon.sg.clouddriver.base.model.NetworkConfig;
import com.vmware.horizon.sg.clouddriver.base.model.ProviderConfig;
import com.vmware.horizon.sg.clouddriver.base.model.ResourceContainerConfig;
import com.vmware.horizon.sg.clouddriver.base.model.VmTemplate;
import com.vmware.horizon.sg.model.DiskEncryption;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

@Data
@Schema(description = "Virtual machine template info.")
public abstract class VmTemplateAzureBase<NetworkConfigType extends NetworkConfig, ImageConfigType extends ImageConfig, ProviderConfigType extends ProviderConfig, ResourceContainerConfigType extends ResourceContainerConfig>
        extends VmTemplate<NetworkConfigType, ImageConfigType, ProviderConfigType, ResourceContainerConfigType> {
    /**
     * Still accepted as data, but region below is the field the schema marks as required.
     */
    @Deprecated
    String location;

    @Schema(description = "Azure region id", example = "westus2", requiredMode = Schema.RequiredMode.REQUIRED)
    String region;

    // extra license info for some OSes (Windows on Azure)
    @Schema(description = "Does the customer have windows license", type = "boolean", requiredMode = Schema.RequiredMode.REQUIRED)
    private boolean licenseProvided;

    /**
     * The schema example is a comma-joined string; nothing in this class splits or checks it.
     */
    @Schema(example = "Windows_Client,Windows_Server")
    String vmOsLicenseType;

    /**
     * Hidden only from the generated API schema; Lombok still generates its accessors.
     */
    @Schema(description = "Resource manager template to use", hidden = true)
    private String resourceManagerTemplate;

    // Disk encryption settings for azure.
    @Schema(description = "Azure Disk Encryption", type = "object")
    private DiskEncryption diskEncryption;

    // ElasticGPU settings
    @Schema(description = "Reference elastic GPU server DTemplate info on Azure", type = "object")
    private ElasticGPU elasticGPU;

    // Ephemeral disk settings
    @Schema(description = "Reference ephemeral disk info on Azure", type = "object")
    private EphemeralDisk ephemeralDisk;

    /**
     * Boxed Boolean, so it can stay null when unset, unlike the primitive licenseProvided, which
     * defaults to false.
     */
    @Schema(description = "Does the VM deploy in AZ", type = "boolean")
    private Boolean useAZ;

    // availability zone settings
    @Schema(description = "Availability zone information", type = "object")
    private AvailabilityZone availabilityZone;

    @Schema(description = "Specified dedicated host setting", type = "object")
    private DedicatedHostConfig dedicatedHostConfig;

    @Schema(description = "Configuration for Azure EntraId", type = "object")
    private AzureEntraIdConfig azureEntraIdConfig;
}
