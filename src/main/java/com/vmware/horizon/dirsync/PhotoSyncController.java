package com.vmware.horizon.dirsync;

import com.vmware.horizon.client.rest.Exception.ApiException;
import com.vmware.horizon.connector.model.Alert;
import com.vmware.horizon.connector.model.TenantStateId;
import com.vmware.horizon.directory.DirectoryServiceException;
import com.vmware.horizon.dirsync.exception.AttributeMappingException;
import com.vmware.horizon.dirsync.model.CanonicalDirectory;
import com.vmware.horizon.dirsync.model.Config;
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
 * Photo Sync Controller.
 *
 * <ol>
 * <li/>Take the contents of the source's directory model.
 * <li/>Obtain the contents of the cloud's directory model.
 * <li/>Perform a diff between these two and generate an action plan.
 * <li/>Push the action plan to the cloud.
 * <li/>Report on the result to the calling method by way of a {@code SyncActionPlan} object.
 * </ol>
 */
@Component
public final class PhotoSyncController
{
    /**
     * Shared by all instances.
     */
    private static final Logger logger = Logging.getLogger();
    @Autowired
    HorizonCanonicalizer horizonCanonicalizer;
    @Autowired
    TheWorldFamousDiffer theWorldFamousDiffer;
    @Autowired
    FailsafeEngine failsafeEngine;
    @Autowired
    PushEngine pushEngine;

    private PhotoSyncController()
    { }

    /**
     * Perform a PhotoSync between the canonical directory described by {@code sourceWithAlerts}
     * and the cloud's directory model, subject to dry run if {@code dryRun} == true.
     *
     * @param sourceWithAlerts The canonical directory model object to sync.
     * @param config The connector config.
     * @param horizonConfig The tenant instance Horizon config.
     * @param dryRun Whether or not we should perform a dry run.
     *
     * @return A list of {@code com.vmware.horizon.connector.model.Alert} objects reporting on the status of the push and some metadata in a {@code SyncActionPlan} object.
     *
     * @throws DirectoryServiceException problem processing it.
     * @throws AttributeMappingException problem processing it
     * @throws ApiException {@link ApiException} if communication w the Horizon Cloud service Api had a problem
     */
    public synchronized WithAlerts<SyncActionPlan> sync(@Nonnull TenantStateId tenantStateId,
                                                        WithAlerts<CanonicalDirectory> sourceWithAlerts,
                                                        Config config,
                                                        HorizonConfig horizonConfig,
                                                        boolean dryRun,
                                                        @Nullable StopWatch stopWatch
    )
        throws DirectoryServiceException, AttributeMappingException, ApiException
    {
        // Each run type has its own label, so log lines from live runs stand apart from those of
        // dry runs.
        String runTypeName = dryRun ? "dry run" : "LIVE RUN";

        logger.info("========== BEGIN PHOTO SYNC [" + runTypeName + "] ==========");
        List<Alert> alerts = new ArrayList<Alert>();

        // A caller-supplied StopWatch collects these tasks along with its own. It must not be
        // running, or start throws IllegalStateException.
        if (stopWatch == null) {
            stopWatch = new StopWatch("Directory Photo Sync time for " + runTypeName);
        }

        try {
            CanonicalDirectory sourceDir = sourceWithAlerts.getResult();
            // The source is checked before signing in, so a broken source model fails without any
            // service call.
            sourceDir.verifyMembershipIntegrity();
            sourceDir.verifyParentIntegrity();

            alerts.addAll(sourceWithAlerts.getAlerts());
            sourceDir.logDirectory("Source directory", logger);

            // This task also covers the integrity checks and the logging of the target.
            stopWatch.start("Fetch from service");
            WithAlerts<CanonicalDirectory> targetWithAlerts = horizonCanonicalizer.getModelForPhotoSync(horizonConfig);

            CanonicalDirectory targetDir = targetWithAlerts.getResult();
            targetDir.verifyMembershipIntegrity();
            targetDir.verifyParentIntegrity();

            alerts.addAll(targetWithAlerts.getAlerts());
            targetDir.logDirectory("Target directory", logger);
            stopWatch.stop();


            stopWatch.start("Diff and failsafe");
            SyncActionPlan syncActionPlan = theWorldFamousDiffer.getSyncActionPlan(sourceDir, targetDir);

            // Counts every object action in the plan, not only users; only this count is logged.
            int userChangeCount   = syncActionPlan.getObjectSyncActions().size();
            int membershipChangeCount = syncActionPlan.getMembershipSyncActions().size();
            int parentChangeCount = syncActionPlan.getParentSyncActions().size();

            stopWatch.stop();
            // Pluralises by count: 1 gives "1 user change", 0 or 3 gives "changes".
            logger.info("Photo Sync will result in " + userChangeCount + " user change" + (userChangeCount == 1 ? "" : "s") + " to Horizon.");
            stopWatch.start("Push to service");

            // dryRun is honoured only by the push engine; fetching and diffing run either way.
            List<Alert> pushAlerts = pushEngine.push(tenantStateId,
                                                     syncActionPlan,
                                                     horizonConfig,
                                                     dryRun,
                                                     true);

            alerts.addAll(pushAlerts);
            stopWatch.stop();

            Alert.logAlerts(logger, alerts);
            return new WithAlerts<SyncActionPlan>(syncActionPlan, alerts);
        } catch (ApiException e) {
            logException(e);
            throw e;
       } catch (RuntimeException e) {
            logException(e);
            throw e;
        } finally {
            // Runs on success and failure alike; after a failure, the print shows only the tasks
            // started before it.
            logger.info("=========== END PHOTO SYNC [" + runTypeName + "] ===========");
            logger.info(stopWatch.prettyPrint());
        }
    }

    private void logException(Exception e)
    {
        logger.error("Photo Sync aborted.", e);
    }
}
