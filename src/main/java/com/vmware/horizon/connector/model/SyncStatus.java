/*
 * Reports the current state of sync for JSON output: whether a run is in progress, whether sync is
 * suspended, whether there are alerts and how many, and the last sync and last start times as long
 * values. The nested SyncStatusBuilder gathers the six values, and build copies each into a new
 * SyncStatus through the setters. Nothing ties hasAlerts to numberAlerts, so callers must set both
 * to agree.
 */
package com.vmware.horizon.connector.model;

import com.vmware.horizon.connector.admin.controller.json.JsonBase;

import org.apache.commons.lang3.builder.Builder;

public class SyncStatus extends JsonBase {

  /**
   * The fields start with is while the accessors drop it, as in isSyncRunning and setSyncRunning,
   * so bean-based JSON uses the names syncRunning and suspended.
   */
  private boolean isSyncRunning;
  private boolean isSuspended;
  private boolean hasAlerts;
  private int numberAlerts;
  private long lastSyncTime;
  private long lastSyncStartTime;

  public boolean isSyncRunning() {
    return isSyncRunning;
  }

  public void setSyncRunning(boolean syncRunning) {
    isSyncRunning = syncRunning;
  }

  public boolean isSuspended() {
    return isSuspended;
  }

  public void setSuspended(boolean suspended) {
    isSuspended = suspended;
  }

  /**
   * Named isHasAlerts so bean introspection sees a boolean property called hasAlerts.
   */
  public boolean isHasAlerts() {
    return hasAlerts;
  }

  public void setHasAlerts(boolean hasAlerts) {
    this.hasAlerts = hasAlerts;
  }

  public int getNumberAlerts() {
    return numberAlerts;
  }

  public void setNumberAlerts(int numberAlerts) {
    this.numberAlerts = numberAlerts;
  }

  public long getLastSyncTime() {
    return lastSyncTime;
  }

  public void setLastSyncTime(long lastSyncTime) {
    this.lastSyncTime = lastSyncTime;
  }

  public long getLastSyncStartTime() {
    return lastSyncStartTime;
  }

  public void setLastSyncStartTime(long lastSyncStartTime) {
    this.lastSyncStartTime = lastSyncStartTime;
  }

  public static class SyncStatusBuilder implements Builder<SyncStatus> {
    private boolean isSyncRunning;
    private boolean isSuspended;
    private boolean hasAlerts;
    private int numberAlerts;
    private long lastSyncTime;
    private long lastSyncStartTime;

    /**
     * Private, so builders come only from aSyncStatusBuilder.
     */
    private SyncStatusBuilder() {}

    public static SyncStatusBuilder aSyncStatusBuilder() {
      return new SyncStatusBuilder();
    }

    public SyncStatusBuilder withIsSyncRunning(boolean isSyncRunning) {
      this.isSyncRunning = isSyncRunning;
      return this;
    }

    public SyncStatusBuilder withIsSuspended(boolean isSuspended) {
      this.isSuspended = isSuspended;
      return this;
    }

    public SyncStatusBuilder withHasAlerts(boolean hasAlerts) {
      this.hasAlerts = hasAlerts;
      return this;
    }

    public SyncStatusBuilder withNumberAlerts(int numberAlerts) {
      this.numberAlerts = numberAlerts;
      return this;
    }

    public SyncStatusBuilder withLastSyncTime(long lastSyncTime) {
      this.lastSyncTime = lastSyncTime;
      return this;
    }

    public SyncStatusBuilder withLastSyncStartTime(long lastSyncStartTime) {
      this.lastSyncStartTime = lastSyncStartTime;
      return this;
    }


    @Override
    public SyncStatus build() {
      // Builder fields never set keep Java defaults, so an empty builder yields a status with
      // false flags and zero counts and times.
      SyncStatus syncStatus = new SyncStatus();
      syncStatus.setSyncRunning(isSyncRunning);
      syncStatus.setSuspended(isSuspended);
      syncStatus.setHasAlerts(hasAlerts);
      syncStatus.setNumberAlerts(numberAlerts);
      syncStatus.setLastSyncTime(lastSyncTime);
      syncStatus.setLastSyncStartTime(lastSyncStartTime);
      return syncStatus;
    }
  }
}
