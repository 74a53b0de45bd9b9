/*
 * Turns LDAP directory entries into canonical Group and User objects for directory sync, and
 * records the alerts hit along the way. fetchLdapGroupsAsGroups looks up configured GUIDs, then
 * starts batched asynchronous group searches through fetchByQuery for each cross-ref, filters what
 * comes back and appends groups to caller-supplied lists. fetchGroupMembersAsUsers takes a list of
 * canonical groups, such as those the group fetch appends, resolves their members asynchronously
 * and merges them into the user list; fetchLdapUsersAsUsers runs the plain user queries. Every
 * fetch mutates the lists it is given and returns alerts; a DirectoryServiceException raised
 * inside a future is rethrown to abort the sync, while other failures become alerts.
 * updateMemberExternalIds and setParentGroup then link groups to their members and parents.
 */
package com.vmware.horizon.directory.ldap;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.vmware.horizon.CommonsConnectorConfig;
import com.vmware.horizon.common.api.exception.EncryptionServiceException;
import com.vmware.horizon.connector.model.Alert;
import com.vmware.horizon.connector.model.AlertLevel;
import com.vmware.horizon.connector.model.State;
import com.vmware.horizon.connector.mvc.Const;
import com.vmware.horizon.directory.DirectoryServiceException;
import com.vmware.horizon.directory.ldap.util.LogHelper;
import com.vmware.horizon.dirsync.FilterEngine;
import com.vmware.horizon.dirsync.MapEngine;
import com.vmware.horizon.dirsync.ValidationEngine;
import com.vmware.horizon.dirsync.exception.AttributeMappingException;
import com.vmware.horizon.dirsync.model.CanonicalObject;
import com.vmware.horizon.dirsync.model.Config;
import com.vmware.horizon.dirsync.model.DirectoryCanonicalizer;
import com.vmware.horizon.dirsync.model.Group;
import com.vmware.horizon.dirsync.model.Image;
import com.vmware.horizon.dirsync.model.QueryConfig;
import com.vmware.horizon.dirsync.model.User;
import com.vmware.horizon.encryption.impl.EncryptionServiceRESTImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import javax.annotation.Nonnull;
import javax.naming.ldap.LdapName;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Pair;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Subclasses inherit the injected LDAP services and the three engine instances below; none of the
 * fetch methods keep per-call state in fields, so every result flows through parameters and return
 * values.
 */
public abstract class AbstractLdapCanonicalizer implements DirectoryCanonicalizer {
    private static final Logger log = Logger.getLogger(AbstractLdapCanonicalizer.class);
    /**
     * Matched as a plain, case-sensitive substring of member values to find foreign security
     * principals, which are collected per group in fetchGroupMembersAsUsers.
     */
    public static final String FOREIGN_SECURITY_PRINCIPALS = "CN=ForeignSecurityPrincipals";

    @Autowired
    protected LdapConnector ldapConnector;
    @Autowired
    protected GroupResolver groupResolver;
    @Autowired
    protected DisabledResolver disabledResolver;
    @Autowired
    protected LdapCrossRefService ldapCrossRefService;
    @Autowired
    protected LdapGroupService ldapGroupService;
    @Autowired
    protected LdapUserService ldapUserService;
    @Autowired
    protected LdapResolveMembershipsService ldapResolveMembershipsService;
    @Autowired
    protected LdapResolveMembershipsServiceV2 ldapResolveMembershipsServiceV2;
    @Autowired
    protected CommonsConnectorConfig commonsConnectorConfig;
    @Autowired
    protected LdapRootDSEService ldapRootDSEService;
    @Autowired
    protected SrvLookupService srvLookupService;

    /**
     * These engines are created per instance rather than injected, so they cannot be replaced
     * through Spring wiring.
     */
    protected MapEngine mapEngine = new MapEngine();
    protected FilterEngine filterEngine = new FilterEngine();
    protected ValidationEngine validationEngine = new ValidationEngine();
    /**
     * Used only to compute the photo checksum in ldapUsersToUsers.
     */
    private EncryptionServiceRESTImpl encryptionService = new EncryptionServiceRESTImpl();

