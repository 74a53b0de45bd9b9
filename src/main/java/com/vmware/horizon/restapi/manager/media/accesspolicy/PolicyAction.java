package com.vmware.horizon.restapi.manager.media.accesspolicy;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * Action: The action of access policy. Valid values are "allow", "deny",
 * "auth" and "auth_continue_on_failure". The value is case insensitive.
 */
public enum PolicyAction {

    ALLOW("allow"),
    DENY("deny"),
    AUTH("auth"),
    AUTH_CONTINUE_ON_FAILURE("auth_continue_on_failure"),
    ;

    private String name;

    PolicyAction(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** Resolve the policy action, look at the actions and if you find a match return the action. */
    @JsonCreator
    public static PolicyAction fromValue(String name) {
        // Matching ignores case, so "ALLOW" and "Allow" both give ALLOW. Unknown text and null
        // both throw IllegalArgumentException, with different messages.
        if (name != null) {
            for (PolicyAction action : values()) {
                if(action.getName().equalsIgnoreCase(name)) {
                    return action;
                }
            }
            throw new IllegalArgumentException(name + " is an invalid action.");
        }
        throw new IllegalArgumentException("Action not provided.");
    }

    /**
     * Serializes as the lower-case name, e.g. "auth_continue_on_failure", which fromValue always
     * maps back to the same constant.
     */
    @JsonValue
    public String value() { return name;  }

}
