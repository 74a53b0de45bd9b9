package com.vmware.horizon.auth.kerberos;

import com.google.common.base.Preconditions;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.security.auth.Subject;
import javax.security.auth.login.AppConfigurationEntry;
import javax.security.auth.login.Configuration;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;

import org.springframework.stereotype.Component;

import sun.security.krb5.Config;
import sun.security.krb5.KrbException;

/**
 * Service to handle kerberos authentication. 
 */
@Component(value = "kerberosService")
public final class KerberosService implements IKerberosService {

    private static final String UPN_DELIMITER = "@";

    /* 
     * Background Information ...
     *
     * In Java, the sun.security.krb5.Config class contains settings read from
     * the krb5.conf file (and from over-ridden settings in the JVM). There is only
     * one set of krb5.conf settings valid at a given time in the JVM.
     * 
     * The read of krb5.conf is influenced by three system properties:
     *    java.security.krb5.conf , java.security.krb5.realm, java.security.krb5.kdc
     *
     * Setting system properties has an impact across the program, so they are cleared
     * and the configuration is refreshed before each login.
     *
     * TODO: Investigate moving to a programmatic krb5.conf override.
     *
     * TODO: Investigate properly updating Win32Process Thread Details instead of setting
     * System Properties.
     */
    @Override
    public Subject authenticate(@Nonnull String userName, @Nonnull String pwd) throws LoginException {

        Preconditions.checkNotNull(userName); // NullPointerException
        Preconditions.checkNotNull(pwd); // NullPointerException

        if (userName.contains(UPN_DELIMITER)) {
            String[] toks = userName.split(UPN_DELIMITER);
            if (toks.length < 2) {
                throw new LoginException("User name has no realm after " + UPN_DELIMITER);
            }
            userName = toks[0].trim();

            // Compensate in case domain name is lower cased.
            String domain = toks[1].toUpperCase().trim();
            userName = new StringBuilder(userName).append(UPN_DELIMITER).append(domain).toString();
        }
        
        // Synchronization on System.class as accessing and/or changing things that system owns.
        synchronized (System.class) {

            // Clear System properties as security settings are global across whole process.
            System.clearProperty("java.security.krb5.conf");
            System.clearProperty("java.security.krb5.realm");
            System.clearProperty("java.security.krb5.kdc");
            
            // Set set of system properties needed by runtime JVM.
            System.setProperty("sun.security.krb5.msinterop.kstring", "true");
            // GSS calls made after login take credentials only from the Subject.
            System.setProperty("javax.security.auth.useSubjectCredsOnly", "true");
            
            // Reload the kerberos configuration.
            try {
                // Must follow the clearProperty calls so that krb5.conf is reread without the
                // removed overrides.
                Config.refresh();
            } catch (KrbException e) {
                // Configuration failures surface as an unchecked IllegalStateException, not as
                // LoginException, so callers catching only LoginException will not see them.
                throw new IllegalStateException("authenticate failed due to unexpected exception", e); // IllegalStateException
            }

            // Get TGT using password.
            NamePasswordCallbackHandler callback = new NamePasswordCallbackHandler(userName, pwd);
            // The empty application name is ignored by ClientConfiguration, which returns the same
            // entry for any name, so no JAAS configuration file is consulted.
            LoginContext loginCtx = new LoginContext("",  // $NON-NLS-1$
                    null /* subject */, callback, new ClientConfiguration());
            // Throws LoginException on bad credentials, so getSubject below is reached only after
            // a successful login.
            loginCtx.login();

            return loginCtx.getSubject();
        }
    }

    /**
     * Class to build up kerberos Login configuration programatically. Post Login, JAAS Subject will contain the
     * authenticated user/Subject and TGT.
     */
    static class ClientConfiguration extends Configuration {

        /**
         * Returns an array containing just a single <code>AppConfigurationEntry</code> for the <code>Krb5LoginModule</code> which is REQUIRED.
         * 
         * @param name the name parameter as specified in the underlying <code>Configuration</code> implementation. The algorithm used to create the <code>LoginContext</code> calls this helper
         *        class with the application name specified as the value of this parameter. The <code>LoginModule</code>s therefore read their configurations using the application name as if it
         *        were a configuration file.
         * 
         * @return an arrray containing the <code>AppConfigurationEntry</code> that specifies this <code>LoginModule</code>. 
         */
        @Override
        public AppConfigurationEntry[] getAppConfigurationEntry(final String name) {

            final String moduleName = "com.sun.security.auth.module.Krb5LoginModule"; // $NON-NLS-1$
            // As the only module, its failure fails the whole login.
            final AppConfigurationEntry.LoginModuleControlFlag controlFlag = AppConfigurationEntry.LoginModuleControlFlag.REQUIRED;
            // With no options, Krb5LoginModule uses neither a keytab nor a ticket cache, so the
            // name and password come from the callback handler.
            Map<String, Object> options = new HashMap<String, Object>();

            final AppConfigurationEntry entry = new AppConfigurationEntry(moduleName, controlFlag, options);

            return new AppConfigurationEntry[] { entry };
        }
    }
}
