/*
 * Openstack credential that adds no fields to the base Credential; equals and hashCode still
 * include the inherited fields.
 */
package com.vmware.horizon.sg.clouddriver.impl.openstack.model;

import com.vmware.horizon.sg.clouddriver.base.model.Credential;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * This class extends the Credential model for Openstack
 */
@Data
@EqualsAndHashCode(callSuper = true)
@Schema(description = "Credential for Openstack", allOf= Credential.class)
public class CredentialOpenstack extends Credential {

    @Override
    public String toString() {
        // Shows only the inherited id, so no other inherited field appears in string output.
        return "CredentialOpenstack{" + this.getId() + "}";
    }
}
