/*
 * Describes a VM template for AWS, binding the generic VmTemplate to the AWS network, image,
 * provider and resource-container config types. It adds template type, disk encryption, key pair
 * name and region, and fixes providerType to AWS at construction.
 */
package com.vmware.horizon.sg.clouddriver.impl.aws.model;

import com.vmware.horizon.sg.clouddriver.base.model.ProviderType;
import com.vmware.horizon.sg.clouddriver.base.model.VmTemplate;
import com.vmware.horizon.sg.model.DiskEncryption;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@Schema(description = "DTemplate configuration for AWS")
public class VmTemplateAWS extends VmTemplate<NetworkConfigAWS,
    ImageConfigAWS,
    ProviderConfigAWS,
    ResourceContainerConfigAWS> {

    @Schema(description = "The AWS template type")
    AwsTemplateType awsTemplateType;

    @Schema(description = "Aws Disk Encryption")
    private DiskEncryption diskEncryption;

    @Schema(description = "Name of a customer-owned EC2 key pair to launch this pool's VMs with.")
    private String keyPairName;

    /**
     * Deprecated and without a schema annotation; region is the field the schema marks required.
     */
    @Deprecated
    String location;

    @Schema(description = "AWS Region", example = "us-west-1",
        requiredMode = Schema.RequiredMode.REQUIRED)
    String region;

    /**
     * Overridden to narrow the documented allowable value to AWS; it returns the field the
     * constructor sets.
     */
    @Override
    @Schema(allowableValues = "AWS")
    public ProviderType getProviderType() {
        return providerType;
    }

    /**
     * Hidden from the generated schema, though Lombok still gives it accessors.
     */
    @Schema(description = "Resource manager template to use", hidden = true)
    private String resourceManagerTemplate;

    public VmTemplateAWS() {
        providerType = ProviderType.AWS;
    }
}
