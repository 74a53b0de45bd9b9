/*
 * Resolves the users that belong to a set of LDAP group DNs and gives each user memberOf and
 * directMemberOf values computed from nested groups. Both public methods run asynchronously and
 * search through a clone of the directory config with referral following turned off. Each collects
 * group objects into a DN-keyed map seeded from the caller's map and turns
 * ForeignSecurityPrincipal results into users through trustedForestSearchService.
 * resolveGroupMemberships fetches groups and then users with one chained-filter search each. The
 * other method searches groups in chunks, then fetches users in batches by the DNs in each group's
 * member attribute. recFindAllParents walks the map to find parents, and users with an image also
 * get a SHA-256 checksum of it.
 */
package com.vmware.horizon.directory.ldap;

import com.google.common.collect.Iterables;
import com.google.common.collect.Sets;
import com.vmware.horizon.common.api.exception.EncryptionServiceException;
import com.vmware.horizon.connector.model.State;
import com.vmware.horizon.connector.mvc.Const;
import com.vmware.horizon.directory.DirectoryServiceException;
import com.vmware.horizon.dirsync.FilterEngine;
import com.vmware.horizon.dirsync.model.CanonicalObject;
import com.vmware.horizon.dirsync.model.Config;
import com.vmware.horizon.dirsync.model.Image;
import com.vmware.horizon.dirsync.model.User;
import com.vmware.horizon.encryption.impl.EncryptionServiceRESTImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Future;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.scheduling.annotation.AsyncResult;
import org.springframework.stereotype.Component;

/**
 * Resolves the users of LDAP groups together with their nested group memberships.
 */
@Component
public class LdapResolveMembershipsService {
    private static final Logger log = Logger.getLogger(LdapResolveMembershipsService.class);
    @Autowired
    private LdapObjectService ldapObjectService;
    @Autowired
    private TrustedForestSearchService trustedForestSearchService;
    /**
     * Built directly rather than injected, so one instance serves every call on this bean.
     */
    private EncryptionServiceRESTImpl encryptionService = new EncryptionServiceRESTImpl();

