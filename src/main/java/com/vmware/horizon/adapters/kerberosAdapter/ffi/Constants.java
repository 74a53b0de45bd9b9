/*
 * Holds GSS-API constants for the native library: major status values, credential-usage flags, the
 * status-type selectors GssHelper uses when asking for error text, and preset OID structures.
 */
package com.vmware.horizon.adapters.kerberosAdapter.ffi;

import com.vmware.horizon.adapters.kerberosAdapter.ntlm.SPNegoConstants;

public class Constants {

    // Arbitrary elapsed time indicator
    public static final int GSS_C_INDEFINITE = 0xffffffff;

    //
    // Major Status Codes
    //
    public static final int GSS_S_COMPLETE = 0;
    /**
     * Fits in the low 16 bits, so GssHelper.gssOk treats a continue-needed result as success
     * rather than failure.
     */
    public static final int GSS_S_CONTINUE_NEEDED = 1;
    public static final int GSS_C_ROUTINE_ERROR_OFFSET = 16;

    /**
     * Covers bits 16–23, since 0xff << 16 = 0x00ff0000; gssErrorCode masks a major status with it
     * to isolate the routine error.
     */
    public static final int GSS_C_ROUTINE_ERROR_MASK = 0xff << GSS_C_ROUTINE_ERROR_OFFSET;

    /**
     * Routine errors are small codes shifted into that byte: 0x11 << 16 = 0x00110000 here, and 0x2
     * << 16 = 0x00020000 for GSS_S_BAD_NAME.
     */
    public static final int GSS_S_DUPLICATE_ELEMENT = 0x11 << GSS_C_ROUTINE_ERROR_OFFSET;
    public static final int GSS_S_BAD_NAME = 0x2 << GSS_C_ROUTINE_ERROR_OFFSET;
    public static final int GSS_S_BAD_NAMETYPE = 0x3 << GSS_C_ROUTINE_ERROR_OFFSET;
    public static final int GSS_S_BAD_BINDINGS = 0x4 << GSS_C_ROUTINE_ERROR_OFFSET;
    public static final int GSS_S_BAD_STATUS = 0x5 << GSS_C_ROUTINE_ERROR_OFFSET;
    public static final int GSS_S_BAD_SIG = 0x6 << GSS_C_ROUTINE_ERROR_OFFSET;
    public static final int GSS_S_NO_CRED = 0x7 << GSS_C_ROUTINE_ERROR_OFFSET;
    public static final int GSS_S_NO_CONTEXT = 0x8 << GSS_C_ROUTINE_ERROR_OFFSET;
    public static final int GSS_S_DEFECTIVE_TOKEN = 0x9 << GSS_C_ROUTINE_ERROR_OFFSET;
    public static final int GSS_S_DEFECTIVE_CREDENTIAL = 0xa << GSS_C_ROUTINE_ERROR_OFFSET;
    public static final int GSS_S_CREDENTIALS_EXPIRED = 0xb << GSS_C_ROUTINE_ERROR_OFFSET;
    public static final int GSS_S_CONTEXT_EXPIRED = 0xc << GSS_C_ROUTINE_ERROR_OFFSET;
    public static final int GSS_S_FAILURE = 0xd << GSS_C_ROUTINE_ERROR_OFFSET;
    public static final int GSS_S_BAD_QOP = 0xe << GSS_C_ROUTINE_ERROR_OFFSET;
    public static final int GSS_S_UNAUTHORIZED = 0xf << GSS_C_ROUTINE_ERROR_OFFSET;
    public static final int GSS_S_UNAVAILABLE = 0x10 << GSS_C_ROUTINE_ERROR_OFFSET;
    /**
     * Alias of GSS_S_BAD_SIG, so both equal 0x00060000.
     */
    public static final int GSS_S_BAD_MIC = GSS_S_BAD_SIG;

    // Credential usage values
    public static final int GSS_C_BOTH = 0;
    public static final int GSS_C_INITIATE = 1;
    /**
     * These values go into the cred_usage argument of gss_add_cred in LibGssApi.
     */
    public static final int GSS_C_ACCEPT = 2;

    //
    // Status code types.
    //
    public static final int GSS_C_GSS_CODE = 1;
    /**
     * Passed as statusType to gss_display_status; checkStatus uses GSS_C_GSS_CODE for the major
     * code and this value for the minor code.
     */
    public static final int GSS_C_MECH_CODE = 2;

    //
    // Common Oids
    //
    public static final GssOid GSS_C_NT_HOSTBASED_SERVICE = new GssOid
            (
                    new byte[] {
                            (byte) 0x2a, (byte) 0x86, (byte) 0x48, (byte) 0x86, (byte) 0xf7,
                            (byte) 0x12, (byte) 0x01, (byte) 0x02, (byte) 0x01, (byte) 0x04
                    }
            );

    public static final GssOid GSS_KRB5_NT_PRINCIPAL_NAME = new GssOid(SPNegoConstants.KRB5_NT_PRINCIPAL_NAME);
    public static final GssOid gss_mech_krb5 = new GssOid(SPNegoConstants.GSS_MECH_KERBEROS5);

    //
    // Memory allocation constants.
    //
    public static final int MAX_SERVER_CONFIG_SECURID = 8192;
    public static final int MAX_NODE_SECRET_SECURID = 8192;

}
