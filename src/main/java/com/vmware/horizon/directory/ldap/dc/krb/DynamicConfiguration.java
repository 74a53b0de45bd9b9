/*
 * In-memory JAAS configuration that serves one named array of login module entries, fixed at
 * construction; refresh does nothing because nothing is loaded from outside.
 */
package com.vmware.horizon.directory.ldap.dc.krb;

import javax.security.auth.login.AppConfigurationEntry;
import javax.security.auth.login.Configuration;

public class DynamicConfiguration extends Configuration {
    private final String configName;
    private final AppConfigurationEntry []configEntries;

    public DynamicConfiguration(final String name, final AppConfigurationEntry []entries) {
        this.configName = name;
        this.configEntries = entries;
    }

    @Override
    public AppConfigurationEntry[] getAppConfigurationEntry(final String name) {
        // The name match is case-sensitive; any other name returns null, and a null name throws
        // NullPointerException.
        return (name.equals(this.configName)) ? this.configEntries : null;
    }

    @Override
    public void refresh() {}

}
