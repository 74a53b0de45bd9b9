/*
 * Describes one tag update: withTags maps tag keys to the values to apply, and withoutTags lists
 * the keys to delete.
 */
package com.vmware.horizon.sg.clouddriver.base.model;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Map;
import java.util.Set;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@Schema(description = "Resource tags update TO")
public class ResourceTagsTO {
    @Schema(description = "Resource tags to be applied")
    private Map<String, String> withTags;

    @Schema(description = "Resource tags to be deleted")
    private Set<String> withoutTags;
}
