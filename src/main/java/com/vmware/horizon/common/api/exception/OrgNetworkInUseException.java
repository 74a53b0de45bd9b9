package com.vmware.horizon.common.api.exception;

/**
 * Every constructor answers 400.
 */
public class OrgNetworkInUseException extends ServiceException {

    private static final String KEY = "orgNetwork.in.use";

    /**
     * A call with one String resolves here, so that String is taken as the network name, not as a
     * key.
     */
    public OrgNetworkInUseException(String orgNetworkName) {
        super(HttpStatus.BAD_REQUEST, KEY, orgNetworkName);
    }

    /**
     * Generic constructor used in case the error msg contains more than one param.
     *
     * @param msgKey
     *            the message key used to look up the error msg
     * @param args
     *            the args are the params needed by the error msg
     */
    public OrgNetworkInUseException(String msgKey, Object... args) {
        super(HttpStatus.BAD_REQUEST, msgKey, args);
    }
}
