/*
 * Collects a dry run's outcome for apps as three lists of names: added, deleted and modified.
 */
package com.vmware.horizon.connector.model.resourcesync;

import java.util.ArrayList;
import java.util.List;

public class AppDryRunResult {

  /**
   * Each list starts empty, so a result with no changes yields empty lists rather than null,
   * unless a setter passes null.
   */
  private List<String> appsAdded = new ArrayList<String>();
  private List<String> appsDeleted = new ArrayList<String>();
  private List<String> appsModified = new ArrayList<String>();

  public List<String> getAppsAdded() {
    return appsAdded;
  }

  public void setAppsAdded(List<String> appsAdded) {
    this.appsAdded = appsAdded;
  }

  public List<String> getAppsDeleted() {
    return appsDeleted;
  }

  public void setAppsDeleted(List<String> appsDeleted) {
    this.appsDeleted = appsDeleted;
  }

  public List<String> getAppsModified() {
    return appsModified;
  }

  public void setAppsModified(List<String> appsModified) {
    this.appsModified = appsModified;
  }

}
