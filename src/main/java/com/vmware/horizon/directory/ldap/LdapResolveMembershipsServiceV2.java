/*
 * Resolves which groups each directory user belongs to, including groups reached only through
 * nesting, and returns the users as sync User objects with memberOf, directMemberOf and an
 * optional photo checksum set. The asynchronous entry point walks the group graph one level at a
 * time: member DNs of the current groups are recorded with their direct parent nodes, then
 * searched in batches of concurrent LDAP queries, and any group found for the first time becomes
 * part of the next level. The walk shares three mutable structures: a map of already-seen group
 * nodes, a map from member DN to direct parent nodes, and the growing list of found users. Each
 * found group node also gets its parents attached as successors. After the walk, each group's
 * memberOf is set from its direct parents, and each user's ancestors are collected by following
 * successors. Advanced OpenLDAP configurations match users and groups by custom attributes instead
 * of DNs at every stage.
 */
package com.vmware.horizon.directory.ldap;

import com.google.common.base.Function;
import com.google.common.base.Joiner;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.vmware.horizon.CommonsConnectorConfig;
import com.vmware.horizon.common.api.exception.EncryptionServiceException;
import com.vmware.horizon.common.utils.collections.Pair;
import com.vmware.horizon.connector.model.State;
import com.vmware.horizon.connector.mvc.Const;
import com.vmware.horizon.directory.DirectoryServiceException;
import com.vmware.horizon.directory.ldap.util.CanonicalNodeUtils;
import com.vmware.horizon.directory.ldap.util.LogHelper;
import com.vmware.horizon.dirsync.FilterEngine;
import com.vmware.horizon.dirsync.model.CanonicalObject;
import com.vmware.horizon.dirsync.model.Config;
import com.vmware.horizon.dirsync.model.Image;
import com.vmware.horizon.dirsync.model.User;
import com.vmware.horizon.encryption.impl.EncryptionServiceRESTImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.Semaphore;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.naming.ldap.LdapName;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.scheduling.annotation.AsyncResult;
import org.springframework.stereotype.Component;

@Component
public class LdapResolveMembershipsServiceV2 {

    private static final Logger logger = Logger.getLogger(LdapResolveMembershipsServiceV2.class);
    /**
     * Upper bound on the number of DNs sent in one LDAP query; for example 2500 member DNs become
     * three queries of 1000, 1000 and 500.
     */
    private static final int BATCH_SIZE = 1000;
    /**
     * Matched as a substring of member DNs; such members are never searched in the local directory
     * and are only collected when the directory is Active Directory with IWA.
     */
    public static final String FOREIGN_SECURITY_PRINCIPALS = "CN=ForeignSecurityPrincipals";
    @Autowired
    private LdapObjectService ldapObjectService;
    @Autowired
    private TrustedForestSearchService trustedForestSearchService;
    @Autowired
    private LdapNameUtil ldapNameUtil;
    @Autowired
    private SrvLookupService srvLookupService;

    @Autowired
    private LdapQueryService ldapQueryService;

    @Autowired
    private CommonsConnectorConfig commonsConnectorConfig;

    /**
     * Created directly rather than injected; used here only to compute the SHA-256 checksum of
     * user photos.
     */
    private EncryptionServiceRESTImpl encryptionService = new EncryptionServiceRESTImpl();

