/*
 * vSphere credential with no fields of its own; Lombok equality and toString cover only the
 * inherited Credential state.
 */
package com.vmware.horizon.sg.clouddriver.impl.vsphere.model;

import com.vmware.horizon.sg.clouddriver.base.model.Credential;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Schema(description = "Credential for VSphere", allOf = Credential.class)
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class CredentialVSphere extends Credential {

}
