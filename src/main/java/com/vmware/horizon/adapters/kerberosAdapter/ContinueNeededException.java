/*
 * Checked exception holding a byte array that is copied when thrown and read back through its
 * getter.
 */
package com.vmware.horizon.adapters.kerberosAdapter;

public class ContinueNeededException extends Exception {

    private final byte[] negotiationResult;

    public ContinueNeededException(final byte[] negotiationResult) {
        // Cloning keeps later changes to the caller's array out of this exception; a null argument
        // throws NullPointerException here.
        this.negotiationResult = negotiationResult.clone();
    }

    public byte[] getNegotiationResult() {
        return negotiationResult;
    }
}
