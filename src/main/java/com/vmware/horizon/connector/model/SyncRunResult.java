/*
 * A sync run result that can be built from any BaseSyncRunResult by copying its fields, with the
 * alerts and the sync schedule hidden from JSON output.
 */
package com.vmware.horizon.connector.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.List;

public class SyncRunResult extends BaseSyncRunResult {

  public SyncRunResult() {
    super();
  }

  /**
   * Copies references field by field and recomputes numAlerts from the alerts list instead of
   * taking the source's count: two alerts give 2L, and a null list gives 0L.
   */
  public SyncRunResult(BaseSyncRunResult baseSyncRunResult) {
    userAdd = baseSyncRunResult.getUserAdd();
    userUpdate = baseSyncRunResult.getUserUpdate();
    userRemove = baseSyncRunResult.getUserRemove();
    groupAdd = baseSyncRunResult.getGroupAdd();
    groupUpdate = baseSyncRunResult.getGroupUpdate();
    groupRemove = baseSyncRunResult.getGroupRemove();
    alerts = baseSyncRunResult.getAlerts();
    syncEndTime = baseSyncRunResult.getSyncEndTime();
    violationsByType = baseSyncRunResult.getViolationsByType();
    syncSchedule = baseSyncRunResult.getSyncSchedule();
    syncStartTime = baseSyncRunResult.getSyncStartTime();

    if (alerts != null) {
      this.numAlerts = (long) alerts.size();
    } else {
      this.numAlerts = 0L;
    }
    this.groupNameOnlyDNs = baseSyncRunResult.getGroupNameOnlyDNs();
  }

  @Override
  @JsonIgnore
  public List<Alert> getAlerts() {
    return alerts;
  }

  @Override public void setAlerts(List<Alert> alerts) {
    this.alerts = alerts;
  }

  @Override
  @JsonIgnore
  public SyncSchedule getSyncSchedule() {
    return syncSchedule;
  }

  @Override
  public void setSyncSchedule(SyncSchedule syncSchedule) {
    this.syncSchedule = syncSchedule;
  }
}
