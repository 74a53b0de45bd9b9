/*
 * Turns a timed database write into a shared read-only flag: each run stamps the READ_ONLY_MODE
 * entry through GlobalConfigParamsUtil and records whether that write worked. A success clears the
 * flag at once, but a failure sets it only after two failures in a row. Callers see changes
 * through the AtomicBoolean returned by isReadOnly.
 */
package com.vmware.horizon.common.datastore;

import com.norrolio.saas.to.GlobalConfigTO;
import com.vmware.horizon.common.utils.logging.LogGUID;
import com.vmware.horizon.common.utils.logging.LogUtil;

import java.util.Date;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.annotation.Nonnull;

import org.apache.log4j.Logger;
import org.hibernate.CacheMode;

public class ReadOnlyCheckTask extends TimerTask {

    private static final Logger LOG = Logger.getLogger(ReadOnlyCheckTask.class);

    private static final int nrOfRetries = 2;

    /**
     * Ring of the latest outcomes, where true means the write failed; it starts all false.
     */
    private boolean[] previousRunResults;

    private int previousRunResultIndex = 0;

    private AtomicBoolean readOnly;

    private final GlobalConfigParamsUtil globalConfigParamsUtil;

    public ReadOnlyCheckTask(boolean initialState, @Nonnull GlobalConfigParamsUtil globalConfigParamsUtil) {
        previousRunResults = new boolean[nrOfRetries];
        readOnly = new AtomicBoolean(initialState);
        this.globalConfigParamsUtil = globalConfigParamsUtil;
    }

    @Override
    public void run() {
        LogGUID.setGUID("ReadOnlyCheckTask::" + Thread.currentThread().getId());
        LogUtil.clearUserId();
        LogUtil.clearOrgId();
        LogUtil.clearClientIp();

        boolean testResult;
        try {
            // A write that fails inside the helper returns false, and one that throws is caught
            // below, so both count as a failed run.
            testResult = globalConfigParamsUtil.addOrUpdateGlobalConfigParameterTimeStamp(GlobalConfigTO.ConfigArtifact.READ_ONLY_MODE, new Date().toString(), CacheMode.IGNORE);
        } catch (Exception e) {
            LOG.warn("Failed to write the read-only heartbeat", e);
            testResult = false;
        }
        if (testResult) {
            setReadOnly(false);
        } else {
            setReadOnly(true);
        }
    }

    /**
     * Get read-only flag
     *
     * @return atomic boolean
     */
    public AtomicBoolean isReadOnly() {
        return readOnly;
    }

    /**
     * Records the run result and changes the read-only flag. Switching to
     * read-only requires the last two runs to have the same results.
     *
     * @param value
     *            the new flag to be set.
     */
    private void setReadOnly(boolean value) {
        previousRunResults[previousRunResultIndex] = value;
        // With two slots the index goes 0, 1, 0, so each run overwrites the older result.
        previousRunResultIndex = (previousRunResultIndex + 1) % nrOfRetries;

        if (value) {
            changeReadOnlyValueToTrueIfNeeded();
        } else {
            changeReadOnlyValueToFalse();
        }
    }

    private void changeReadOnlyValueToTrueIfNeeded() {
        // Example: failures in two runs leave {true, true}, the loop finds no mismatch, and the
        // flag becomes true; if a success came between them, one slot is false and the method
        // returns early.
        for (int i = 0; i < nrOfRetries - 1; i++) {
            if (previousRunResults[i] != previousRunResults[i + 1]) {
                return;
            }
        }

        // The flag is set only when it differs, so each change is logged once.
        if (readOnly.get() != previousRunResults[0]) {
            LOG.info("The read-only database flag changed from:" + readOnly.get() + " to " + previousRunResults[0]);
            readOnly.set(previousRunResults[0]);
        }
    }

    private void changeReadOnlyValueToFalse() {
        if (readOnly.get()) {
            LOG.info("The read-only database flag changed from: true to false");
            readOnly.set(false);
        }
    }

}
