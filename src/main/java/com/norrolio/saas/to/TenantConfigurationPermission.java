/*
 * Maps roles to their permitted actions and answers whether any role in a caller's list may read
 * or write. Shared static instances cover fixed role combinations. Each starts empty and is filled
 * in the static block through the private addPermission, so only this class can change them.
 * getPermissions hands out a read-only view, and equality depends only on the role-to-actions map.
 */
package com.norrolio.saas.to;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class TenantConfigurationPermission {

    public static enum Role {ADMIN, TENANT_MANAGER, TENANT_ANCESTOR_MANAGER};
    public static enum Action {READ, WRITE};

    /**
     * Each instance owns its own map; the map constructor copies the entries in, but the action
     * lists themselves are shared with the caller.
     */
    private Map<Role, List<Action>> permissions = new HashMap<>();

    /**
     * Empty map, so canRead and canWrite return false for any list of roles.
     */
    public static final TenantConfigurationPermission DEFAULT_PERMISSIONS =
            new TenantConfigurationPermission(Collections.emptyMap());

    /**
     * Created empty and filled by the static block below, which runs after these fields are
     * initialized because static initializers execute in textual order.
     */
    public static final TenantConfigurationPermission TENANT_MANAGER_ALL_PERMISSION =
            new TenantConfigurationPermission(new HashMap<Role, List<Action>>());
    public static final TenantConfigurationPermission ANCESTOR_ALL_PERMISSION =
            new TenantConfigurationPermission(new HashMap<Role, List<Action>>());
    public static final TenantConfigurationPermission ADMIN_ALL_PERMISSION =
            new TenantConfigurationPermission(new HashMap<Role, List<Action>>());
    public static final TenantConfigurationPermission TENANT_MANAGER_AND_ADMIN_ALL_PERMISSION =
            new TenantConfigurationPermission(new HashMap<Role, List<Action>>());
    public static final TenantConfigurationPermission TENANT_MANAGER_AND_ANCESTOR_MANAGER_ALL_PERMISSION =
            new TenantConfigurationPermission(new HashMap<Role, List<Action>>());
    public static final TenantConfigurationPermission ALL_ADMIN_ALL_PERMISSION =
            new TenantConfigurationPermission(new HashMap<Role, List<Action>>());

    static {
        // Every entry grants both READ and WRITE, held in a fixed-size list from Arrays.asList.
        TENANT_MANAGER_ALL_PERMISSION.addPermission(Role.TENANT_MANAGER, Arrays.asList(Action.READ, Action.WRITE));
        ADMIN_ALL_PERMISSION.addPermission(Role.ADMIN, Arrays.asList(Action.READ, Action.WRITE));
        ANCESTOR_ALL_PERMISSION.addPermission(Role.TENANT_ANCESTOR_MANAGER, Arrays.asList(Action.READ, Action.WRITE));
        TENANT_MANAGER_AND_ADMIN_ALL_PERMISSION.addPermission(Role.ADMIN, Arrays.asList(Action.READ, Action.WRITE));
        TENANT_MANAGER_AND_ADMIN_ALL_PERMISSION.addPermission(Role.TENANT_MANAGER, Arrays.asList(Action.READ, Action.WRITE));
        TENANT_MANAGER_AND_ANCESTOR_MANAGER_ALL_PERMISSION.addPermission(Role.TENANT_MANAGER, Arrays.asList(Action.READ, Action.WRITE));
        TENANT_MANAGER_AND_ANCESTOR_MANAGER_ALL_PERMISSION.addPermission(Role.TENANT_ANCESTOR_MANAGER, Arrays.asList(Action.READ, Action.WRITE));
        ALL_ADMIN_ALL_PERMISSION.addPermission(Role.ADMIN, Arrays.asList(Action.READ, Action.WRITE));
        ALL_ADMIN_ALL_PERMISSION.addPermission(Role.TENANT_MANAGER, Arrays.asList(Action.READ, Action.WRITE));
        ALL_ADMIN_ALL_PERMISSION.addPermission(Role.TENANT_ANCESTOR_MANAGER, Arrays.asList(Action.READ, Action.WRITE));
    }

    public TenantConfigurationPermission() {
    }

    public TenantConfigurationPermission(Map<Role, List<Action>> permissions) {
        this.permissions.putAll(permissions);
    }

    public Map<Role, List<Action>> getPermissions() {
        // The map cannot be changed through this view, but the action lists it returns are the
        // stored ones.
        return Collections.unmodifiableMap(permissions);
    }

    /**
     * Returns true at the first role allowed READ. For example, [ADMIN, TENANT_MANAGER] checked
     * against TENANT_MANAGER_ALL_PERMISSION skips ADMIN and matches on TENANT_MANAGER. An empty
     * list gives false, and a null list throws NullPointerException.
     */
    public boolean canRead(List<Role> roles) {
        for(Role role : roles) {
            if(canPerform(role, Action.READ)) {
                return true;
            }
        }
        return false;
    }

    private boolean canPerform(Role role, Action read) {
        // The containsKey check keeps a role with no entry from reaching contains on a null list.
        return permissions.containsKey(role) &&
                permissions.get(role).contains(read);
    }

    public boolean canWrite(List<Role> roles) {
        for(Role role : roles) {
            if(canPerform(role, Action.WRITE)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Replaces any list already stored for the role rather than merging with it.
     */
    private void addPermission(Role role, List<Action> action) {
        this.permissions.put(role, action);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        TenantConfigurationPermission that = (TenantConfigurationPermission) o;

        // Map equality compares each role's action list in order, so [READ, WRITE] and [WRITE,
        // READ] differ.
        return new EqualsBuilder()
                .append(permissions, that.permissions)
                .isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37)
                .append(permissions)
                .toHashCode();
    }
}