    /**
     * Fetch groups found by group query as groups
     *
     * @param ldapDirectoryConfig
     * @param config
     * @param groups
     * @throws DirectoryServiceException
     * @throws AttributeMappingException
     */
    List<Alert> fetchLdapGroupsAsGroups(@Nonnull LdapDirectoryConfig ldapDirectoryConfig,
            @Nonnull Config config,
            @Nonnull List<Group> groups,
            @Nonnull List<Group> groupNameOnlyGroups)
            throws DirectoryServiceException, AttributeMappingException {
        // Fails with NullPointerException before any directory call when no group query is
        // configured.
        Preconditions.checkNotNull(config.getGroupQueryConfig());
        if (log.isDebugEnabled()) {
            log.debug("fetchLdapGroupsAsGroups: fetch groups as groups for " + LogHelper.log(groups));
        }

        List<LdapObject> ldapGroups = new ArrayList<>();
        List<Alert> alerts = new ArrayList<>();
        QueryConfig groupConfig = config.getGroupQueryConfig();
        // The configured attribute list is extended by LdapConnector, so every group object
        // carries the extra attributes the rest of the sync relies on.
        String[] groupAttributesToFetch = LdapConnector.getAugmentedGroupAttributesToReturn(
                ldapDirectoryConfig,
                groupConfig.getAttributesToFetch());

        // Each GUID is looked up on its own; a GUID that resolves to nothing adds an alert naming
        // it, and the loop continues with the rest.
        for (String guid : groupConfig.getGuids()) {
            LdapObject ldapObject = ldapConnector.getLdapObject(ldapDirectoryConfig, guid, groupAttributesToFetch);
            if (ldapObject == null) {
                alerts.add(new Alert(
                        AlertLevel.ERROR,
                        Alert.Type.groupQueryFailed,
                        "dirsync.missingObjectGUIDDetail",
                        new String[]{guid}));
            } else {
                ldapGroups.add(ldapObject);
            }
        }
        // The same group filters are applied to GUID-found groups as to query-found groups further
        // down.
        ldapGroups = filterEngine.apply(ldapGroups, groupConfig.getFilters());

        if (log.isDebugEnabled()) {
            log.debug("fetchLdapGroupsAsGroups: after apply group filters " + LogHelper.log(groups));
        }

        // Passing an empty DN list means GUID-found groups are never added to groupNameOnlyGroups,
        // only to groups.
        ldapGroupsToGroups(ldapGroups, groups, Collections.<Group>emptyList(), Collections.<String>emptyList());

        // Each entry pairs a pending search with the search filter that produced it; the filter
        // string is used as the alert argument and as the key in ldapQueires.
        List<Pair<Future<List<LdapObject>>, String>> asyncResult = new ArrayList<>();

        // A full batch of searches is started for each cross-ref, prefixed by its root domain
        // controller, so the same filter is sent once per cross-ref.
        for (LdapCrossRef ldapCrossRef : ldapCrossRefService.getCrossRefs(ldapDirectoryConfig)) {
            log.info("fetchLdapGroupsAsGroups: fetch groups for ldapCrossRef " + ldapCrossRef);
            String ldapQuery = ldapCrossRef.getRootDomainController();
            fetchByQuery(ldapQuery, ldapDirectoryConfig, groupConfig, groupAttributesToFetch, asyncResult);
        }

        // Maps each search filter to whether any cross-ref returned groups for it. Example: filter
        // F goes to two cross-refs; the first returns groups and stores true, the second returns
        // none and stores TRUE.equals(true), still true. Only when every cross-ref comes back
        // empty does F stay false and raise an alert at the end.
        final Map<String, Boolean> ldapQueires = Maps.newHashMap();
        for (Pair<Future<List<LdapObject>>, String> futureResult : asyncResult) {
            try {
                // Wait for results
                ldapGroups = futureResult.getLeft().get();

                if (ldapGroups.size() == 0) {
                    // no groups found for this filter, keep an earlier success for the same filter
                    log.info("fetchLdapGroupsAsGroups: search " + futureResult.getRight() + " not found, check alert");
                    ldapQueires.put(futureResult.getRight(), Boolean.TRUE.equals(ldapQueires.get(futureResult.getRight())));
                    continue;
                }

                if (log.isDebugEnabled()) {
                    log.debug(String.format("fetchLdapGroupsAsGroups: before apply filter %s, ldap groups are %s",
                            LogHelper.log(groupConfig.getFilters()), LogHelper.log(ldapGroups)));
                }
                // The filters run again here because these groups come from the batched searches,
                // not from the GUID lookup above.
                ldapGroups = filterEngine.apply(ldapGroups, groupConfig.getFilters());

                if (log.isDebugEnabled()) {
                    log.debug(String.format("fetchLdapGroupsAsGroups: after apply filter, ldap groups are %s",
                            LogHelper.log(ldapGroups)));
                }
                // For OpenLDAP, a group survives only if its DN string exactly equals one of the
                // configured queries; the comparison is case-sensitive, so a DN that differs only
                // in case or spacing is dropped.
                if (ldapDirectoryConfig.getType() == Type.OpenLDAP) {
                    // filter out groups not in group queries
                    final Set<String> groupNames = Sets.newHashSet(groupConfig.getQueries());
                    Iterator<LdapObject> iterator = ldapGroups.iterator();
                    while (iterator.hasNext()) {
                        LdapObject ldapObject = iterator.next();
                        if (!groupNames.contains(ldapObject.getDistinguishedName())) {
                            iterator.remove();
                        }
                    }
                }

                // Each kept group is also copied into groupNameOnlyGroups when its DN appears in
                // the config's name-only list.
                ldapGroupsToGroups(ldapGroups, groups, groupNameOnlyGroups,
                        config.getGroupNameOnlyMappedGroupDNs());
                if (log.isDebugEnabled()) {
                    log.debug("fetchLdapGroupsAsGroups: groups are " + LogHelper.log(groups) +
                                      ";\n groupNameOnlyGroups are " + LogHelper.log(groupNameOnlyGroups));
                }

                ldapQueires.put(futureResult.getRight(), true);
            } catch (InterruptedException | ExecutionException e) {
                // InterruptedException normally has no cause, so it takes the alert path; only a
                // DirectoryServiceException cause aborts, and in that case the remaining futures
                // are left unread.
                final Throwable cause = e.getCause();
                if(null != cause && cause instanceof DirectoryServiceException) {
                    log.error("Aborting sync due to error during group-as-group fetch for " + futureResult.getRight());
                    throw (DirectoryServiceException) cause;
                } else {
                    log.error(e);
                    alerts.add(new Alert(
                            AlertLevel.ERROR,
                            Alert.Type.groupQueryFailed,
                            "dirsync.directoryObjectNotFound",
                            new String[]{futureResult.getRight()}));
                }
            }
        }
        if (log.isDebugEnabled()) {
            log.debug("fetchLdapGroupsAsGroups: at the end, groups are " + LogHelper.log(groups) +
                              ";\n groupNameOnlyGroups are " + LogHelper.log(groupNameOnlyGroups));
        }
        // Every filter that never returned groups on any cross-ref gets one alert here, in
        // addition to any alert already added for a failed search.
        for (Map.Entry<String, Boolean> ent : ldapQueires.entrySet()) {
            if (!ent.getValue()) {
                alerts.add(new Alert(
                        AlertLevel.ERROR,
                        Alert.Type.groupQueryFailed,
                        "dirsync.directoryObjectNotFound",
                        new String[]{ent.getKey()}));
            }
        }
        // The found groups are not returned; they are in the caller's groups and
        // groupNameOnlyGroups lists.
        return alerts;
    }

