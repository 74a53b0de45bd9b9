/*
 * Aliyun credential model that adds an access key pair to the shared credential fields. Lombok
 * generates the accessors, and equality also compares the inherited fields.
 */
package com.vmware.horizon.sg.clouddriver.impl.aliyun.model;

import com.vmware.horizon.sg.clouddriver.base.model.Credential;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@Schema(description = "Credential for Aliyun", allOf = Credential.class)
@EqualsAndHashCode(callSuper = true)
public class CredentialAliyun extends Credential {

    @Schema(description = "Aliyun access key")
    String accessKeyId;

    @Schema(description = "Aliyun access secret")
    String accessSecret;


    @Override
    public String toString() {
        return "CredentialAliyun{" +
                getId() +
                ", name=" + getName() +
                ", accessKeyId=" + accessKeyId +
                '}';
    }
}
