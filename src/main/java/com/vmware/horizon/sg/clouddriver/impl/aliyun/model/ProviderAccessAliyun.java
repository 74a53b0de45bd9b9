/*
 * Aliyun provider access holding a key ID, secret and region, with CredentialAliyun as its
 * credential type. The type discriminator is set to ALIYUN when an instance is constructed.
 */
package com.vmware.horizon.sg.clouddriver.impl.aliyun.model;

import com.vmware.horizon.sg.clouddriver.base.model.ProviderAccess;
import com.vmware.horizon.sg.clouddriver.base.model.ProviderType;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Schema(description = "Cloud provider access for Aliyun",
        allOf = ProviderAccess.class,
        discriminatorProperty = "type")
@Data
@EqualsAndHashCode(callSuper = true)
public class ProviderAccessAliyun extends ProviderAccess<CredentialAliyun> {

    @Schema()
    String accessKeyId;

    @Schema()
    String accessSecret;

    @Schema()
    String region;

    /**
     * Sets the inherited type field, so new instances report ALIYUN.
     */
    public ProviderAccessAliyun() {
        type = ProviderType.ALIYUN;
    }

    /**
     * Overridden only to attach the read-only ALIYUN schema to the inherited type value.
     */
    @Schema(
            description = "Type of cloud provider",
            allowableValues = {"ALIYUN"},
            accessMode = Schema.AccessMode.READ_ONLY
    )
    @Override
    public ProviderType getType() {
        return type;
    }

    @Override
    public String toString() {
        return "ProviderAccessAliyun{" +
                "accessKeyId=" + accessKeyId +
                ", region=" + region +
                '}';
    }
}
