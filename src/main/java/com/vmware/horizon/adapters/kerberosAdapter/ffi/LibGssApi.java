package com.vmware.horizon.adapters.kerberosAdapter.ffi;

import com.sun.jna.Library;
import com.sun.jna.Pointer;

/**
 * JNA binding to the native GSS-API library, so method names must match native symbols exactly.
 * Each one-element array stands for a C out pointer, and native code writes element 0. Status
 * values are unsigned 32-bit in C, so codes with the top bit set read as negative ints in Java.
 * For example, GSS_C_INDEFINITE, 0xffffffff, is -1.
 */
public interface LibGssApi extends Library {

    /**
     * GSS-API v2
     *
     * @param minorStatus         A mechanism-specific status code.
     * @param statusValue         The major status return value indicating the GSS-API error condition.
     * @param statusType          Permitted values:
     *                            - GSS_C_GSS_CODE to get the string for calling errors
     *                            - GSS_C_MECH_CODE to get the string for mechanism-specific errors.
     * @param mech_type           The security mechanism to use to convert the status into a
     *                            text message, or GSS_C_NULL_OID for the default security mechanism
     * @param messageContext      A context that allows successive calls to return more than one text
     *                            string per GSS-API error. Pass a value of 0 for the first call.
     * @param gss_display_bufferc Return value containing the requested error text string.
     * @return The original status code and the return status code from this call to gss_display_status.
     */
    int gss_display_status(
            int[] minorStatus,  // OUT
            int statusValue,
            int statusType,
            GssOid mech_type,
            int[] messageContext, // OUT
            GssBufferDesc[] gss_display_bufferc // OUT
    );

    /**
     * GSS-API v2
     *
     * @param minor_status              A mechanism-specific status code.
     * @param internal_name             The name whose textual representation is to be returned.
     * @param gss_display_buffer output  The human-readable textual representation of internal_ name.
     * @param name_type                 The name type used to give a context for interpreting the contents of output_ name.
     * @return The original status code and the return status code from this call to gss_display_name.
     */
    int gss_display_name(
            int[] minor_status, // OUT
            Typedef.GssNameT internal_name,
            GssBufferDesc[] gss_display_buffer, // OUT
            GssOid[] name_type                  // OUT
    );

    /**
     * GSS-API v2
     *
     * @param minor_status         A mechanism-specifc status code.
     * @param gss_input_name_buffer Input buffer containing the textual name passed to this call.
     * @param gss_input_name_type   Object identifier indicating the type of name passed in gss_input_name_buffer.
     * @param output_name         Internal name buffer containing a representation of the name in gss_input_name_buffer
     *                              in internal format.
     * @return The original status code and the return status code from this call to gss_import_name.
     */
    int gss_import_name(
            int[] minor_status, // OUT
            GssBufferDesc gss_input_name_buffer,
            GssOid gss_input_name_type,
            Typedef.GssNameT[] output_name    // OUT
    );

    /**
     * GSS-API v2
     *
     * @param minor_status    A mechanism-specific status code.
     * @param internal_name   The name for processing.
     * @return The original status code and the return status code from this call to gss_release_name.
     * <p>
     * Note: The name is set to the value of GSS_C_NO_NAME you need not
     * call another Generic Security Service Application Programming Interface
     * (GSS-API) routine to release the name because this routine will perform
     * that function automatically.
     */
    int gss_release_name(
            int[] minor_status,    // OUT
            Typedef.GssNameT[] internal_name // IN-OUT
    );