    /**
     * Splits the group queries into partitions of at most 1000 and starts one asynchronous group
     * search per partition. Example: 2500 queries give partitions of 1000, 1000 and 500, hence
     * three futures; an empty query list gives no futures. The query sent is the cross-ref prefix,
     * a semicolon and the built filter, and one LdapPaging instance is shared by all partitions of
     * a call.
     */
    private void fetchByQuery(@Nonnull String ldapQuery,
            @Nonnull LdapDirectoryConfig ldapDirectoryConfig,
            @Nonnull QueryConfig groupConfig,
            @Nonnull String[] groupAttributesToFetch,
            @Nonnull List<Pair<Future<List<LdapObject>>, String>> asyncResult) throws DirectoryServiceException {
        log.info("fetchByQuery: ldapQuery is " + ldapQuery);

        LdapPaging ldapPaging = new LdapPaging();
        Iterable<List<String>> partitionedGroupDNsToSearch = Lists.partition(groupConfig.getQueries(), 1000);
        // In advanced OpenLDAP mode the custom queries replace the plain ones entirely.
        if (LdapConnector.isAdvancedOpenLdapConfigEnabled(ldapDirectoryConfig)) {
            partitionedGroupDNsToSearch = Lists.partition(groupConfig.getCustomQueries(), 1000);
        }
        for (List<String> aSinglePartitionGroupDNsToSearch : partitionedGroupDNsToSearch) {
            if (log.isDebugEnabled()) {
                log.debug("fetchByQuery: search groups by DN " + LogHelper.log(aSinglePartitionGroupDNsToSearch));
            }
            String searchFilter = LdapConnector.getSearchFilterForGroups(ldapDirectoryConfig, aSinglePartitionGroupDNsToSearch, LdapQueryType.GROUP);
            // The pair is keyed by the filter alone, without the cross-ref prefix, so results for
            // the same partition from different cross-refs share one key in the caller's success
            // map.
            asyncResult.add(Pair.of(ldapGroupService.getLdapGroups(
                    ldapDirectoryConfig,
                    ldapQuery + ";" + searchFilter,
                    groupAttributesToFetch,
                    ldapPaging),
                    searchFilter));
        }
    }

