/*
 * Base for Kerberos login strategies, where each subclass turns a directory config into an
 * authenticated Subject. Shared static helpers upper-case the realm of a UPN-style bind name, log
 * login failures caused by FIPS restrictions, and supply a JAAS Configuration. That Configuration
 * always returns a single REQUIRED Krb5LoginModule entry with no options.
 */
package com.vmware.horizon.directory.ldap.dc.service;

import com.vmware.horizon.directory.DirectoryServiceException;
import com.vmware.horizon.directory.ldap.LdapDirectoryConfig;
import com.vmware.horizon.directory.ldap.exceptions.KerberosAuthenticationException;
import com.vmware.horizon.directory.ldap.exceptions.KerberosConnectionException;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.security.auth.Subject;
import javax.security.auth.login.AppConfigurationEntry;
import javax.security.auth.login.Configuration;
import javax.security.auth.login.LoginException;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class KerberosConnectService {

    public static final String FIPS_ERROR_STR = "FipsUnapprovedOperationError";
    private static final Logger logger = LoggerFactory.getLogger(KerberosConnectService.class);

    @Nonnull
    abstract Subject getKerberosAuthenticatedSubject(@Nonnull LdapDirectoryConfig ldapDirectoryConfig)
            throws KerberosConnectionException, KerberosAuthenticationException, DirectoryServiceException;

    @Nonnull
    static String caseUpdatedUsername(@Nonnull String username) {
        // If there is a UPN username we need to keep the prefix case but change
        // the realm to be uppercase.
        String caseUpdatedUsername = username;
        if (username.contains("@")) {
            String[] usernameComponents = username.split("@");
            String usernamePrefix = usernameComponents[0].trim();
            String realm = usernameComponents[1].toUpperCase().trim();
            caseUpdatedUsername =
                    new StringBuilder(usernamePrefix)
                            .append("@").append(realm).toString();
        }
        return caseUpdatedUsername;
    }

    static void logIfFipsError(@Nonnull Exception e, @Nonnull String bindUserName) {
        // Only a LoginException whose message contains the FIPS marker is logged. The info line
        // keeps just the message's first line, and the debug line adds the stack trace.
        if (e instanceof LoginException
                && StringUtils.contains(e.getMessage(), FIPS_ERROR_STR)) {
            logger.info(String.format(
                    "Fips error encountered during login of %s : %s",
                    bindUserName,
                    StringUtils.substringBefore(
                            e.getMessage(), System.lineSeparator())));
            if (logger.isDebugEnabled()) {
                logger.debug(String.format(
                        "Fips error encountered during login of %s : %s",
                        bindUserName,
                        StringUtils.substringBefore(
                                e.getMessage(), System.lineSeparator())), e);
            }
        }
    }

    static class ClientConfiguration extends Configuration {

        @Override
        public AppConfigurationEntry[] getAppConfigurationEntry(String s) {
            // The requested application name is ignored, so every name gets this same entry; the
            // empty options map leaves the module at its defaults.
            String moduleName = "com.sun.security.auth.module.Krb5LoginModule";
            AppConfigurationEntry.LoginModuleControlFlag controlFlag =
                    AppConfigurationEntry.LoginModuleControlFlag.REQUIRED;
            Map<String, Object> options = new HashMap<String, Object>();
            AppConfigurationEntry entry = new AppConfigurationEntry(moduleName, controlFlag, options);

            AppConfigurationEntry[] entryArray =  { entry };
            return entryArray;
        }

    }
}
