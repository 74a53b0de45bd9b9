/*
 * Kerberos login that first registers KDCs for the domains of the base DN and the bind DN with
 * KerberosRealmManager. It then resets the JVM-wide Kerberos system properties to KerberosConfig's
 * file, refreshes the Kerberos Config, and logs in through JAAS with the bind credentials.
 * Registration runs before the reset and refresh. A login failure that carries a KrbException
 * becomes a KerberosAuthenticationException with a parsed error code. Any other login failure
 * becomes a KerberosConnectionException, and when its cause is a connect or I/O error, the domain
 * is first reported to the lookup service.
 */
package com.vmware.horizon.directory.ldap.dc.service;

import com.google.common.base.Preconditions;
import com.vmware.horizon.auth.kerberos.NamePasswordCallbackHandler;
import com.vmware.horizon.connector.admin.DomainKrbConfigService;
import com.vmware.horizon.directory.BaseException;
import com.vmware.horizon.directory.DirectoryServiceException;
import com.vmware.horizon.directory.ldap.LdapDirectoryConfig;
import com.vmware.horizon.directory.ldap.LdapErrorCode;
import com.vmware.horizon.directory.ldap.LdapNameUtil;
import com.vmware.horizon.directory.ldap.dc.commons.DomainController;
import com.vmware.horizon.directory.ldap.dc.commons.DomainLookUpType;
import com.vmware.horizon.directory.ldap.dc.krb.KerberosConfig;
import com.vmware.horizon.directory.ldap.dc.krb.KerberosRealmManager;
import com.vmware.horizon.directory.ldap.exceptions.KerberosAuthenticationException;
import com.vmware.horizon.directory.ldap.exceptions.KerberosConnectionException;
import com.vmware.horizon.directory.ldap.util.ExceptionUtil;
import com.vmware.horizon.directory.ldap.util.TLSConnectionLogHelper;

import java.io.IOException;
import java.net.ConnectException;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Nonnull;
import javax.security.auth.Subject;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Pair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sun.security.krb5.Config;
import sun.security.krb5.KrbException;

public class KerberosConnectServiceWithOptimizedKDCLookup extends KerberosConnectService {

    private static final Logger logger = LoggerFactory.getLogger(KerberosConnectServiceWithOptimizedKDCLookup.class);

    /**
     * Every call looks up controllers by DNS name and adds or updates the realm; only the host of
     * the first controller is registered, and its port is dropped.
     */
    private void populateKdcsIfNotDone(@Nonnull final LdapDirectoryConfig ldapDirectoryConfig, @Nonnull String domainName) throws Exception {
        ldapDirectoryConfig.setDomainName(domainName);
        List<DomainController> kdcsForRealm = DomainControllerLookUpService.getInstance().getDomainControllers(
                ldapDirectoryConfig,
                domainName,
                DomainLookUpType.DOMAIN_NAME
        );

        // Only the first KDC found is registered for the realm.
        List<DomainController> kdcsToPopulate = kdcsForRealm.subList(0, 1);
        KerberosRealmManager.INSTANCE.addOrUpdateKerberosRealmForDomain(domainName,
                kdcsToPopulate.stream()
                        .map(s -> s.getHost()).collect(Collectors.toList()));
    }

    /**
     * One clone is shared by both registrations, so the bind-DN domain overwrites the domain name
     * set for the base-DN domain. Each step is skipped when its DN is empty, and any failure is
     * wrapped as LDAPConnectionError.
     */
    private void initializeKdcs(@Nonnull final LdapDirectoryConfig ldapDirectoryConfig) throws DirectoryServiceException {
        LdapDirectoryConfig ldapDirectoryConfigClone = ldapDirectoryConfig.clone();
        try {
            if (StringUtils.isNotEmpty(ldapDirectoryConfig.getBaseDN())) {
                String crossRealmDomainName = LdapNameUtil.getDomainNameFromBindDN(ldapDirectoryConfig.getBaseDN());
                populateKdcsIfNotDone(ldapDirectoryConfigClone, crossRealmDomainName);
            }

            if (StringUtils.isNotEmpty(ldapDirectoryConfig.getBindDN())) {
                String baseRealmDomainName = LdapNameUtil.getDomainNameFromBindDN(ldapDirectoryConfig.getBindDN());
                populateKdcsIfNotDone(ldapDirectoryConfigClone, baseRealmDomainName);
            }
        } catch (Exception e) {
            logger.error("Error occurred while populating KDCs ", e);
            throw new DirectoryServiceException("Unable to populate KDCs", e, BaseException.ExceptionType.LDAPConnectionError);
        }
    }

