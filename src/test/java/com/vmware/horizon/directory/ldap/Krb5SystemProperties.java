package com.vmware.horizon.directory.ldap;

import java.util.HashMap;
import java.util.Map;

import sun.security.krb5.Config;

/**
 * The directory code resets the JVM-wide Kerberos properties and reloads the JDK's Kerberos
 * configuration on every LDAP connect; tests that connect put both back for the tests after them.
 */
final class Krb5SystemProperties {

    private static final String[] KEYS = {"java.security.krb5.conf", "java.security.krb5.realm", "java.security.krb5.kdc"};

    private final Map<String, String> saved = new HashMap<>();

    Krb5SystemProperties() {
        for (String key : KEYS) {
            saved.put(key, System.getProperty(key));
        }
    }

    void restore() throws Exception {
        for (String key : KEYS) {
            if (saved.get(key) == null) {
                System.clearProperty(key);
            } else {
                System.setProperty(key, saved.get(key));
            }
        }
        Config.refresh();
    }
}
