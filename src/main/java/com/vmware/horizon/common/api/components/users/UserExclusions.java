/*
 * Wraps a set of UserExclusion values that callers fill through the constructor or add, then query
 * with contains and count; static preset instances cover common combinations.
 */
package com.vmware.horizon.common.api.components.users;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class UserExclusions {

    //Helper UserExclusions instances
    public static final UserExclusions NONE = null;

    /**
     * Holds every enum constant, in declaration order.
     */
    public static final UserExclusions USER_EXCLUDE_ALL = new UserExclusions(UserExclusion.values());
    public static final UserExclusions EXCULDE_ALL_EXCEPT_ARTIFACTS = new UserExclusions(UserExclusion.GROUPS, UserExclusion.MANGER, UserExclusion.ROLES);
    public static final UserExclusions EXCULDE_ALL_EXCEPT_GROUPS = new UserExclusions(UserExclusion.ARTIFACTS, UserExclusion.MANGER, UserExclusion.ROLES);

    private Set<UserExclusion> exclusions = null;

    // Contructor with a list of exclusions to be used.
    public UserExclusions(UserExclusion... userExclusions) {
        // A null array, such as from an explicit null argument, gives an empty set; repeated
        // values collapse, so count reports distinct entries only.
        exclusions = userExclusions != null ? new HashSet<UserExclusion>(Arrays.asList(userExclusions)) : new HashSet<UserExclusion>();
    }

    public void add(UserExclusion userExclusion) {
        exclusions.add(userExclusion);
    }

    public int count() {
        return exclusions.size();
    }

    public boolean contains(UserExclusion userExclusion) {
        return exclusions.contains(userExclusion);
    }

}
