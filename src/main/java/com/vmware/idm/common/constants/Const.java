/*
 * Resolves the install directory from the vmware.idm.install.dir system property, defaulting to
 * /usr/local/horizon, then derives the conf directory and runtime properties path once at class
 * load, e.g. /usr/local/horizon/conf/runtime-config.properties, so later property changes are not
 * seen.
 */
package com.vmware.idm.common.constants;

import java.nio.file.Paths;

import org.apache.commons.lang3.SystemUtils;

public class Const {
    /**
     * Fixed at class load from the JVM's reported OS name and never re-evaluated.
     */
    public static final boolean isWindowsDeployment = SystemUtils.IS_OS_WINDOWS;
    /**
     * Install directory property key.
     */
    public static final String INSTALL_DIRECTORY_PROPERTY = "vmware.idm.install.dir";
    /**
     * Install directory default value constant.
     */
    public static final String DEFAULT_INSTALL_DIRECTORY = "/usr/local/horizon";
    /**
     * IDM installation directory.
     */
    public static final String idmInstallDirectory = System.getProperty(INSTALL_DIRECTORY_PROPERTY,
                                                                        DEFAULT_INSTALL_DIRECTORY);
    /**
     * IDM configuration directory.
     */
    public static final String confDirectory = Paths.get(idmInstallDirectory, "conf").toString();
    /**
     * IDM runtime properties.
     */
    public static final String runtimeConfigProperties = Paths.get(confDirectory, "runtime-config.properties").toString();
}
