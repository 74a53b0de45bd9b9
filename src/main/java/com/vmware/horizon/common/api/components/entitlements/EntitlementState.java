package com.vmware.horizon.common.api.components.entitlements;

import static com.vmware.horizon.common.api.components.entitlements.ActivationPolicy.*;
import static com.vmware.horizon.common.api.components.entitlements.ActivationState.*;

import com.vmware.horizon.api.v2.activation.CalloutOperation;
import com.vmware.horizon.common.utils.collections.Pair;
import com.vmware.horizon.entitlement.persist.entity.ApplicationApproval;
import com.vmware.horizon.entitlement.persist.entity.UserAuthData;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Combinations of service enablement, activation state and activation policy,
 * together with the state machine that computes the next activation state.
 */
public enum EntitlementState {
    /**
     * This is the only constant with the service disabled. It shares state and policy with
     * unEntitledApp and differs only in the flag.
     */
    unActivatedApp(false, notActivated,           unentitled),
    unEntitledApp(true, notActivated,            unentitled),
    userEntitledUnactivated(true, notActivated,  userActivated),
    userEntitledActivated(true, activated,       userActivated),
    autoEntitled(true, activated,                automaticActivation),
    requiredUnactivated(true, notActivated,      requiredActivation),
    requiredActivated(true, activated,           requiredActivation),
    autoAwaitingActivation(true, awaitingActivation,              automaticActivation),
    userAwaitingActivation(true, awaitingActivation,              userActivated),
    requiredAwaitingActivation(true, awaitingActivation,          requiredActivation),
    autoAwaitingDeactivation(true, awaitingDeactivation,          automaticActivation),
    userAwaitingDeactivation(true, awaitingDeactivation,          userActivated),
    requiredAwaitingDeactivation(true, awaitingDeactivation,      requiredActivation);

    public final boolean activeServiceEnabled;
    public final ActivationState activationState;
    public final ActivationPolicy activationPolicy;

    EntitlementState(boolean activeServiceEnabled, ActivationState activationState, ActivationPolicy activationPolicy) {
        this.activeServiceEnabled = activeServiceEnabled;
        this.activationState = activationState;
        this.activationPolicy = activationPolicy;
    }

    public boolean matches(boolean activeServiceEnabled, ActivationState activationState, ActivationPolicy activationPolicy) {
        return this.activeServiceEnabled == activeServiceEnabled
            && this.activationState == activationState
            && this.activationPolicy == activationPolicy;
    }

    /**
     * Finds the state matching the given values, or null if none does.
     */
    public static EntitlementState lookupState(boolean activeServiceEnabled, ActivationState activationState, ActivationPolicy activationPolicy) {
        // Every constant has a distinct triple, so at most one can match and declaration order
        // does not matter.
        for (EntitlementState state : EntitlementState.values()) {
            if (state.matches(activeServiceEnabled, activationState, activationPolicy)) {
                return state;
            }
        }

        // Denied, awaitingDeletion and deleted states appear in no constant, and service disabled
        // only pairs with notActivated and unentitled, so callers must handle null.
        return null;
    }

    /**
     * Determines new user activation state (and if the requested operation requires approval)
     * based on the current state, the desired activation policy, and any pending request.
     *
     * @param requiresApproval         Whether the application requires approval for
     *                                 changes.
     * @param activationPolicy         The new entitlement.
     * @param userAuthData             The authorization data relating the end user to the
     *                                 entitled object.
     * @param approvalsByRequestId     Current approval records, by request ID.
     *
     * @return The new user activation state, and whether approval is required to transition to it.
     */
    @Nonnull
    public static Pair<ActivationState, Boolean>
        calculateActivationState(boolean requiresApproval,
                                 @Nonnull ActivationPolicy activationPolicy,
                                 @Nullable UserAuthData userAuthData,
                                 @Nonnull Map< String, ApplicationApproval > approvalsByRequestId) {
        // Without auth data the user counts as not activated
        ActivationState currentState = (userAuthData != null)
            ? userAuthData.getActivationState() : notActivated;
        // Without auth data there is no request id, so no approval is looked up and nothing is
        // stale.
        String requestId = (userAuthData != null)
            ? userAuthData.getApprovalRequestId() : null;

        return calculateActivationState(requiresApproval, activationPolicy, currentState,
            requestId, approvalsByRequestId);
    }

