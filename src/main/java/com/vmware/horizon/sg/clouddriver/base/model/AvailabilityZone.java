/*
 * Holds an availability-zone choice and an optional zone list. patchFrom overwrites either field
 * when the other instance differs and returns true if anything was replaced.
 */
package com.vmware.horizon.sg.clouddriver.base.model;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.HashSet;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class AvailabilityZone {
   AvailabilityZoneOption option;

   @Schema(description = "Availability zone that the virtual machine resides in", example = "",
         requiredMode = Schema.RequiredMode.NOT_REQUIRED)
   private List<String> zones;

   public boolean patchFrom(AvailabilityZone other) {
      if (other == null) {
         return false;
      }

      boolean isPatched = false;
      AvailabilityZoneOption otherOption = other.getOption();
      // Enum identity check; a null option on the other side also counts as different and clears
      // this one.
      if (otherOption != getOption()) {
         setOption(otherOption);
         isPatched = true;
      }

      // For example, zones [z1, z2] against [z2, z1, z1] are unchanged, but a null list on either
      // side is a change and gets copied.
      if (isZoneListChanged(getZones(), other.getZones())) {
         isPatched = true;
         setZones(other.getZones());
      }

      return isPatched;
   }

   // Compares the zone lists as sets, ignoring order and duplicates
   private static boolean isZoneListChanged(List<String> original, List<String> others) {
      // Same reference, including both null, means nothing changed.
      if (original == others) {
         return false;
      }

      if (original == null || others == null) {
         return true;
      }

      return !new HashSet<>(others).equals(new HashSet<>(original));
   }

}
