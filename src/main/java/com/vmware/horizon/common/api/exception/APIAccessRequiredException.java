package com.vmware.horizon.common.api.exception;

/**
 * Exception raised when API access is required for the current user session.
 *
 */
public class APIAccessRequiredException extends UnauthorizedException {
    /**
     * Fixed so serialized instances stay compatible.
     */
    private static final long serialVersionUID = 3822492223544465850L;
    
    /**
     * Message key passed to UnauthorizedException.
     */
    public static final String KEY = "forbidden.api.access";
    
    public APIAccessRequiredException() {
        super(KEY);
    }
}