    /**
     * Determines activation state for each device based on the current state,
     * the desired activation policy, and any pending request.
     */
    public static Pair<ActivationState, Map<String, DeviceState>>
        calculateDeviceActivations(boolean requiresApproval,
                                   @Nonnull ActivationPolicy activationPolicy,
                                   @Nullable UserAuthData userAuthData,
                                   @Nonnull Map< String, ApplicationApproval > approvalsByRequestId) {

        // The empty map is immutable, unlike the HashMap returned when auth data exists.
        if (userAuthData == null) {
            // No auth data: not activated and no devices
            return new Pair<ActivationState, Map<String, DeviceState>>(notActivated, Collections.<String, DeviceState>emptyMap());
        }

        // Starting value, so we can calculate the maximum value
        ActivationState highestActivationState = deleted;
        // Pick the minimum user activation state from the policy
        if (activationPolicy == userActivated ||
                activationPolicy == requiredActivation) {
            // This sets the floor for the returned user state. With zero devices,
            // automaticActivation returns (activated, empty map), user or required returns
            // notActivated, and unentitled returns deleted.
            highestActivationState = notActivated;
        } else if (activationPolicy == automaticActivation) {
            highestActivationState = activated;
        }
        // If any device calculates for a higher value we'll use it.

        Map<String, DeviceState> deviceStateMap = new HashMap<String , DeviceState>();
        // For each device, determine its state
        for (Map.Entry<String, DeviceState> entry : userAuthData.getDeviceApprovalsById().entrySet()) {

            DeviceState deviceState = entry.getValue();
            // Run the state machine to work it out
            Pair<ActivationState, Boolean> calculatedActivationState = calculateActivationState(requiresApproval, activationPolicy,
                    deviceState.getActivationState(), deviceState.getRequestId(), approvalsByRequestId);

            ActivationState expectedActivationState = calculatedActivationState.getFirst();

            String requestId = deviceState.getRequestId();
            String message = null;
            if (requestId != null) {
                ApplicationApproval applicationApproval = approvalsByRequestId.get(requestId);
                if (applicationApproval != null) {
                    // The message comes from the approval under the device's old request id, even
                    // when a new id replaces it below.
                    message = applicationApproval.getMessage();
                }
            }

            if (expectedActivationState == awaitingDeletion ||
                expectedActivationState == awaitingDeactivation ||
                expectedActivationState == awaitingActivation) {

                // The second value of the pair means a new request is wanted. It is only acted on
                // for awaiting states. For every other state the device keeps whatever request id
                // it had, including null.
                if (requestId == null || calculatedActivationState.getSecond()) {
                    // Without an existing request, or when the calculation asks for a new callout,
                    // we need a new request to represent the current state
                    requestId = ApplicationApproval.aRequestId();
                }
                // Otherwise the existing request id is kept
            }

            // Devices are keyed by getUserDeviceId(), not by the entry key, so two entries with
            // the same user device id leave only the later one in the map.
            deviceStateMap.put(deviceState.getUserDeviceId(), new DeviceState(calculatedActivationState.getFirst(), deviceState.getUserDeviceId(),
                    requestId, message));
            // The state is only raised when isGreaterActivation ranks the device above the current
            // best, so the policy floor stays if no device exceeds it.
            if (ActivationState.isGreaterActivation(calculatedActivationState.getFirst(), highestActivationState)) {
                // This device has a higher activation state than any previous so we use it
                highestActivationState = calculatedActivationState.getFirst();
            }


        }

        return new Pair<ActivationState, Map<String, DeviceState>>(highestActivationState, deviceStateMap);
    }

