package com.vmware.horizon.directory.ldap.dc.manager;

import com.google.common.collect.Lists;
import com.vmware.horizon.directory.BaseException;
import com.vmware.horizon.directory.DirectoryServiceException;
import com.vmware.horizon.directory.ldap.LdapDirectoryConfig;
import com.vmware.horizon.directory.ldap.dc.commons.DomainController;
import com.vmware.horizon.directory.ldap.dc.commons.DomainControllerWithHostPort;
import com.vmware.horizon.directory.ldap.dc.failure.handler.DomainControllerFailureHandler;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implements the domain controller (DC) resolution logic.
 * DC can be resolved in three different ways:
 *- From host-port values mentioned in the config. Here the host-port mentioned in the config is DC.
 *- From domain attribute. Here we do SRV lookup and resolve a domain to DC. SRV look up returns multiple DCs.
 *- From Windows APIs. A domain is sent to windows API, which determines the DC corresponding to the domain.
 *
 */
public abstract class DomainControllerManager {

    private static final Logger logger = LoggerFactory.getLogger(DomainControllerManager.class);

    private DomainControllerFailureHandler domainControllerFailureHandler;

    protected DomainControllerManager(@Nonnull final DomainControllerFailureHandler domainControllerFailureHandler) {
        this.domainControllerFailureHandler = domainControllerFailureHandler;
    }

    /**
     * Validation runs first. Otherwise a config with useSRV on and no base DN or host would pass
     * the fixed-DC check and reach getDCs with nothing to resolve.
     */
    @Nonnull
    public List<DomainController> getDCsForDomain(@Nonnull final LdapDirectoryConfig ldapDirectoryConfig)
          throws DirectoryServiceException {
        if (!isValidDirectoryConfig(ldapDirectoryConfig)) {
            logger.error("Invalid directory config for DC look up. Both base DN and host is empty");
            throw new DirectoryServiceException("Invalid directory config for DC look up. Both base DN and host is empty",
                                                null,
                                                BaseException.ExceptionType.invalidBaseDn);
        }

        // True when useSRV is off, or when there is a host but no base DN. In both cases no lookup
        // is made and the result is a one-element mutable list.
        if (isDomainControllerAlreadyProvidedInConfig(ldapDirectoryConfig)) {
            // The configured host-port is the only DC
            return Lists.newArrayList(new DomainControllerWithHostPort(ldapDirectoryConfig.getHost(), ldapDirectoryConfig.getPort()));
        }

        return getDCs(ldapDirectoryConfig);
    }

    /**
     * A host with an empty base DN counts as a fixed DC even when useSRV is on, since there is no
     * domain to look up.
     */
    private boolean isDCConfiguredWithoutDomain(@Nonnull final LdapDirectoryConfig ldapDirectoryConfig) {
        return StringUtils.isEmpty(ldapDirectoryConfig.getBaseDN()) &&  StringUtils.isNotEmpty(ldapDirectoryConfig.getHost());
    }

    /**
     * Called only after the config has passed validation and is not a fixed host-port. Subclasses
     * resolve DCs from the domain.
     */
    protected abstract List<DomainController> getDCs(@Nonnull final LdapDirectoryConfig ldapDirectoryConfig)
          throws DirectoryServiceException;

    /**
     * Uses the same fixed-DC rule as getDCsForDomain. A DC taken from config never reaches the
     * handler, and failedDC may be null.
     */
    public void onFailure(@Nonnull final LdapDirectoryConfig ldapDirectoryConfig,
                          @Nullable final DomainController failedDC) {
        if (isDomainControllerAlreadyProvidedInConfig(ldapDirectoryConfig)) {
            logger.warn("No failure handling when host-port is fixed");
            return;
        }
        domainControllerFailureHandler.onFail(ldapDirectoryConfig, failedDC);
    }

    private boolean isDomainControllerAlreadyProvidedInConfig(@Nonnull final LdapDirectoryConfig ldapDirectoryConfig) {
        return !(ldapDirectoryConfig.getUseSRV()) || isDCConfiguredWithoutDomain(ldapDirectoryConfig);
    }

    private boolean isValidDirectoryConfig(@Nonnull final LdapDirectoryConfig ldapDirectoryConfig) {
        return StringUtils.isNotEmpty(ldapDirectoryConfig.getBaseDN()) ||
                StringUtils.isNotEmpty(ldapDirectoryConfig.getHost());
    }

}
