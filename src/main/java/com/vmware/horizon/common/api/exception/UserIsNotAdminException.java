package com.vmware.horizon.common.api.exception;

/**
 * Exception to be thrown if one expects the user to be of type Administrator.
 */
public class UserIsNotAdminException extends RoleRequiredException {

    /**
     * Fixed so that serialized instances stay readable across builds.
     */
    private static final long serialVersionUID = -5838986731903926134L;

    public static final String ADMIN_ROLE = "Administrator";

    /**
     * The fixed role name is passed on as the role the user lacks.
     */
    public UserIsNotAdminException(String userName) {
        super(userName, ADMIN_ROLE);
    }
}
