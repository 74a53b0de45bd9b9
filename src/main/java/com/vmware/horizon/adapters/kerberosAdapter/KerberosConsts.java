/*
 * Public static string constants for the Kerberos adapter, so every user of these keys spells them
 * identically.
 */
package com.vmware.horizon.adapters.kerberosAdapter;

/**
 * Kerberos Adapter Constants
 */

public class KerberosConsts {
    public static final String DIR_UID_ATTRIBUTE = "dirUIDAttribute";
    public static final String REDIRECT_ON_MISMATCH = "redirectOnMismatch";
    public static final String REDIRECT_HOST_NAME = "redirectHostName";
    /**
     * Unlike the other values, this one starts with an upper-case letter, so case-sensitive
     * lookups must match it exactly.
     */
    public static final String NTLM_ENABLED = "NtlmEnabled";
    public static final String GENERATE_KEYTAB = "generateKeytab";
    public static final String ADMIN_CREDENTIAL_USERNAME = "adminCredentialUsername";
    public static final String ADMIN_CREDENTIAL_PASSWORD = "adminCredentialPassword";
}
