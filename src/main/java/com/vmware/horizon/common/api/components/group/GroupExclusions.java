/*
 * Holds a set of GroupExclusion flags built from varargs, extended by add and queried by contains
 * or count.
 */
package com.vmware.horizon.common.api.components.group;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class GroupExclusions {

    /**
     * NONE is null, so check for null before calling methods on it.
     */
    public final static GroupExclusions NONE = null;
    /**
     * One shared instance, so add on it affects every holder.
     */
    public final static GroupExclusions DEFAULT = new GroupExclusions(GroupExclusion.ROLES,
            GroupExclusion.USER_MEMBER_COUNT, GroupExclusion.DIRECTORY);

    private Set<GroupExclusion> exclusions;

    public GroupExclusions(GroupExclusion... groupExclusions) {
        // Only an explicit null array gets the empty branch; duplicates collapse, so (ROLES,
        // ROLES) gives count 1.
        this.exclusions = groupExclusions != null
                ? new HashSet<>(Arrays.asList(groupExclusions))
                : new HashSet<>();
    }

    public void add(GroupExclusion groupExclusion) {
        this.exclusions.add(groupExclusion);
    }

    public int count() {
        return this.exclusions.size();
    }

    public boolean contains(GroupExclusion groupExclusion) {
        return this.exclusions.contains(groupExclusion);
    }
}
