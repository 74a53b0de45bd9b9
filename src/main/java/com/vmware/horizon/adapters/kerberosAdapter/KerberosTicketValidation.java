/*
 * Holds the username produced by ticket validation; login rejects it when blank.
 */
package com.vmware.horizon.adapters.kerberosAdapter;

public class KerberosTicketValidation {
    private final String username;

    public KerberosTicketValidation(final String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }
}
