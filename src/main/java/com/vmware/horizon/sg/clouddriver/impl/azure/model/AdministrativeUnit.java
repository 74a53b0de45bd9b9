/*
 * Holds one administrative unit as an id plus an optional display name, with schema metadata for
 * the API, and merges values from another instance through patchFrom.
 */
package com.vmware.horizon.sg.clouddriver.impl.azure.model;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.NoArgsConstructor;

import org.springframework.lang.Nullable;

@Data
@NoArgsConstructor
public class AdministrativeUnit {
    private long modelVersion = 1;

    @Schema(
            description = "Id of this administrative unit object",
            requiredMode = Schema.RequiredMode.REQUIRED)
    private String id;

    @Nullable
    @Schema(
            description = "Display name of this administrative unit object",
            requiredMode = Schema.RequiredMode.NOT_REQUIRED)
    private String displayName;

    /**
     * Copies each non-null field of other that differs from the current value and returns true if
     * any field changed; null fields in other never clear a value, and a null other returns false.
     */
    public boolean patchFrom(AdministrativeUnit other){
        if(other == null){
            return false;
        }
        boolean isPatched = false;
        String otherId = other.getId();
        if(otherId != null && !otherId.equals(getId())){
            setId(otherId);
            isPatched = true;
        }
        String otherDisplayName = other.getDisplayName();
        if(otherDisplayName != null && !otherDisplayName.equals(getDisplayName())){
            setDisplayName(otherDisplayName);
            isPatched = true;
        }
        return isPatched;
    }
}
