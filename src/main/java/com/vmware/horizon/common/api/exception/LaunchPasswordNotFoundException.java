package com.vmware.horizon.common.api.exception;

/**
 * Launch password is not found exception
 */
public class LaunchPasswordNotFoundException extends NotFoundException {

    private static final String KEY = "launchPassword.not.found";

    /**
     * Default Constructor.
     */
    public LaunchPasswordNotFoundException(final Object ... args) {
        // The key is fixed; any given values become its message arguments.
        super(KEY, args);
    }

    /**
     * Constructor with a custom message key and cause.
     * @param t the cause
     */
    public LaunchPasswordNotFoundException(final String key, final Throwable t, final Object ...args) {
        // Unlike the other form, this one uses the caller's key instead of KEY.
        super(key, t, args);
    }


}
