/*
 * Lombok data holder that turns drain mode on or off for an org's VMs, mapping each VM id to its
 * name.
 */
package com.vmware.horizon.sg.clouddriver.base.model;

import java.util.Collection;
import java.util.Map;

import lombok.Data;

@Data
public class UpdateDrainMode
{
   private String orgId;
   DrainMode drainMode;
   @Deprecated
   private Collection<String> vmIds;
   private Map<String, String> vmIdVmNameMap;

   public enum DrainMode
   {
      ENABLED,
      DISABLED
   }

}
