/*
 * Adds no fields to Credential; Lombok's toString and equals include the superclass's state, and
 * the schema documents it as composed from Credential.
 */
package com.vmware.horizon.sg.clouddriver.impl.zerocloud.model;

import com.vmware.horizon.sg.clouddriver.base.model.Credential;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.EqualsAndHashCode;
import lombok.ToString;

@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
@Schema(description = "Credential for ZeroCloud", allOf = Credential.class)
public class CredentialZeroCloud extends Credential {
}
