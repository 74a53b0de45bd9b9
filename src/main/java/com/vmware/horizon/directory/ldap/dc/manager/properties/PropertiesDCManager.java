/*
 * Resolves domain controllers through the same SRV lookup as the Linux manager, turning each
 * host-port pair into a DomainControllerWithHostPort in lookup order. The only difference shown is
 * the failure handler: this class passes a NoOperationDomainControllerFailureHandler to the base
 * class.
 */
package com.vmware.horizon.directory.ldap.dc.manager.properties;

import com.vmware.horizon.directory.DirectoryServiceException;
import com.vmware.horizon.directory.ldap.LdapDirectoryConfig;
import com.vmware.horizon.directory.ldap.SrvLookupService;
import com.vmware.horizon.directory.ldap.dc.commons.DomainController;
import com.vmware.horizon.directory.ldap.dc.commons.DomainControllerWithHostPort;
import com.vmware.horizon.directory.ldap.dc.failure.handler.NoOperationDomainControllerFailureHandler;
import com.vmware.horizon.directory.ldap.dc.manager.DomainControllerManager;

import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Nonnull;

import org.apache.commons.lang3.tuple.Pair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PropertiesDCManager extends DomainControllerManager {

    private static final Logger logger = LoggerFactory.getLogger(PropertiesDCManager.class);

    private SrvLookupService srvLookupService = new SrvLookupService();

    public PropertiesDCManager() {
        // This handler receives the failures that onFailure passes on for SRV-resolved configs.
        super(new NoOperationDomainControllerFailureHandler());
    }

    @Override
    public List<DomainController> getDCs(@Nonnull final LdapDirectoryConfig ldapDirectoryConfig)
          throws DirectoryServiceException {
        try {
            List<Pair<String, Integer>> hostPorts = srvLookupService.getHostsForQuery(ldapDirectoryConfig);

            // An empty lookup result gives an empty list. A failed lookup is logged and rethrown
            // as the same exception.
            return hostPorts.stream()
                    .map(hostPort -> new DomainControllerWithHostPort(hostPort.getLeft(), hostPort.getRight()))
                  .collect(Collectors.toList());
        } catch (DirectoryServiceException e) {
            logger.error("Error occurred while fetching domain controllers from properties file. ", e);
            throw e;
        }

    }
}
