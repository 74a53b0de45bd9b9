/*
 * Stand-in for the RSA SecurID Authentication Agent API (com.rsa.authagent.authapi): the new-PIN
 * rules of a user (0 system-generated, 1 user may choose or take a generated one, 2 user must
 * choose).
 */
package com.rsa.authagent.authapi;

public class PinData {
    private final int userSelectable;
    private final int minPinLength;
    private final int maxPinLength;
    private final boolean alphanumeric;
    private final String systemPin;

    public PinData(int userSelectable, int minPinLength, int maxPinLength, boolean alphanumeric, String systemPin) {
        this.userSelectable = userSelectable;
        this.minPinLength = minPinLength;
        this.maxPinLength = maxPinLength;
        this.alphanumeric = alphanumeric;
        this.systemPin = systemPin;
    }

    public int getUserSelectable() {
        return userSelectable;
    }

    public int getMinPinLength() {
        return minPinLength;
    }

    public int getMaxPinLength() {
        return maxPinLength;
    }

    public boolean isAlphanumeric() {
        return alphanumeric;
    }

    public String getSystemPin() {
        return systemPin;
    }

    boolean accepts(String pin) {
        return pin != null && pin.length() >= minPinLength && pin.length() <= maxPinLength
                && pin.matches(alphanumeric ? "[A-Za-z0-9]+" : "[0-9]+");
    }
}