    /**
     * Fetch users in groups in users
     *
     * @param ldapDirectoryConfig
     * @param config
     * @param groups
     * @param users
     * @param addNewUsersFromGroupMembership
     * @throws DirectoryServiceException
     * @throws AttributeMappingException
     */
    List<Alert> fetchGroupMembersAsUsers(@Nonnull State state,
            @Nonnull LdapDirectoryConfig ldapDirectoryConfig,
            @Nonnull Config config,
            @Nonnull List<Group> groups,
            @Nonnull List<User> users,
            boolean addNewUsersFromGroupMembership)
            throws DirectoryServiceException, AttributeMappingException {

        if(log.isDebugEnabled()) {
            // These defaults are computed only for the debug log and do not affect the queries.
            final String memberAttribute = StringUtils.isBlank(ldapDirectoryConfig.getMembershipAttribute())
                ? LdapObject.Key.member.name() : ldapDirectoryConfig.getMembershipAttribute();
            final String nameAttribute = StringUtils.isBlank(ldapDirectoryConfig.getDistinguishedNameAttribute())
                    ? LdapObject.Key.distinguishedName.name() : ldapDirectoryConfig.getDistinguishedNameAttribute();
            log.debug("fetchGroupMembersAsUsers: fetch nested groups? " +
                      !ldapDirectoryConfig.isExcludeNestedGroupMembers() +
                      ", using member query? " +
                      commonsConnectorConfig.isLdapQueryNonChained());
            log.debug("fetchGroupMembersAsUsers: before query groups, seed groups are " +
                      LogHelper.log(groups, nameAttribute, memberAttribute));
        }

        List<Alert> alerts = new ArrayList<>();
        // With no seed groups nothing is queried and users is left untouched.
        if (groups.isEmpty()) {
            return alerts;
        }

        // nestedGroupsByDn maps each group's key, its DN or its custom filter value, to the group;
        // fspToGroup maps each foreign security principal member to the DNs of the groups that
        // list it; groupDNs removes duplicate keys before queries are split by forest.
        Map<String, CanonicalObject> nestedGroupsByDn = Maps.newHashMap();
        Map<String, Set<String>> fspToGroup = Maps.newHashMap();
        Set<String> groupDNs = new HashSet<>();
        // Build list of all groups to query
        for (Group group : groups) {
            // A group without a DN in advanced OpenLDAP mode is keyed by the first value of its
            // custom group filter attribute; if that attribute is empty, the group is left out of
            // the membership queries but is still scanned for foreign members below.
            if (StringUtils.isBlank(group.getDistinguishedName()) &&
                    LdapConnector.isAdvancedOpenLdapConfigEnabled(ldapDirectoryConfig)) {
                if(group.getAttribute(ldapDirectoryConfig.getCustomGroupFilter()).iterator().hasNext())
                {
                    String groupDNValue =
                            group.getAttribute(ldapDirectoryConfig.getCustomGroupFilter()).iterator().next();
                    groupDNs.add(groupDNValue);
                    nestedGroupsByDn.put(groupDNValue, group);
                }
            } else {
                groupDNs.add(group.getDistinguishedName());
                nestedGroupsByDn.put(group.getDistinguishedName(), group);
            }

            // Example: when two groups both list the same member value under
            // CN=ForeignSecurityPrincipals, that value maps to a set holding both group DNs.
            for (String member : group.getAttribute(LdapObject.Key.member.name())) {
                if (member.contains(FOREIGN_SECURITY_PRINCIPALS)) {
                    if (fspToGroup.containsKey(member)) {
                        fspToGroup.get(member).add(group.getDistinguishedName());
                    } else {
                        fspToGroup.put(member, Sets.newHashSet(group.getDistinguishedName()));
                    }
                }
            }
        }

        if(log.isDebugEnabled()) {
            log.debug("fetchGroupMembersAsUsers: before query groups, groupDNs are " +
                      LogHelper.log(groupDNs));
            log.debug("fetchGroupMembersAsUsers: before query groups, nestedGroupsByDn are " +
                      LogHelper.log(nestedGroupsByDn.keySet()));
            if (fspToGroup.isEmpty()) {
                log.debug("fetchGroupMembersAsUsers: before query groups, fspToGroup is empty");
            } else {
                log.debug("fetchGroupMembersAsUsers: before query groups, fspToGroup are \n " +
                          LogHelper.log(fspToGroup, "member", "distinguishedNames"));
            }
        }

        // Users are keyed by their custom filter id in advanced OpenLDAP mode and by DN otherwise;
        // when two users share a key, the later one in the list replaces the earlier.
        final Map<String, User> existingUsersByDN = new HashMap<>();
        if(LdapConnector.isAdvancedOpenLdapConfigEnabled(ldapDirectoryConfig)){
            for (User existingUser : users) {
                existingUsersByDN.put(existingUser.getUserUniqueIdByFilter(
                        ldapDirectoryConfig.getCustomUserFilter()), existingUser);
            }
        } else {
            for (User existingUser : users) {
                existingUsersByDN.put(existingUser.getDistinguishedName(), existingUser);
            }
        }
        List<Pair<Future<List<User>>, String>> futuresByCrossRef = new ArrayList<>();

        // Non-chained mode or OpenLDAP uses one V2 resolution over all groups; otherwise the
        // groups are split by forest and resolved per cross-ref.
        if (commonsConnectorConfig.isLdapQueryNonChained() || ldapDirectoryConfig.getType() == Type.OpenLDAP) {
            resolveMemberships(state, ldapDirectoryConfig, nestedGroupsByDn, config, futuresByCrossRef);
        } else {
            Map<LdapName, Set<String>> groupDNsByForestDN = ldapCrossRefService.sortDNsByForest(
                    ldapDirectoryConfig,
                    groupDNs);
            for (LdapCrossRef ldapCrossRef : ldapCrossRefService.getCrossRefs(ldapDirectoryConfig)) {
                // A cross-ref whose forest holds none of the group DNs starts no query and adds no
                // future.
                Set<String> groupDNsToSearch = groupDNsByForestDN.get(ldapCrossRef.getForestDn());
                if (CollectionUtils.isNotEmpty(groupDNsToSearch)) {
                    resolveMemberships(state, ldapDirectoryConfig, groupDNsToSearch, nestedGroupsByDn, fspToGroup,
                            config, ldapCrossRef.getRootDomainController(), futuresByCrossRef);
                } else {
                    if (log.isDebugEnabled()) {
                        log.debug("No groups to search for forest dn - " + ldapCrossRef.getForestDn());
                    }
                }
            }
        }

        // Users already known get the returned memberOf and directMemberOf values appended.
        // Unknown users are added only when addNewUsersFromGroupMembership is set and are
        // otherwise dropped. If several futures return the same new user, the first copy is
        // stored and later ones append memberOf to it.
        for (Pair<Future<List<User>>, String> future : futuresByCrossRef) {
            try {
                List<User> members = future.getLeft().get();
                // The two branches differ only in the key used to match members against known
                // users.
                if(LdapConnector.isAdvancedOpenLdapConfigEnabled(ldapDirectoryConfig)) {
                    for (User member : members) {
                        if (existingUsersByDN.containsKey(member.getUserUniqueIdByFilter(
                                ldapDirectoryConfig.getCustomUserFilter()))) {
                            Set<String> memberOfDn = member.getAttribute(LdapObject.Key.memberOf.name());
                            // A known user whose returned copy has no memberOf values receives
                            // neither memberOf nor directMemberOf values.
                            if(memberOfDn!=null && !memberOfDn.isEmpty()) {
                                existingUsersByDN.get(member.getUserUniqueIdByFilter(
                                        ldapDirectoryConfig.getCustomUserFilter()))
                                        .appendAttributeValues
                                                (LdapObject.Key.memberOf.name(), member.getAttribute(LdapObject.Key.memberOf.name()));
                                existingUsersByDN.get(member.getUserUniqueIdByFilter(
                                        ldapDirectoryConfig.getCustomUserFilter()))
                                        .appendAttributeValues("directMemberOf", member.getDirectMemberOf());
                            }
                        } else if (addNewUsersFromGroupMembership) {
                            existingUsersByDN.put(member.getUserUniqueIdByFilter(
                                    ldapDirectoryConfig.getCustomUserFilter()), member);
                        }
                    }
                } else {
                    for (User member : members) {
                        if (existingUsersByDN.containsKey(member.getDistinguishedName())) {
                            Set<String> memberOfDn = member.getAttribute(LdapObject.Key.memberOf.name());
                            if(memberOfDn!=null && !memberOfDn.isEmpty()) {
                                existingUsersByDN.get(member.getDistinguishedName())
                                        .appendAttributeValues(LdapObject.Key.memberOf.name(), member.getAttribute(LdapObject.Key.memberOf.name()));
                                existingUsersByDN.get(member.getDistinguishedName())
                                        .appendAttributeValues("directMemberOf", member.getDirectMemberOf());
                            }
                        } else if (addNewUsersFromGroupMembership) {
                            existingUsersByDN.put(member.getDistinguishedName(), member);
                        }
                    }
                }
            } catch (InterruptedException | ExecutionException e) {
                // Non-directory failures add a membershipQueryFailed alert naming the base DN or
                // query, and the loop moves on to the next future.
                final Throwable cause = e.getCause();
                 if(null != cause && cause instanceof DirectoryServiceException) {
                    log.error( "Aborting sync due to error during groupmember-as-user fetch for " + future.getRight());
                    // When this rethrow happens, users keeps its original contents, though users
                    // already merged by earlier futures have their appended memberOf values.
                    throw (DirectoryServiceException) cause;
                } else {
                    log.error( "Aborting sync due to error", e);
                    alerts.add(new Alert(
                        AlertLevel.ERROR,
                        Alert.Type.membershipQueryFailed,
                        "dirsync.membershipQueryFailedDetail",
                        new String[] {future.getRight()}));
                }
            }
        }

        // Use map values to discard duplicate user entries by DN
        users.clear();
        // The rebuilt list follows HashMap order, not the order users had on entry.
        users.addAll(existingUsersByDN.values());
        return alerts;
    }

