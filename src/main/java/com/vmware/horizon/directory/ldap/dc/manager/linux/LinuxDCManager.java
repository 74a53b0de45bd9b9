/*
 * Resolves domain controllers through an SRV lookup of the directory config. Each host-port pair
 * returned becomes a DomainControllerWithHostPort, and the order of the lookup result is kept.
 * Failures reported through the base class go to a handler whose class is named for reordering
 * domain controllers.
 */
package com.vmware.horizon.directory.ldap.dc.manager.linux;

import com.vmware.horizon.directory.DirectoryServiceException;
import com.vmware.horizon.directory.ldap.LdapDirectoryConfig;
import com.vmware.horizon.directory.ldap.SrvLookupService;
import com.vmware.horizon.directory.ldap.dc.commons.DomainController;
import com.vmware.horizon.directory.ldap.dc.commons.DomainControllerWithHostPort;
import com.vmware.horizon.directory.ldap.dc.failure.handler.DomainControllerFailureHandlerToReorderDomainControllers;
import com.vmware.horizon.directory.ldap.dc.manager.DomainControllerManager;

import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Nonnull;

import org.apache.commons.lang3.tuple.Pair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LinuxDCManager extends DomainControllerManager {

    private static final Logger logger = LoggerFactory.getLogger(LinuxDCManager.class);

    private SrvLookupService srvLookupService = new SrvLookupService();

    public LinuxDCManager() {
        super(new DomainControllerFailureHandlerToReorderDomainControllers());
    }

    @Override
    public List<DomainController> getDCs(@Nonnull LdapDirectoryConfig ldapDirectoryConfig)
          throws DirectoryServiceException {
        try {
            List<Pair<String, Integer>> hostPorts = srvLookupService.getHostsForQuery(ldapDirectoryConfig);

            // If the lookup returns an empty list, the result is an empty list, not an exception.
            return hostPorts.stream()
                  .map(hostPort -> new DomainControllerWithHostPort(hostPort.getLeft(), hostPort.getRight()))
                  .collect(Collectors.toList());
        } catch (DirectoryServiceException e) {
            // The exception is logged and then rethrown unchanged, so callers still get the
            // original DirectoryServiceException and its details.
            logger.error("Error occurred while fetching domain controllers from properties file for linux. ", e);
            throw e;
        }

    }
}
