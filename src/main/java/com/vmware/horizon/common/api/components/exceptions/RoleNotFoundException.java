package com.vmware.horizon.common.api.components.exceptions;

import com.vmware.horizon.exceptions.HorizonException;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * This exception is thrown when a roleId cannot be found in the system.
 *
 */
public class RoleNotFoundException extends HorizonException {
    public static final String MESSAGE_KEY   = "role.not.found";
    public static final String KEY_ROLE_ID  = "roleId";

    public RoleNotFoundException(@Nonnull int roleId) {
        this(null, roleId);
    }

    /**
     * roleId is stored boxed as an Integer under KEY_ROLE_ID.
     */
    public RoleNotFoundException(@Nullable Throwable cause, @Nonnull int roleId) {
        super(MESSAGE_KEY, cause);
        addParameter(KEY_ROLE_ID, roleId);
    }
}