    @Async
    public Future<List<User>> resolveGroupMemberships(
            @Nonnull State state,
            @Nonnull LdapDirectoryConfig ldapDirectoryConfig,
            @Nonnull Config config,
            @Nonnull Map<String, CanonicalObject> initialNestedGroupsByDn,
            @Nonnull Map<String, Set<String>> fspToGroup,
            @Nonnull Set<String> groupDNsToSearch,
            @Nonnull String ldapQuery) throws DirectoryServiceException {

        FilterEngine filterEngine = getFilterEngine();

        // A map owned by this call, so entries added by the searches below leave the caller's map
        // unchanged.
        Map<String, CanonicalObject> nestedGroupsByDn = new HashMap<>();
        nestedGroupsByDn.putAll(initialNestedGroupsByDn);

        // Searches run on a copy of the config that does not follow referrals
        LdapDirectoryConfig clonedLdapDirectoryConfig = ldapDirectoryConfig.clone();
        clonedLdapDirectoryConfig.setFollowReferrals(false);

        String[] groupAttributesToFetchForChainedFilter = LdapConnector.getAugmentedGroupAttributesToReturn(ldapDirectoryConfig, config.getGroupQueryConfig().getAttributesToFetch());
        // One filter covers all requested DNs with the OR operator and the GROUP type. Each result
        // is put into the map by DN and replaces an initial entry with the same DN.
        String groupSearchFilter = LdapConnector.getChainedFilterForGroups(ldapDirectoryConfig.getType(), groupDNsToSearch, LdapConnector.FilterOperator.OR, LdapQueryType.GROUP);
        List<LdapObject> membersOfGroup = ldapObjectService.getLdapObjects(clonedLdapDirectoryConfig, ldapQuery, groupSearchFilter, null, groupAttributesToFetchForChainedFilter);
        for (LdapObject object : membersOfGroup) {
            nestedGroupsByDn.put(object.getDistinguishedName(), object);
        }

        // Users and ForeignSecurityPrincipal objects are fetched in one search.
        String[] userAttributesToFetchForChainedFilter = LdapConnector.getAugmentedUserAttributesToReturn(ldapDirectoryConfig, config.getUserQueryConfig().getAttributesToFetch());
        // Same DN set and operator as the group filter, but with the USER and FSP types and the
        // user attribute list.
        String userSearchFilter = LdapConnector.getChainedFilterForGroups(ldapDirectoryConfig.getType(), groupDNsToSearch, LdapConnector.FilterOperator.OR, LdapQueryType.USER, LdapQueryType.FSP);
        membersOfGroup = ldapObjectService.getLdapObjects(clonedLdapDirectoryConfig, ldapQuery, userSearchFilter, null, userAttributesToFetchForChainedFilter);

        List<User> users = new ArrayList<>();
        for (LdapObject object : membersOfGroup) {

            List<LdapUser> ldapUsers = new ArrayList<>();

            if (object instanceof LdapUser) {
                ldapUsers.add((LdapUser) object);
            } else if (object instanceof LdapFsp) {
                // An FSP result is replaced by the users trustedForestSearchService returns for
                // it, which may be none or several.
                ldapUsers.addAll(trustedForestSearchService.getUsersFromSid(state, ldapDirectoryConfig, fspToGroup, (LdapFsp) object));
            }

            for (LdapUser ldapUser : ldapUsers) {

                Set<String> parentsToFind = new HashSet<>();
                Set<String> directParentsToFind = new HashSet<>();
                // Parents are looked up in the map built above, so memberOf gains only groups
                // present there; directMemberOf is overwritten with the direct parents found.
                recFindAllParents(ldapUser, nestedGroupsByDn, parentsToFind, directParentsToFind);
                ldapUser.getAttribute(LdapObject.Key.memberOf.name()).addAll(parentsToFind);
                ldapUser.setAttribute("directMemberOf", directParentsToFind);

                Image userImage = ldapUser.getUserImage();
                User user = new User(ldapUser);
                if (userImage != null) {
                    user.setUserImage(userImage);
                    // If the checksum call throws, photoChecksum stays null and the attribute is
                    // still set, to a one-element set holding null.
                    String photoChecksum = null;
                    try {
                        photoChecksum = encryptionService.generateSHA256Checksum(userImage.getData());
                    } catch (EncryptionServiceException e) {
                        log.info("Error calculating the photo checksum", e);
                    }
                    user.setAttribute(Const.DefaultExtendedAttributeNamesInService.userPhotoChecksum.name(), Sets.newHashSet(photoChecksum));
                }

                users.add(user);
            }
        }
        // Filters run once over the finished User objects, after FSP expansion and parent
        // resolution.
        users = filterEngine.apply(users, config.getUserQueryConfig().getFilters());

        return new AsyncResult<>(users);
    }

