/*
 * Fluent builder for a JAAS entry that runs Krb5LoginModule as REQUIRED, holding its options as
 * strings in a map. create starts with no options; each setter adds or overwrites one key and
 * returns the same object so calls chain, e.g.
 * create().setKeyTab(path).setPrincipal(p).setStoreKey(true). Boolean options are stored as the
 * strings true or false.
 */
package com.vmware.horizon.directory.ldap.dc.krb;

import java.util.HashMap;
import java.util.Map;

import javax.security.auth.login.AppConfigurationEntry;

public class Krb5LoginModuleConfigEntry extends AppConfigurationEntry {
    private static final String DEFAULT_LOGIN_MODULE_NAME = "com.sun.security.auth.module.Krb5LoginModule";
    private static final LoginModuleControlFlag DEFAULT_CONTROL_FLAG = LoginModuleControlFlag.REQUIRED;
    private static final String KLM_TRUE = "true";
    private static final String KLM_FALSE = "false";
    private static final String KLM_DEBUG = "debug";
    private static final String KLM_REFRESH_KRB5_CONFIG = "refreshKrb5Config";
    private static final String KLM_DO_NOT_PROMPT = "doNotPrompt";
    private static final String KLM_KEYTAB = "keyTab";
    private static final String KLM_PRINCIPAL = "principal";
    private static final String KLM_STORE_KEY = "storeKey";
    private static final String KLM_TICKET_CACHE = "ticketCache";
    private static final String KLM_USE_KEYTAB = "useKeyTab";
    private static final String KLM_USE_TICKET_CACHE = "useTicketCache";

    private final Map<String, String> options;

    private Krb5LoginModuleConfigEntry(final String loginModuleName,
                                       final LoginModuleControlFlag controlFlag,
                                       final Map<String, String> options) {
        super(loginModuleName, controlFlag, options);
        // Setters mutate this field, the same map instance handed to the superclass constructor,
        // to add options after construction.
        this.options = options;
    }

    /**
     * Options start empty, so any Krb5LoginModule option never set falls back to the module's own
     * default.
     */
    public static Krb5LoginModuleConfigEntry create() {
        final Map<String, String> options = new HashMap<>();
        Krb5LoginModuleConfigEntry kc = new Krb5LoginModuleConfigEntry(
                DEFAULT_LOGIN_MODULE_NAME,
                DEFAULT_CONTROL_FLAG,
                options);
        return kc;
    }

    public Krb5LoginModuleConfigEntry setDebug(final boolean value) {
        return setBooleanOption(KLM_DEBUG, value);
    }

    public Krb5LoginModuleConfigEntry setRefreshkrb5Config(final boolean value) {
        return setBooleanOption(KLM_REFRESH_KRB5_CONFIG, value);
    }

    public Krb5LoginModuleConfigEntry setDoNotPrompt(final boolean value) {
        return setBooleanOption(KLM_DO_NOT_PROMPT, value);
    }

    /**
     * Setting a keytab also sets useKeyTab to true; a later setUseKeyTab(false) overrides it, so
     * the order of calls decides the final value.
     */
    public Krb5LoginModuleConfigEntry setKeyTab(final String keyTabFilename) {
        this.options.put(KLM_KEYTAB, keyTabFilename);
        setUseKeyTab(true);
        return this;
    }

    public Krb5LoginModuleConfigEntry setPrincipal(String principal) {
        this.options.put(KLM_PRINCIPAL, principal);
        return this;
    }

    public Krb5LoginModuleConfigEntry setStoreKey(final boolean value) {
        return setBooleanOption(KLM_STORE_KEY, value);
    }

    /**
     * Setting a ticket cache also sets useTicketCache to true; as with the keytab, whichever call
     * runs last decides the flag.
     */
    public Krb5LoginModuleConfigEntry setTicketCache(final String filename) {
        this.options.put(KLM_TICKET_CACHE, filename);
        setUseTicketCache(true);
        return this;
    }

    public Krb5LoginModuleConfigEntry setUseKeyTab(final boolean value) {
        return setBooleanOption(KLM_USE_KEYTAB, value);
    }

    public Krb5LoginModuleConfigEntry setUseTicketCache(final boolean value) {
        return setBooleanOption(KLM_USE_TICKET_CACHE, value);
    }

    /**
     * Public so options without a dedicated setter can be set; setting the same key twice keeps
     * the last value.
     */
    public Krb5LoginModuleConfigEntry setBooleanOption(String key, boolean value) {
        this.options.put(key, value ? KLM_TRUE : KLM_FALSE);
        return this;
    }
}
