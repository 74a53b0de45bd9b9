package com.vmware.horizon.common.api.exception;

/**
 * Every constructor answers 404.
 */
public class OrgNetworkNotFoundException extends ServiceException {

    private static final String KEY = "orgNetwork.not.found";

    /**
     * A call with one String resolves here, so that String is taken as the network name, not as a
     * key.
     */
    public OrgNetworkNotFoundException(String orgNetworkName) {
        super(HttpStatus.NOT_FOUND, KEY, orgNetworkName);
    }

    /**
     * Generic constructor used in case the error msg contains more than one param.
     *
     * @param msgKey
     *            the message key used to look up the error msg
     * @param args
     *            the args are the params needed by the error msg
     */
    public OrgNetworkNotFoundException(String msgKey, Object... args) {
        super(HttpStatus.NOT_FOUND, msgKey, args);
    }
}