    @Async
    public Future<List<User>> resolveGroupMembershipsWithoutChainedFilterForUsers(
            @Nonnull State state,
            @Nonnull LdapDirectoryConfig ldapDirectoryConfig,
            @Nonnull Config config,
            @Nonnull Map<String, CanonicalObject> initialNestedGroupsByDn,
            @Nonnull Map<String, Set<String>> fspToGroup,
            @Nonnull Set<String> groupDNsToSearch,
            @Nonnull String ldapQuery) throws DirectoryServiceException {

        Map<String, CanonicalObject> nestedGroupsByDn = new HashMap<>();
        List<CanonicalObject> searchGroupsByDn = new ArrayList<>();

        nestedGroupsByDn.putAll(initialNestedGroupsByDn);

        LdapDirectoryConfig clonedLdapDirectoryConfig = ldapDirectoryConfig.clone();
        clonedLdapDirectoryConfig.setFollowReferrals(false);

        String[] groupAttributesToFetchForChainedFilter = LdapConnector.getAugmentedGroupAttributesToReturn(ldapDirectoryConfig,
                config.getGroupQueryConfig().getAttributesToFetch());

        // With nested group members excluded, no group search runs, so only the requested groups,
        // looked up from the map below, have their members read.
        if (!ldapDirectoryConfig.isExcludeNestedGroupMembers()) {
            // Requested DNs are split into lists of at most 1000, each searched with its own OR
            // filter; for example, 2500 DNs give searches of 1000, 1000 and 500.
            Iterable<List<String>> partitionedGroupDNsToSearch = Iterables.partition(groupDNsToSearch, 1000);

            for (List<String> aSinglePartitionGroupDNsToSearch : partitionedGroupDNsToSearch) {
                String groupSearchFilter = LdapConnector.getChainedFilterForGroups(ldapDirectoryConfig.getType(),
                        new HashSet<>(aSinglePartitionGroupDNsToSearch),
                        LdapConnector.FilterOperator.OR, LdapQueryType.GROUP);
                List<LdapObject> membersOfGroup;
                try {
                    membersOfGroup = ldapObjectService.getLdapObjects(clonedLdapDirectoryConfig, ldapQuery, groupSearchFilter, null,
                                                                        groupAttributesToFetchForChainedFilter);
                } catch (DirectoryServiceException e) {
                    log.error("Error performing group Search query for chunk. Splitting it for individual", e);
                    // Search each group of the chunk on its own; failed searches are logged and skipped.
                    membersOfGroup = findByIndividualSearch(clonedLdapDirectoryConfig, ldapQuery, aSinglePartitionGroupDNsToSearch, null,
                                                                groupAttributesToFetchForChainedFilter);
                }
                for (LdapObject object : membersOfGroup) {
                    nestedGroupsByDn.put(object.getDistinguishedName(), object);
                    // A group returned by a chunk search is both recorded by DN for parent lookup
                    // and queued so its member attribute is read below.
                    searchGroupsByDn.add(object);
                }
            }
        }

        // Each requested group is queued again from the map. A group already returned by a chunk
        // search then appears twice, and its second pass reads only members not yet fetched.
        for (String groupDN : groupDNsToSearch) {
            searchGroupsByDn.add(nestedGroupsByDn.get(groupDN));
        }

        long startTime = System.currentTimeMillis();

        List<User> userResultSet = new ArrayList<>();
        Set<String> userDNResultSet = new HashSet<>();
        int batchSize = 1000;

        for (CanonicalObject group : searchGroupsByDn) {
            Set<String> groupMembers = group.getAttribute(LdapObject.Key.member.name());
            if (groupMembers.isEmpty()) {
                continue;
            }

            // Members whose DN is already in userDNResultSet are skipped by exact string match, so
            // a user listed by several groups is fetched once after passing the filters. A DN
            // rejected by the filters is not recorded, so it is searched again from the next group
            // that lists it.
            Set<String> membersToSearch = filterPopulatedUsers(groupMembers, userDNResultSet);
            int membersSize = membersToSearch.size();
            if (membersSize == 0) {
                continue;
            }
            // Members are searched in slices of batchSize. For 2500 members, batchIndex is 2: the
            // first slice is [0,1000), and the loop below takes [1000,2000) and [2000,2500). For
            // 1000 members, batchIndex is 0 and one slice holds them all.
            int batchIndex = (membersSize - 1) / batchSize;
            // toArray over a HashSet, so which DNs share a slice follows the set's iteration
            // order.
            String[] members = membersToSearch.toArray(new String[membersSize]);
            int start = 0;
            int end = (batchIndex == 0) ? membersSize : batchSize;

            String[] subMembers = Arrays.copyOfRange(members, start, end);

            searchAndPopulateUsers(state, ldapDirectoryConfig, config,nestedGroupsByDn,fspToGroup,subMembers,
                                        ldapQuery, clonedLdapDirectoryConfig, userResultSet, userDNResultSet);

            for (int i = 1; i <= batchIndex; i++) {
                start += batchSize;
                end = start + Math.min(batchSize, membersSize - start);

                subMembers = Arrays.copyOfRange(members, start, end);
                searchAndPopulateUsers(state, ldapDirectoryConfig, config, nestedGroupsByDn, fspToGroup, subMembers,
                                            ldapQuery, clonedLdapDirectoryConfig, userResultSet, userDNResultSet);
            }
        }

        long endTime = System.currentTimeMillis();
        log.info("******** Total Time taken to Load Users using Looping mechanism: " + (endTime - startTime) + " msec");

        return new AsyncResult<>(userResultSet);
    }


