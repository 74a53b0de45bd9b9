package com.vmware.horizon.common.api.exception;

/**
 * Every constructor answers 403 rather than a 4xx validation or 5xx code.
 */
public class OrgNetworkUpdateException extends ServiceException {

    private static final String KEY = "orgNetwork.update.failed";

    /**
     * A call with one String resolves here and uses the default key, with that String as its
     * argument.
     */
    public OrgNetworkUpdateException(String message) {
        super(HttpStatus.FORBIDDEN, KEY, message);
    }

    /**
     * Generic constructor used in case the error msg contains more than one param.
     *
     * @param msgKey
     *            the message key used to look up the error msg
     * @param args
     *            the args are the params needed by the error msg
     */
    public OrgNetworkUpdateException(String msgKey, Object... args) {
        super(HttpStatus.FORBIDDEN, msgKey, args);
    }
}
