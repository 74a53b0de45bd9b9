/*
 * Bundles a provider service's status for reporting: integer summary counts keyed by name,
 * per-queue detail as a free-form map, and a CloudHealth value.
 */
package com.vmware.horizon.sg.clouddriver.model;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Map;

import lombok.ToString;

@ToString
@Schema(description = "Provider service information")
public class ProviderServiceInfo {
    @Schema(description = "The provider service summary")
    public Map<String, Integer> summary;

    @Schema(description = "The detailed information of the associated queues")
    public Map<String, Object> queues;

    @Schema(description = "The provider service health")
    public CloudHealth health;
}
