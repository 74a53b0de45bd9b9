/*
 * Opens LDAP contexts against a directory and measures how long each one takes, always returning
 * the context together with its elapsed time. When the host is known, it picks a fetcher for the
 * config and times only the fetch. When the host is unknown, it asks DomainControllerLookUpService
 * for controllers by base DN, writes the first one's host and port into the caller's config,
 * delegates, and reports connection failures back to the lookup. The IWA path first logs in
 * through Kerberos, then runs the unknown-host path as that subject. All timed work runs while
 * holding the monitor of System.class, and the IWA path keeps that monitor for both the login and
 * the connect.
 */
package com.vmware.horizon.directory.ldap.dc.service;

import com.google.common.base.Preconditions;
import com.vmware.horizon.directory.BaseException;
import com.vmware.horizon.directory.DirectoryServiceException;
import com.vmware.horizon.directory.ldap.LdapDirectoryConfig;
import com.vmware.horizon.directory.ldap.LdapFeatureFlagHolder;
import com.vmware.horizon.directory.ldap.dc.commons.DomainController;
import com.vmware.horizon.directory.ldap.dc.commons.DomainLookUpType;
import com.vmware.horizon.directory.ldap.dc.commons.WithResponseTime;
import com.vmware.horizon.directory.ldap.dc.service.context.ContextFetcherFactory;
import com.vmware.horizon.directory.ldap.dc.service.context.JNDIContextFetcher;
import com.vmware.horizon.directory.ldap.exceptions.AuthenticationException;
import com.vmware.horizon.directory.ldap.exceptions.ConnectionException;
import com.vmware.horizon.directory.ldap.exceptions.DirectoryAuthenticationException;
import com.vmware.horizon.directory.ldap.exceptions.DirectoryConnectionException;
import com.vmware.horizon.directory.ldap.util.ExceptionUtil;

