/*
 * Immutable record of one device's activation state for an entitled application, built by Jackson
 * or directly through one constructor, with equality and hashing over all four fields.
 */
package com.vmware.horizon.common.api.components.entitlements;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Objects;

/**
 * The activation state of an entitled application on one device of a user, with the approval
 * request that decides it and the approver's message, if any.
 */
public class DeviceState implements Serializable {
    private static final long serialVersionUID = 1L;

    private final ActivationState activationState;
    private final String userDeviceId;
    private final String requestId;
    private final String message;

    /**
     * Jackson builds instances through this constructor, matching each JSON property to the
     * argument of the same name; a property missing from the JSON arrives as null.
     */
    @JsonCreator
    public DeviceState(@JsonProperty("activationState") ActivationState activationState,
            @JsonProperty("userDeviceId") String userDeviceId, @JsonProperty("requestId") String requestId,
            @JsonProperty("message") String message) {
        this.activationState = activationState;
        this.userDeviceId = userDeviceId;
        this.requestId = requestId;
        this.message = message;
    }

    public ActivationState getActivationState() {
        return activationState;
    }

    public String getUserDeviceId() {
        return userDeviceId;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public boolean equals(Object o) {
        // The instanceof test also rejects null, and any subclass instance is judged by the four
        // fields alone.
        if (!(o instanceof DeviceState)) {
            return false;
        }
        DeviceState other = (DeviceState) o;
        // activationState is compared by reference and the three strings by null-safe
        // Objects.equals, so two null messages match.
        return activationState == other.activationState && Objects.equals(userDeviceId, other.userDeviceId)
                && Objects.equals(requestId, other.requestId) && Objects.equals(message, other.message);
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields equals compares, so equal states hash alike.
        return Objects.hash(activationState, userDeviceId, requestId, message);
    }
}