    /**
     * Fallback for a failed chunk: each DN gets its own OR filter with the GROUP type, and any
     * failure is logged and skipped without throwing. A chunk whose searches all fail adds an
     * empty list.
     */
    private List<LdapObject> findByIndividualSearch(
            @Nonnull LdapDirectoryConfig ldapDirectoryConfig,
            @Nonnull String ldapQuery,
            @Nonnull List<String> filter,
            @Nullable LdapQueryType queryType,
            @Nullable String[] attributesToReturn) {
        List<LdapObject> membersOfGroup = new ArrayList<>();
        for (String memberDN : filter) {
            String ldapQueryFilter = LdapConnector.getChainedFilterForGroups(ldapDirectoryConfig.getType(), Sets.newHashSet(memberDN), LdapConnector.FilterOperator.OR, LdapQueryType.GROUP);
            try {
                membersOfGroup.addAll(ldapObjectService.getLdapObjects(ldapDirectoryConfig, ldapQuery, ldapQueryFilter, queryType, attributesToReturn));
            } catch (DirectoryServiceException e) {
                log.error("Failed to query member search for: " + memberDN, e);
            }
        }
        return membersOfGroup;
    }

    /**
     * Searches one slice of member DNs for users and FSPs, filters the results, and appends the
     * converted users to userResultSet while recording each kept DN in userDNResultSet. Both
     * collections belong to the caller and grow across slices and groups.
     */
    private void searchAndPopulateUsers(
            @Nonnull State state,
            @Nonnull LdapDirectoryConfig ldapDirectoryConfig,
            @Nonnull Config config,
            @Nonnull Map<String, CanonicalObject> nestedGroupsByDn,
            @Nonnull Map<String, Set<String>> fspToGroup,
            @Nonnull String[] userDNToSearch,
            @Nonnull String ldapQuery,
            @Nonnull LdapDirectoryConfig clonedLdapDirectoryConfig,
            @Nonnull List<User> userResultSet,
            @Nonnull Set<String> userDNResultSet) throws DirectoryServiceException {

        FilterEngine filterEngine = getFilterEngine();

        // Users and ForeignSecurityPrincipal objects are fetched in one search.
        String[] userAttributesToFetchForChainedFilter = LdapConnector.getAugmentedUserAttributesToReturn(ldapDirectoryConfig, config.getUserQueryConfig().getAttributesToFetch());
        String userSearchFilter = LdapConnector.getSearchFilterForUsers(ldapDirectoryConfig, userDNToSearch, LdapQueryType.USER, LdapQueryType.FSP);

        List<LdapObject> users = ldapObjectService.getLdapObjects(clonedLdapDirectoryConfig, ldapQuery,
                                                userSearchFilter, null, userAttributesToFetchForChainedFilter);

        // Here the user filters run on the raw LDAP objects, FSP entries included, before FSP
        // expansion; resolveGroupMemberships instead filters the finished User objects.
        users = filterEngine.apply(users, config.getUserQueryConfig().getFilters());

        for (LdapObject object : users) {

            List<LdapUser> ldapUsers = new ArrayList<>();
            // The DN recorded is the search result's, so for an FSP it is the FSP entry's DN, not
            // the DNs of the users it expands to.
            userDNResultSet.add(object.getDistinguishedName());

            if (object instanceof LdapUser) {
                ldapUsers.add((LdapUser) object);
            } else if (object instanceof LdapFsp) {
                ldapUsers.addAll(trustedForestSearchService.getUsersFromSid(state, ldapDirectoryConfig, fspToGroup,
                        (LdapFsp) object));
            }

            for (LdapUser ldapUser : ldapUsers) {

                Set<String> parentsToFind = new HashSet<>();
                Set<String> directParentsToFind = new HashSet<>();
                recFindAllParents(ldapUser, nestedGroupsByDn, parentsToFind, directParentsToFind);
                ldapUser.getAttribute(LdapObject.Key.memberOf.name()).addAll(parentsToFind);
                ldapUser.setAttribute("directMemberOf", directParentsToFind);

                User user = new User(ldapUser);
                Image userImage = ldapUser.getUserImage();

                if (userImage != null) {
                    user.setUserImage(userImage);
                    String photoChecksum = null;
                    try {
                        photoChecksum = encryptionService.generateSHA256Checksum(userImage.getData());
                    } catch (EncryptionServiceException e) {
                        log.info("Error calculating the photo checksum", e);
                    }
                    user.setAttribute(Const.DefaultExtendedAttributeNamesInService.userPhotoChecksum.name(), Sets.newHashSet(photoChecksum));
                }
                userResultSet.add(user);
            }
        }
    }

