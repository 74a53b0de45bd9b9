/*
 * Holds a dry run's outcome for desktops as three name lists (added, updated and removed), each
 * starting empty.
 */
package com.vmware.horizon.connector.model.resourcesync;

import java.util.ArrayList;
import java.util.List;

public class DesktopDryRunResult {
  /**
   * Setters replace a whole list, so passing null leaves that getter returning null instead of an
   * empty list.
   */
  private List<String> desktopsAdded = new ArrayList<String>();
  private List<String> desktopsUpdated = new ArrayList<String>();
  private List<String> desktopsRemoved = new ArrayList<String>();

  public List<String> getDesktopsAdded() {
    return desktopsAdded;
  }

  public void setDesktopsAdded(List<String> desktopsAdded) {
    this.desktopsAdded = desktopsAdded;
  }

  public List<String> getDesktopsUpdated() {
    return desktopsUpdated;
  }

  public void setDesktopsUpdated(List<String> desktopsUpdated) {
    this.desktopsUpdated = desktopsUpdated;
  }

  public List<String> getDesktopsRemoved() {
    return desktopsRemoved;
  }

  public void setDesktopsRemoved(List<String> desktopsRemoved) {
    this.desktopsRemoved = desktopsRemoved;
  }

}