    /**
     * Runs the state machine to determine activation state
     *
     */
    @Nonnull
    public static Pair<ActivationState, Boolean>
    calculateActivationState(boolean requiresApproval,
                             @Nonnull ActivationPolicy activationPolicy,
                             @Nonnull ActivationState currentState,
                             @Nullable String requestId,
                             @Nonnull Map< String, ApplicationApproval > approvalsByRequestId) {

        // A null request id means no approval, and an id with no entry in the map is treated the
        // same way.
        ApplicationApproval approval = (requestId != null) ? approvalsByRequestId.get(requestId) : null;
        boolean isApprovalStale = isApprovalStale(approval, currentState);
        // A stale approval is never treated as answered, so its approve or deny result is ignored
        // and the unanswered table is used instead. A null getApproved() also means no response
        // yet.
        boolean isRespondedTo = !isApprovalStale && (approval != null) && (approval.getApproved() != null);
        boolean isApproved = isRespondedTo && approval.getApproved();

        // Staleness is worked out before this check, so even without approval a stale record still
        // sets the second value to true.
        if (!requiresApproval) {
            return approvalNotRequiredState(currentState, activationPolicy, isApprovalStale);
        }

        if (isApproved) {
            return approvedOperationState(currentState, activationPolicy, isApprovalStale);
        }
        else if (isRespondedTo) {
            return deniedOperationState(currentState, activationPolicy, isApprovalStale);
        }
        else {
            return unansweredOperationState(currentState, activationPolicy, isApprovalStale);
        }
    }

    /**
     * If we don't want to require an approval there is a simple mapping to work out our state;
     * for user or required activation it remains either activated or not activated
     * depending on the previous state.
     */
    private static Pair<ActivationState, Boolean>
    approvalNotRequiredState(@Nonnull ActivationState currentState,
                             @Nonnull ActivationPolicy activationPolicy,
                             boolean isApprovalStale) {

        if (activationPolicy == ActivationPolicy.automaticActivation) {
            // We want to be active
            return Pair.of(activated, isApprovalStale);
        }
        else if (activationPolicy == ActivationPolicy.userActivated || activationPolicy == ActivationPolicy.requiredActivation) {
            // We want to control whether we're active based on the last state
            switch (currentState) {
                // Without approval, pending operations complete at once. A pending activation
                // becomes activated, and a pending deactivation or deletion becomes notActivated.
                case awaitingActivation:
                case deniedDeactivation:
                case activated:
                    return Pair.of(activated, isApprovalStale);
                case awaitingDeletion:
                case awaitingDeactivation:
                case deleted:
                case notActivated:
                case deniedActivation:
                    return Pair.of(notActivated, isApprovalStale);
                default:
                    // Every ActivationState must be listed in each table. A new constant reaches
                    // this default and throws at run time.
                    throw new IllegalArgumentException("New state added, without fixing up EntitlementState");
            }
        }
        else if (activationPolicy == ActivationPolicy.unentitled) {
            // We don't care what state we were in
            return Pair.of(deleted, isApprovalStale);
        }
        else {
            // Every ActivationPolicy must be handled by one branch of each table. A new constant
            // throws here.
            throw new IllegalArgumentException("New activation policy added, without fixing up EntitlementState");
        }
    }

