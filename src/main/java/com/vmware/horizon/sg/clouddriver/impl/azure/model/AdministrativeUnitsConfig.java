package com.vmware.horizon.sg.clouddriver.impl.azure.model;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.SuperBuilder;

import org.apache.commons.lang3.StringUtils;

@Data
@SuperBuilder
@NoArgsConstructor
public class AdministrativeUnitsConfig implements Serializable {
    @Builder.Default
    private long modelVersion = 1;

    @Schema(
            description = "Is AAU feature enabled or disabled?",
            example = "true"
    )
    private Boolean enabled;

    @Schema(
            description = "Administrative unit list"
    )
    List<AdministrativeUnit> administrativeUnits;

    public boolean patchFrom(AdministrativeUnitsConfig other){
        if(other == null){
            return false;
        }
        boolean isPatched = false;

        Boolean otherEnabled = other.getEnabled();
        if(otherEnabled != null && !otherEnabled.equals(this.enabled)){
            setEnabled(otherEnabled);
            isPatched = true;
        }

        // Argument order does not matter because the comparison is symmetric. If the lists differ,
        // ours is replaced wholesale by other's list, so a null list in other clears ours, unlike
        // a null enabled.
        if(isAdministrativeUnitListChanged(other.getAdministrativeUnits(), getAdministrativeUnits())){
            setAdministrativeUnits(other.getAdministrativeUnits());
            isPatched = true;
        }
        return isPatched;
    }

    /**
     * Determines whether the two lists differ in their unit ids or display names.
     * @param original
     * @param others
     * @return true if the lists differ
     */
    private static boolean isAdministrativeUnitListChanged(List<AdministrativeUnit> original, List<AdministrativeUnit> others){
        // Same instance or both null means unchanged.
        if(original == others){
            return false;
        }
        if(original == null || others == null){
            // exactly one of them is null, so the list has changed
            return true;
        }

        // Keyed by id so reordering alone is not a change; Collectors.toMap throws
        // IllegalStateException if a list repeats an id.
        Map<String, AdministrativeUnit> originalMap = original.stream().collect(Collectors.toMap(au -> au.getId(), au -> au));
        Map<String, AdministrativeUnit> othersMap = others.stream().collect(Collectors.toMap(au -> au.getId(), au -> au));

        if(!originalMap.keySet().equals(othersMap.keySet())){
            // the key set changed, meaning the administrative unit list has changed, directly return as list changed
            return true;
        }

        // same ids on both sides, so compare the display name of each unit
        for(Map.Entry<String, AdministrativeUnit> au : originalMap.entrySet()){
            String originalName = au.getValue().getDisplayName();
            String otherName = othersMap.get(au.getKey()).getDisplayName();
            // StringUtils.equals treats two null names as equal.
            if(!StringUtils.equals(originalName, otherName)){
                return true;
            }
        }
        return false;
    }
}
