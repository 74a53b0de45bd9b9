package com.vmware.horizon.adapters.kerberosAdapter.ffi;

import com.vmware.horizon.adapters.kerberosAdapter.ntlm.NegotiationException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class GssHelper {

    private static final Log log = LogFactory.getLog(GssHelper.class);

    private final LibGssApi _api;

    public GssHelper(LibGssApi api) {
        _api = api;
    }

    //
    // Utility Functions
    //

    public static boolean gssOk(int major_status) {
        // Only the low 16 bits, the supplementary info, may be set. Example: 0x00000001 passes,
        // 0x000D0000 fails.
        return (major_status & ~0xffff) == 0;
    }

    public static boolean gssFailed(int major_status) {
        return !gssOk(major_status);
    }

    public static int gssErrorCode(int major_status) {
        // Keeps only routine-error bits 16-23. Example: 0x010D0000 gives 0x000D0000.
        return major_status & Constants.GSS_C_ROUTINE_ERROR_MASK;
    }

    /**
     * It checks the combination of @code major and @code minor to determine if
     * an error has occurred and throws an appropriate @see NegotiationException.
     *
     * @param func  The name of the function call in which the @see major and @see
     *              minor error codes occured
     * @param major The major status code
     * @param minor The minor status code
     */
    public void checkStatus(String func, int major, int minor) throws NegotiationException {
        checkStatus(func, major, minor, null);
    }

    /**
     * It checks the combination of @code major and @code minor to determine if
     * an error has occurred and throws an appropriate @see NegotiationException.
     *
     * @param func  The name of the function call in which the @see major and @see
     *              minor error codes occured
     * @param major The major status code
     * @param minor The minor status code
     * @param mech  The selected mechanism
     */
    public void checkStatus(String func, int major, int minor, GssOid mech) throws NegotiationException {

        // Success and supplementary-only statuses never throw; they are only traced.
        if (gssFailed(major)) {

            StringBuilder errorMessage = new StringBuilder(func);

            errorMessage.append(":  ").append(statusToString(major, Constants.GSS_C_GSS_CODE, null));

            // A minor code of 0 means the mechanism gave no detail, so no lookup is made for it.
            if (minor != 0) {
                errorMessage.append(";; mechanism level: ").append(statusToString(minor,
                        Constants.GSS_C_MECH_CODE, mech));
            } else {
                errorMessage.append(";; (underlying mechanism produced no error)");
            }

            String errorStr = errorMessage.toString();

            // The message is logged at info level before the exception is thrown, so each failure
            // is logged once here.
            log.info(errorStr);

            throw new NegotiationException(errorStr);
        }

        if (log.isTraceEnabled()) {
            log.trace(String.format("Call %s was successful (major = 0x%x minor = 0x%x)", func, major, minor));
        }
    }


    public String statusToString(final int statusCode, final int statusCodeType, final GssOid mech) {

        StringBuilder statusString = new StringBuilder();

        assert gssFailed(statusCode);

        //
        // The message_context out parameter is used by GSS-API to store status
        // message information between calls to gss_display_status(). A
        // message_context of 0 will initialize this operation. This will
        // return at least one status_string value for each call to
        // gss_display_status(). Returning 0 in message_context indicates that
        // there are no additional status_string values. Note that a
        // status_string value returned from gss_display_status() might be a
        // zero length buffer.
        //
        int[] msgCtx = new int[]{0};

        // Repeats until the native call sets msgCtx back to 0, collecting every message part.
        do {
            int[] dsMinor = new int[]{0};
            GssBufferDesc[] statusStrBuffer = new GssBufferDesc[]{null};

            try {
                int dsMajor = _api.gss_display_status(dsMinor, statusCode, statusCodeType, mech, msgCtx,
                        statusStrBuffer);

                // If the display call fails, the text gathered so far is returned, possibly empty.
                if (gssFailed(dsMajor)) {
                    log.warn(String.format("gss_display_message failure (code = 0x%x)", dsMajor));
                    break;
                }

                statusString.append(statusStrBuffer[0].toString());
                // The separator is added only when more parts follow. Example: "A; B".
                if (msgCtx[0] != 0) {
                    statusString.append("; ");
                }
            } finally {
                // Runs on every pass, even after break or an exception. The release minor status
                // is ignored.
                _api.gss_release_buffer(new int[1], statusStrBuffer);
            }
        } while (msgCtx[0] != 0);

        return statusString.toString();
    }

}
