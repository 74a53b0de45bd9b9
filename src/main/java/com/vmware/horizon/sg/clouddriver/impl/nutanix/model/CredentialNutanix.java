/*
 * Credential model for Nutanix that adds no fields of its own and uses the identifier inherited
 * from Credential.
 */
package com.vmware.horizon.sg.clouddriver.impl.nutanix.model;

import com.vmware.horizon.sg.clouddriver.base.model.Credential;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Schema(description = "Credential for Nutanix",
        allOf = Credential.class
)
@Data
@EqualsAndHashCode(callSuper = true)
public class CredentialNutanix extends Credential {
    /**
     * Lombok leaves this explicit toString in place, so the text shows only the inherited id and
     * no other Credential fields.
     */
    @Override
    public String toString() {
        return "CredentialNutanix{" +
                getId() +
                "}";
    }
}
