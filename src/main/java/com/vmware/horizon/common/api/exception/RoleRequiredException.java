/*
 * Abstract ForbiddenException base class: subclasses pass an instance and the required role name,
 * and both become message arguments under a shared key.
 */
package com.vmware.horizon.common.api.exception;

public abstract class RoleRequiredException extends ForbiddenException {

    private static final long serialVersionUID = -8061051731816547255L;

    /** Indicates that a particular role is required */
    public static final String KEY = "role.required";

    public RoleRequiredException(Object instance, String requiredRole) {
        super(KEY, instance, requiredRole);
    }
}