    /**
     * Switch statement which determines what we transition to based on current state.
     * Desired state and an active approval (which has been granted)
     */
    private static Pair<ActivationState, Boolean>
    approvedOperationState(@Nonnull ActivationState currentState,
                           @Nonnull ActivationPolicy activationPolicy,
                           boolean isApprovalStale) {
        if (activationPolicy == ActivationPolicy.automaticActivation) {
            switch (currentState) {
                case awaitingDeactivation:
                case awaitingDeletion:
                case deleted:
                case notActivated:
                    // Apps should be activated that were previously deleted or are about to be deleted or deactivated
                    return Pair.of(awaitingActivation, true);
                case awaitingActivation:
                    return Pair.of(activated, isApprovalStale);
                // The denied states fall through to activated and stay as they are, so an approval
                // does not undo an earlier denial.
                case deniedDeactivation:
                case deniedActivation:
                    // Remain in the previous state
                case activated:
                    return Pair.of(currentState, isApprovalStale);
                default:
                    throw new IllegalArgumentException("New state added, without fixing up EntitlementState");
            }
        }
        else if (activationPolicy == ActivationPolicy.userActivated || activationPolicy == ActivationPolicy.requiredActivation) {
            switch (currentState) {
                case notActivated:
                case deniedActivation:
                    // Remain in the previous state
                case deniedDeactivation:
                case activated:
                    return Pair.of(currentState, isApprovalStale);
                case awaitingDeactivation:
                case awaitingDeletion:
                case deleted:
                    // An approved deactivation or deletion ends in notActivated under user or
                    // required policy, rather than deleted.
                    return Pair.of(notActivated, isApprovalStale);
                case awaitingActivation:
                    return Pair.of(activated, isApprovalStale);
                default:
                    throw new IllegalArgumentException("New state added, without fixing up EntitlementState");
            }
        }
        else if (activationPolicy == ActivationPolicy.unentitled) {
            switch (currentState) {
            case awaitingDeactivation:
            case awaitingDeletion:
                // A pending deactivation or deletion ends in deleted
                return Pair.of(deleted, isApprovalStale);
            case deniedActivation:
            case notActivated:
            case deleted:
                return Pair.of(deleted, isApprovalStale);
            case deniedDeactivation:
                // Maintain the state
                return Pair.of(currentState, isApprovalStale);
            case awaitingActivation:
            case activated:
                // Losing entitlement while active or activating starts a deletion, which always
                // needs a new request.
                return Pair.of(awaitingDeletion, true);
            default:
                throw new IllegalArgumentException("New state added, without fixing up EntitlementState");
            }
        }
        else {
            throw new IllegalArgumentException("New activation policy added, without fixing up EntitlementState");
        }
    }

    /**
     * Gets the next state, based on the current state, when an approval has been denied
     */
    private static Pair<ActivationState, Boolean>
    deniedOperationState(@Nonnull ActivationState currentState,
                         @Nonnull ActivationPolicy activationPolicy,
                         boolean isApprovalStale) {
        if (activationPolicy == ActivationPolicy.automaticActivation) {
            switch (currentState) {
                case deniedDeactivation:
                case deniedActivation:
                case activated:
                    return Pair.of(currentState, isApprovalStale);
                case awaitingDeactivation:
                case awaitingDeletion:
                    // Under automatic policy a denied deactivation goes back to awaitingActivation
                    // and asks for a new activation request.
                    return Pair.of(awaitingActivation, true);
                case awaitingActivation:
                    return Pair.of(deniedActivation, isApprovalStale);
                case notActivated:
                case deleted:
                    return Pair.of(notActivated, isApprovalStale);
                default:
                    throw new IllegalArgumentException("New state added, without fixing up EntitlementState");
            }
        } else if (activationPolicy == ActivationPolicy.userActivated || activationPolicy == ActivationPolicy.requiredActivation) {
            switch (currentState) {
                case deniedDeactivation:
                case deniedActivation:
                case activated:
                case notActivated:
                case deleted:
                    return Pair.of(currentState, isApprovalStale);
                case awaitingDeactivation:
                case awaitingDeletion:
                    // A denied deactivation or deletion leaves the app in deniedDeactivation,
                    // which the unanswered table later maps to activated.
                    return Pair.of(deniedDeactivation, isApprovalStale);
                case awaitingActivation:
                    return Pair.of(deniedActivation, isApprovalStale);
                default:
                    throw new IllegalArgumentException("New state added, without fixing up EntitlementState");
            }
        }
        else if (activationPolicy == ActivationPolicy.unentitled) {
            switch (currentState) {
            case awaitingActivation:
            case activated:
                return Pair.of(awaitingDeletion, true);
            case deniedActivation:
            case deleted:
            case notActivated:
                return Pair.of(deleted, isApprovalStale);
            case awaitingDeactivation:
            case awaitingDeletion:
                return Pair.of(deniedDeactivation, isApprovalStale);
            case deniedDeactivation:
                // Maintain the state
                return Pair.of(currentState, isApprovalStale);
            default:
                throw new IllegalArgumentException("New state added, without fixing up EntitlementState");
            }
        }
        else {
            throw new IllegalArgumentException("New activation policy added, without fixing up EntitlementState");
        }
    }

