/*
 * Selects users for sync by a dns list and a list of UserFilter entries, with a countOnly flag
 * that defaults to false; unknown JSON properties are ignored.
 */
package com.vmware.horizon.connector.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserSelection {
  private List<String> dns;
  private List<UserFilter> filters;
  private boolean countOnly = false;

  public List<String> getDns() {
    return dns;
  }

  public List<UserFilter> getFilters() {
    return filters;
  }

  public void setDns(List<String> dns) {
    this.dns = dns;
  }

  public void setFilters(List<UserFilter> filters) {
    this.filters = filters;
  }

  public boolean isCountOnly() {
    return countOnly;
  }

  public void setCountOnly(boolean countOnly) {
    this.countOnly = countOnly;
  }
}
