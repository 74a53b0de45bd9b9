/*
 * Group validation error listing users that rules both include and exclude; for a set of u1 and u2
 * the users parameter reads "u1, u2" in the set's iteration order.
 */
package com.vmware.horizon.common.api.components.exceptions;

import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class UsersIncludedAndExcludedException extends GroupValidationException {

    private static final long serialVersionUID = -1310222829289468646L;
    private static final String PARAM_USERS = "users";

    public UsersIncludedAndExcludedException(Set<?> users) {
        super("compiled.group.users.ambiguous");
        addParameter(PARAM_USERS, StringUtils.join(users, ", "));
    }

}
