package com.vmware.horizon.dirsync;

import com.google.common.base.Preconditions;
import com.vmware.horizon.dirsync.failsafe.Failsafe;
import com.vmware.horizon.dirsync.failsafe.FailsafeCheck;
import com.vmware.horizon.dirsync.failsafe.FailsafeEvent;
import com.vmware.horizon.dirsync.failsafe.FailsafeEventException;
import com.vmware.horizon.dirsync.model.CanonicalDirectory;
import com.vmware.horizon.dirsync.model.SyncActionPlan;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.springframework.stereotype.Component;

/**
 * Engine to check the proposed sync actions to ensure that they do not violate the failsafe checks.
 */
@Component
public class FailsafeEngine {

  /**
   * Checks the sync action
   *
   * @param existing the canonical directory
   * @param syncActionPlan the sync action list to be performed
   * @param failsafeChecks the configs
   * @throws FailsafeEventException if any failsafe check reports an event.
   */
  public void apply(
      final @Nonnull CanonicalDirectory existing,
      final @Nonnull SyncActionPlan syncActionPlan,
      final @Nullable List<Failsafe> failsafeChecks) throws FailsafeEventException {
    Preconditions.checkNotNull(existing);
    Preconditions.checkNotNull(syncActionPlan);

    // A null list means no failsafes are configured, so the plan passes unchecked. An empty list
    // also passes, because no events are collected.
    if (failsafeChecks == null) {
      return;
    }

    // Every check runs even after one has reported, so the exception carries all events together
    // rather than only the first.
    final List<FailsafeEvent> events = new ArrayList<>();

    for (final Failsafe failsafe : failsafeChecks) {
      // Obtain the check implementation from the failsafe configuration
      final FailsafeCheck check = failsafe.getCheck();
      // A null result means this check found nothing to report.
      final FailsafeEvent e = check.check(existing, syncActionPlan, failsafe);
      if (e != null) {
        events.add(e);
      }
    }

    if (!events.isEmpty()) {
      throw new FailsafeEventException(events, syncActionPlan);
    }
  }

}
