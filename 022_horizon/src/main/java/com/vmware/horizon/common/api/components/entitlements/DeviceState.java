package com.vmware.horizon.common.api.components.entitlements;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Activation state of an entitlement on one device of a user, with the approval request that
 * belongs to it and the approver's message. Immutable.
 */
public final class DeviceState implements Serializable {

    private final ActivationState activationState;
    private final String userDeviceId;
    private final String requestId;
    private final String message;

    @JsonCreator
    public DeviceState(@JsonProperty("activationState") @Nonnull ActivationState activationState,
                       @JsonProperty("userDeviceId") @Nonnull String userDeviceId,
                       @JsonProperty("requestId") @Nullable String requestId,
                       @JsonProperty("message") @Nullable String message) {
        this.activationState = activationState;
        this.userDeviceId = userDeviceId;
        this.requestId = requestId;
        this.message = message;
    }

    @Nonnull
    public ActivationState getActivationState() {
        return activationState;
    }

    @Nonnull
    public String getUserDeviceId() {
        return userDeviceId;
    }

    @Nullable
    public String getRequestId() {
        return requestId;
    }

    @Nullable
    public String getMessage() {
        return message;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DeviceState)) {
            return false;
        }
        DeviceState other = (DeviceState) o;
        return activationState == other.activationState && Objects.equals(userDeviceId, other.userDeviceId)
                && Objects.equals(requestId, other.requestId) && Objects.equals(message, other.message);
    }

    @Override
    public int hashCode() {
        return Objects.hash(activationState, userDeviceId, requestId, message);
    }
}
