package com.vmware.horizon.directory.ldap;

import com.google.common.base.Preconditions;
import com.vmware.horizon.common.utils.collections.Pair;
import com.vmware.horizon.directory.DirectoryServiceException;
import com.vmware.horizon.directory.ldap.util.TLSConnectionLogHelper;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.concurrent.Future;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.ldap.LdapContext;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.scheduling.annotation.AsyncResult;
import org.springframework.stereotype.Component;

@Component
public class DirectoryHostResolutionService {

    private static final Logger log = Logger.getLogger(DirectoryHostResolutionService.class);

    @Autowired
    private LdapConnector ldapConnector;

    /**
     * Gets host/port information for a crossRef based on various settings and underlying srv/balancer config and
     * populates ldapCrossRef object with host and port information obtained.
     * @param ldapDirectoryConfig LdapDirectoryConfig.
     * @param ldapCrossRef LdapCrossRef.
     * @return Future of LdapCrossRef if host information was successfully obtained.
     */
    @Async
    public Future<LdapCrossRef> getHostPortForCrossRef(@Nonnull final LdapDirectoryConfig ldapDirectoryConfig,
                                            @Nonnull final LdapCrossRef ldapCrossRef) {

        // @Async applies only when the method is called through the Spring bean, not from inside
        // this class.
        Preconditions.checkNotNull(ldapCrossRef);
        Preconditions.checkNotNull(ldapDirectoryConfig);

        // The lookups work on a clone whose base DN is the cross-ref's root domain controller, so
        // setHost and setPort land on the copy, not the caller's config.
        LdapDirectoryConfig clonedLdapDirectoryConfig = ldapDirectoryConfig.clone();
        clonedLdapDirectoryConfig.setBaseDN(ldapCrossRef.getRootDomainController());
        // First check if SRV records exists for a crossRef.
        Pair<String, Integer> hostPortPair = null;
        LdapCrossRef crossRefWithCorrectHostPort = null;
        try {
            // Failures are logged, not thrown; hostPortPair stays null.
            hostPortPair = setHostWhenUsingSrv(clonedLdapDirectoryConfig);
        } catch (DirectoryServiceException | NamingException | URISyntaxException e) {
            log.error("Error obtaining host information using SRV, falling back to not using SRV if it is not configured");
            log.error(e);
        }
        // If the host info is still null, retry without SRV so the configured host and port are used.
        try {
            if (hostPortPair == null) {
                // Only retry when SRV is configured for the directory
                if (ldapDirectoryConfig.getUseSRV()) {
                    clonedLdapDirectoryConfig.setUseSRV(false);
                    hostPortPair = setHostWhenUsingSrv(clonedLdapDirectoryConfig);
                }
            }
        } catch (DirectoryServiceException | NamingException | URISyntaxException e) {
            log.error("Error obtaining host information not using SRV.");
            log.error(e);
        }

        if (hostPortPair != null) {
            // The passed cross-ref itself is mutated and returned. When no host was found, the
            // future holds null rather than an exception.
            crossRefWithCorrectHostPort = ldapCrossRef;
            crossRefWithCorrectHostPort.setKdc(hostPortPair.getFirst());
            crossRefWithCorrectHostPort.setPort(hostPortPair.getSecond());
        }
        return new AsyncResult(crossRefWithCorrectHostPort);
    }

    /**
     * Use SRV settings from the ldapDirectoryConfig, to try and set host and port information on the ldapDirectory.
     * @param ldapDirectory The ldapDirectory to use for SRV lookups.
     * @return The host and port taken from the provider URL of the created context.
     * @throws DirectoryServiceException Exceptions.
     * @throws NamingException Naming Exceptions.
     * @throws URISyntaxException URI Configuration Exception.
     */
    @Nullable
    public Pair<String, Integer> setHostWhenUsingSrv(@Nonnull final LdapDirectoryConfig ldapDirectory)
            throws DirectoryServiceException, NamingException, URISyntaxException {
        // Opening a context selects the server. Its provider URL is read back to learn which host
        // and port were actually used.
        LdapContext context = ldapConnector.createLdapContext(ldapDirectory);
        String ldapUrl = (String) context.getEnvironment().get(Context.PROVIDER_URL);
        if (StringUtils.endsWith(ldapUrl, ":-1")) {
            ldapUrl = StringUtils.substringBeforeLast(ldapUrl, ":-1");
        }
        URI uri = new URI(ldapUrl);
        Pair<String, Integer> hostPortPair = new Pair(uri.getHost(), uri.getPort());
        // Host and port are written into the passed config as well as returned.
        ldapDirectory.setHost(uri.getHost());
        ldapDirectory.setPort(uri.getPort());

        if (context != null) {
            // The context is needed only for its URL. Closing it is logged as a dropped TLS
            // connection.
            context.close();
            TLSConnectionLogHelper.logTLSConnection(TLSConnectionLogHelper.ActionType.TLS_CONNECTION_DROPPED,
                    ldapDirectory, getClass().getName());
        }

        return hostPortPair;
    }

}
