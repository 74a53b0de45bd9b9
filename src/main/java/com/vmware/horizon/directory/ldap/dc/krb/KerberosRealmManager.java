/*
 * Singleton registry of Kerberos realms, each pairing a domain with its KDC host list and keyed by
 * the upper-cased domain name. Adding or changing a realm passes every known realm to
 * KerberosConfig.refreshKrb5ConfigFile, with the changed one last, and only then records it in the
 * map. Updates are synchronized, while containsRealm reads the concurrent map without taking the
 * lock.
 */
package com.vmware.horizon.directory.ldap.dc.krb;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nonnull;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public enum KerberosRealmManager {
    INSTANCE;
    private static final Logger logger = LoggerFactory.getLogger(KerberosRealmManager.class);

    /**
     * Immutable holder for one realm; the KDC list is kept as the caller passed it, so callers
     * should not change it afterwards.
     */
    static class Realm {
        private final String realmName;
        private final String domainFqdn;   // FQDN of domain
        private final List<String> kdcs;

        private Realm(@Nonnull final String realmName,
                      @Nonnull final String domainFqdn,
                      @Nonnull final List<String> kdcs) {
            this.realmName = realmName;
            this.domainFqdn = domainFqdn;
            this.kdcs = kdcs;
        }

        String getRealmName() {
            return realmName;
        }

        String getDomainFqdn() {
            return domainFqdn;
        }

        List<String> getKdcs() {
            return kdcs;
        }

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("Realm{");
            sb.append("realmName='").append(realmName).append('\'');
            sb.append(", domainFqdn='").append(domainFqdn).append('\'');
            sb.append(", kdcs=").append(kdcs);
            sb.append('}');
            return sb.toString();
        }
    }

    private final Map<String, Realm> knownRealms = new ConcurrentHashMap<>();

    public boolean containsRealm(@Nonnull final String domainName) {
        return knownRealms.containsKey(getRealmName(domainName));
    }

    /**
     * Realm key is the domain upper-cased, e.g. corp.example.com becomes CORP.EXAMPLE.COM, so
     * lookups and updates ignore the case of the domain name.
     */
    private String getRealmName(@Nonnull final String domainName) {
        return domainName.toUpperCase();
    }

    public synchronized void addOrUpdateKerberosRealmForDomain(@Nonnull final String domainName,
                              @Nonnull final List<String> newKDCs) throws Exception {

        // An empty KDC list is ignored with a warning, so any realm already known keeps its
        // previous KDCs.
        if(newKDCs.size() == 0) {
            logger.warn(String.format("Empty KDCs for domain %s !!!! ", domainName));
            return;
        }

        final String realmName = getRealmName(domainName);
        final String fqdn = domainName.toLowerCase();
        boolean addOrUpdate = true;

        Realm currentRealm = knownRealms.get(realmName);
        if(currentRealm == null) {
            logger.info("KerberosRealm, adding realm: " + realmName);
        } else {
           // Order-sensitive comparison of the KDC lists
           List<String> currentKDCs = currentRealm.getKdcs();
           // For example, replacing [dc1, dc2] with [dc2, dc1] rewrites the configuration, while
           // an identical list leaves it untouched.
           addOrUpdate = !currentKDCs.equals(newKDCs);
            if(addOrUpdate) logger.info("KerberosRealm, updating realm: " + realmName);
        }
        if(addOrUpdate) {
            Realm newRealm = new Realm(realmName, fqdn, newKDCs);
            // have to fire reset operation for all known realms
            List<Realm> allRealms = new ArrayList<>();

            // Copy all realms other than this new realm
            for(Realm knownRealm: knownRealms.values()) {
                // The old entry for this realm is left out so the replaced realm appears once, at
                // the end of the list.
                if(!knownRealm.getRealmName().equals(newRealm.getRealmName())) {
                    allRealms.add(knownRealm);
                }
            }
            // Now add new realm to last
            allRealms.add(newRealm);
            logger.info("Pushing Realms to file " + allRealms);
            // If the refresh throws, the exception propagates before the map is updated, so
            // knownRealms keeps the old entry and a later call with the same list tries again.
            KerberosConfig.refreshKrb5ConfigFile(allRealms);
            // Once both operations are over, update the knownRealms.
            knownRealms.put(realmName, newRealm);
        } else
            if (logger.isDebugEnabled()) logger.debug("KerberosRealm, no update required for realm: " + realmName);
    }



}
