/*
 * Holds the Entra ID join flag and the administrative unit configuration, and merges an incoming
 * config into this one through patchFrom, which reports whether anything changed.
 */
package com.vmware.horizon.sg.clouddriver.impl.azure.model;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Builder;
import lombok.Data;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.experimental.SuperBuilder;

@Data
@Getter
@Setter
@SuperBuilder
@NoArgsConstructor
public class AzureEntraIdConfig {
    @Builder.Default
    private long modelVersion = 1;

    @Schema(
            description = "Administrative unit configuration",
            example = ""
    )
    AdministrativeUnitsConfig administrativeUnitsConfig;


    @Schema(
            description = "Is AAD feature enabled or disabled?",
            example = "true"
    )
    Boolean azureADJoinEnabled;

    /**
     * Applies only non-null incoming values, so a null field in other leaves the current value
     * untouched.
     */
    public boolean patchFrom(AzureEntraIdConfig other){
        if(other == null){
            return false;
        }
        boolean isPatched = false;

        Boolean otherEnabled = other.getAzureADJoinEnabled();
        if(otherEnabled != null && !otherEnabled.equals(getAzureADJoinEnabled())){
            setAzureADJoinEnabled(otherEnabled);
            isPatched = true;
        }

        // With no current unit config, the incoming one is adopted by reference; otherwise the
        // nested patchFrom merges it field by field, and a null incoming config changes nothing.
        if(getAdministrativeUnitsConfig() == null){
            if(other.getAdministrativeUnitsConfig() != null){
                setAdministrativeUnitsConfig(other.getAdministrativeUnitsConfig());
                isPatched = true;
            }
        } else {
            if(administrativeUnitsConfig.patchFrom(other.getAdministrativeUnitsConfig())){
                isPatched = true;
            }
        }
        return isPatched;
    }
}
