/*
 * Defines the activation policies, each with an int code, a short string form and a message key.
 * valueOf(int) finds a constant by its position in declaration order, and fromStringValue finds
 * one by its short string form. displayName is the only field that can change after construction.
 */
package com.vmware.horizon.common.api.components.entitlements;

import com.vmware.horizon.api.v2.NumericalEnum;

import java.io.Serializable;
import java.util.EnumSet;

public enum ActivationPolicy implements NumericalEnum, Serializable {

    unentitled(-1, "unentitled", "viewApplication.deployment.unentitled"),
    userActivated(0, "user", "viewApplication.deployment.user"),
    automaticActivation(1, "auto", "viewApplication.deployment.auto"),
    requiredActivation(2, "required", "viewApplication.deployment.required");

    final int intValue;
    final String stringValue;
    final String messageKey;
    /**
     * This field is not final and starts as null until setDisplayName is called. Enum constants
     * are single instances, so a value set here is seen wherever the constant is used.
     */
    String displayName;

    ActivationPolicy(int intValue, String stringValue, String messageKey) {
        this.intValue = intValue;
        this.stringValue = stringValue;
        this.messageKey = messageKey;
    }

    /**
     * Looks up by array position i+1, so it depends on declaration order matching the codes -1..2.
     * For example, valueOf(1) reads values()[2], which is automaticActivation. Any code outside
     * the range, such as 3 (index 4) or -2 (index -1), raises the caught exception and falls back
     * to unentitled.
     */
    public static ActivationPolicy valueOf(int i) {
        try {
            return values()[i+1];
        } catch (ArrayIndexOutOfBoundsException e) {
            return unentitled;
        }
    }

    /**
     * Matches against toString(), which returns the short string, not the constant name. So "auto"
     * finds automaticActivation, but "automaticActivation" throws. A null argument matches nothing
     * and also throws IllegalArgumentException.
     */
    public static ActivationPolicy fromStringValue(String activationPolicy) {
        for (ActivationPolicy enumValue : EnumSet.allOf(ActivationPolicy.class)) {
            if (enumValue.toString().equals(activationPolicy)) {
                return enumValue;
            }
        }
        throw new IllegalArgumentException(activationPolicy + " not a value for ActivationPolicy");
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName=displayName;
    }

    @Override
    public int getIntValue() {
        return intValue;
    }

    /**
     * Returns the short form rather than name(); fromStringValue depends on this.
     */
    @Override
    public String toString() {
        return stringValue;
    }

    public String getMessageKey() {
        return messageKey;
    }

    public String getName() {
        return name();
    }

}
