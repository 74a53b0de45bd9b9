/*
 * Lists the three ways of talking to a directory, with checks for the two secured ones.
 */
package com.vmware.horizon.connector.management.model.eds;

/**
 * Directory communication mode.
 */
public enum DirectoryConfigurationSecureMode {
    SSL, START_TLS, UNSECURE;

    public boolean isSsl() {
        return this.equals(SSL);
    }

    public boolean isStartTls() {
        return this.equals(START_TLS);
    }
}
