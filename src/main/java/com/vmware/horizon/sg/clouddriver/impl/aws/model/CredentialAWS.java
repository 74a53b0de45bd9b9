/*
 * AWS credential model that adds an access key pair, a session token, and an assume-role ARN with
 * its external id to the base credential. The fields are package-private and exposed through
 * Lombok accessors.
 */
package com.vmware.horizon.sg.clouddriver.impl.aws.model;

import com.vmware.horizon.sg.clouddriver.base.model.Credential;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
@EqualsAndHashCode(callSuper = true)
@Schema(description = "Credentials for AWS", allOf = Credential.class)
public class CredentialAWS extends Credential {
    @Schema(description = "AWS service account key id")
    String accessKeyId;

    @Schema(description = "AWS service account secret")
    String accessSecret;

    @Schema(description = "AWS service account session token")
    String sessionToken;

    @Schema(description = "AWS assume role Arn")
    String roleArn;

    @Schema(description = "AWS assume role externalId")
    String externalId;

    @Override
    public String toString() {
        // Only the id, name and access key id go into the text. The secret, session token, role
        // ARN and external id are left out.
        return "CredentialAws{" + getId() + ", name=" + getName() + ", accessKeyId=" + accessKeyId + "}";
    }
}
