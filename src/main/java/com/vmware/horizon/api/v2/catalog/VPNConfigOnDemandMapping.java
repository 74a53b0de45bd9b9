/*
 * Pairs a domain or host pattern with an on-demand VPN action. Three static factories each fix one
 * of the three actions, and setters allow both values to change later.
 */
package com.vmware.horizon.api.v2.catalog;

public class VPNConfigOnDemandMapping {
  private String matchDomainOrHost;
  private VPNConfigOnDemandAction action;
  
  /**
   * Leaves both fields null and is not public, so code outside the package and subclasses builds
   * instances with the two-argument constructor or the factories.
   */
  protected VPNConfigOnDemandMapping() {
  }
  
  public VPNConfigOnDemandMapping(String matchDomainOrHost, VPNConfigOnDemandAction action) {
    this.matchDomainOrHost = matchDomainOrHost;
    this.action = action;
  }

  public String getMatchDomainOrHost() {
    return matchDomainOrHost;
  }

  public void setMatchDomainOrHost(String matchDomainOrHost) {
    this.matchDomainOrHost = matchDomainOrHost;
  }

  public VPNConfigOnDemandAction getAction() {
    return action;
  }

  public void setAction(VPNConfigOnDemandAction action) {
    this.action = action;
  }
  
  /**
   * For example, alwaysEstablishConnectionTo with a host string gives a mapping of that host to
   * ALWAYS_ESTABLISH. The two factories below follow the same pattern.
   */
  public static VPNConfigOnDemandMapping alwaysEstablishConnectionTo(String matchDomainOrHost) {
    return new VPNConfigOnDemandMapping(matchDomainOrHost, VPNConfigOnDemandAction.ALWAYS_ESTABLISH);
  }
  
  public static VPNConfigOnDemandMapping neverEstablishConnectionTo(String matchDomainOrHost) {
    return new VPNConfigOnDemandMapping(matchDomainOrHost, VPNConfigOnDemandAction.NEVER_ESTABLISH);
  }

  public static VPNConfigOnDemandMapping establishConnectionIfNeddedTo(String matchDomainOrHost) {
    return new VPNConfigOnDemandMapping(matchDomainOrHost, VPNConfigOnDemandAction.ESTABLISH_IF_NEEDED);
  }
}
