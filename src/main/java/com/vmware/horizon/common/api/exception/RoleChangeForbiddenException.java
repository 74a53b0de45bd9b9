/*
 * Specializes ForbiddenException with a single fixed message key and no arguments or cause.
 */
package com.vmware.horizon.common.api.exception;

public class RoleChangeForbiddenException extends ForbiddenException {

    private static final long serialVersionUID = -8428631563293477970L;

    public static final String KEY = "role.change.not.permitted";

    public RoleChangeForbiddenException() {
        super(KEY);
    }

}
