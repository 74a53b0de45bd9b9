package com.vmware.horizon.dirsync;

import com.vmware.horizon.client.rest.Exception.ApiException;
import com.vmware.horizon.connector.admin.StateService;
import com.vmware.horizon.connector.model.Alert;
import com.vmware.horizon.connector.model.State;
import com.vmware.horizon.connector.model.TenantStateId;
import com.vmware.horizon.directory.DirectoryServiceException;
import com.vmware.horizon.directory.ldap.UIDAttribute;
import com.vmware.horizon.dirsync.exception.AttributeMappingException;
import com.vmware.horizon.dirsync.failsafe.FailsafeEvent;
import com.vmware.horizon.dirsync.failsafe.FailsafeEventException;
import com.vmware.horizon.dirsync.model.CanonicalDirectory;
import com.vmware.horizon.dirsync.model.CanonicalObject;
import com.vmware.horizon.dirsync.model.Config;
import com.vmware.horizon.dirsync.model.Group;
import com.vmware.horizon.dirsync.model.HorizonConfig;
import com.vmware.horizon.dirsync.model.SyncActionPlan;
import com.vmware.horizon.dirsync.model.WithAlerts;
import com.vmware.horizon.dirsync.util.Logging;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.slf4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.StopWatch;

/**
 * Mediator semantics. Wrapper component for the following:
 *  - Getting the Source Directory canonical representation
 *  - Getting the Target Directory canonical representation
 *  - Running the diff between the two to generate a sync action plan
 *  - Iterating through the sync action plan to determine failsafe violations, or if the failsafe is off, actually persist sync action plan to the target directory
 */
@Component
public final class SyncController {

   private static final Logger logger = Logging.getLogger();

   /**
    * Joins a group name and its domain attribute. For example, group "Sales" with domain "d1"
    * becomes "Sales@d1".
    */
   private static final String UPN_DELIMITER = "@";
   private static final String DOMAIN = "domain";

   @Autowired
   HorizonCanonicalizer horizonCanonicalizer;
   @Autowired
   TheWorldFamousDiffer theWorldFamousDiffer;
   @Autowired
   FailsafeEngine failsafeEngine;
   @Autowired
   PushEngine pushEngine;
   @Autowired
   StateService stateService;

   /**
    * Private constructor, as this class should be used as a component
    */
   private SyncController() {

   }

