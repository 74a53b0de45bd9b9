/*
 * Serializable Lombok bean choosing dedicated host placement through a config type, a host group
 * or a host list, plus an enabled flag. patchFrom merges another instance into this one. Host
 * fields are considered only when the other side isn't explicitly disabled, and the flag itself is
 * copied only when it is set.
 */
package com.vmware.horizon.sg.clouddriver.base.model;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;
import java.util.HashSet;
import java.util.List;

import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.SuperBuilder;

import org.apache.commons.lang3.StringUtils;

@Data
@SuperBuilder
@NoArgsConstructor
public class DedicatedHostConfig implements Serializable {
   /**
    * Builders get 1 unless the caller sets a value; patchFrom never touches this field.
    */
   @Builder.Default
   private long modelVersion = 1L;

   private Boolean enabled;

   @Schema(description = "Specify to use host or hostGroup properties", example = "",
         requiredMode = Schema.RequiredMode.REQUIRED)
   private DedicatedHostConfigType dedicatedHostConfigType;

   @Schema(description = "Dedicated host group that the virtual machine resides in", example = "")
   private String hostGroup;

   @Schema(description = "Dedicated host list that the virtual machine may reside in", example = "")
   private List<String> hosts;

   public boolean patchFrom(DedicatedHostConfig other) {
      if (other == null) {
         return false;
      }

      boolean isPatched = false;

      // Host settings are left untouched when the other config is explicitly disabled
      Boolean otherEnabled = other.getEnabled();
      // A null enabled counts as not disabled, so host fields are still patched when the other
      // side's flag is null or TRUE.
      if (!Boolean.FALSE.equals(otherEnabled)) {
         // A null type on the other side still replaces a set type here.
         if (other.getDedicatedHostConfigType() != getDedicatedHostConfigType()) {
            setDedicatedHostConfigType(other.getDedicatedHostConfigType());
            isPatched = true;
         }

         String otherHostGroup = other.getHostGroup();
         // Blank or null host groups are ignored rather than clearing the current group.
         if (StringUtils.isNotBlank(otherHostGroup) && !otherHostGroup.equals(getHostGroup())) {
            setHostGroup(otherHostGroup);
            isPatched = true;
         }

         if (isHostListChanged(getHosts(), other.getHosts())) {
            setHosts(other.getHosts());
            isPatched = true;
         }
      }

      // With this TRUE and other FALSE, only enabled becomes FALSE, and type, group and hosts keep
      // their values.
      if (null != otherEnabled && otherEnabled != getEnabled()) {
         setEnabled(otherEnabled);
         isPatched = true;
      }

      return isPatched;
   }

   // Compares the host lists as sets, ignoring order and duplicates
   private static boolean isHostListChanged(List<String> original, List<String> others) {
      // Same reference, including both null, means unchanged. A null on only one side counts as
      // changed.
      if (original == others) {
         return false;
      }

      if (original == null || others == null) {
         return true;
      }

      return !new HashSet<>(others).equals(new HashSet<>(original));
   }
}
