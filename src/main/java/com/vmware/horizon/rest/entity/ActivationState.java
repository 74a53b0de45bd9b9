package com.vmware.horizon.rest.entity;

import java.io.Serializable;

import javax.annotation.Nonnull;

/**
 * Possible activation states of the resources.
 */
public enum ActivationState implements NumericalEnum, Serializable{
  deleted(-1),
  notActivated(0),
  activated(1),
  awaitingActivation(2),
  awaitingDeactivation(3),
  deniedActivation(4),
  deniedDeactivation(5),
  awaitingDeletion(6);

  final int intValue;
  ActivationState(int i) { this.intValue = i; }
  @Override public int getIntValue() {return this.intValue;}

  /**
   * Compare two activation states to see which activation state is greater.
   *
   * @param one the first state to compare
   * @param two the second state to compare
   * @return true if one's activation state is greater than two's, false otherwise
   */
  public static boolean isGreaterActivation(@Nonnull ActivationState one, @Nonnull ActivationState two) {
    // Compares by activation level, not intValue, so states sharing a level, such as deleted and
    // notActivated, are never greater than each other.
    return getActivationLevel(one) > getActivationLevel(two);
  }

  /**
   * This method is used to normalize activation state to internal representation of numbers.
   * @param one  the activation state
   * @return the "activation level".
   */
  private static int getActivationLevel(@Nonnull ActivationState one) {
    // Level order differs from intValue order: awaitingDeletion (6) ranks 1, below
    // awaitingActivation (2) at level 2.
    switch (one) {
      case activated:
        return 4;
      case deniedDeactivation:
        return 3;
      case awaitingActivation:
        return 2;
      case awaitingDeactivation:
      case awaitingDeletion:
        return 1;
      case deleted:
      case deniedActivation:
      case notActivated:
      // Any constant added later without its own case lands at level 0.
      default:
        return 0;
    }
  }
}
