/*
 * Parses LDAP distinguished names, canonical names and user-principal-style bind accounts to pull
 * out domains, account names and application names. getDomainLdapNameFromDn does the DN filtering
 * that getDCsFromDn and getDomainFromDn then format. getDomainNameFromBindAccount tries the @-form
 * first and falls back to the DN form. All methods are static and keep no state beyond a logger.
 */
package com.vmware.horizon.directory.ldap.helper;

import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.naming.InvalidNameException;
import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LdapUtils {

    private static final Logger log = LoggerFactory.getLogger(LdapUtils.class);

    private static final String CANONICAL_NAME_DELIMITER = "/";

    /**
     * Lower-case RDN types counted as domain components; each RDN type is lower-cased before
     * lookup.
     */
    private static final List<String> domainKeys = Arrays.asList("dc", "c", "o");

    public static final String UPN_DELIMITER = "@";
    
    public static String getDCsFromDn(@Nonnull String baseDn) {
        LdapName ldapName = getDomainLdapNameFromDn(baseDn);
        // Null only when the DN cannot be parsed; a DN with no domain parts gives an empty string.
        return ldapName != null ? ldapName.toString() : null;
    }

    public static LdapName getDomainLdapNameFromDn(@Nonnull String baseDn) {
        Preconditions.checkNotNull(baseDn);
        LdapName initialDn = null;
        List<Rdn> domainComponentDNs = new ArrayList<>();
        try {
            initialDn = new LdapName(baseDn);
        } catch (InvalidNameException e) {
            return null;
        }
        if (initialDn != null) {
            for (Rdn rdn : initialDn.getRdns()) {
                // Keeps matching RDNs in their original order, so
                // "CN=G,OU=X,DC=ad,DC=example,DC=com" becomes "DC=ad,DC=example,DC=com".
                if (domainKeys.contains(rdn.getType().toLowerCase())) {
                    domainComponentDNs.add(rdn);
                }
            }
        }
        return new LdapName(domainComponentDNs);
    }

    public static String getDomainFromDn(@Nonnull String baseDn) {
        LdapName ldapName = getDomainLdapNameFromDn(baseDn);
        StringBuilder domain = new StringBuilder();
        if (ldapName != null) {
            // LdapName indexes RDNs from the right, so walking from the highest index emits them
            // left to right: DC=ad,DC=example,DC=com gives "ad.example.com". Unparsable input
            // yields an empty string.
            for (int i = ldapName.getRdns().size() - 1; i >= 0; i--) {
                if (domain.length() > 0) {
                    domain.append(".");
                }
                domain.append(ldapName.getRdn(i).getValue());
            }
        }
        return domain.toString();
    }

    /**
     * Given a canonical name of the form realmName/accountName, return the realm name or null if it
     * is not in the format above.
     */
    @Nullable
    public static String getDomainFromCanonicalName(String canonicalName) {
        if (StringUtils.isNotBlank(canonicalName)) {
            // split drops empty tokens, so "/jdoe" yields one token and null, while "corp/ou/jdoe"
            // yields "corp".
            String[] userCanonicalName = StringUtils.split(canonicalName, CANONICAL_NAME_DELIMITER);
            if (userCanonicalName != null && userCanonicalName.length > 1) {
                return userCanonicalName[0];
            }
        }
        return null;
    }

    /**
     * Given a canonical name of the form domain.com/userName, return userName
     *
     * @return userName
     */
    public static String getUsernameFromCanonicalName(String canonicalName) {
        if (StringUtils.isNotBlank(canonicalName)) {
            String[] userCanonicalName = StringUtils.split(canonicalName, CANONICAL_NAME_DELIMITER);
            if (userCanonicalName != null && userCanonicalName.length > 1) {
                // Takes the last token, so "corp.com/ou/jdoe" gives "jdoe".
                return userCanonicalName[userCanonicalName.length - 1];
            }
        }
        return null;
    }

    /**
     * Given either a distinguishedName or a userPrincipalName, return an AD
     * domainName
     */
    public static String getDomainNameFromBindAccount(@Nonnull String bindAccount) {
        String domain = getDomainNameFromBindDN(bindAccount);
        if (domain == null) {
            // Unlike the @-form, this path returns an empty string rather than null when nothing
            // is found.
            return getDomainFromDn(bindAccount);
        }
        return domain;
    }

    /**
     * Given a bind account in the format user@ad.domain.name, return the domain portion (e.g.
     * ad.domain.name) or null
     */
    @Nullable
    public static String getDomainNameFromBindDN(@Nonnull String bindDN) {
        if (bindDN.contains(UPN_DELIMITER)) {
            String[] bindDNParts = bindDN.split(UPN_DELIMITER);
            return bindDNParts[1].toLowerCase();
        } else {
            return null;
        }
    }

    /**
     * Given a bind account the format user@ad.domain.name, return the bind account user portion
     * (e.g. user). If there is no delimiter, then the bindDN is returned
     */
    @Nonnull
    public static String getsAMAccountNameFromBindDN(@Nonnull String bindDN) {
        if (bindDN.contains(UPN_DELIMITER)) {
            String[] bindDNParts = bindDN.split(UPN_DELIMITER);
            return bindDNParts[0].toLowerCase();
        } else {
            // Input without @ comes back unchanged and is not lower-cased.
            return bindDN;
        }
    }

    public static String extractAppNameFromDN(String appDN) {
        try {
            LdapName ln = new LdapName(appDN);
            // Index 0 is the rightmost RDN, so the CN nearest the root wins: "CN=App,CN=Apps,DC=x"
            // gives "Apps". Without any CN the input DN is returned.
            for (int i = 0; i < ln.size(); i++) {
                Rdn rdn = ln.getRdn(i);
                if (rdn.getType().equalsIgnoreCase("CN")) { //$NON-NLS-1$
                    return String.valueOf(rdn.getValue());
                }
            }
        } catch (InvalidNameException e) {
            log.warn("Error while extracting app name from DN.", e);
            return appDN;
        }
        return appDN;
    }
}
