package com.vmware.horizon.rest.entity;

/**
 * An enum that exposes an integer.
 */
public interface NumericalEnum {
  /**
   * Values are chosen per constant and need not match ordinal(); ActivationState.deleted is -1.
   */
  int getIntValue();
}
