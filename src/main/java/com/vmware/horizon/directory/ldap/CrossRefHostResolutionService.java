/*
 * Returns a copy of an LDAP directory configuration that points at the controller of one
 * cross-reference. The cross-reference is found either by a query through LdapCrossRefService or
 * by turning a domain into a DN and looking it up in the configuration's cross-reference map. Both
 * public methods apply the same override rules and set values only on the clone. When no
 * cross-reference is found, or a name can't be parsed, they return the clone unchanged.
 */
package com.vmware.horizon.directory.ldap;

import javax.annotation.Nonnull;
import javax.naming.InvalidNameException;
import javax.naming.ldap.LdapName;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CrossRefHostResolutionService {

    private static final Logger log = Logger.getLogger(CrossRefHostResolutionService.class);

    @Autowired
    LdapCrossRefService ldapCrossRefService;

    public LdapDirectoryConfig resolveHostBasedOnQuery(@Nonnull final LdapDirectoryConfig ldapDirectoryConfig,
                                                       @Nonnull final String ldapQuery) {
        // Overrides go on a clone so the caller's configuration keeps its own host, port and base
        // DN.
        LdapDirectoryConfig clonedLdapDirectoryConfig = ldapDirectoryConfig.clone();
        String host = null;
        String baseDN = null;
        Integer port = null;
        try {
            LdapCrossRef crossRefObject = ldapCrossRefService.getCrossRefBasedOnQuery(ldapDirectoryConfig, ldapQuery);
            if (crossRefObject != null) {
                baseDN = crossRefObject.getRootDomainController();
                // The kdc value wins as host; the cross-ref's host is used only when kdc is blank.
                host = crossRefObject.getKdc();
                port = crossRefObject.getPort();
                if (StringUtils.isBlank(host)) {
                    host = crossRefObject.getHost();
                }
            }
            // Port and base DN are applied only when a non-blank host was found, so a cross-ref
            // with a port but no host leaves the clone as it was.
            if (StringUtils.isNotBlank(host)) {
                clonedLdapDirectoryConfig.setHost(host);
                if (port != null) {
                    clonedLdapDirectoryConfig.setPort(port);
                }
                if (StringUtils.isNotBlank(baseDN)) {
                    clonedLdapDirectoryConfig.setBaseDN(baseDN);
                }

            }
        } catch (InvalidNameException e) {
            log.error(e);
        }
        return clonedLdapDirectoryConfig;
    }

    public LdapDirectoryConfig resolveHostBasedOnDomain(@Nonnull final LdapDirectoryConfig ldapDirectoryConfig,
                                                        @Nonnull final String domain) {
        LdapDirectoryConfig clonedLdapDirectoryConfig = ldapDirectoryConfig.clone();
        String host = null;
        String baseDN = null;
        Integer port = null;
        try {
            LdapCrossRef crossRefObject = getCrossRefBasedOnDomain(ldapDirectoryConfig, domain);
            if (crossRefObject != null) {
                baseDN = crossRefObject.getRootDomainController();
                host = crossRefObject.getKdc();
                port = crossRefObject.getPort();
                if (StringUtils.isBlank(host)) {
                    host = crossRefObject.getHost();
                }
            }
            if (StringUtils.isNotBlank(host)) {
                clonedLdapDirectoryConfig.setHost(host);
                if (port != null) {
                    clonedLdapDirectoryConfig.setPort(port);
                }
                if (StringUtils.isNotBlank(baseDN)) {
                    clonedLdapDirectoryConfig.setBaseDN(baseDN);
                }

            }
        } catch (InvalidNameException e) {
            log.error(e);
        }

        return clonedLdapDirectoryConfig;
    }

    protected LdapCrossRef getCrossRefBasedOnDomain(@Nonnull final LdapDirectoryConfig ldapDirectory, @Nonnull String domain)
            throws InvalidNameException {
        // The domain is turned into a DN and parsed as an LdapName, which is the key type of the
        // cross-ref map, so lookups go by LdapName equality rather than raw text.
        LdapName ldapName = new LdapName(LdapNameUtil.getDnFromHost(domain));
        return ldapDirectory.getCrossRefMap().get(ldapName);
    }
}
