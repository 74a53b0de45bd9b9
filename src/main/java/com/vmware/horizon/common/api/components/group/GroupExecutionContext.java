/*
 * Bundles two Integer-keyed maps, one of Group entities and one of UserRuleBase objects, so they
 * are passed together.
 */
package com.vmware.horizon.common.api.components.group;

import com.norrolio.saas.persist.ds.hibernate.entity.Group;
import com.vmware.horizon.common.api.datastore.userRuleCompiler.UserRuleBase;

import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.concurrent.Immutable;

/**
 * The final fields fix which maps are held, but the maps are stored and returned as given, so
 * their contents can still change.
 */
@Immutable
public class GroupExecutionContext {

    @Nonnull
    final Map<Integer, Group> groupMap;

    @Nonnull
    final Map<Integer, UserRuleBase> precompiledGroups;

    public GroupExecutionContext(@Nonnull Map<Integer, Group> groupMap, @Nonnull Map<Integer, UserRuleBase> precompiledGroups) {
        this.groupMap = groupMap;
        this.precompiledGroups = precompiledGroups;
    }

    @Nonnull
    public Map<Integer, Group> getGroupMap() {
        return groupMap;
    }

    @Nonnull
    public Map<Integer, UserRuleBase> getPrecompiledGroups() {
        return precompiledGroups;
    }
}
