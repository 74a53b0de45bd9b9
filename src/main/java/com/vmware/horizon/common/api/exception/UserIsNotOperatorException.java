package com.vmware.horizon.common.api.exception;

/**
 * Exception to be thrown if one expects the user to be of type Operator.
 */
public class UserIsNotOperatorException extends RoleRequiredException {

    /**
     * Fixed so that serialized instances stay readable across builds.
     */
    private static final long serialVersionUID = -1815365971117253000L;

    public static final String OPERATOR_ROLE = "Operator";

    /**
     * The fixed role name is passed on as the role the user lacks.
     */
    public UserIsNotOperatorException(String userName) {
        super(userName, OPERATOR_ROLE);
    }
}
