package com.vmware.horizon.common.api.exception;

/**
 * Exception object indicating that requested device ID was not found.
 *
 */
public class DeviceNotFoundException extends NotFoundException {

    /**
     * Fixed so serialized instances stay compatible.
     */
    private static final long serialVersionUID = 8070192122252522904L;
    public static final String KEY = "device.not.found";

    /**
     * Constructor
     *
     * @param deviceId Device ID that wasn't found
     */
    public DeviceNotFoundException(String deviceId) {
        // The device ID is the only message argument under KEY.
        super(KEY, deviceId);
    }
}
