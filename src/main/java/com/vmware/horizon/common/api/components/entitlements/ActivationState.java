/*
 * Lists activation states with int codes and ranks them by a separate activation level, not by the
 * code, so that two states can be compared.
 */
package com.vmware.horizon.common.api.components.entitlements;

import com.vmware.horizon.api.v2.NumericalEnum;

import java.io.Serializable;

import javax.annotation.Nonnull;

public enum ActivationState implements NumericalEnum, Serializable {

    deleted(-1),
    notActivated(0),
    activated(1),
    awaitingActivation(2),
    awaitingDeactivation(3),
    deniedActivation(4),
    deniedDeactivation(5),
    awaitingDeletion(6);

    final int intValue;

    ActivationState(int intValue) {
        this.intValue = intValue;
    }

    @Override
    public int getIntValue() {
        return intValue;
    }

    /**
     * Returns true only when the level of one is strictly higher than the level of two. For
     * example, activated (4) against awaitingActivation (2) gives true, while deniedActivation
     * against deleted gives false because both are 0.
     */
    public static boolean isGreaterActivation(@Nonnull ActivationState one, @Nonnull ActivationState two) {
        return getActivationLevel(one) > getActivationLevel(two);
    }

    /**
     * Levels from high to low are: activated, then deniedDeactivation, then awaitingActivation,
     * then awaitingDeactivation and awaitingDeletion, then everything else at 0. The default
     * branch gives 0 to any constant that is not listed.
     */
    private static int getActivationLevel(@Nonnull ActivationState one) {
        switch (one) {
            case activated:
                return 4;
            case deniedDeactivation:
                return 3;
            case awaitingActivation:
                return 2;
            case awaitingDeactivation:
            case awaitingDeletion:
                return 1 ;
            case deleted:
            case deniedActivation:
            case notActivated:
            default:
                return 0;

        }
    }
}
