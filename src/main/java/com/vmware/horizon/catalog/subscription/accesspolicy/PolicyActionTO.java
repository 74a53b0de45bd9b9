/*
 * Maps each policy action to a lowercase text name, which getName and value both return, and back
 * again.
 */
package com.vmware.horizon.catalog.subscription.accesspolicy;

/**
 * Enum corresponding to required policy action
 */
public enum PolicyActionTO {
  ALLOW("allow"),
  DENY("deny"),
  AUTH("auth"),
  AUTH_CONTINUE_ON_FAILURE("auth_continue_on_failure");

  private String name;

  private PolicyActionTO(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  /**
   * Matching ignores case, so "ALLOW" or "Allow" give ALLOW; null gives null, and any other text
   * throws IllegalArgumentException.
   */
  public static PolicyActionTO fromValue(String name) {
    if (name == null) {
      return null;
    }

    for(PolicyActionTO policyActionTO: PolicyActionTO.values()) {
      if(policyActionTO.getName().equalsIgnoreCase(name)) {
        return policyActionTO;
      }
    }

    throw new IllegalArgumentException(name + " is an invalid action.");
  }

  public String value() {
    return name;
  }
}