    /**
     * Resolves all groups in a single V2 call; the alert label is the base DN, and the foreign
     * security principal map is not used on this path.
     */
    private void resolveMemberships(@Nonnull State state,
                                    @Nonnull LdapDirectoryConfig ldapDirectoryConfig,
                                    @Nonnull Map<String, CanonicalObject> nestedGroupsByDn,
                                    @Nonnull Config config,
                                    @Nonnull List<Pair<Future<List<User>>, String>> futuresByCrossRef) throws DirectoryServiceException {
        Future<List<User>> future =  ldapResolveMembershipsServiceV2.resolveGroupMemberships(state, ldapDirectoryConfig, config, nestedGroupsByDn, ldapCrossRefService);
        futuresByCrossRef.add(Pair
                .of(future, ldapDirectoryConfig.getBaseDN()));
    }

    /**
     * Resolves one forest's groups against the given root domain controller; perf mode selects the
     * variant that avoids a chained filter for users. The query string doubles as the alert label.
     */
    private void resolveMemberships(@Nonnull State state,
            @Nonnull LdapDirectoryConfig ldapDirectoryConfig,
            @Nonnull Set<String> groupDNsToSearch,
            @Nonnull Map<String, CanonicalObject> nestedGroupsByDn,
            @Nonnull Map<String, Set<String>> fspToGroup,
            @Nonnull Config config,
            @Nonnull String ldapQuery,
            @Nonnull List<Pair<Future<List<User>>, String>> futuresByCrossRef) throws DirectoryServiceException {
        Future<List<User>> future;
        if (commonsConnectorConfig.getLdapPerfMode()) {
            future = ldapResolveMembershipsService.resolveGroupMembershipsWithoutChainedFilterForUsers(state,
                    ldapDirectoryConfig, config, nestedGroupsByDn,
                    fspToGroup, groupDNsToSearch, ldapQuery);
        } else {
            future = ldapResolveMembershipsService.resolveGroupMemberships(state, ldapDirectoryConfig, config, nestedGroupsByDn,
                    fspToGroup, groupDNsToSearch, ldapQuery);
        }
        futuresByCrossRef.add(Pair
                .of(future, ldapQuery));
    }