    /**
     * This function returns the transitive closure of a group hierarchy. i.e. for
     * user:
     * <p/>
     * <pre>
     * foo---member--of--->bar-----member---of--->baz----member--of--->other_group
     * </pre>
     * it will fetch groups bar, baz, other_group
     * <p/>
     * It does so by walking the graph of group members
     *
     * @param initialNestedGroupsByDn initial groups keyed by DN
     * @param ldapCrossRefService
     */
    @Async
    public Future<List<User>> resolveGroupMemberships(@Nonnull final State state,
            @Nonnull final LdapDirectoryConfig ldapDirectoryConfig, @Nonnull Config config,
            @Nonnull final Map<String, CanonicalObject> initialNestedGroupsByDn,
            @Nonnull final LdapCrossRefService ldapCrossRefService) throws DirectoryServiceException {

        if (logger.isDebugEnabled()) {
            logger.debug("resolveGroupMemberships: inital nested groups by DN " + LogHelper.log(initialNestedGroupsByDn.keySet()));
        }

        List<CanonicalNode> initNodes;

        // Do not follow AD referrals
        LdapDirectoryConfig clonedLdapDirectoryConfig = ldapDirectoryConfig.clone();
        // The walk below sets host and port on the config it is given, so it receives this clone
        // rather than the caller's object; later steps read attribute names from the original.
        clonedLdapDirectoryConfig.setFollowReferrals(false);

        // transformValues returns a lazy view that would build a new CanonicalNode on every read;
        // copying into a HashMap fixes one node per group, so initNodes and the map share the same
        // instances and successor links stay attached.
        final Map<String, CanonicalNode> searchedGroupsByDN = Maps.newHashMap(Maps.transformValues(initialNestedGroupsByDn,
                LDAP_CANONICAL_TO_NODE));
        // These initial groups form the first level of the walk.
        initNodes = Lists.newLinkedList(searchedGroupsByDN.values());
        /*
         * NOTE: Each member DN found during the walk is annotated with the set of
         * its direct parent nodes, so the edges of the graph are built in the walk.
         */
        Map<String, Set<CanonicalNode>> parentGroupsByDNs = Maps.newHashMap();
        List<LdapUser> ldapUsers = Lists.newArrayList();
        // All foreign security principal attribute. This only have value for AD
        Set<String> ldapFspDNs = Sets.newHashSet();
        // Batched queries return users and child groups together, so the attribute list covers
        // both kinds of object.
        String[] groupAttributesToFetchForChainedFilter = LdapConnector.getAugmentedUserGroupAttributesToReturn(ldapDirectoryConfig,
                config.getGroupQueryConfig().getAttributesToFetch(), config.getUserQueryConfig().getAttributesToFetch());

        // Afterwards searchedGroupsByDN holds every group reached, parentGroupsByDNs holds every
        // member-to-parent edge, ldapUsers holds every user found, and ldapFspDNs holds any
        // foreign security principals seen.
        fetchUsersGroupsInForest(initNodes, searchedGroupsByDN, parentGroupsByDNs, clonedLdapDirectoryConfig, config, ldapUsers,
                ldapFspDNs, groupAttributesToFetchForChainedFilter, ldapCrossRefService);

        long startTime = System.currentTimeMillis();

        if (logger.isDebugEnabled()) {
            logger.debug("resolveGroupMemberships: after fetchUsersGroupsInForest(), before setGroupMemberOf, searchedGroupsByDN are \n"
                    + LogHelper.log(searchedGroupsByDN, ldapDirectoryConfig.getMembershipAttribute()));
        }

        //setup group children memberOf field.
        for (Entry<String, CanonicalNode> ent : searchedGroupsByDN.entrySet()) {
            // Gives each group only its direct parents as memberOf; transitive ancestors are
            // computed for users alone.
            setGroupMemberOf(ldapDirectoryConfig, ent.getKey(), ent.getValue(), parentGroupsByDNs);
        }
        // ldapFspDNs is only filled for Active Directory IWA, so other directories skip the
        // trusted forest search.
        if (CollectionUtils.isNotEmpty(ldapFspDNs)) {
            //Search the trusted forests for the users from ForeignSecurityPrincipals
            ldapUsers.addAll(trustedForestSearchService.fetchUsersFromTrustedForests(state, ldapDirectoryConfig, parentGroupsByDNs,
                    ldapFspDNs));
        }
        List<User> userResultSet = Lists.newArrayList();

        //Retrieve the attribute name used in context of chained filter
         String memberKey = null ;
        //Lower case all parentGroups
        Map<String, Set<CanonicalNode>> caseSensitiveParentDNs = new HashMap<>(parentGroupsByDNs.size());
        for (Entry<String, Set<CanonicalNode>> entry : parentGroupsByDNs.entrySet()) {
            caseSensitiveParentDNs.put(entry.getKey().toLowerCase(), entry.getValue());
            // memberKey is the text before the first '=' of one key in HashMap order, so
            // "sunUregId=uid10,ou=people" yields "sunUregId"; it is only set for advanced
            // OpenLDAP.
            if (LdapConnector.isAdvancedOpenLdapConfigEnabled(ldapDirectoryConfig) && StringUtils.isBlank(memberKey)) {
                memberKey = entry.getKey().split("=")[0];
            }
        }

        for (LdapUser ldapUser : ldapUsers) {
            Set<String> allParents = Sets.newHashSet();
            Set<CanonicalNode> parentDNs = Sets.newHashSet();
            // Users that no walked group lists by DN get an empty set here, which leads to empty
            // memberOf and directMemberOf.
            parentDNs = caseSensitiveParentDNs.getOrDefault((ldapUser.getDistinguishedName().toLowerCase()), Sets.newHashSet());

            // For advanced open ldap scenario, if the member is not added by DN, try to add with custom defined attribute
            // this happens for the groups associated with the user by custom key (like sunUregId)
            if (parentDNs.isEmpty() && LdapConnector.isAdvancedOpenLdapConfigEnabled(ldapDirectoryConfig)) {
                // Query the parentGroupsByDN map with key corresponding to user preference from config
                String memberMapping = ldapDirectoryConfig.getDistinguishedNameAttribute();
                // Fallback order: memberKey plus the user's value of that attribute, then the
                // user's value of the custom membership attribute; for memberKey "sunUregId" and
                // value "uid10" the lookup key becomes "sunuregid=uid10".
                if (ldapUser.getAttribute(memberKey).iterator().hasNext()) {
                    // member prefix from group like sunUregId=uid10= added to user's attribute value like sunUregId=uid10 to form memberMapping string.
                    memberMapping = memberKey + "=" + ((ldapUser.getAttribute(memberKey)).iterator().next());
                } else if (StringUtils.isNotBlank(ldapDirectoryConfig.getCustomUserMembershipFilter()) && ldapUser
                        .getAttribute(ldapDirectoryConfig.getCustomUserMembershipFilter()).iterator().hasNext()) {
                    memberMapping = ldapUser.getAttribute(ldapDirectoryConfig.getCustomUserMembershipFilter()).iterator().next();
                }
                parentDNs = caseSensitiveParentDNs.getOrDefault(StringUtils.lowerCase(memberMapping), Sets.newHashSet());
                if (parentDNs.isEmpty()) {
                    // Last fallback is the first RDN of the user DN, so "uid=u1,ou=people" is
                    // looked up as "uid=u1".
                    parentDNs = caseSensitiveParentDNs.getOrDefault((ldapUser.getDistinguishedName().toLowerCase().split(",")[0]),
                            Sets.newHashSet());
                }
            }
            // setup the entire set of parents as member 'groups'
            findAllAncestors(ldapDirectoryConfig, Lists.newArrayList(parentDNs), allParents, Sets.<String> newHashSet());
            ldapUser.setMemberOf(allParents);
            // The same ancestor set is kept both as the user's memberOf field and as its memberOf
            // attribute.
            ldapUser.setAttribute(LdapObject.Key.memberOf.name(), allParents);
            // Unlike allParents, this holds only the groups that list the user directly.
            Set<String> directParents = findDirectParents(ldapDirectoryConfig, parentDNs);
            ldapUser.setAttribute("directMemberOf", directParents);
            if (logger.isDebugEnabled()) {
                logger.debug((String.format("user %s has parents %s", ldapUser, LogHelper.log(allParents))));
                logger.debug((String.format("user %s has direct parents %s", ldapUser, LogHelper.log(directParents))));
            }
            User user = new User(ldapUser);

            //Setup the User's Image, if any
            Image userImage = ldapUser.getUserImage();
            if (userImage != null) {
                user.setUserImage(userImage);
                String photoChecksum = null;
                try {
                    // If the checksum fails, the error is logged and the attribute is still set,
                    // holding a single null value.
                    photoChecksum = encryptionService.generateSHA256Checksum(userImage.getData());
                } catch (EncryptionServiceException e) {
                    logger.info("Error calculating the photo checksum", e);
                }
                user.setAttribute(Const.DefaultExtendedAttributeNamesInService.userPhotoChecksum.name(),
                        Sets.newHashSet(photoChecksum));
            }
            userResultSet.add(user);
        }
        long endTime = System.currentTimeMillis();
        // The measured time covers membership assignment and User building, not the LDAP walk
        // above.
        logger.info("******** Total Time taken to Load Users using Looping mechanism: " + (endTime - startTime) + " msec");
        return new AsyncResult<List<User>>(userResultSet);
    }

