/*
 * Carries sync status in display form. It holds the number of objects not yet synced, the last
 * successful sync's start, end and elapsed times as strings, its object count and performer, who
 * holds a lock and until when, and a progress value. Every field is set and read through plain
 * accessors with no validation or link between them.
 */
package com.vmware.horizon.common.api.components.calculatorstats;

public class SyncStats {
   /**
    * Until a setter runs, the counts read as 0 and the text fields as empty strings rather than
    * null. A setter can still store null.
    */
   long totalNotSyncedObjects = 0;
   String lastSuccessfulSyncStartTime = "";
   String lastSuccessfulSyncEndTime = "";
   /**
    * Elapsed time is kept as its own string and is not derived here from the start and end
    * strings, so callers must keep the three consistent.
    */
   String lastSuccessfulSyncElapsedTime = "";
   long lastSuccessfulSyncTotalSyncedObjects = 0;
   String lastSuccessfulSyncPerformedBy = "";
   String lockedBy = "";
   String lockedUntil = "";
   /**
    * With no initializer, progress reads as 0 until setProgress is called, and the code sets no
    * range for it.
    */
   int progress;

   public long getTotalNotSyncedObjects() {
      return totalNotSyncedObjects;
   }

   public void setTotalNotSyncedObjects(long totoalNotSyncedObjects) {
      this.totalNotSyncedObjects = totoalNotSyncedObjects;
   }

   public String getLastSuccessfulSyncStartTime() {
      return lastSuccessfulSyncStartTime;
   }

   public void setLastSuccessfulSyncStartTime(String lastSuccessfulSyncStartTime) {
      this.lastSuccessfulSyncStartTime = lastSuccessfulSyncStartTime;
   }

   public String getLastSuccessfulSyncEndTime() {
      return lastSuccessfulSyncEndTime;
   }

   public void setLastSuccessfulSyncEndTime(String lastSuccessfulSyncEndTime) {
      this.lastSuccessfulSyncEndTime = lastSuccessfulSyncEndTime;
   }

   public String getLastSuccessfulSyncElapsedTime() {
      return lastSuccessfulSyncElapsedTime;
   }

   public void setLastSuccessfulSyncElapsedTime(String lastSuccessfulSyncElapsedTime) {
      this.lastSuccessfulSyncElapsedTime = lastSuccessfulSyncElapsedTime;
   }

   public long getLastSuccessfulSyncTotalSyncedObjects() {
      return lastSuccessfulSyncTotalSyncedObjects;
   }

   public void setLastSuccessfulSyncTotalSyncedObjects(long lastSuccessfulSyncTotalSyncedObjects) {
      this.lastSuccessfulSyncTotalSyncedObjects = lastSuccessfulSyncTotalSyncedObjects;
   }

   public String getLastSuccessfulSyncPerformedBy() {
      return lastSuccessfulSyncPerformedBy;
   }

   public void setLastSuccessfulSyncPerformedBy(String lastSuccessfulSyncPerformedBy) {
      this.lastSuccessfulSyncPerformedBy = lastSuccessfulSyncPerformedBy;
   }

   public String getLockedBy() {
      return lockedBy;
   }

   public void setLockedBy(String lockedBy) {
      this.lockedBy = lockedBy;
   }

   public String getLockedUntil() {
      return lockedUntil;
   }

   public void setLockedUntil(String lockedUntil) {
      this.lockedUntil = lockedUntil;
   }

   public void setProgress(int currentProgress) {
      this.progress = currentProgress;
   }

   public int getProgress() { return this.progress; }
}
