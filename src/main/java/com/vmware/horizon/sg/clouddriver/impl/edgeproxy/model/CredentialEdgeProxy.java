/*
 * Edge-proxy credential that adds no fields to Credential; equality includes the superclass
 * fields, and string output shows only the id.
 */
package com.vmware.horizon.sg.clouddriver.impl.edgeproxy.model;

import com.vmware.horizon.sg.clouddriver.base.model.Credential;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

@NoArgsConstructor
@EqualsAndHashCode(callSuper = true)
@Schema(description = "Credential for EdgeProxy", allOf = Credential.class)
public class CredentialEdgeProxy extends Credential {
    @Override
    public String toString() {
        // Only the id is printed, so no other credential fields appear in string output.
        return "CredentialEdgeProxy{" + getId() + "}";
    }
}
