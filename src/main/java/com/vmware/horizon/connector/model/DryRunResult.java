/*
 * Assembles a DryRunResult step by step: a caller gets a fresh builder from aDryRunResultBuilder,
 * chains the with* calls in any order, then calls build, which passes every collected value into a
 * new result through its setters. The one value derived rather than passed through is the alert
 * count, taken from the alerts list when build runs. The builder stores the list and map
 * references it is handed and does not copy the collections.
 */
package com.vmware.horizon.connector.model;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.builder.Builder;

/**
 * Declares no members of its own beyond the nested builder; its data is held by BaseSyncRunResult.
 */
public class DryRunResult extends BaseSyncRunResult {
  public static class DryRunResultBuilder implements Builder<DryRunResult> {
    private List<String> userAdd;

    private List<String> userUpdate;

    private List<String> userRemove;

    private List<NameCount> groupAdd;

    private List<NameCount> groupUpdate;

    private List<NameCount> groupRemove;

    private Map<String, Violation> violationsByType;

    private List<Alert> alerts;

    private SyncSchedule syncSchedule;

    private List<String> groupNameOnlyDNs;

    /**
     * Private, so builders come only from aDryRunResultBuilder.
     */
    private DryRunResultBuilder() {
    }

    public static DryRunResultBuilder aDryRunResultBuilder() {
      return new DryRunResultBuilder();
    }

    public DryRunResultBuilder withUsersAdded(List<String> usersAdded) {
      this.userAdd = usersAdded;
      return this;
    }

    public DryRunResultBuilder withUsersUpdated(List<String> usersUpdated) {
      this.userUpdate = usersUpdated;
      return this;
    }

    public DryRunResultBuilder withUsersRemoved(List<String> usersRemoved) {
      this.userRemove = usersRemoved;
      return this;
    }

    public DryRunResultBuilder withGroupsAdded(List<NameCount> groupsAdded) {
      this.groupAdd = groupsAdded;
      return this;
    }

    public DryRunResultBuilder withGroupsUpdated(List<NameCount> groupsUpdated) {
      this.groupUpdate = groupsUpdated;
      return this;
    }

    public DryRunResultBuilder withGroupsRemoved(List<NameCount> groupsRemoved) {
      this.groupRemove = groupsRemoved;
      return this;
    }

    public DryRunResultBuilder withViolationsByType(Map<String, Violation> violationsByType) {
      this.violationsByType = violationsByType;
      return this;
    }

    public DryRunResultBuilder withAlerts(List<Alert> alerts) {
      this.alerts = alerts;
      return this;
    }

    public DryRunResultBuilder withSyncSchedule(SyncSchedule syncSchedule) {
      this.syncSchedule = syncSchedule;
      return this;
    }

    public DryRunResultBuilder withGroupNameOnlyGroupDNs(List<String> groupNameOnlyDNs) {
      this.groupNameOnlyDNs = groupNameOnlyDNs;
      return this;
    }

    @Override
    public DryRunResult build() {
      // Each call creates a new result from the builder's current state, so one builder can
      // produce several results; any value never set is passed on as null.
      DryRunResult dryRunResult = new DryRunResult();

      dryRunResult.setUserAdd(userAdd);
      dryRunResult.setUserUpdate(userUpdate);
      dryRunResult.setUserRemove(userRemove);
      dryRunResult.setGroupAdd(groupAdd);
      dryRunResult.setGroupUpdate(groupUpdate);
      dryRunResult.setGroupRemove(groupRemove);
      dryRunResult.setViolationsByType(violationsByType);
      dryRunResult.setAlerts(alerts);
      dryRunResult.setSyncSchedule(syncSchedule);
      // numAlerts is derived instead of supplied: three alerts give 3L, and a null list gives 0L
      // instead of failing on size().
      if (alerts != null) {
        dryRunResult.setNumAlerts((long) alerts.size());
      } else {
        dryRunResult.setNumAlerts(0L);
      }
      dryRunResult.setGroupNameOnlyDNs(groupNameOnlyDNs);

      return dryRunResult;
    }
  }

}
