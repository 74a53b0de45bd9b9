/*
 * Runs one timed reachability check of a single domain controller as a Callable, so it can be
 * submitted to an executor. call passes the stored config and host/port to a static FactoryHelper.
 * The helper copies the config and points the copy at that host and port with the connection-test
 * timeout. It then measures the response through LdapPingChecker and wraps the host/port, response
 * time and success flag in a Result. The helper is shared static state that tests can replace.
 */
package com.vmware.horizon.directory.ldap;

import com.google.common.annotations.VisibleForTesting;
import com.vmware.horizon.directory.ldap.dc.commons.DomainControllerConfigContainer;
import com.vmware.horizon.directory.ldap.dc.commons.LdapPingChecker;
import com.vmware.horizon.directory.ldap.dc.commons.SiteAwareDCResultWithResponseTime;

import java.util.concurrent.Callable;

import javax.annotation.Nonnull;

import org.apache.commons.lang3.tuple.Pair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LdapConnectionVerifier implements Callable<Result> {

    private static final Logger logger = LoggerFactory.getLogger(LdapConnectionVerifier.class);

    private final LdapDirectoryConfig ldapDirectoryConfig;
    private final Pair<String, Integer> hostPort;
    /**
     * Static, so a substitute set through setFactoryHelper affects every verifier, including ones
     * already constructed.
     */
    private static FactoryHelper factoryHelper = new FactoryHelper();

    public LdapConnectionVerifier(@Nonnull LdapDirectoryConfig ldapDirectoryConfig,
                                  @Nonnull Pair<String, Integer> hostPort) {
        this.ldapDirectoryConfig = ldapDirectoryConfig;
        this.hostPort = hostPort;
    }

    @Override
    public Result call() {
        return factoryHelper.connect(ldapDirectoryConfig, hostPort);
    }

    static class FactoryHelper {

        Result connect(LdapDirectoryConfig ldapDirectoryConfig, Pair<String, Integer> hostPort) {
            logger.debug("Trying to connect to domain controller {} for domain {} within time {} millis",
                    hostPort.getLeft(), ldapDirectoryConfig.getDomainName(),
                    DomainControllerConfigContainer.INSTANCE.getDirectoryConnectionTestTimeout());
            
            // Work on a copy of the directory config that points at the given domain controller
            // and uses the connection test timeout.
            LdapDirectoryConfig clonedLdapDirectoryConfig = ldapDirectoryConfig.clone();
            //Set connect host
            clonedLdapDirectoryConfig.setHost(hostPort.getLeft());
            
            //Set connect port
            clonedLdapDirectoryConfig.setPort(hostPort.getRight());

            //Set domain name
            clonedLdapDirectoryConfig.setDomainName(ldapDirectoryConfig.getDomainName());

            //set timeout
            clonedLdapDirectoryConfig.setTimeout((int)DomainControllerConfigContainer.INSTANCE
                    .getDirectoryConnectionTestTimeout());

            // The unmodified config's domain name is passed alongside the prepared copy, and
            // whether the check succeeded is carried into the Result through the success flag.
            SiteAwareDCResultWithResponseTime siteAwareDCResultWithResponseTime = new LdapPingChecker().getResponseTime(
                    clonedLdapDirectoryConfig, ldapDirectoryConfig.getDomainName(), hostPort);
            return new Result(siteAwareDCResultWithResponseTime.getHostPort(),
                    siteAwareDCResultWithResponseTime.getResponseTime(),
                    siteAwareDCResultWithResponseTime.isSuccess());
        }
    }

    @VisibleForTesting
    static void setFactoryHelper(FactoryHelper factoryHelper) {
        // The replacement stays in effect for all later calls from any verifier until it is set
        // again.
        LdapConnectionVerifier.factoryHelper = factoryHelper;
    }
}
