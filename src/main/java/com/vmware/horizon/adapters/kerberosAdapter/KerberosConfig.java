package com.vmware.horizon.adapters.kerberosAdapter;

import java.util.HashMap;
import java.util.Map;

import javax.security.auth.login.AppConfigurationEntry;
import javax.security.auth.login.Configuration;

/**
 * JAAS configuration that logs the service principal in from a keytab, as the acceptor of the
 * SPNEGO tickets the browsers send. The name passed by LoginContext is ignored.
 */
public class KerberosConfig extends Configuration {
    private final String keytab;
    private final String principal;

    public KerberosConfig(String keytab, String principal) {
        this.keytab = keytab;
        this.principal = principal;
    }

    @Override
    public AppConfigurationEntry[] getAppConfigurationEntry(String name) {
        Map<String, String> options = new HashMap<>();
        options.put("useKeyTab", "true");
        options.put("keyTab", keytab);
        options.put("principal", principal);
        options.put("storeKey", "true");
        options.put("doNotPrompt", "true");
        options.put("isInitiator", "false");
        return new AppConfigurationEntry[] {
            new AppConfigurationEntry("com.sun.security.auth.module.Krb5LoginModule",
                    AppConfigurationEntry.LoginModuleControlFlag.REQUIRED, options) };
    }
}
