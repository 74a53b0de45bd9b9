/*
 * Returns one of three manager instances that are built once when the class loads and then shared
 * by every caller. With the KDC optimization flag off, the properties manager is returned and the
 * platform is not checked. With the flag on, the platform check chooses between the Windows and
 * Linux managers.
 */
package com.vmware.horizon.directory.ldap.dc.manager;

import com.vmware.horizon.directory.ldap.LdapFeatureFlagHolder;
import com.vmware.horizon.directory.ldap.dc.manager.linux.LinuxDCManager;
import com.vmware.horizon.directory.ldap.dc.manager.properties.PropertiesDCManager;
import com.vmware.horizon.directory.ldap.dc.manager.windows.WindowsDCManager;

import javax.annotation.Nonnull;

public class DomainControllerManagerFactory {
    private DomainControllerManagerFactory() {

    }

    /**
     * The fields are static, so every caller shares each manager and the failure handler that
     * manager was built with.
     */
    private static DomainControllerManager propertiesDCManager = new PropertiesDCManager();
    private static DomainControllerManager windowsDCManager = new WindowsDCManager();
    private static DomainControllerManager linuxDCManager = new LinuxDCManager();

    @Nonnull
    public static DomainControllerManager getDomainControllerManager() {

        if (LdapFeatureFlagHolder.isKDCOptimizationFeatureEnabled()) {
            if (LdapFeatureFlagHolder.isWindowsPlatform()) {
                return windowsDCManager;
            } else {
                return linuxDCManager;
            }
        } else {
            return propertiesDCManager;
        }
    }
}