    /**
     * Runs the breadth-first walk. Each pass reads the member values of the current level, records
     * edges, searches the members, and lets searchUsers fill the next level with groups not seen
     * before. Because seen groups are never queued again, the loop ends even when groups are
     * nested in each other. With excludeNestedGroupMembers, it stops after the first level.
     */
    private void fetchUsersGroupsInForest(List<CanonicalNode> rootNodes,
            @Nonnull Map<String, CanonicalNode> searchedGroupsByDN, @Nonnull Map<String, Set<CanonicalNode>> directParentNodesByDN,
            @Nonnull LdapDirectoryConfig ldapDirectoryConfig, @Nonnull Config config, @Nonnull List<LdapUser> ldapUsers,
            @Nonnull Set<String> ldapFspDNs, @Nonnull String[] attributesToFetch, @Nonnull LdapCrossRefService ldapCrossRefService)
            throws DirectoryServiceException {

        // Walk the group graph level by level; found groups are cached in searchedGroupsByDN
        while (!rootNodes.isEmpty()) {
            // for all nodes collect set of member DNs and pay attention to the
            // ForeignSecurityPrincipals
            Set<String> members = new HashSet<>();
            for (CanonicalNode node : rootNodes) {
                if (logger.isDebugEnabled()) {
                    logger.debug("Collecting 'member' of Node "
                            + LogHelper.log(node.getCanonicalObject().getAttribute(ldapDirectoryConfig.getDistinguishedNameAttribute())));
                }
                // Member values are read from the fixed "member" attribute of the group, whatever
                // membership attribute is configured.
                for (String member : node.getCanonicalObject().getAttribute(LdapObject.Key.member.name())) {
                    // Foreign security principals are kept out of the search set; for non-IWA
                    // directories they are dropped entirely, although their parent edge is still
                    // recorded below.
                    if (!member.contains(FOREIGN_SECURITY_PRINCIPALS)) {
                        members.add(member);
                        logger.debug(String.format("Add 'member' %s to members", member));
                    } else if (ldapDirectoryConfig.isActiveDirectoryIWA()) {
                        ldapFspDNs.add(member);
                        logger.debug(String.format("Add 'member' %s to ldapFspDNs", member));
                    }

                    // A member listed by several groups accumulates all of them here, and the set
                    // ignores repeats of the same group node.
                    Set<CanonicalNode> parentGroups = directParentNodesByDN.get(member);
                    if (parentGroups == null) {
                        parentGroups = Sets.newHashSet();
                        directParentNodesByDN.put(member, parentGroups);
                    }
                    parentGroups.add(node);
                    if (logger.isDebugEnabled()) {
                        logger.debug(String.format("LdapObject %s has direct parent nodes: %s", member,
                                CanonicalNodeUtils.joinDNsFrom(parentGroups)));
                    }
                }
            }
            // The parameter is replaced by a fresh list so searchUsers can collect the next level
            // while the current level's members are searched.
            rootNodes = Lists.newArrayList();

            // Against a global catalog, one batched search with an empty query string covers all
            // member DNs.
            if (ldapDirectoryConfig.isGlobalCatalog()) {
                // for global catalog we don't need to do multiple query recursively in each child partition domain.
                searchUsers(config, ldapDirectoryConfig, directParentNodesByDN, searchedGroupsByDN, attributesToFetch, members, "",
                        ldapUsers, rootNodes);
            } else { // sort the DN by domain
                // Outside a global catalog, the members are grouped by the domain they belong to,
                // so each domain can be searched against its own server.
                Map<LdapName, Set<String>> groupDNsByDomainDN = ldapCrossRefService.sortDNsByDomain(ldapDirectoryConfig, members);

                //If no cross refs are found for advanced OpenLDAP, search without a per-domain query
                if (groupDNsByDomainDN.isEmpty() && LdapConnector.isAdvancedOpenLdapConfigEnabled(ldapDirectoryConfig)) {
                    searchUsers(config, ldapDirectoryConfig, directParentNodesByDN, searchedGroupsByDN, attributesToFetch, members, "",
                            ldapUsers, rootNodes);
                } else {
                    //Search each domain through the host and port of its cross ref
                    for (Entry<LdapName, Set<String>> entry : groupDNsByDomainDN.entrySet()) {
                        LdapCrossRef ldapCrossRef = ldapDirectoryConfig.getCrossRefMap().get(entry.getKey());
                        // DNs whose domain has no cross reference are skipped with an error, so
                        // their users and groups are left out of the result.
                        if (ldapCrossRef == null) {
                            logger.error("Cannot find LdapCrossRef for the given LdapName " + entry.getKey().toString());
                            continue;
                        }
                        // Host and port stay changed on the config after the loop; each domain
                        // sets its own values before its search, so the order of entries does not
                        // matter.
                        ldapDirectoryConfig.setHost(ldapCrossRef.getKdc());
                        ldapDirectoryConfig.setPort(ldapCrossRef.getPort());

                        // The cross reference's root domain controller is passed as the query
                        // string argument of the search.
                        searchUsers(config, ldapDirectoryConfig, directParentNodesByDN, searchedGroupsByDN, attributesToFetch,
                                entry.getValue(), ldapCrossRef.getRootDomainController(), ldapUsers, rootNodes);
                    }
                }
            }

            // Stopping here keeps only the direct members of the initial groups, so groups found
            // in this pass are never expanded.
            if (ldapDirectoryConfig.isExcludeNestedGroupMembers()) {
                break;
            } else {
                logger.debug("Attempt to search nested ldap group members");
            }

        }
    }

