/*
 * Error for a rejected client IP address, built with message key invalid.client.ip and the address
 * attached as parameter clientIp.
 */
package com.vmware.horizon.common.api.components.view.exception;

import com.vmware.horizon.exceptions.HorizonException;

public class InvalidClientIPAddress extends HorizonException {

    private static final String KEY = "invalid.client.ip";
    private static final String ID = "clientIp";

    public InvalidClientIPAddress(String clientIpaddress) {
        super(KEY, null);
        super.addParameter(ID, clientIpaddress);
    }
}
