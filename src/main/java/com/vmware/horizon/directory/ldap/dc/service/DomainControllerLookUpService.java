/*
 * Finds domain controllers for a domain given either as an LDAP DN or as a DNS domain name, and
 * records failed controllers. Both operations build a cloned config whose domain name and base DN
 * are derived from each other, then pass it to the manager returned by
 * DomainControllerManagerFactory. The caller's config is left as it is, apart from what clone
 * shares with it.
 */
package com.vmware.horizon.directory.ldap.dc.service;

import com.vmware.horizon.directory.BaseException;
import com.vmware.horizon.directory.DirectoryServiceException;
import com.vmware.horizon.directory.ldap.LdapDirectoryConfig;
import com.vmware.horizon.directory.ldap.LdapNameUtil;
import com.vmware.horizon.directory.ldap.dc.commons.DomainController;
import com.vmware.horizon.directory.ldap.dc.commons.DomainLookUpType;
import com.vmware.horizon.directory.ldap.dc.manager.DomainControllerManager;
import com.vmware.horizon.directory.ldap.dc.manager.DomainControllerManagerFactory;
import com.vmware.horizon.directory.ldap.helper.LdapUtils;

import java.util.List;

import javax.annotation.Nonnull;
import javax.naming.InvalidNameException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A facade service used for looking up domain controllers.
 * Extremely useful in cases where one needs to authenticate user against a directory.
 * One doesn't need to worry about configuration. Just pass in an ldap base DN or domain name.
 */
public class DomainControllerLookUpService {

    private static final Logger logger = LoggerFactory.getLogger(DomainControllerLookUpService.class);
    private static final DomainControllerLookUpService INSTANCE = new DomainControllerLookUpService();
    private DomainControllerLookUpService() {}

    public static DomainControllerLookUpService getInstance() {
        return INSTANCE;
    }

    @Nonnull
    public List<DomainController> getDomainControllers(@Nonnull LdapDirectoryConfig ldapDirectoryConfig, @Nonnull String domainToLookUp,
                                             @Nonnull DomainLookUpType domainLookUpType) throws DirectoryServiceException {
        try {
            // A DN or name that cannot be parsed surfaces to callers as a
            // DirectoryServiceException of type invalidBaseDn.
            LdapDirectoryConfig configuredLdapDirectoryConfig = createValidDirectoryConfig(ldapDirectoryConfig, domainToLookUp, domainLookUpType);
            // The manager is fetched from the factory on each call rather than held by this
            // singleton.
            DomainControllerManager domainControllerManager = DomainControllerManagerFactory.getDomainControllerManager();
            return domainControllerManager.getDCsForDomain(configuredLdapDirectoryConfig);
        } catch (InvalidNameException e) {
            throw new DirectoryServiceException("Problem connecting to directory.", e, BaseException.ExceptionType.invalidBaseDn);
        }
    }

    /**
     * For LDAP_DN the domain name is derived from the DN; for DOMAIN_NAME the DN is derived from
     * the name. For any other lookup type both values stay null and overwrite the clone's values.
     */
    private LdapDirectoryConfig createValidDirectoryConfig(LdapDirectoryConfig ldapDirectoryConfig, String domainToLookUp, DomainLookUpType domainLookUpType) throws InvalidNameException {
        LdapDirectoryConfig clonedLdapConfig;
        clonedLdapConfig = ldapDirectoryConfig.clone();

        String domainName = null;
        String baseDN = null;
        if (domainLookUpType == DomainLookUpType.LDAP_DN) {
            baseDN = domainToLookUp;
            domainName = LdapUtils.getDomainFromDn(baseDN);
        } else if (domainLookUpType == DomainLookUpType.DOMAIN_NAME) {
            domainName = domainToLookUp;
            baseDN = LdapNameUtil.getDnFromHost(domainName);
        }

        clonedLdapConfig.setDomainName(domainName);
        clonedLdapConfig.setBaseDN(baseDN);
        return clonedLdapConfig;
    }

    /**
     * Parsing errors are only logged here, never thrown, so a caller that is already rethrowing
     * its own failure is not interrupted. failedDC may be null, as the Kerberos path passes.
     */
    public void onFailure(LdapDirectoryConfig ldapDirectoryConfig, String domainToLookUp,
                          DomainLookUpType domainLookUpType, DomainController failedDC) {

        try {
            LdapDirectoryConfig configuredDirectoryConfig = createValidDirectoryConfig(ldapDirectoryConfig, domainToLookUp, domainLookUpType);
            DomainControllerManager domainControllerManager = DomainControllerManagerFactory.getDomainControllerManager();
            domainControllerManager.onFailure(configuredDirectoryConfig, failedDC);
        } catch (InvalidNameException e) {
            logger.error("Invalid configuration for domain controller failure handling. Nothing to do. !!");
        }
    }
}