    /**
     * Builds a new set and modifies neither argument; an empty members set gives an empty result.
     */
    private static Set<String> filterPopulatedUsers(Set<String> members, Set<String> userDNResultSet) {
        Set<String> filteredUsers = new HashSet<>();
        for (String member : members) {
            if (!userDNResultSet.contains(member)) {
                filteredUsers.add(member);
            }
        }
        return filteredUsers;
    }

    /**
     * Protected and returning a new engine on each call, so a subclass can supply a different one;
     * each public path gets its own instance.
     */
    protected FilterEngine getFilterEngine() {
        return new FilterEngine();
    }

    /**
     * Finds all parents of canonical object
     *
     * @param canonicalObject
     * @param searchSet
     * @param parentsFound
     * @param directParentsFound
     */
	private void recFindAllParents(
            @Nonnull CanonicalObject canonicalObject,
            @Nonnull Map<String, CanonicalObject> searchSet,
            @Nonnull Set<String> parentsFound,
            @Nonnull Set<String> directParentsFound) {
        // Depth-first walk over memberOf values: a parent DN counts only if it is a key in
        // searchSet, and each newly counted parent is walked in turn for its own parents.
        // parentsFound stops repeat visits, so a cycle where A is in B and B is in A ends once
        // both are added.
        Set<String> objectsMemberOf = canonicalObject.getAttribute(LdapObject.Key.memberOf.name());

        if (objectsMemberOf == null || objectsMemberOf.isEmpty()) {
            return;
        }

        // We need to check each parent of current object, and store that parent
        for (String memberOf : objectsMemberOf) {

            // We can't go any further if canonicalObject's parent is missing from searchSet.
            if (!searchSet.containsKey(memberOf)) {
                continue;
            }

            // In the top-level call the object is the user, so its memberOf entries found in
            // searchSet become direct parents. That check comes before the parentsFound test, so a
            // parent already reached through another group is still recorded as direct.
            CanonicalObject searchObject = searchSet.get(memberOf);

            // Direct parents are recorded only for users.
            if (!directParentsFound.contains(memberOf) && canonicalObject instanceof LdapUser) {
                directParentsFound.add(memberOf);
            }

            if (parentsFound.contains(memberOf)) {
                continue;
            }

            parentsFound.add(memberOf);

            // Recursion depth grows with how deeply the groups in searchSet are nested.
            recFindAllParents(searchObject, searchSet, parentsFound, directParentsFound);
        }
	}
}
