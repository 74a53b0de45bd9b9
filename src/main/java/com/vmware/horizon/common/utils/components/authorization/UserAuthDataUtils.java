/*
 * Provides a Guava Function that maps each UserAuthData to its user id, for transforms that gather
 * user ids from auth records.
 */
package com.vmware.horizon.common.utils.components.authorization;

import com.google.common.base.Function;
import com.vmware.horizon.entitlement.persist.entity.UserAuthData;

import javax.annotation.Nonnull;

public class UserAuthDataUtils {

    public static final Function<UserAuthData, Integer> TO_USER_ID = new Function<UserAuthData, Integer>() {
        @Override
        public Integer apply(@Nonnull UserAuthData from) {
            return from.getidUser();
        }
    };
}