    /**
     * Gets the next state, based on the current state, when an approval has not yet been responded to
     */
    private static Pair<ActivationState, Boolean>
    unansweredOperationState(@Nonnull ActivationState currentState,
                             @Nonnull ActivationPolicy activationPolicy,
                             boolean isApprovalStale) {
        if (activationPolicy == ActivationPolicy.automaticActivation) {
            switch (currentState) {
                case activated:
                case deniedActivation:
                    // Remain in the current state
                    return Pair.of(currentState, isApprovalStale);
                case awaitingActivation:
                case notActivated:
                    // Remain in awaitingActivation or pending an activation request
                    return Pair.of(awaitingActivation, isApprovalStale);
                case awaitingDeactivation:
                case awaitingDeletion:
                case deleted:
                    return Pair.of(awaitingActivation, true);
                case deniedDeactivation:
                    // The previous request was to remain activated.. This time we want to activate
                    return Pair.of(activated, true);
                default:
                    throw new IllegalArgumentException("New state added, without fixing up EntitlementState");
            }
        }
        else if (activationPolicy == ActivationPolicy.userActivated || activationPolicy == ActivationPolicy.requiredActivation) {
            switch (currentState) {
                // A pending deactivation is kept as it is while the user or required policy waits
                // for a response.
                case awaitingDeactivation:
                    // Remain awaiting deactivation
                    return Pair.of(awaitingDeactivation, isApprovalStale);
                case awaitingDeletion:
                case deleted:
                    // The app is deleted or being deleted; fall back to notActivated and flag a new request
                    return Pair.of(notActivated, true);
                case awaitingActivation:
                case activated:
                case deniedActivation:
                case notActivated:
                    // Stay in these states while waiting for a response
                    return Pair.of(currentState, isApprovalStale);
                case deniedDeactivation:
                    // A denied deactivation leaves the app activated
                    return Pair.of(activated, isApprovalStale);
                default:
                    throw new IllegalArgumentException("New state added, without fixing up EntitlementState");
            }
        }
        else if (activationPolicy == ActivationPolicy.unentitled) {
            switch (currentState) {
            case awaitingDeletion:
                return Pair.of(currentState, isApprovalStale);
            case awaitingDeactivation:
                // A pending deactivation turns into a pending deletion but keeps its request. This
                // works because the deactivation operation is not stale for awaitingDeletion.
                return Pair.of(awaitingDeletion, isApprovalStale);
            case deniedActivation:
            case deleted:
            case notActivated:
                return Pair.of(deleted, isApprovalStale);
            case awaitingActivation:
            case activated:
                // An active or activating app that is no longer entitled always needs a new
                // deletion request.
                return Pair.of(awaitingDeletion, true);
            case deniedDeactivation:
                // Maintain the state
                return Pair.of(currentState, isApprovalStale);
            default:
                throw new IllegalArgumentException("New state added, without fixing up EntitlementState");
            }
        }
        else {
            throw new IllegalArgumentException("New activation policy added, without fixing up EntitlementState");
        }
    }

    /**
     * An approval is stale if it was for a different operation than the current state awaits.
     */
    public static boolean isApprovalStale(@Nullable ApplicationApproval approval, @Nonnull ActivationState currentState) {
        // No approval, so nothing can be stale
        if (approval == null) {
            return false;
        }

        switch (currentState) {
            case awaitingDeactivation:
            case awaitingDeletion:
                // awaitingDeletion shares the deactivation operation with awaitingDeactivation, so
                // a deactivation approval still counts for a pending deletion. Any other operation
                // is stale.
                return (approval.getOperation() != CalloutOperation.deactivation);

            case awaitingActivation:
                return (approval.getOperation() != CalloutOperation.activation);
            // Any other type, with any approval record, must be stale
            default:
                // Every non-awaiting state (activated, notActivated, deleted and both denied
                // states) treats any approval record as stale. For example, activated with an
                // activation approval under userActivated and requiresApproval gives (activated,
                // true).
                return true;
        }

    }
}