    /**
     * Returns the union of parent nodes recorded for any of the node's DN values, or null when
     * none match, rather than an empty set. Only the first config of the varargs is read.
     */
    private Set<CanonicalNode> getParentsByDN(Map<String, Set<CanonicalNode>> directParentNodes, CanonicalNode node,
            LdapDirectoryConfig... ldapDirectoryConfigs) {
        Set<String> dns = node.getCanonicalObject().getAttribute(LdapObject.Key.distinguishedName.name());
        // For advanced OpenLDAP, a node without distinguishedName uses its values of the custom
        // group attribute as keys instead.
        if (dns.isEmpty() && ldapDirectoryConfigs.length > 0 && LdapConnector.isAdvancedOpenLdapConfigEnabled(ldapDirectoryConfigs[0])) {
            // Without a distinguishedName, fall back to the custom group attribute
            dns = node.getCanonicalObject().getAttribute(ldapDirectoryConfigs[0].getCustomGroupFilter());
        }

        Set<CanonicalNode> parents = null;
        for (String dn : dns) {
            Set<CanonicalNode> nodes = directParentNodes.get(dn);
            // For advanced open ldap scenario, If the group is not associated with the user by DN, add it with custom defined attribute i.e. sunUregId
            if (CollectionUtils.isEmpty(nodes) && LdapConnector.isAdvancedOpenLdapConfigEnabled(ldapDirectoryConfigs[0])) {
                // Rebuilds the key in member form, so custom attribute "sunUregId" and value
                // "uid10" give "sunUregId=uid10", which matches member values written that way;
                // this lookup is case-sensitive, unlike the user lookup.
                dn = ldapDirectoryConfigs[0].getCustomGroupFilter() + "=" + dn;
                nodes = directParentNodes.get(dn);
            }
            if (parents == null) {
                // The first matching set is copied so that later addAll calls do not change the
                // sets stored in directParentNodes.
                parents = nodes == null ? null : Sets.newHashSet(nodes);
            } else {
                if (nodes != null) {
                    parents.addAll(nodes);
                }
            }
        }
        return parents;

    }

