/*
 * Lists the VPN targets; VPNConfigTypeInfo treats only IOS_PER_APP as per-app.
 */
package com.vmware.horizon.api.v2.catalog;

public enum VPNType
{
   ANDROID_SWITCH
      , IOS_DEVICE
      , IOS_PER_APP
}