    /**
     * Registers the KDCs for the base DN and bind DN domains, then logs in with the bind credentials.
     * @param ldapDirectoryConfig LDAP directory config
     * @return Subject which contains principal and ticket
     * @throws KerberosConnectionException In case of some connection error
     * @throws KerberosAuthenticationException incase authentication fails
     * @throws DirectoryServiceException in case a non-recoverable error occurs
     */
    @Nonnull
    @Override
    Subject getKerberosAuthenticatedSubject(@Nonnull final LdapDirectoryConfig ldapDirectoryConfig)
            throws KerberosConnectionException, KerberosAuthenticationException, DirectoryServiceException {
        // Missing credentials fail with NullPointerException before any KDC lookup or change to
        // system properties.
        Preconditions.checkNotNull(ldapDirectoryConfig.getBindDN());
        Preconditions.checkNotNull(ldapDirectoryConfig.getBindPassword());
        initializeKdcs(ldapDirectoryConfig);

        Subject subject = null;
        // The domain name on this clone is the caller's own, because the KDC registration above
        // set domain names on a different clone.
        final LdapDirectoryConfig ldapConfigWithKerberosParams = ldapDirectoryConfig.clone();

        // These system properties are process-wide; DirectoryConnectService calls this path while
        // holding the System.class monitor.
        resetKrbConfigWithOptimizedKDC();

        String caseUpdatedUsername = caseUpdatedUsername(ldapConfigWithKerberosParams.getBindDN());
        NamePasswordCallbackHandler callback = new NamePasswordCallbackHandler(
                caseUpdatedUsername, ldapConfigWithKerberosParams.getBindPassword());
        try {
            // The empty application name works because ClientConfiguration returns the same entry
            // for any name, and a null subject lets LoginContext create a new one.
            LoginContext loginCtx =
                    new LoginContext("", null, callback, new ClientConfiguration());
            loginCtx.login();
            subject = loginCtx.getSubject();
        } catch (LoginException e) {
            logIfFipsError(e, ldapConfigWithKerberosParams.getBindDN());
            // A KrbException anywhere in the cause chain is treated as bad credentials. The error
            // code stays null when the exception carries no KRB error.
            KrbException krbException = ExceptionUtil.findCause(e, KrbException.class);
            if (krbException != null) {
                String errorCode = null;
                if (krbException.getError() != null) {
                    errorCode = LdapErrorCode.parseKrb5Error(krbException.getError().getErrorCode());
                }
                throw new KerberosAuthenticationException(
                        "Authentication failed for the given user name and password", e,
                        BaseException.ExceptionType.AuthenticationError, errorCode);
            }

            /*
            * A connection failure means no KDC responded; it is reported to the lookup service.
            */
            Exception socketException = ExceptionUtil.findCause(e, ConnectException.class);
            if (socketException == null) {
                socketException = ExceptionUtil.findCause(e, IOException.class);
            }
            if (socketException != null) {
                // The first lookup entry for the bind DN's domain is used only for the warning and
                // is not passed on.
                List<Pair<String, Integer>> kdcs = DomainKrbConfigService.getInstance().getLookupEntries(
                        LdapNameUtil.getDomainNameFromBindDN(ldapDirectoryConfig.getBindDN()));
                if (kdcs.size() > 0) {
                    String failedKDC = kdcs.get(0).getLeft();
                    logger.warn("KDC {} failed to respond for domain {}", failedKDC, ldapConfigWithKerberosParams.getDomainName());
                }
                TLSConnectionLogHelper.logTLSConnection(TLSConnectionLogHelper.ActionType.TLS_CONNECTION_FAILED,
                        ldapDirectoryConfig,
                        getClass().getName());
                // No specific controller is named here, so the failure is recorded for the domain
                // as a whole.
                DomainControllerLookUpService.getInstance().onFailure(ldapConfigWithKerberosParams,
                        ldapConfigWithKerberosParams.getDomainName(),
                        DomainLookUpType.DOMAIN_NAME, null);
            }
            // Reached for every LoginException without a KrbException, whether or not a socket
            // cause was found.
            throw new KerberosConnectionException(
                    "All KDCs failed to respond ",new IOException(e.getMessage(), e),
                    BaseException.ExceptionType.AllDomainControllersFailedError);
        }
        return subject;
    }

    /**
     * Clears any explicit realm and KDC properties, so the realm and KDC come only from the
     * configuration file. A KrbException on refresh becomes an unchecked IllegalStateException,
     * which the callers here do not catch.
     */
    public static void resetKrbConfigWithOptimizedKDC() {
        System.clearProperty("java.security.krb5.conf");
        System.clearProperty("java.security.krb5.realm");
        System.clearProperty("java.security.krb5.kdc");
        System.setProperty("javax.security.auth.useSubjectCredsOnly", "true");
        System.setProperty("java.security.krb5.conf", KerberosConfig.KERBEROS_CONFIG_FILE);
        try {
            Config.refresh();
        } catch (KrbException e) {
            logger.error("unexpected exception", e);
            throw new IllegalStateException("login failed due to unexpected exception", e);
        }
    }
}
