package com.vmware.horizon.connector.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * The groups a directory sync takes: the base DNs searched and the group DNs picked under them.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GroupSelection {
  private List<String> baseDns;
  private List<String> dns;
  private boolean countOnly = false;

  public List<String> getBaseDns() {
    return baseDns;
  }

  public void setBaseDns(List<String> baseDns) {
    this.baseDns = baseDns;
  }

  public List<String> getDns() {
    return dns;
  }

  public void setDns(List<String> dns) {
    this.dns = dns;
  }

  public boolean isCountOnly() {
    return countOnly;
  }

  public void setCountOnly(boolean countOnly) {
    this.countOnly = countOnly;
  }
}
