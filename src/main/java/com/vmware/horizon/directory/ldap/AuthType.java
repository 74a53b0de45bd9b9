package com.vmware.horizon.directory.ldap;

/**
 * How the directory bind is done; the value is the JNDI security authentication mechanism.
 */
public enum AuthType {
    simple("simple"),
    GSSAPI("GSSAPI");

    private final String value;

    AuthType(String value) {
        this.value = value;
    }

    public String getName() {
        return name();
    }

    public String getValue() {
        return value;
    }
}