    /**
     * Fetch all users found by user query
     *
     * @param ldapDirectoryConfig
     * @param config
     * @param users
     * @throws DirectoryServiceException
     * @throws AttributeMappingException
     */
    List<Alert> fetchLdapUsersAsUsers(@Nonnull LdapDirectoryConfig ldapDirectoryConfig,
                                      @Nonnull Config config,
                                      @Nonnull List<User> users) throws DirectoryServiceException, AttributeMappingException {
        // Fails with NullPointerException when no user query is configured.
        Preconditions.checkNotNull(config.getUserQueryConfig());
        List<Alert> alerts = new ArrayList<>();
        QueryConfig userConfig = config.getUserQueryConfig();
        // Query for users
        List<Pair<Future<List<LdapObject>>, String>> ldapUserFutures = new ArrayList<>();
        for (String ldapQuery : userConfig.getQueries()) {
            // Blank queries are skipped without an alert, and all searches are started before any
            // result is awaited.
            if (StringUtils.isNotBlank(ldapQuery)) {
                ldapUserFutures.add(Pair.of(ldapUserService.getLdapUsers(ldapDirectoryConfig, ldapQuery,
                                userConfig.getAttributesToFetch()),
                        ldapQuery));
            }
        }

        for (Pair<Future<List<LdapObject>>, String> futureQueryPair : ldapUserFutures) {
            try {
                List<LdapObject> ldapUsers = futureQueryPair.getLeft().get();
                // A query that matches no users raises an alert naming the query and adds nothing.
                if (ldapUsers.size() == 0) {
                    alerts.add(new Alert(
                            AlertLevel.ERROR,
                            Alert.Type.userQueryFailed,
                            "dirsync.directoryObjectNotFound",
                            new String[]{futureQueryPair.getRight()}));

                    continue;
                }
                // Filter users
                ldapUsers = filterEngine.apply(ldapUsers, userConfig.getFilters());
                // Create canonical users for each directory user
                ldapUsersToUsers(ldapUsers, users);
            } catch (InterruptedException | ExecutionException e) {
                // Same abort rule as the group fetch: a DirectoryServiceException cause is
                // rethrown, anything else becomes a userQueryFailed alert.
                final Throwable cause = e.getCause();
                if(null != cause && cause instanceof DirectoryServiceException) {
                    log.error("Aborting sync due to error during user-as-user fetch for " + futureQueryPair.getRight());
                    throw (DirectoryServiceException) cause;
                } else {
                    log.warn(e);
                    alerts.add(new Alert(
                            AlertLevel.ERROR,
                            Alert.Type.userQueryFailed,
                            "dirsync.directoryObjectNotFound",
                            new String[]{futureQueryPair.getRight()}));
                }
            }
        }
        return alerts;
    }

