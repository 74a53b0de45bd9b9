/*
 * Empty edge-proxy provider configuration; equals and hashCode include ProviderConfig fields, but
 * the plain @ToString prints no superclass fields.
 */
package com.vmware.horizon.sg.clouddriver.impl.edgeproxy.model;

import com.vmware.horizon.sg.clouddriver.base.model.ProviderConfig;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

@NoArgsConstructor
@ToString
@EqualsAndHashCode(callSuper = true)
@Schema(description = "Provider configuration for edge proxy")
public class ProviderConfigEdgeProxy extends ProviderConfig {
}
