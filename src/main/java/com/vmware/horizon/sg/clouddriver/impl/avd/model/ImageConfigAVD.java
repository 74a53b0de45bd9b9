/*
 * AVD image configuration with no fields of its own; Lombok's equals and toString cover the fields
 * of ImageConfigAzureBase.
 */
package com.vmware.horizon.sg.clouddriver.impl.avd.model;

import com.vmware.horizon.sg.clouddriver.impl.azure.model.ImageConfigAzureBase;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.EqualsAndHashCode;
import lombok.ToString;

@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
@Schema(description = "Image configuration for AVD")
public class ImageConfigAVD extends ImageConfigAzureBase {
}