    /**
     * GSS-APIv2
     * <p>
     * Add a credential element with supplied input credential.
     *
     * @param minor_status       A mechanism-specific status code.
     * @param input_cred_handle  A handle of a previously acquired credential handle,
     *                             or GSS_C_NO_CREDENTIAL to request the default behavior only.
     * @param desired_name       The name of the principal whose credential is
     *                             to be inquired.
     * @param desired_mech       The security mechanism to use with the added credential.
     * @param cred_usage         The desired usage of the credential to return:
     *                            GSS_C_BOTH, GSS_C_INITIATE or GSS_C_ACCEPT.
     * @param initiator_time_req  The number of seconds that credentials are to
     *                             remain valid for initiating security contexts
     * @param acceptor_time_req   The number of seconds that credentials are to
     *                             remain valid for accepting security contexts.
     * @param output_cred_handle  The returned credential handle. A value of NULL
     *                             requests that no resulting credential handle be
     *                             returned. If input_cred_handle is not set to
     *                             GSS_C_NO_CREDENTIAL, then the resulting
     *                             credential handle contains both reference to
     *                             input_cred_handle and new credential element.
     *                             If both input_cred_handle and output_cred_handle
     *                             are NULL then the added credential element
     *                             become available for default credentials only.
     *                             The returned output_cred_handle must be
     *                             released by the application after use with a
     *                             call to gss_release_cred().
     * @param actual_mechs        The actual set of mechanism OIDs for which the
     *                             credential was acquired. A value of NULL
     *                             requests that the caller is not interested
     *                             in this information. The returned actual_mechs
     *                             set must be released by the application with a
     *                             call to gss_release_oid_set(). This parameter
     *                             is only meaningful when default behavior is
     *                             requested.
     * @param initiator_time_rec  The number of seconds that the input_cred_handle
     *                             (or the credential created if input_cred_handle
     *                             is NULL) will be capable of initiating security
     *                             contexts. This parameter is only meaningful
     *                             when default behavior is requested. To request
     *                             that the time for an established input_cred_handle
     *                             not be modified you should request a value
     *                             equal to the returned time.
     * @param acceptor_time_rec   The number of seconds that the input_cred_handle
     *                             (or the credential created if input_cred_handle
     *                             is NULL) will be capable of accepting security
     *                             contexts. This parameter is only meaningful when
     *                             default behavior is requested To request that the
     *                             time for an established input_cred_handle not be
     *                             modified you should request a value equal to the
     *                             returned time.
     * @return The original status code and the return status code from this call to gss_add_cred.
     */

    int gss_add_cred(
            int[] minor_status,                  // OUT
            Typedef.GssCredIdT input_cred_handle,
            Typedef.GssNameT desired_name,
            GssOid desired_mech,
            int cred_usage,
            int initiator_time_req,
            int acceptor_time_req,
            Typedef.GssCredIdT[] output_cred_handle, // OUT
            GssOidSet[] actual_mechs,      // OUT
            int[] initiator_time_rec,      // OUT
            int[] acceptor_time_rec        // OUT
    );

    /**
     * Releases a credential such as one returned by gss_add_cred. Element 0 holds the handle to
     * free; pass the same array afterwards rather than a stale copy.
     */
    int gss_release_cred(
            int[] minor_status,       // OUT
            Typedef.GssCredIdT[] cred_handle   // IN-OUT
    );

    /**
     * Accepts one token from the initiator. On the first call, element 0 of context_handle is
     * null; afterwards it holds the context, and the same handle must be passed on every later
     * round. When the major status carries GSS_S_CONTINUE_NEEDED, the output token goes to the
     * peer and the call is repeated with its answer. A null input_chan_bindings means no channel
     * bindings. The output token must later go to gss_release_buffer, the initiator name to
     * gss_release_name, and the context to gss_delete_sec_context.
     */
    int gss_accept_sec_context(
            int[] minor_status,                   // OUT
            Typedef.GssCtxIdT[] context_handle,         // IN-OUT
            Typedef.GssCredIdT acceptor_cred_handle,
            GssBufferDesc[] input_tokenc_buffer,
            Pointer input_chan_bindings,
            Typedef.GssNameT[] initiator_name_ptr,        // OUT
            GssOid[] mech_type_ptr,                       // OUT
            GssBufferDesc[] output_tokenc_buffer,         // OUT
            int[] ret_flags,                              // OUT
            int[] time_rec_ptr,                           // OUT
            Typedef.GssCredIdT[] delegated_cred_handle_ptr      // OUT
    );

    /**
     * Frees a context created by gss_accept_sec_context. Element 0 holds the handle, and the
     * native call reads it and writes it back.
     */
    int gss_delete_sec_context
            (
                    int[] minor_status,
                    Typedef.GssCtxIdT[] context_handle,
                    GssBufferDesc[] output_token
            );
    
    /**
     * Frees storage the library allocated inside a buffer it filled, such as gss_display_status
     * text or an output token. Buffers whose data sits in JNA Memory are freed by JNA instead.
     */
    int gss_release_buffer
            (
                    int[] minor_status,
                    GssBufferDesc[] buffer
            );
    
    /**
     * A Kerberos-specific extension, not a generic GSS-API call. It names the keytab used for
     * acceptor credentials and affects later accept calls in the whole process.
     */
    int krb5_gss_register_acceptor_identity(String acceptorIdentity);
}
