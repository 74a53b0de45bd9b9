/*
 * Maps approval policies to fixed integers; find walks values() and returns the constant whose
 * number matches, so find(1) gives External.
 */
package com.vmware.horizon.rest.entity;

import java.io.Serializable;

import javax.annotation.Nonnull;

/**
 * Enumeration of Approval Policy.
 */
public enum ApprovalPolicy implements NumericalEnum, Serializable {
  None(0),
  External(1);

  private final int value;

  ApprovalPolicy(int value) {
    this.value = value;
  }

  @Override
  public int getIntValue() {
    return value;
  }

  @Nonnull
  public static ApprovalPolicy find(int value) {
    for (ApprovalPolicy curr : values()) {
      if (curr.getIntValue() == value) {
        return curr;
      }
    }
    // Any other number, such as 2 or -1, throws here instead of returning null.
    throw new IllegalArgumentException("No Approval Policy with value=" + value);
  }
}
