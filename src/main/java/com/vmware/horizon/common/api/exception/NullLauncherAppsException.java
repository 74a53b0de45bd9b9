/*
 * Raises a BAD_REQUEST ServiceException with a fixed private message key and no arguments.
 */
package com.vmware.horizon.common.api.exception;

public class NullLauncherAppsException extends ServiceException {
    private static final String KEY = "user.preferences.launcher.apps.null";

    public NullLauncherAppsException() {
        super(HttpStatus.BAD_REQUEST, KEY);
    }
}
