/*
 * Lombok data holder pairing an org id with a power management mode given as free text.
 */
package com.vmware.horizon.sg.clouddriver.base.model;

import lombok.Data;

@Data
public class UpdatePowerMgmtMode
{
   private String orgId;
   private String powerMgmtMode;
}