    /**
     * Transfer alerts to a combined list
     *
     * @param alertLists
     * @return combined list of alerts
     */
    protected List<Alert> collectAlerts(Collection<Alert>... alertLists) {
        // The lists are summed first so the result is sized once; alert order is kept list by
        // list, and calling with no lists returns an empty list.
        int size = 0;
        for (Collection<Alert> list : alertLists) {
            size += list.size();
        }
        List<Alert> retval = new ArrayList<>(size);

        for (Collection<Alert> list : alertLists) {
            retval.addAll(list);
        }
        return retval;
    }

    /**
     * Takes a list of ldap objects, creates canonical groups and adds them to a target list
     *
     * @param ldapGroups
     * @param groups
     */
    private void ldapGroupsToGroups(@Nonnull List<LdapObject> ldapGroups, @Nonnull List<Group> groups, @Nonnull List<Group> groupNameOnlyGroups, @Nonnull List<String> getGroupNameOnlyMappedGroupDNs) {
        // Two separate Group instances are built from the same directory object, so later changes
        // to one list's group do not show up in the other. The name-only match is an exact string
        // comparison of DNs.
        for (LdapObject ldapGroup : ldapGroups) {
            groups.add(new Group(ldapGroup));
            if (getGroupNameOnlyMappedGroupDNs.contains(ldapGroup.getDistinguishedName())) {
                groupNameOnlyGroups.add(new Group(ldapGroup));
            }
        }
    }

