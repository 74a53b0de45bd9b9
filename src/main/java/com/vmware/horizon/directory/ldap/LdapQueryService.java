/*
 * Runs an LDAP search for the members of a batch of group DNs and sorts the results into users and
 * child groups. query tags the call with a log id and calls getMembersOfGroups, which does one
 * batched search. It keeps only LdapUser and LdapGroup results, runs the configured user filters
 * over the users alone, and returns both lists as a Future. If the batched search throws
 * DirectoryServiceException, findByIndividualSearch searches each DN on its own, and
 * handleConnectionError decides which per-DN failures end that loop. The caller's semaphore permit
 * is released when query returns or throws.
 */
package com.vmware.horizon.directory.ldap;

import com.google.common.base.Joiner;
import com.google.common.collect.Lists;
import com.vmware.horizon.common.utils.collections.Pair;
import com.vmware.horizon.directory.DirectoryServiceException;
import com.vmware.horizon.directory.ldap.exceptions.ConnectionException;
import com.vmware.horizon.directory.ldap.util.ExceptionUtil;
import com.vmware.horizon.directory.ldap.util.LogHelper;
import com.vmware.horizon.dirsync.FilterEngine;
import com.vmware.horizon.dirsync.model.Config;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Future;
import java.util.concurrent.Semaphore;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.scheduling.annotation.Async;
import org.springframework.scheduling.annotation.AsyncResult;
import org.springframework.stereotype.Component;

/**
 *
 * Runs batched LDAP queries for the members of groups.
 *
 * Queries run asynchronously; the optional semaphore permit passed in by the
 * caller is released once a query is finished.
 */
@Component
public class LdapQueryService {

    private static final Logger logger = Logger.getLogger(LdapQueryService.class);

    /**
     * Handles batch query of AD and OpenLdap for the members of the given groups and
     * splits the result into users and child groups, applying the user filters.
     */
    @Async
    public Future<Pair<List<LdapUser>, List<LdapObject>>> query(
            @Nonnull Config config,
            @Nonnull LdapObjectService ldapObjectService,
            @Nonnull LdapDirectoryConfig ldapDirectoryConfig,
            @Nonnull String[] attributesToReturn,
            @Nonnull Collection<String> dnsToSearch,
            @Nonnull String ldapQuery,
            @Nullable Semaphore permit
    ) throws DirectoryServiceException {

        // Random id written into each log line of this call, so lines from concurrent queries can
        // be told apart; findByIndividualSearch makes its own id, so its lines carry a different
        // one.
        final String uuid = UUID.randomUUID().toString();

        // The try/finally releases the permit whether the search returns or throws, so a caller
        // that caps concurrent queries with the semaphore gets its permit back after a failure
        // too.
        try {

            // Lower-cased set of the DNs for OpenLDAP; it is not used further.
            Set<String> dnsSet = null;
            if (Type.OpenLDAP == ldapDirectoryConfig.getType()) {
                dnsSet = new HashSet<>();
                for (String dn : dnsToSearch) {
                    dnsSet.add(dn.toLowerCase());
                }
            }

            // Batched search; falls back to one search per DN if the batched search fails
            List<LdapObject> membersOfGroup = getMembersOfGroups(ldapDirectoryConfig, ldapObjectService, ldapQuery, dnsToSearch, attributesToReturn, uuid);

            if (logger.isDebugEnabled()) {
                logger.debug(String.format("Ldap query (%s): query returns %d ldap objects, and the returned objects are %s", uuid, membersOfGroup.size(), Joiner.on("; ").join(membersOfGroup)));
            }

            List<LdapUser> ldapUsers = Lists.newArrayList();
            List<LdapObject> childrenGroups = Lists.newArrayList();

            logger.debug(String.format("Ldap query (%s): Batched ldap query returns following LdapObjects:", uuid));
            int i = 0;
            // Objects that are neither LdapUser nor LdapGroup are dropped. The counter i only
            // advances for kept objects, so the "No. n" numbering in the log runs without gaps
            // over users and groups together.
            for (LdapObject ldapObject : membersOfGroup) {
                if (ldapObject instanceof LdapUser) {
                    ldapUsers.add((LdapUser) ldapObject);
                    logger.debug(String.format("Ldap query (%s): No. %d LdapObject '%s' is LdapUser", uuid, i++, ldapObject.getDistinguishedName()));
                } else if (ldapObject instanceof LdapGroup) {
                    childrenGroups.add(ldapObject);
                    logger.debug(String.format("Ldap query (%s): No. %d LdapObject '%s' is LdapGroup", uuid, i++, ldapObject.getDistinguishedName()));
                }
            }

            if (logger.isDebugEnabled()) {
                logger.debug(String.format("Ldap query (%s): before user filtering, there are %d ldap users present, filters are %s",
                        uuid,
                        ldapUsers.size(),
                        LogHelper.log(config.getUserQueryConfig().getFilters()))
                );
            }
            // A new FilterEngine is made on every call, and only users pass through the configured
            // user filters; child groups are returned unfiltered. For example, 5 users and 2
            // groups with filters that reject 3 users give a pair of 2 users and 2 groups.
            FilterEngine filterEngine = new FilterEngine();
            ldapUsers = filterEngine.apply(ldapUsers, config.getUserQueryConfig().getFilters());
            if (logger.isDebugEnabled()) {
                logger.debug(String.format("Ldap query (%s): after user filtering, there are %d ldap users left", uuid, ldapUsers.size()));
            }

            // AsyncResult wraps the pair so it can be returned as the Future; when Spring runs the
            // method asynchronously through the bean proxy, the caller receives the value through
            // its own Future.
            return new AsyncResult<>(Pair.of(ldapUsers, childrenGroups));


        } finally {
            if (permit != null) {
                permit.release();
            }
        }
    }

