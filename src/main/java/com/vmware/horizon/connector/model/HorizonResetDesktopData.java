/*
 * Carries the data for a desktop reset request sent to a Horizon server, holding the server host
 * name, a SAML artifact and the pool name on top of the fields inherited from
 * ResetDesktopRequestTO, with the resource type fixed to the ViewPool type.
 */
package com.vmware.horizon.connector.model;

import com.vmware.horizon.api.v2.catalog.ResourceType;

import javax.annotation.Nonnull;

public class HorizonResetDesktopData extends ResetDesktopRequestTO {
  private String serverHostname;
  private String samlArtifact;
  private String poolName;

  public HorizonResetDesktopData() {
    this.setResourceType(ResourceType.ViewPool.name());
  }

  public HorizonResetDesktopData(@Nonnull String serverHostname, @Nonnull String samlArtifact, @Nonnull String poolName) {
    // Chained to the no-arg constructor so the resource type is also set on this path.
    this();
    this.poolName = poolName;
    this.samlArtifact = samlArtifact;
    this.serverHostname = serverHostname;
  }

  public String getPoolName() {
    return poolName;
  }

  public void setPoolName(String poolName) {
    this.poolName = poolName;
  }

  public String getSamlArtifact() {
    return samlArtifact;
  }

  public void setSamlArtifact(String samlArtifact) {
    this.samlArtifact = samlArtifact;
  }

  public String getServerHostname() {
    return serverHostname;
  }

  public void setServerHostname(String serverHostname) {
    this.serverHostname = serverHostname;
  }
}
