/*
 * Identifies a marketplace image by publisher, offer, SKU and version; Lombok @Data generates the
 * accessors, and the example values only feed the OpenAPI schema.
 */
package com.vmware.horizon.sg.clouddriver.impl.azure.model;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

/**
 * A marketplace image: publisher, offer, SKU and version.
 */
@Data
@Schema(description = "Azure marketplace image reference")
public class ImageReference {
    @Schema(example = "MicrosoftWindowsDesktop")
    String publisher;

    @Schema(example = "windows-11")
    String offer;

    @Schema(example = "win11-22h2-avd")
    String sku;

    @Schema(example = "latest")
    String version;
}