    /**
     * Returns all objects inside a list of QUERIED groups. If the batched search
     * fails, each DN is searched on its own.
     *
     * @param ldapDirectoryConfig
     *            Directory configuration.
     * @param ldapObjectService
     *            ldapObjectService.
     * @param ldapQuery
     *            The ldap query.
     * @param dnsToSearch
     *            The list of groups to search.
     * @param attributesToReturn
     *            Attributes to fetch.
     * @param uuid
     *            Id used in log messages.
     */
    List<LdapObject> getMembersOfGroups(
            @Nonnull LdapDirectoryConfig ldapDirectoryConfig,
            @Nonnull LdapObjectService ldapObjectService,
            @Nonnull String ldapQuery,
            @Nonnull Collection<String> dnsToSearch,
            @Nonnull String[] attributesToReturn,
            @Nonnull String uuid) throws DirectoryServiceException {

        // With a non-blank custom group filter, the member filter comes from
        // getSearchFilterForGroupMembers; otherwise getSearchFilterForGroups builds it. Both take
        // every DN at once together with the GROUP and USER types.
        String ldapSearchFilter = null;
        if (StringUtils.isNotBlank(ldapDirectoryConfig.getCustomGroupFilter())) {
            ldapSearchFilter = LdapConnector.getSearchFilterForGroupMembers(ldapDirectoryConfig, dnsToSearch, LdapQueryType.GROUP, LdapQueryType.USER);
        } else {
            ldapSearchFilter = LdapConnector.getSearchFilterForGroups(ldapDirectoryConfig, dnsToSearch, LdapQueryType.GROUP, LdapQueryType.USER);
        }

        List<LdapObject> membersOfGroup;
        try {
            long t1 = System.currentTimeMillis();
            logger.debug(String.format("Ldap query (%s): Attempt to send %d DNs in batched ldap query: %s", uuid, dnsToSearch.size(), ldapSearchFilter));
            // One search covering every DN in dnsToSearch; t1 is used only for the timing in the
            // next debug line.
            membersOfGroup = ldapObjectService.getLdapObjects(ldapDirectoryConfig, ldapQuery, ldapSearchFilter, null, attributesToReturn);
            logger.debug(String.format("Ldap query (%s): took %d ms to fetch %d DNs of query %s", uuid, System.currentTimeMillis() - t1, dnsToSearch.size(), ldapSearchFilter));
        } catch (DirectoryServiceException e) {
            logger.error(String.format("Ldap query (%s): Error performing group Search query for chunk. Splitting it for individual", uuid), e);
            // Any DirectoryServiceException from the batched search leads here, connection
            // failures included; if a per-DN search then fails with a connection error,
            // handleConnectionError rethrows it out of this method.
            membersOfGroup = findByIndividualSearch(ldapDirectoryConfig, ldapObjectService, ldapQuery, dnsToSearch, null, attributesToReturn);
        }
        return membersOfGroup;

    }

    /**
     * Searches each DN on its own, with a one-DN filter from getSearchFilterForGroups, and
     * concatenates the results in iteration order. A failure for which ExceptionUtil.findCause
     * finds a ConnectionException propagates and stops the loop. Any other failure is logged, and
     * that DN adds nothing. Empty input returns an empty list.
     */
    private List<LdapObject> findByIndividualSearch(
            @Nonnull LdapDirectoryConfig ldapDirectoryConfig,
            @Nonnull LdapObjectService ldapObjectService,
            @Nonnull String ldapQuery,
            @Nonnull Iterable<String> filter,
            @Nullable LdapQueryType queryType,
            @Nullable String[] attributesToReturn) throws DirectoryServiceException {
        final String uuid = UUID.randomUUID().toString();
        List<LdapObject> membersOfGroup = new ArrayList<>();
        for (String memberDN : filter) {
            String ldapQueryFilter = LdapConnector.getSearchFilterForGroups(ldapDirectoryConfig, Lists.newArrayList(memberDN), LdapQueryType.GROUP, LdapQueryType.USER);
            try {
                logger.debug(String.format("Ldap query (%s): Attempt to send individual ldap query: %s", uuid, ldapQueryFilter));
                membersOfGroup.addAll(ldapObjectService.getLdapObjects(ldapDirectoryConfig, ldapQuery, ldapQueryFilter, queryType, attributesToReturn));
            } catch (DirectoryServiceException e) {
                // Runs before the log line: for a connection failure it throws, so the error is
                // not logged here and the remaining DNs are not tried.
                handleConnectionError(e);
                logger.error(String.format("Ldap query (%s): Failed to query member search for: %s", uuid, memberDN), e);
            }
        }
        return membersOfGroup;
    }

    // Rethrows the error if it was caused by a connection failure
    private void handleConnectionError(DirectoryServiceException e) throws DirectoryServiceException {
        // A null from findCause means no ConnectionException was found; the method then returns
        // normally and the caller logs the error and moves to the next DN.
        Exception connectionException = (Exception) ExceptionUtil.findCause(e, ConnectionException.class);
        if (connectionException != null) {
            throw e;
        }
    }

}
