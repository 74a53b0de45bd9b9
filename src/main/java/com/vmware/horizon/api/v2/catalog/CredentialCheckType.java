package com.vmware.horizon.api.v2.catalog;

/**
 * Credential Check Type defines the authentication method for users to access Catalog App.
 *
 */
public enum CredentialCheckType {
    /**
     * Constant names are used as they stand; renaming one changes its serialized name.
     */
    ActiveDirectoryPassword, PerAppPassword
}