import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;
import javax.naming.ldap.LdapContext;
import javax.security.auth.Subject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DirectoryConnectService {

    private static final Logger logger = LoggerFactory.getLogger(DirectoryConnectService.class);
    /**
     * Eagerly created singleton; the private constructor leaves getInstance as the only way to
     * obtain it.
     */
    private static final DirectoryConnectService INSTANCE = new DirectoryConnectService();
    /**
     * The lookup service is reached through this helper on every call rather than being cached in
     * a field.
     */
    private FactoryHelper factoryHelper;

    private DirectoryConnectService() {
        this.factoryHelper = new FactoryHelper();
    }

    public static DirectoryConnectService getInstance() {
        return INSTANCE;
    }

    @Nonnull
    public WithResponseTime<LdapContext> getLdapContextForDirectoryWithProvidedADHost(@Nonnull LdapDirectoryConfig ldapDirectoryConfigWithADHostPort) throws DirectoryAuthenticationException, DirectoryConnectionException, DirectoryServiceException {
        // The fetcher is chosen before the lock is taken, so neither the lock nor the timing
        // covers fetcher selection.
        JNDIContextFetcher jndiContextFetcher = ContextFetcherFactory.getContextFetcher(ldapDirectoryConfigWithADHostPort);
        WithResponseTime retLdapContext;
        // Uses the same System.class monitor as the IWA path, so only one of these timed fetches
        // runs at a time in the process.
        synchronized (System.class) {
            final long ldapCallStartTime = System.nanoTime();
            final LdapContext ldapContext = jndiContextFetcher.fetchContext(ldapDirectoryConfigWithADHostPort);
            final long ldapCallEndTime = System.nanoTime();
            // Elapsed nanoseconds between the two readings; for example, readings of 1000 and 5000
            // report 4000 ns.
            final long timeTakenForLdapCall = ldapCallEndTime - ldapCallStartTime;
            retLdapContext = new WithResponseTime<>(ldapContext, timeTakenForLdapCall, TimeUnit.NANOSECONDS);
        }
        return retLdapContext;
    }

    /*
    * Use this method when you don't know AD host and port. The first domain controller found for the
    * base DN is used; when connecting to it fails, the failure is reported to the lookup service.
    * */
    @Nonnull
    public WithResponseTime<LdapContext> getLdapContextForDirectoryWithoutProvidedADHost(@Nonnull LdapDirectoryConfig ldapDirectoryConfigWithoutADHostPort) throws DirectoryAuthenticationException, DirectoryServiceException, DirectoryConnectionException {
        // The base DN is passed as an LDAP_DN lookup, so the lookup service derives the domain
        // name from it.
        List<DomainController> hosts = getFactoryHelper().getDomainControllerLookupService().getDomainControllers(ldapDirectoryConfigWithoutADHostPort, ldapDirectoryConfigWithoutADHostPort.getBaseDN(), DomainLookUpType.LDAP_DN);
        // An empty result fails at once with AllDomainControllersFailedError, before any
        // connection is attempted.
        if (hosts.isEmpty()) {
            throw new DirectoryServiceException("Problem connecting to directory."
                    + "No DC(s) found.", null, BaseException.ExceptionType.AllDomainControllersFailedError);
        }
        DomainController hostToProcess = hosts.get(0);
        // The caller's config is changed in place, and the chosen host and port stay set after
        // return, including on failure.
        ldapDirectoryConfigWithoutADHostPort.setHost(hostToProcess.getHost());
        ldapDirectoryConfigWithoutADHostPort.setPort(hostToProcess.getPort());
        try {
            return getLdapContextForDirectoryWithProvidedADHost(ldapDirectoryConfigWithoutADHostPort);
        } catch (DirectoryConnectionException connectionException) {
            logger.error(String.format("AD connection failed for %s:%s",hostToProcess.getHost(),hostToProcess.getPort()), connectionException);
            getFactoryHelper().getDomainControllerLookupService().onFailure(ldapDirectoryConfigWithoutADHostPort,
                    ldapDirectoryConfigWithoutADHostPort.getBaseDN(), DomainLookUpType.LDAP_DN, hostToProcess);
            throw connectionException;
        }
    }

    @Nonnull
    public WithResponseTime<LdapContext> getLdapContextForIwaDirectoryWithoutProvidedADHost(
            @Nonnull final LdapDirectoryConfig ldapDirectoryConfig)
            throws AuthenticationException, ConnectionException, DirectoryServiceException {
        // Fails with NullPointerException before taking the lock if no domain name is set.
        Preconditions.checkNotNull(ldapDirectoryConfig.getDomainName());
        WithResponseTime retLdapContext;
        synchronized (System.class) {
            /*
             * The ldapContext is obtained as a freshly Kerberos authenticated subject on every call;
             * the reported time covers both the Kerberos login and the LDAP call.
             */
            final long kerberosAndLdapCallStartTime = System.nanoTime();

            // The Kerberos strategy is chosen anew on every call from the feature flag.
            final KerberosConnectService kerberosConnectService =   (LdapFeatureFlagHolder.isKDCOptimizationFeatureEnabled()) ?
                                                            new KerberosConnectServiceWithOptimizedKDCLookup() :
                                                            new KerberosConnectServiceWithSystemControlledKDCLookup();

            // Kerberos login runs inside the lock, and its exceptions propagate unchanged rather
            // than through the catch below.
            final Subject subject = kerberosConnectService.getKerberosAuthenticatedSubject(ldapDirectoryConfig);
            try {
                // doAs runs the action on the current thread, so the nested synchronized block in
                // the provided-host method re-enters the monitor already held here.
                retLdapContext = Subject.doAs(subject,
                        new PrivilegedExceptionAction<WithResponseTime<LdapContext>>() {

                            @Override
                            public WithResponseTime<LdapContext> run() throws Exception {
                                final WithResponseTime<LdapContext> ldapContextWithResponseTime = getLdapContextForDirectoryWithoutProvidedADHost(
                                        ldapDirectoryConfig);
                                // The inner response time is discarded; the reported duration runs
                                // from before the Kerberos login to after the LDAP connect.
                                final long kerberosAndLdapCallEndTime = System.nanoTime();
                                return new WithResponseTime<>(ldapContextWithResponseTime.getResponseObject(),
                                        kerberosAndLdapCallEndTime - kerberosAndLdapCallStartTime, TimeUnit.NANOSECONDS);
                            }
                        });
            } catch (PrivilegedActionException e) {
                // Causes are checked in a fixed order of authentication, then connection, then
                // service, and the first match is rethrown; anything else becomes an
                // AuthenticationError.
                DirectoryAuthenticationException directoryAuthenticationException = ExceptionUtil
                        .findCause(e, DirectoryAuthenticationException.class);
                if (directoryAuthenticationException != null) {
                    throw directoryAuthenticationException;
                }

                DirectoryConnectionException directoryConnectionException = ExceptionUtil
                        .findCause(e, DirectoryConnectionException.class);
                if (directoryConnectionException != null) {
                    throw directoryConnectionException;
                }

                final DirectoryServiceException directoryServiceException =
                        ExceptionUtil.findCause(e, DirectoryServiceException.class);
                if (directoryServiceException != null) {
                    throw directoryServiceException;
                }
                throw new DirectoryServiceException("Unknown runtime error occurred", e,
                        BaseException.ExceptionType.AuthenticationError);
            }
        }
        return retLdapContext;
    }

    public FactoryHelper getFactoryHelper() {
        return factoryHelper;
    }

    /**
     * A non-static inner class, so each helper is bound to the service instance that created it.
     */
    public class FactoryHelper {

        public DomainControllerLookUpService getDomainControllerLookupService() {
            return DomainControllerLookUpService.getInstance();
        }

    }
}
