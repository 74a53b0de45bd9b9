package com.vmware.horizon.rest.entity;

import java.util.List;

/**
 * Wrapper holding a version and a list of callout requests.
 */
public class CalloutRequests {
  private String version;

  private List<CalloutRequest> requests;

  public List<CalloutRequest> getRequests() {
    return requests;
  }

  public void setRequests(List<CalloutRequest> applications) {
    // Stores the caller's list itself, so later changes to it show through getRequests.
    this.requests = applications;
  }

  public String getVersion() {
    return version;
  }

  public void setVersion(String version) {
    this.version = version;
  }
}
