/*
 * Lists the enablement states of an enterprise service, each fixed at construction with a flag
 * that canPersistState reports.
 */
package com.vmware.horizon.enterpriseservice.common;

public enum EnterpriseServiceEnablementState {
   ENABLEMENT_NOT_INITIATED(true),
   ENABLEMENT_INITIATED(true),
   ENT_SERVICES_NOT_OPTED(true),
   ENT_SERVICES_OPTED(true),
   /**
    * Only these three states are marked non-persistable; the other seven pass true.
    */
   DATA_MIGRATION_READY(false),
   DATA_MIGRATION_IN_PROGRESS(false),
   ENT_SERVICES_TEST_READY(false),
   ENT_SERVICES_TEST_IN_PROGRESS(true),
   ENT_SERVICES_TEST_ABORTED(true),
   ENT_SERVICES_LIVE(true);

   private boolean canPersistState;

   EnterpriseServiceEnablementState(boolean canPersistState) {
      this.canPersistState = canPersistState;
   }

   public boolean canPersistState() {
      return canPersistState;
   }
}
