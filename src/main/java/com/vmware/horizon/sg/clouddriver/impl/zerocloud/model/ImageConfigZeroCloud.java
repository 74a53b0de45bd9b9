/*
 * ZeroCloud image configuration with no fields of its own; it binds the type parameter of
 * ImageConfig to itself.
 */
package com.vmware.horizon.sg.clouddriver.impl.zerocloud.model;

import com.vmware.horizon.sg.clouddriver.base.model.ImageConfig;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.EqualsAndHashCode;
import lombok.ToString;

@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
@Schema(description = "Image configuration for ZeroCloud")
public class ImageConfigZeroCloud extends ImageConfig<ImageConfigZeroCloud> {
}
