/*
 * Checks that each predefined TenantConfigurationPermission set grants reading and writing only to
 * the roles it lets in, given the list of roles a caller holds.
 */
package com.norrolio.saas.to;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.norrolio.saas.to.TenantConfigurationPermission.Role;

class TenantConfigurationPermissionTest {

    @Test
    void grantsOnlyTheRolesOfEachPermissionSet() {
        List<Role> manager = Collections.singletonList(Role.TENANT_MANAGER);
        assertTrue(TenantConfigurationPermission.TENANT_MANAGER_ALL_PERMISSION.canRead(manager));
        assertTrue(TenantConfigurationPermission.TENANT_MANAGER_ALL_PERMISSION.canWrite(manager));
        // The manager role alone can write its own set but not the admin set.
        assertFalse(TenantConfigurationPermission.ADMIN_ALL_PERMISSION.canWrite(manager));
        // A list that also holds ADMIN is enough to read the admin set.
        assertTrue(TenantConfigurationPermission.ADMIN_ALL_PERMISSION.canRead(Arrays.asList(Role.TENANT_MANAGER, Role.ADMIN)));
        // Even a list of every Role value is refused, so the default set grants reading to no role
        // at all.
        assertFalse(TenantConfigurationPermission.DEFAULT_PERMISSIONS.canRead(Arrays.asList(Role.values())));
    }
}
