/*
 * Refers to an elastic GPU server template by its id; it can be built empty, with all arguments,
 * or through a builder.
 */
package com.vmware.horizon.sg.clouddriver.impl.azure.model;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@Schema(description = "Elastic GPU Server Template reference for Azure")
public class ElasticGPU {
    @Schema(description = "Elastic GPU Server Template reference ID.")
    private String templateId;
}
