/*
 * Empty edge-proxy image configuration that binds ImageConfig's type parameter to itself, with
 * Lombok equals, hashCode and toString that include superclass fields.
 */
package com.vmware.horizon.sg.clouddriver.impl.edgeproxy.model;

import com.vmware.horizon.sg.clouddriver.base.model.ImageConfig;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

@NoArgsConstructor
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
@Schema(description = "Image configuration for EdgeProxy")
public class ImageConfigEdgeProxy extends ImageConfig<ImageConfigEdgeProxy> {
}