   /**
    * Main (serial) sync thread.
    *
    * @param config The Sync Connector config for this tenant.  This is used to determine which objects to sync and which failsafes apply.
    * @param hCfg The Horizon config for this tenant.  This is used to access the target directory and which attributes to use for UID.
    * @param isDryRun Run the sync but do not push & persist the results
    * @param stopWatch A StopWatch object that will be used to track time spent in different parts of the sync.
    * @return The sync action plan for this run, together with the alerts raised
    * @throws DirectoryServiceException
    * @throws AttributeMappingException
    * @throws FailsafeEventException Thrown if the failsafe is on and the number
    * of pending changes exceeds the failsafe thresholds.
    * @throws ApiException
    */
   public synchronized WithAlerts<SyncActionPlan> sync(@Nonnull TenantStateId tenantStateId, WithAlerts<CanonicalDirectory> sourceDirectoryWithAlerts, Config config,
                                                       HorizonConfig hCfg, boolean isDryRun, @Nullable StopWatch stopWatch) throws
                                                                                                                        DirectoryServiceException,
                                                                                                                        AttributeMappingException,
                                                                                                                        FailsafeEventException, ApiException {
      String runTypeName = isDryRun ? "dry run" : "LIVE RUN";
      logger.info("========== BEGIN SYNC [" + runTypeName + "] ==========");
      List<Alert> alerts = new ArrayList<>();

      // A caller-supplied StopWatch must not already be running, or its first start() throws
      // IllegalStateException.
      if (stopWatch == null) {
         stopWatch = new StopWatch("Directory Sync time for " + runTypeName);
      }

      try {
         // Get the source canonical directory inventory
         CanonicalDirectory sourceDir = sourceDirectoryWithAlerts.getResult();
         // Source integrity is checked before the target is fetched, so a bad source aborts
         // without a service call.
         sourceDir.verifyMembershipIntegrity();
         sourceDir.verifyParentIntegrity();
         alerts.addAll(sourceDirectoryWithAlerts.getAlerts());
         sourceDir.logDirectory("Source directory", logger);

         stopWatch.start("Fetch from service");
         // Get the target canonical directory inventory
         WithAlerts<CanonicalDirectory> targetDirectoryWithAlerts = horizonCanonicalizer.getModel(hCfg);
         CanonicalDirectory targetDir = targetDirectoryWithAlerts.getResult();
         targetDir.verifyMembershipIntegrity();
         targetDir.verifyParentIntegrity();
         alerts.addAll(targetDirectoryWithAlerts.getAlerts());
         targetDir.logDirectory("Target directory", logger);
         stopWatch.stop();

         //If the source directory is configured for UserPrincipalName, append the domain name to each group
         State state = stateService.getState(tenantStateId);
         // Only for tenants whose UID attribute is userPrincipalName. Source group names with a
         // domain are rewritten in place, after their integrity checks and logging, so the diff
         // compares and pushes the suffixed names the service holds. Target groups are left
         // unchanged.
         if(state.getDirectory() != null && state.getDirectory().getUidAttribute() != null && state.getDirectory().getUidAttribute().equals(UIDAttribute.userPrincipalName)) {
            for (int i = 0; i < sourceDir.getAsList().size(); i++) {
               CanonicalObject canonicalObject = sourceDir.getAsList().get(i);
               if (canonicalObject instanceof Group && canonicalObject.getOneAttributeValue(DOMAIN) != null) {
                  canonicalObject.setGroupName(canonicalObject.getGroupName() + UPN_DELIMITER + canonicalObject
                        .getOneAttributeValue(DOMAIN));
               }
            }
         }

         // The failsafe runs on dry runs as well. A triggered failsafe throws before anything is
         // pushed.
         stopWatch.start("Diff and failsafe");
         // Get the sync action plan for this sync run
         SyncActionPlan syncActionPlan = theWorldFamousDiffer.getSyncActionPlan(sourceDir, targetDir);
         // Apply the failsafe
         failsafeEngine.apply(targetDir, syncActionPlan, config.getFailsafes());

         // Counts are taken after the failsafe has run.
         int o = syncActionPlan.getObjectSyncActions().size();
         int m = syncActionPlan.getMembershipSyncActions().size();
         int p = syncActionPlan.getParentSyncActions().size();
         stopWatch.stop();

         logger.info("Sync will result in " + o + " user/group change" + (o == 1 ? "" : "s") + " and " + m +
                     " group memberhship change" + (m == 1 ? "" : "s") + " and " + p + " group parent change" + (p == 1 ? "" : "s") +
                     " to Horizon.");
         stopWatch.start("Push to service");
         // Always a normal push here, never a photo sync.
         List<Alert> pushAlerts = pushEngine.push(tenantStateId, syncActionPlan, hCfg, isDryRun, false);
         alerts.addAll(pushAlerts);
         stopWatch.stop();

         // Alerts are logged only when the run completes. On an exception they are not returned.
         Alert.logAlerts(logger, alerts);

         return new WithAlerts<>(syncActionPlan, alerts);

      } catch (FailsafeEventException e) {
         List<FailsafeEvent> events = e.getFailsafeEvents();
         logger.warn("Sync aborted - " + events.size() + " user-specified failsafe condition(s) were triggered. " +
                     "Details follow.");
         for (FailsafeEvent event : events) {
            logger.warn(event.toString());
         }
         throw e;
      } catch (ApiException e) {
         logException(e);
         throw e;
      } catch (RuntimeException e) {
         logException(e);
         throw e;
      } finally {
         logger.info("=========== END SYNC [" + runTypeName + "] ===========");
         logger.info(stopWatch.prettyPrint());
      }
   }


