/*
 * Adds to a provisioning result a map from a membership key to the DiagnosticMessage of a
 * membership that failed. The inherited status, messages and result map still describe the event
 * as a whole. The copy constructor passes on the source event's own list and map objects, so the
 * two results share them.
 */
package com.vmware.horizon.api.v2.provisioning;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;

/**
 * Extended ProvisioningEventResult. It includes a map of memberships failures
 */
public class GroupProvisioningEventResult extends ProvisioningEventResult
{
    /**
     * Starts as an empty mutable map so addFailedMembershipError works on a new instance; the
     * setter and the two-argument constructor replace it outright.
     */
    private Map<String, DiagnosticMessage> failedMembershipErrors = new HashMap<>();

    public GroupProvisioningEventResult() {
    }

    public GroupProvisioningEventResult(ProvisioningEventResult event){
      // Passes the source's list and map through by reference, and the parent stores them as
      // given.
      super(event.getMessages(), event.getResult(), event.getStatus());
    }

    public GroupProvisioningEventResult(@Nonnull final String status) {
        // Gives a new mutable list and map, so later additions to messages or results work.
        super(new ArrayList<>(), new HashMap<>(), status);
    }

    public GroupProvisioningEventResult(@Nonnull final String status, @Nonnull final Map<String, DiagnosticMessage> failedMembershipErrors) {
        this(status);
        this.failedMembershipErrors = failedMembershipErrors;
    }

    public Map<String, DiagnosticMessage> getFailedMembershipErrors() {
        return failedMembershipErrors;
    }

    public void setFailedMembershipErrors(final Map<String, DiagnosticMessage> failedMembershipErrors) {
        this.failedMembershipErrors = failedMembershipErrors;
    }

    /**
     * put replaces any earlier error stored under the same userId.
     */
    public void addFailedMembershipError(final String userId, final DiagnosticMessage diagnosticMessage) {
        this.failedMembershipErrors.put(userId, diagnosticMessage);
    }
}
