/*
 * Carries the outcome of a batch request: IDs of accepted items, and rejected items as a map of
 * string pairs.
 */
package com.vmware.horizon.sg.clouddriver.model;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Collection;
import java.util.Map;

@Schema(description = "Batch Result")
public class BatchResult {

    @Schema(description = "The accepted item IDs")
    public Collection<String> accepted;

    @Schema(description = "The rejected item IDs")
    public Map<String, String> rejected;
}