    /**
     * Groups with no recorded parent are left unchanged; otherwise memberOf is replaced with the
     * configured DN attribute values of the direct parents.
     */
    private void setGroupMemberOf(LdapDirectoryConfig ldapDirectoryConfig, String dn, CanonicalNode node,
            Map<String, Set<CanonicalNode>> directParentNodes) {

        Set<CanonicalNode> parentNodes = directParentNodes.get(dn);
        if (CollectionUtils.isEmpty(parentNodes)) {
            return;
        }

        Set<String> parentDNs = Sets.newHashSet();
        for (CanonicalNode parentNode : parentNodes) {
            parentDNs.addAll(parentNode.getCanonicalObject().getAttribute(ldapDirectoryConfig.getDistinguishedNameAttribute()));
        }
        node.getCanonicalObject().setAttribute(LdapObject.Key.memberOf.name(), parentDNs);
    }

    private void searchUsers(@Nonnull Config config, @Nonnull LdapDirectoryConfig ldapDirectoryConfig,
            @Nonnull Map<String, Set<CanonicalNode>> parentGroupsByDNs, @Nonnull Map<String, CanonicalNode> searchedGroupsByDN,
            @Nonnull String[] attributesToReturn, @Nonnull Set<String> dnsToSearch, @Nonnull String ldapQuery,
            @Nonnull List<LdapUser> ldapUsers, @Nonnull List<CanonicalNode> rootNodes) throws DirectoryServiceException {
        if (logger.isDebugEnabled()) {
            logger.debug(String.format("LdapDirectoryConfig has following config: BaseDN - %s, Host - %s, Port - %d, isGlobalCatalog? %b",
                    ldapDirectoryConfig.getBaseDN(), ldapDirectoryConfig.getHost(), ldapDirectoryConfig.getPort(),
                    ldapDirectoryConfig.getIsCrossRefConfigured()));
            logger.debug(String.format("searchUsers: query %s", LogHelper.log(dnsToSearch)));
        }

        // Permits limit how many batch queries are submitted before one finishes; the loop blocks
        // on acquire once all are taken, and the semaphore is handed to each query with its batch.
        Semaphore requestPermits = new Semaphore(commonsConnectorConfig.getNumConcurrentRequest());
        // Used to add more traversal to do (recursive case)
        List<LdapObject> childrenGroups = Lists.newArrayList();
        /*
         * Partition it all into BATCH_SIZE and pull all users and children groups for
         * each LDAP query of batch size
         */
        List<Future<Pair<List<LdapUser>, List<LdapObject>>>> futureResults = Lists.newArrayList();
        // Iterables.partition splits the set lazily into lists of at most BATCH_SIZE elements in
        // the set's iteration order.
        Iterable<List<String>> partitionedGroupDNsToSearch = Iterables.partition(dnsToSearch, BATCH_SIZE);
        for (List<String> aSinglePartitionGroupDNsToSearch : partitionedGroupDNsToSearch) {
            try {
                requestPermits.acquire();
                futureResults.add(ldapQueryService.query(config, ldapObjectService, ldapDirectoryConfig, attributesToReturn,
                        aSinglePartitionGroupDNsToSearch, ldapQuery, requestPermits));
            } catch (InterruptedException e) {
                logger.error("Sync error: ", e);
                // An interruption normally has no cause, so the usual path restores the interrupt
                // flag and throws IllegalStateException.
                Throwable cause = e.getCause();
                if (cause != null && cause instanceof DirectoryServiceException) {
                    throw (DirectoryServiceException) cause;
                }
                Thread.currentThread().interrupt();
                throw new IllegalStateException("Interrupted while waiting for a request permit", e);
            }
        }
        // Results are gathered in submission order, and get blocks until each batch is done.
        for (Future<Pair<List<LdapUser>, List<LdapObject>>> future : futureResults) {
            try {
                Pair<List<LdapUser>, List<LdapObject>> result = future.get();
                ldapUsers.addAll(result.getFirst());
                childrenGroups.addAll(result.getSecond());
            } catch (InterruptedException | ExecutionException e) {
                logger.error("Sync error: ", e);
                // Only a DirectoryServiceException cause stops the search; any other failure is
                // logged, and that batch's users and groups are left out.
                Throwable cause = e.getCause();
                if (cause != null && cause instanceof DirectoryServiceException) {
                    throw (DirectoryServiceException) cause;
                }
            }
        }

        if (logger.isDebugEnabled()) {
            logger.debug(String.format("searchUsers: query returned users %s", LogHelper.log(ldapUsers)));

            // Blank configured names fall back to the standard member and distinguishedName names,
            // for the debug log only.
            String memberAttribute = StringUtils.isBlank(ldapDirectoryConfig.getMembershipAttribute()) ? LdapObject.Key.member.name()
                    : ldapDirectoryConfig.getMembershipAttribute();
            String nameAttribute = StringUtils.isBlank(ldapDirectoryConfig.getDistinguishedNameAttribute())
                    ? LdapObject.Key.distinguishedName.name() : ldapDirectoryConfig.getDistinguishedNameAttribute();

            logger.debug(String.format("searchUsers: query returned children groups \n%s",
                    LogHelper.log(childrenGroups, nameAttribute, memberAttribute)));
        }

        for (Iterator<LdapObject> iterator = childrenGroups.iterator(); iterator.hasNext();) {
            LdapObject ldapObject = iterator.next();

            // Child groups can have either property name or custom defined attribute.
            // Use appropriate attribute for querying parent map as the map has either one of them
            // Query with right field dosn't do harm as the query will return null for other filter,
            // which is checked in code already.
            CanonicalNode node = searchedGroupsByDN.get(ldapObject.getDistinguishedName());
            if (LdapConnector.isAdvancedOpenLdapConfigEnabled(ldapDirectoryConfig)) {
                node = searchedGroupsByDN.get(ldapObject.getOneAttributeValue(ldapDirectoryConfig.getCustomGroupFilter()));
            }
            // A group not yet seen is queued for the next level and recorded in
            // searchedGroupsByDN, which keeps it from being queued again if a later level reaches
            // it.
            if (node == null) {
                // we need to go recursive here
                logger.debug(String.format("searchUsers: group %s will be fetched next", ldapObject));
                node = new CanonicalNode<>(ldapObject);
                rootNodes.add(node);

                if (LdapConnector.isAdvancedOpenLdapConfigEnabled(ldapDirectoryConfig)) {
                    searchedGroupsByDN.put(ldapObject.getOneAttributeValue(ldapDirectoryConfig.getCustomGroupFilter()), node);
                } else {
                    searchedGroupsByDN.put(ldapObject.getDistinguishedName(), node);
                }
            }

            // Every child group, whether new or already seen, gets its direct parents linked as
            // successors, so edges point from child to parent for findAllAncestors.
            Set<CanonicalNode> parents = getParentsByDN(parentGroupsByDNs, node, ldapDirectoryConfig);
            if (parents != null) {
                // invert the graph pointers to aid determining top-most
                node.addSuccessors(parents);
                if (logger.isDebugEnabled()) {
                    logger.debug(String.format("In node graph, node %s has parents %s",
                            Joiner.on(",").join(node.getCanonicalObject().getAttribute(LdapObject.Key.distinguishedName.name())),
                            CanonicalNodeUtils.joinDNsFrom((parents))));
                }
            }

        }
    }

