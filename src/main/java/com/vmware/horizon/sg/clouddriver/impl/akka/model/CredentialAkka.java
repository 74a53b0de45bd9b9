/*
 * Akka credential that adds no fields; Lombok equality and toString include the base Credential
 * fields.
 */
package com.vmware.horizon.sg.clouddriver.impl.akka.model;

import com.vmware.horizon.sg.clouddriver.base.model.Credential;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@Schema(description = "Credential for Akka", allOf = Credential.class)
public class CredentialAkka extends Credential {
}
