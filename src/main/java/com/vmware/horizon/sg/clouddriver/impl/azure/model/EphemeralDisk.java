/*
 * Holds whether an ephemeral disk is used and where it is placed; the builder leaves it disabled
 * unless it is set.
 */
package com.vmware.horizon.sg.clouddriver.impl.azure.model;

import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.SuperBuilder;

@Data
@SuperBuilder
@NoArgsConstructor
public class EphemeralDisk {
   @Builder.Default
   private boolean enabled = false;

   private EphemeralDiskPlacementOption ephemeralDiskPlacementOption;
}
