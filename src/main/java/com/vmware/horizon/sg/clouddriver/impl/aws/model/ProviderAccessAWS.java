/*
 * Holds AWS access settings for a cloud provider (key id, secret, region, role ARN and external
 * id) as a ProviderAccess subtype typed on CredentialAWS. Lombok generates the accessors, and
 * equality also compares the parent's fields.
 */
package com.vmware.horizon.sg.clouddriver.impl.aws.model;

import com.vmware.horizon.sg.clouddriver.base.model.ProviderAccess;
import com.vmware.horizon.sg.clouddriver.base.model.ProviderType;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Schema(description = "Cloud provider access for AWS", allOf = ProviderAccess.class, discriminatorProperty = "type")
@Data
@EqualsAndHashCode(callSuper = true)
public class ProviderAccessAWS extends ProviderAccess<CredentialAWS> {

    @Schema()
    String accessKeyId;
    @Schema()
    String accessSecret;
    @Schema()
    String region;
    @Schema()
    String roleArn;
    @Schema()
    String externalId;

    public ProviderAccessAWS() {
        // Set at construction so the schema discriminator "type" reads AWS for every instance.
        super.type = ProviderType.AWS;
    }

    @Override
    @Schema(description = "Type of cloud provider", allowableValues = "AWS",
            accessMode = Schema.AccessMode.READ_ONLY)
    public ProviderType getType() {
        return this.type;
    }

    @Override
    public String toString() {
        // Prints only accessKeyId and region; accessSecret, roleArn and externalId are left out of
        // the string.
        return "ProviderAccessAWS{" + "accessKeyId=" + accessKeyId + ", region="
            + region + "}";
    }
}
