/*
 * Lists the choices for establishing a VPN connection on demand.
 */
package com.vmware.horizon.api.v2.catalog;

public enum VPNConfigOnDemandAction {
  ALWAYS_ESTABLISH,
  NEVER_ESTABLISH,
  ESTABLISH_IF_NEEDED
}
