/*
 * AVD credential model that adds no fields to the Azure credential it extends. Lombok supplies
 * accessors, a no-argument constructor and equality that includes the parent's fields.
 */
package com.vmware.horizon.sg.clouddriver.impl.avd.model;

import com.vmware.horizon.sg.clouddriver.base.model.Credential;
import com.vmware.horizon.sg.clouddriver.impl.azure.model.CredentialAzure;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
@EqualsAndHashCode(callSuper = true)
@Schema(description = "Credentials for AVD", allOf = Credential.class)
public class CredentialAVD extends CredentialAzure {
    @Override
    public String toString() {
        // The text shows only the id, name and client id; every other credential field is left
        // out.
        return "CredentialAVD{" + getId() + ", name=" + getName() + ", clientId=" + getClientId() + "}";
    }
}