    /**
     * Returns a new FilterEngine on each call; being protected, subclasses may supply a different
     * engine.
     */
    protected FilterEngine getFilterEngine() {
        return new FilterEngine();
    }

    /**
     * Collect the names of the given direct parent nodes.
     */
    private Set<String> findDirectParents(@Nonnull LdapDirectoryConfig ldapDirectoryConfig, Set<CanonicalNode> parentNodes) {
        final Set<String> parents = Sets.newHashSet();
        if (LdapConnector.isAdvancedOpenLdapConfigEnabled(ldapDirectoryConfig)) {
            for (CanonicalNode node : parentNodes) {
                parents.addAll(node.getCanonicalObject().getAttribute(ldapDirectoryConfig.getCustomGroupFilter()));
            }
        } else {
            for (CanonicalNode node : parentNodes) {
                parents.addAll(node.getCanonicalObject().getAttribute(ldapDirectoryConfig.getDistinguishedNameAttribute()));
            }
        }
        return parents;
    }

    /**
     * Collect the names of all ancestors reachable from the given nodes through
     * their successors.
     *
     * @param parentNodes,  the nodes to start from
     * @param parents,      a HashSet to store the names of all ancestors
     * @param visitedNodes, external ids of the nodes already visited
     */
    private void findAllAncestors(@Nonnull LdapDirectoryConfig ldapDirectoryConfig, List<CanonicalNode> parentNodes,
            Set<String> parents, Set<String> visitedNodes) {
        for (CanonicalNode node : parentNodes) {
            if (visitedNodes.contains(node.getCanonicalObject().getExternalId())) {
                // Visited already; Skipped
                continue;
            } else {
                visitedNodes.add(node.getCanonicalObject().getExternalId());
            }

            if (LdapConnector.isAdvancedOpenLdapConfigEnabled(ldapDirectoryConfig)) {
                parents.addAll(node.getCanonicalObject().getAttribute(ldapDirectoryConfig.getCustomGroupFilter()));
            } else {
                parents.addAll(node.getCanonicalObject().getAttribute(ldapDirectoryConfig.getDistinguishedNameAttribute()));
            }

            if (node.getSuccessors() != null) {
                findAllAncestors(ldapDirectoryConfig, node.getSuccessors(), parents, visitedNodes);
            }
        }
    }

    /**
     * Wraps each canonical object in a new CanonicalNode; applied once per group through the
     * copied map in resolveGroupMemberships.
     */
    private static final Function<CanonicalObject, CanonicalNode> LDAP_CANONICAL_TO_NODE = new Function<CanonicalObject, CanonicalNode>() {
        @Override
        public @Nullable CanonicalNode apply(@Nullable CanonicalObject canonicalObject) {
            return new CanonicalNode<CanonicalObject>(canonicalObject);
        }

    };

}
