/*
 * Records the outcome of the last resource sync: a timestamp, a status message key, dry-run
 * results and a connector UUID. The three public constants are the status keys, and
 * hasLastSyncFailed tests the stored status against the failure key. equals and hashCode cover all
 * four fields.
 */
package com.vmware.horizon.connector.model.resourcesync;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@JsonIgnoreProperties(
      ignoreUnknown = true
)
public class SyncStatus implements Serializable {
   public static final String SYNC_STARTED_MSG_KEY   = "resourcesync.profile.message.sync_started";
   public static final String SYNC_FAILED_MSG_KEY    = "resourcesync.profile.message.sync_failed";
   public static final String SYNC_COMPLETED_MSG_KEY = "resourcesync.profile.message.sync_completed";

   /**
    * Boxed, so it stays null until a date is set.
    */
   private Long lastSyncDate;
   /**
    * Meant to hold one of the message keys above, and hasLastSyncFailed matches only an exact
    * SYNC_FAILED_MSG_KEY.
    */
   private String lastSyncStatus;
   private DryRunResults dryRunResults;
   private String syncConnectorUuid;

   public SyncStatus() {
   }

   /**
    * Leaves dryRunResults and syncConnectorUuid null.
    */
   public SyncStatus(Long lastSyncDate, String lastSyncStatus) {
      this.lastSyncDate = lastSyncDate;
      this.lastSyncStatus = lastSyncStatus;
   }

   public Long getLastSyncDate() {
      return this.lastSyncDate;
   }

   public String getLastSyncStatus() {
      return this.lastSyncStatus;
   }

   public DryRunResults getDryRunResults() {
      return this.dryRunResults;
   }

   public void setDryRunResults(DryRunResults dryRunResults) {
      this.dryRunResults = dryRunResults;
   }

   /**
    * Calls equals on the constant, so a null status returns false instead of throwing. The started
    * and completed keys also return false.
    */
   public boolean hasLastSyncFailed() {
      return SYNC_FAILED_MSG_KEY.equals(this.getLastSyncStatus());
   }

   public String getSyncConnectorUuid() {
      return syncConnectorUuid;
   }

   public void setSyncConnectorUuid(String syncConnectorUuid) {
      this.syncConnectorUuid = syncConnectorUuid;
   }

   public void setLastSyncDate(Long lastSyncDate) {
      this.lastSyncDate = lastSyncDate;
   }

   public void setLastSyncStatus(String lastSyncStatus) {
      this.lastSyncStatus = lastSyncStatus;
   }

   public boolean equals(Object o) {
      if (this == o) return true;
      if (!(o instanceof SyncStatus)) return false;

      SyncStatus that = (SyncStatus) o;

      return new EqualsBuilder()
            .append(lastSyncDate, that.lastSyncDate)
            .append(lastSyncStatus, that.lastSyncStatus)
            .append(dryRunResults, that.dryRunResults)
            .append(syncConnectorUuid, that.syncConnectorUuid)
            .isEquals();
   }

   public int hashCode() {
      // Appends the same four fields as equals, so any field added to one method must also be
      // added to the other, or hash-based collections stop working.
      return new HashCodeBuilder(17, 37)
            .append(lastSyncDate)
            .append(lastSyncStatus)
            .append(dryRunResults)
            .append(syncConnectorUuid)
            .toHashCode();
   }
}