   /**
    * Live sync restricted to the given group DNs, without failsafe checks.
    *
    * @param config The Sync Connector config for this tenant.
    * @param hCfg The Horizon config for this tenant.  This is used to access the target directory and which attributes to use for UID.
    * @param stopWatch A StopWatch object that will be used to track time spent in different parts of the sync.
    * @param groupDNsToSync A List of Strings of the group DNs that the sync will be performed for
    * @return The sync action plan for this run, together with the alerts raised
    * @throws DirectoryServiceException
    * @throws AttributeMappingException
    * @throws ApiException
    */
   public synchronized WithAlerts<SyncActionPlan> syncGroupsNow(@Nonnull TenantStateId tenantStateId, WithAlerts<CanonicalDirectory> sourceDirectoryWithAlerts,
                                                                Config config, HorizonConfig hCfg,  @Nullable StopWatch stopWatch, List<String> groupDNsToSync) throws
                                                                                                                                                   DirectoryServiceException,
                                                                                                                                                   AttributeMappingException,
                                                                                                                                                   ApiException {
      String runTypeName = "LIVE RUN FOR SPECIFIC GROUP DNS";
      logger.info("========== BEGIN SYNC [" + runTypeName + "] ==========");
      List<Alert> alerts = new ArrayList<>();

      if (stopWatch == null) {
         stopWatch = new StopWatch("Directory Sync time for " + runTypeName);
      }

      try {
         // Get the source canonical directory inventory
         CanonicalDirectory sourceDir = sourceDirectoryWithAlerts.getResult();
         sourceDir.verifyMembershipIntegrity();
         sourceDir.verifyParentIntegrity();
         alerts.addAll(sourceDirectoryWithAlerts.getAlerts());
         sourceDir.logDirectory("Source directory", logger);

         stopWatch.start("Fetch from service");
         // Get the target canonical directory inventory
         WithAlerts<CanonicalDirectory> targetDirectoryWithAlerts = horizonCanonicalizer.getModelForSpecificGroupDNs(hCfg, groupDNsToSync, sourceDir.getAsList());
         CanonicalDirectory targetDir = targetDirectoryWithAlerts.getResult();
         targetDir.verifyMembershipIntegrity();
         targetDir.verifyParentIntegrity();
         alerts.addAll(targetDirectoryWithAlerts.getAlerts());
         targetDir.logDirectory("Target directory", logger);
         stopWatch.stop();

         // As in sync: for userPrincipalName tenants, source group names take their domain.
         State state = stateService.getState(tenantStateId);
         if(state.getDirectory() != null && state.getDirectory().getUidAttribute() != null && state.getDirectory().getUidAttribute().equals(UIDAttribute.userPrincipalName)) {
            for (int i = 0; i < sourceDir.getAsList().size(); i++) {
               CanonicalObject canonicalObject = sourceDir.getAsList().get(i);
               if (canonicalObject instanceof Group && canonicalObject.getOneAttributeValue(DOMAIN) != null) {
                  canonicalObject.setGroupName(canonicalObject.getGroupName() + UPN_DELIMITER + canonicalObject
                        .getOneAttributeValue(DOMAIN));
               }
            }
         }

         // No failsafe step here, so the timing task is named "Diff" only.
         stopWatch.start("Diff");
         // Get the sync action plan for this sync run
         SyncActionPlan syncActionPlan = theWorldFamousDiffer.getSyncActionPlan(sourceDir, targetDir);

         int o = syncActionPlan.getObjectSyncActions().size();
         int m = syncActionPlan.getMembershipSyncActions().size();
         int p = syncActionPlan.getParentSyncActions().size();
         stopWatch.stop();

         logger.info("Sync will result in " + o + " user/group change" + (o == 1 ? "" : "s") + " and " + m +
                     " group memberhship change" + (m == 1 ? "" : "s") + " and " + p + " group parent change" + (p == 1 ? "" : "s") +
                     " to Horizon.");
         stopWatch.start("Push to service");
         List<Alert> pushAlerts = pushEngine.push(tenantStateId, syncActionPlan, hCfg, false, false);
         alerts.addAll(pushAlerts);
         stopWatch.stop();

         Alert.logAlerts(logger, alerts);

         return new WithAlerts<>(syncActionPlan, alerts);

      } catch (ApiException e) {
         logException(e);
         throw e;
      } catch (RuntimeException e) {
         logException(e);
         throw e;
      } finally {
         logger.info("=========== END SYNC [" + runTypeName + "] ===========");
         logger.info(stopWatch.prettyPrint());
      }
   }

   /**
    * Logs exceptions to the Logger object
    */
   private void logException(Exception e) {
      logger.error("Sync aborted.", e);
   }
}