    /**
     * Takes a list of ldap objects, creates canonical users and adds them to a target list
     *
     * @param ldapUsers
     * @param users
     */
    protected void ldapUsersToUsers(@Nonnull List<LdapObject> ldapUsers, @Nonnull List<User> users) {
        // Only LdapUser objects can carry a photo; for those with one, the image and a SHA-256
        // checksum attribute are set on the canonical user.
        for (LdapObject ldapUser : ldapUsers) {
            User user = new User(ldapUser);
            if (ldapUser instanceof LdapUser) {
                Image userImage = ((LdapUser) ldapUser).getUserImage();
                if (userImage != null) {
                    user.setUserImage(userImage);
                    String photoChecksum = null;
                    // If checksum generation throws, the error is logged and the checksum
                    // attribute is still set, holding a single null value.
                    try {
                        photoChecksum = encryptionService.generateSHA256Checksum(userImage.getData());
                    } catch (EncryptionServiceException e) {
                        log.info("Error calculating the photo checksum", e);
                    }
                    user.setAttribute(
                            Const.DefaultExtendedAttributeNamesInService.userPhotoChecksum.name(),
                            Sets.newHashSet(photoChecksum));
                }
            }
            users.add(user);
        }
    }

    /**
     * For each of the groups given, will set direct and transitive members external ids
     *
     * @param groupMembershipsByGroupGUID direct and transitive groupMemberships = (group external id, members ids)
     * @param groupDirectMembershipsByGroupGUID direct groupMemberships = (group external id, members ids)
     * @param groups the group we want to add members to
     */
    @VisibleForTesting
    void updateMemberExternalIds(@Nonnull Map<String, Set<String>> groupMembershipsByGroupGUID,
            @Nonnull Map<String, Set<String>> groupDirectMembershipsByGroupGUID,
            @Nonnull List<Group> groups) {
        // For each group, ids listed as direct members are recorded as DIRECT, and the other
        // transitive ids as INDIRECT unless the group already lists them. Example: all members {a,
        // b}, direct members {a}, group listing nothing: a becomes DIRECT and b INDIRECT. A group
        // missing from both maps is left unchanged.
        for (Group group : groups) {
        	 String externalId = group.getExternalId();
             Set<String> memberExternalIdSet = groupMembershipsByGroupGUID.get(externalId);
             Set<String> directMemberExternalIdSet = groupDirectMembershipsByGroupGUID.get(externalId);
             SortedMap<String,String> groupMemberExternalIdsCopy = group.getMemberExternalIds();
	         if (memberExternalIdSet != null && ! memberExternalIdSet.isEmpty()) {
	         	for (String memberExternalId : memberExternalIdSet) {
	         		String directness = "INDIRECT";
	         		if (directMemberExternalIdSet != null && directMemberExternalIdSet.contains(memberExternalId)) {
	         			// A direct member is added even when the group already lists it, so it is
	         			// recorded as DIRECT whatever the earlier entry said.
	         			directness = "DIRECT";
	         		} else if(groupMemberExternalIdsCopy.containsKey(memberExternalId)) {
	         		// No need to add members the second time if member is in recursive
	                // group and has already been added earlier
	         			continue;
	         		}
	                group.addMemberExternalId(memberExternalId, directness);
	                // Records the id in the map read by the containsKey check, so later members in
	                // this loop see it.
	                groupMemberExternalIdsCopy.put(memberExternalId, directness);
             	}
             }
        }
    }

    /**
     * To initialize group.parentExternalIds
     * values using memberOf attribute of the groups, then remove that attribute
     * @param groupList
     */
    void setParentGroup(List<Group> groupList) {
    	// A null list is ignored; an empty list does nothing.
    	if (groupList == null) {
    		return;
    	}
    	
    	// Built from every group before any memberOf is read, so parents are found regardless of
    	// list order; with a duplicate DN, the later group's external id wins.
    	Map<String,String> groupDnToExternalIdMap = new HashMap<String,String>();
    	for (Group group : groupList) {
    		groupDnToExternalIdMap.put(group.getDistinguishedName(), group.getExternalId());
    	}
    	
    	for(Group group : groupList) {
    		// Example: group A has DN dnA and id 1, and group B has memberOf {dnA, dnX}; B gets
    		// parent 1 and dnX is ignored because no group in the list has that DN. Matching is
    		// exact string equality.
    		Set<String> memberOfs = group.getAttribute(Const.GroupAttributeNames.memberOf.name());
    		if (memberOfs != null && ! memberOfs.isEmpty()) {
    			for (String memberOf: memberOfs) {
    				if (groupDnToExternalIdMap.containsKey(memberOf)) {
    					group.addParentExternalId(groupDnToExternalIdMap.get(memberOf));
    				}
    			}
    		}
    		// memberOf is removed from every group, matched or not, so calling this a second time
    		// finds no parents to add.
    		group.removeAttribute(Const.GroupAttributeNames.memberOf.name());
    	}
    }
}
