package com.vmware.horizon.directory.ldap;

import com.google.common.base.Joiner;
import com.google.common.base.Preconditions;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.vmware.horizon.auth.kerberos.IKerberosService;
import com.vmware.horizon.common.utils.collections.Pair;
import com.vmware.horizon.connector.admin.StateService;
import com.vmware.horizon.connector.management.rest.media.directoryconfig.DomainSaveStatus;
import com.vmware.horizon.connector.management.rest.media.directoryconfig.DomainSaveStatusSummary;
import com.vmware.horizon.connector.model.SimpleAttributeMapping;
import com.vmware.horizon.connector.model.State;
import com.vmware.horizon.directory.DirectoryServiceException;
import com.vmware.horizon.directory.RootDSEException;
import com.vmware.horizon.directory.ldap.util.TLSConnectionLogHelper;
import com.vmware.horizon.dirsync.SyncUtil;
import com.vmware.horizon.encryption.EncryptionServiceException;

import java.io.IOException;
import java.net.URISyntaxException;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.naming.InvalidNameException;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attributes;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.LdapContext;
import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;
import javax.security.auth.Subject;
import javax.security.auth.login.LoginException;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Service methods related to getting AD forests, AD trusted domains, Foreign Security Principals and
 * Cross Ref objects from LDAP.
 */
@Component
public class TrustedForestSearchService {

    private static final Logger logger =
            Logger.getLogger(TrustedForestSearchService.class);

    /**
     * Upper bound on values OR-ed into a single search filter.
     */
    private static final int BATCH_SIZE =  1000;

    @Autowired
    private StateService stateService;

    @Autowired
    private LdapConnector ldapConnector;

    @Autowired
    private IKerberosService kerberosService;

    @Autowired
    private LdapCrossRefService ldapCrossRefService;

    @Autowired
    private LdapNameUtil ldapNameUtil;

    @Autowired
    private LdapUserService ldapUserService;

    @Autowired
    private LdapRootDSEService ldapRootDSEService;

    @Autowired
    private SrvLookupService srvLookupService;

    @Autowired
    private DirectoryHostResolutionService directoryHostResolutionService;

    /**
     * Trusted-domain discovery runs only once per directory, because the cross-ref flag is set and
     * the state file written at the end; later calls only log the SID map. Every exception,
     * including one from a future, is logged and swallowed, and it also skips the flag and the
     * write.
     */
    public void fetchAndStoreTrustedForests(@Nonnull final State state) {
        try {
            if (state != null
                    && state.getDirectory() != null
                    && state.getDirectory().isConfigured()
                    // Only get domains if existing CrossRefs are not already configured
                    && !state.getDirectory().getIsCrossRefConfigured()) {

                // The SID map is rebuilt from scratch, first with the current domain's SID and
                // then with one entry per trust partner.
                state.getDirectory().getSidByDomain().clear();
                LdapDirectoryConfig ldapDirectory = new LdapDirectoryConfig(
                        state.getDirectory());

                // Get the domain names by parsing the DN
                String dn = ldapNameUtil.getDCsFromDn(ldapDirectory.getBaseDN());

                // Only GSSAPI is supported
                if (AuthType.GSSAPI == ldapDirectory.getAuthType()
                        && StringUtils.isNotBlank(dn)
                        && ldapDirectory.getType().equals(Type.ActiveDirectory)) {

                    List<LdapObject> ldapTrustedDomains = null;

                    addObjectSidForCurrentDomainToMap(ldapDirectory);

                    try {
                        ldapDirectory.setFollowReferrals(false);
                        // Fetch trusted domains
                        ldapTrustedDomains = ldapConnector.getTrustedDomains(ldapDirectory, dn);
                    } catch (DirectoryServiceException e) {
                        // A failed lookup is not fatal: the current domain's SID and the user
                        // principal are still stored.
                        logger.error("Could not get trusted domains", e);
                    }

                    // Save domains to state(cXF objects) if trusted domains are found
                    if (ldapTrustedDomains != null && ldapTrustedDomains.size() > 0) {
                        // All cross-ref conversions are started before any result is awaited, so
                        // the lookups for different partners can overlap.
                        List<Future<LdapCrossRef>> futuresList = new ArrayList<>();
                        for (LdapObject ldapObject : ldapTrustedDomains) {
                            if (ldapObject instanceof LdapTrustedDomain) {
                                LdapTrustedDomain trustedDomain = (LdapTrustedDomain) ldapObject;
                                ldapDirectory.getSidByDomain().put(trustedDomain.getSid(), trustedDomain.getTrustPartner());
                                futuresList.add(ldapCrossRefService.convertToCrossRefObject(state, trustedDomain.getTrustPartner()));
                            }
                        }

                        // cXFs created from trusted domains
                        for (Future<LdapCrossRef> future : futuresList) {
                            // A null result means that partner produced no cross-ref and is
                            // skipped. An exception from get() leaves this try and abandons the
                            // remaining partners, the flag and the state write.
                            if (future.get() == null) {
                                // skip if future is null
                                continue;
                            }

                            LdapCrossRef crossRef = future.get();
                            // Unresolved cross-refs are kept as well, through a separate call.
                            if (crossRef.isResolved()) {
                                ldapCrossRefService.addCrossRef(ldapDirectory, crossRef);
                            } else {
                                ldapCrossRefService.addUnresolvedCrossRef(ldapDirectory, crossRef);
                            }
                        }
                    }
                    // Get the userPrincipal name
                    ldapDirectory.setUserPrincipal(getUserPrincipalForBindDnUser(state, ldapDirectory));
                }

                // This is set even when the directory is not GSSAPI Active Directory or the
                // trusted-domain lookup failed, so discovery is not retried on a later call.
                ldapDirectory.setIsCrossRefConfigured(true);
                ldapDirectory.setCrossRefToDirectory(state.getDirectory());
                stateService.writeStateFile(state.getTenantStateId(), state, false);
            }

            Map<String, String> sidByDomain = state.getDirectory().getSidByDomain();
            for (Map.Entry<String, String> entry: sidByDomain.entrySet()) {
                logger.info("Found sid:" +entry.getKey() +" domain:" + entry.getValue());
            }

        } catch (Exception e) {
            logger.error("Could not get the Forest Domains", e);
        }
    }

    @Nonnull
    public Set<LdapCrossRef> fetchUnverifiedLdapCrossRefObjectsFromTrustedForests(@Nonnull final State state)
            throws RootDSEException, DirectoryServiceException{

        // Unlike fetchAndStoreTrustedForests, this only collects trust partner names, without
        // resolving host or port. It ignores the cross-ref flag and lets lookup failures reach the
        // caller, and it still clears the state directory's SID map.
        Set<LdapCrossRef> unverifiedLdapCrossRefs = new HashSet<>();

        if (state != null
                && state.getDirectory() != null
                && state.getDirectory().isConfigured()) {

            state.getDirectory().getSidByDomain().clear();
            LdapDirectoryConfig ldapDirectory = new LdapDirectoryConfig(state.getDirectory());

            // Get the domain names by parsing the DN
            String dn = ldapNameUtil.getDCsFromDn(ldapDirectory.getBaseDN());

            // Only GSSAPI is supported
            if (AuthType.GSSAPI == ldapDirectory.getAuthType()
                    && StringUtils.isNotBlank(dn)
                    && ldapDirectory.getType().equals(Type.ActiveDirectory)) {

                List<LdapObject> ldapTrustedDomains = null;

                addObjectSidForCurrentDomainToMap(ldapDirectory);

                ldapDirectory.setFollowReferrals(false);
                // Fetch trusted domains
                ldapTrustedDomains = ldapConnector.getTrustedDomains(ldapDirectory, dn);

                // Collect unverified cXF objects if trusted domains are found
                if (ldapTrustedDomains != null && ldapTrustedDomains.size() > 0) {

                    for (LdapObject ldapObject : ldapTrustedDomains) {
                        if (ldapObject instanceof LdapTrustedDomain) {
                            LdapTrustedDomain trustedDomain = (LdapTrustedDomain) ldapObject;
                            unverifiedLdapCrossRefs.add(new LdapCrossRef(trustedDomain.getTrustPartner()));
                        }
                    }
                }
            }
        }

        return unverifiedLdapCrossRefs;
    }

    @Nonnull
    public Set<LdapCrossRef> resolveLdapCrossRefsFromTrustedForests(@Nonnull final Set<LdapCrossRef> inLdapCrossRefs,
                                                                    @Nonnull final State state,
                                                                    @Nonnull final DomainSaveStatusSummary domainSaveStatusSummary)
            throws DirectoryServiceException, EncryptionServiceException, IOException
    {
        Set<LdapCrossRef> resolveLdapCrossRefsFromTrustedForests = new HashSet<>();
        // Nothing is resolved unless the directory is configured, uses GSSAPI and is Active
        // Directory. An empty input returns an empty set and adds no status entries.
        if(state.getDirectory().isConfigured()) {
            LdapDirectoryConfig ldapDirectoryConfig = new LdapDirectoryConfig(state.getDirectory());

            if (AuthType.GSSAPI == ldapDirectoryConfig.getAuthType()
                    && ldapDirectoryConfig.getType().equals(Type.ActiveDirectory)
                    && inLdapCrossRefs.size() > 0) {

                // The host is kept beside each future because a null result has no host to report.
                List<Pair<Future<LdapCrossRef>, String>> futureList = new ArrayList<>();

                for( LdapCrossRef inLdapCrossRef : inLdapCrossRefs) {
                    futureList.add(Pair.of(ldapCrossRefService.convertToCrossRefObject(state, inLdapCrossRef.getHost()),
                            inLdapCrossRef.getHost())
                    );
                }

                // Exactly one DomainSaveStatus is added per input. An unresolved result, an
                // InterruptedException or an ExecutionException marks both the added status and
                // the summary as failed.
                for( Pair<Future<LdapCrossRef>, String> future : futureList) {
                    DomainSaveStatus domainSaveStatus = new DomainSaveStatus();
                    LdapCrossRef inLdapCrossRef = null;

                    try {
                        inLdapCrossRef = future.getFirst().get();

                        if (inLdapCrossRef != null && inLdapCrossRef.isResolved()) {
                            domainSaveStatus.setSuccess(true);
                            domainSaveStatus.setDomainName(inLdapCrossRef.getHost());
                            resolveLdapCrossRefsFromTrustedForests.add(inLdapCrossRef);
                        }  else {
                            logger.error("Unresolvable host and port for cross ref object for -  " + future.getSecond());
                            domainSaveStatusSummary.setSuccess(false);
                            domainSaveStatus.setSuccess(false);
                            domainSaveStatus.setDomainName(future.getSecond());
                        }

                    } catch (InterruptedException | ExecutionException e) {
                        logger.error("Exception while getting host and port for cross ref object for -  " + future.getSecond(), e);
                        domainSaveStatusSummary.setSuccess(false);
                        domainSaveStatus.setSuccess(false);
                        domainSaveStatus.setDomainName(future.getSecond());
                    }
                    domainSaveStatusSummary.getDomainSaveStatusList().add(domainSaveStatus);
                }

            }//end of if
        }

        Map<String, String> sidByDomain = state.getDirectory().getSidByDomain();
        for (Map.Entry<String, String> entry: sidByDomain.entrySet()) {
            logger.info("Found sid:" +entry.getKey() +" domain:" + entry.getValue());
        }

        return resolveLdapCrossRefsFromTrustedForests;
    }

    /**
     * Check if the set contains the given domain name
     *
     * @param crossRefs
     * @param domainName
     * @return
     */
    private boolean contains(Set<LdapCrossRef> crossRefs, String domainName) {
        // The match against the cross-ref host is exact and case-sensitive, and domainName must
        // not be null.
        for (LdapCrossRef crossRef : crossRefs) {
            if (domainName.equals(crossRef.getHost())) {
                return true;

            }
        }
        return false;
    }


    /**
     * Setup the ldap trust mapping object map that contains a mapping between the object sid and its domain.
     * The trusted domain list is used to get connection parameters to bind to different domains when foreign security groups are used as group members.
     * @param ldapDirectoryConfig
     */
    public void setSidByDomain(@Nonnull final LdapDirectoryConfig ldapDirectoryConfig) {
        try {
            String dn = "";
            // The base DN is preferred and the bind DN is the fallback. If both are blank, dn
            // stays empty and is still passed to the trusted-domain search.
            if (StringUtils.isNotBlank(ldapDirectoryConfig.getBaseDN())) {
                dn = ldapNameUtil.getDCsFromDn(ldapDirectoryConfig.getBaseDN());
            } else if (StringUtils.isNotBlank(ldapDirectoryConfig.getBindDN())) {
                dn = ldapNameUtil.getDCsFromBindDN(ldapDirectoryConfig.getBindDN());
            }
            List<LdapObject> ldapTrustedDomains = null;
            addObjectSidForCurrentDomainToMap(ldapDirectoryConfig);
            ldapDirectoryConfig.setFollowReferrals(false);
            // Fetch trusted domains
            ldapTrustedDomains = ldapConnector.getTrustedDomains(ldapDirectoryConfig, dn);
            if (CollectionUtils.isEmpty(ldapTrustedDomains)) {
                return;
            }

            for (LdapObject ldapObject : ldapTrustedDomains) {
                if (!(ldapObject instanceof LdapTrustedDomain)) {
                    continue;
                }
                LdapTrustedDomain trustedDomain = (LdapTrustedDomain) ldapObject;
                // A trusted domain's SID is mapped only when a cross-ref, and so connection
                // parameters, exists for it.
                if (contains(ldapDirectoryConfig.getCrossRefs(), trustedDomain.getTrustPartner())) {
                    ldapDirectoryConfig.getSidByDomain().put(trustedDomain.getSid(), trustedDomain.getTrustPartner());
                }
            }

            // This guard means the joined map string is built only when debug logging is on.
            if(logger.isDebugEnabled()) {
                logger.debug("FSP fetch: populated sidByDomain# " + Joiner.on(";").withKeyValueSeparator(":").join(ldapDirectoryConfig.getSidByDomain()));
            }
        } catch (DirectoryServiceException | InvalidNameException e) {
            // The map keeps whatever entries were added before the error.
            logger.error("FSP fetch: Error during creating sidByDomain ", e);
        }
    }

    /**
     * Sets the CrossRef and ObjectSID data for its domain.
     *
     * @param state                LdapDirectory entity in state
     * @param ldapDirectoryConfig  Converted LdapDirectoryConfig object from state
     * @throws DirectoryServiceException
     */
    public void saveLdapCrossRefs(@Nonnull final State state,
                                  @Nonnull final LdapDirectoryConfig ldapDirectoryConfig)
            throws DirectoryServiceException {

        // Cross-refs are marked as configured for every configured GSSAPI Active Directory, even
        // when the base DN has no domain components and so no SID or user principal is stored.
        // Nothing is written to the state file here.
        if (state.getDirectory().isConfigured()
                && AuthType.GSSAPI == ldapDirectoryConfig.getAuthType()
                && ldapDirectoryConfig.getType().equals(Type.ActiveDirectory)) {

            String dn = ldapNameUtil.getDCsFromDn(ldapDirectoryConfig.getBaseDN());

            if (StringUtils.isNotBlank(dn)) {
                addObjectSidForCurrentDomainToMap(ldapDirectoryConfig);
                // Get the userPrincipal name
                ldapDirectoryConfig.setUserPrincipal(getUserPrincipalForBindDnUser(state, ldapDirectoryConfig));
            }
            ldapDirectoryConfig.setIsCrossRefConfigured(true);
        }
    }


    /**
     * Gets the userPrincipal name for the user with which we bind to IDM
     *
     * @param state state entity
     * @param ldapDirectory LdapDirectoryConfig entity converted from state
     *
     * @return userPrinciple name or null (if unable to gather any)
     *
     * @throws DirectoryServiceException
     */
    private String getUserPrincipalForBindDnUser(@Nonnull final State state,
                                                 LdapDirectoryConfig ldapDirectory)
            throws DirectoryServiceException {

        // With GSSAPI, bindDN has userPrincipal name
        if (AuthType.GSSAPI == ldapDirectory.getAuthType()) {
            // For GSSAPI the bind DN field holds the principal itself and is returned unchanged,
            // with no lookup.
            return ldapDirectory.getBindDN();
        }

        // Look up the bind user by its DN
        List<LdapObject> bindUserObject = null;
        try {
            bindUserObject = ldapUserService.getLdapUsers(ldapDirectory,
                    ldapDirectory.getBindDN(),
                    getAttributesToFetch(ldapDirectory, state.getAttributeMappings())).get();
        } catch (InterruptedException | ExecutionException e) {
            logger.error("Could not find the BindDN user.", e);
            return null;
        }

        // Exactly one match is required; none or several give null.
        if (bindUserObject == null || bindUserObject.size() != 1) {
            logger.error("Could not find the BindDN user.");
            return null;
        }

        LdapUser bindUser = (LdapUser) bindUserObject.get(0);
        return bindUser.getOneAttribute("sAMAccountName");
    }

    /**
     * Common logic to get users from a list of Groups
     *
     * NOTE: This method engages in executing a recursive algorithm with sorting to fetch groups and ultimately users.
     * The recursion ends once no new, not yet searched member is found.
     *
     *
     * @param state
     * @param ldapDirectory
     * @param subject
     *
     * @param users                 A list of already found ldap user objects.
     * @param ldapGroupNodes        A set of already found ldap group objects.
     * @param searchedLdapGroups    Ldap groups which have been already searched.
     * @param parentGroupsByDNs     A map of ldap group search results per user dn. Each search result is an ldap group.
     *                              Group is represented by ldap node along with canon relationship with a parent group.
     *                              Parent group may or may not be identified.
     *
     * @param parentNodes           An optional set of parent nodes used for resolving canon relationship only.
     *
     */

    @SuppressWarnings("unchecked")
    @Nonnull
    public void getUsersFromLdapGroups(@Nonnull final State state,
                                        @Nonnull final LdapDirectoryConfig ldapDirectory,
                                        @Nonnull final Subject subject,
                                        @Nonnull final List<LdapUser> users,
                                        @Nonnull final Set<CanonicalNode<LdapGroup>> ldapGroupNodes,
                                        @Nonnull final Set<String> searchedLdapGroups,
                                        @Nonnull final Map<String, Set<CanonicalNode>> parentGroupsByDNs, /* in/out param */
                                        @Nonnull final Set<CanonicalNode> parentNodes) {

        // Recursion stops on an empty group set as well as when no unseen member remains.
        if (subject != null && !CollectionUtils.isEmpty(ldapGroupNodes)) {
            final String originalBaseDN = ldapDirectory.getBaseDN();
            final String originalHost = ldapDirectory.getHost();
            final Integer originalPort = ldapDirectory.getPort();
            try {

                Set<String> ldapGroupDNs = Sets.newHashSet();

                // Recognize a known set of users from given ldap group nodes via 'member' attribute and mark 'searched' ones against group DNs
                for(CanonicalNode<LdapGroup> ldapGroupNode : ldapGroupNodes) {
                    Set<String> members = ldapGroupNode.getCanonicalObject().getMember();

                    // Each DN is marked as searched before it is queried, and this is what ends
                    // the recursion. Every DN is fetched at most once, so membership cycles
                    // between groups stop once no unseen member remains.
                    for(String member : members) {
                        if(!searchedLdapGroups.contains(member)) {
                            ldapGroupDNs.add(member);
                            searchedLdapGroups.add(member);
                            logger.debug(String.format("FSP fetch: Add 'member' %s to members, the fetch candidate list", member));
                        }
                    }
                }

                // There is no new member found to be searched, simply return
                if(ldapGroupDNs.isEmpty()) {
                    return;
                }

                Set<CanonicalNode<LdapGroup>> newLdapGroupNodes = Sets.newHashSet();

                String[] attributes = getAttributesToFetch(ldapDirectory,
                        state.getAttributeMappings());

                // Resolve and search ldap objects based on DN sorted by domains
                Map<LdapName, Set<String>> groupDNsByDomainDN = ldapCrossRefService.sortDNsByDomain(ldapDirectory, Sets.newHashSet(ldapGroupDNs));
                for (Map.Entry<LdapName, Set<String>> entry : groupDNsByDomainDN.entrySet()) {

                    // DNs whose domain has no cross-ref are skipped but stay in
                    // searchedLdapGroups, so deeper levels do not retry them.
                    LdapCrossRef ldapCrossRef = ldapDirectory.getCrossRefMap().get(entry.getKey());
                    if (ldapCrossRef == null) {
                        logger.error("FSP fetch: Cannot find LdapCrossRef for the given LdapName " + entry.getKey().toString());
                        continue;
                    }

                    String domain = ldapCrossRef.getHost();
                    String dn = LdapNameUtil.getDnFromHost(domain);
                    // The shared config is changed in place for each domain and restored to its
                    // base DN, host and port on entry once this level finishes.
                    ldapDirectory.setBaseDN(dn);
                    ldapDirectory.setHost(ldapCrossRef.getKdc());
                    ldapDirectory.setPort(ldapCrossRef.getPort());

                    // Groups found here go into newLdapGroupNodes, which becomes the input of the
                    // next recursion level. parentNodes is passed through unchanged, so users
                    // found at any depth are attached to the same top-level parents.
                    searchLdapFspBySidsInBatch(ldapDirectory,
                            subject,
                            attributes,
                            parentGroupsByDNs,
                            newLdapGroupNodes,
                            searchedLdapGroups,
                            parentNodes,
                            entry.getValue(),
                            dn,
                            "distinguishedName",
                            users);
                }

                // Recurse into group members which are group objects indeed
                getUsersFromLdapGroups(state,
                        ldapDirectory,
                        subject,
                        users,
                        newLdapGroupNodes,
                        searchedLdapGroups,
                        parentGroupsByDNs,
                        parentNodes);

            } catch (Exception e) {
                // Any failure ends this level and all deeper levels. Users already added to the
                // list are kept.
                logger.error("FSP fetch: Error during fetch FSP users ", e);
            } finally {
                ldapDirectory.setBaseDN(originalBaseDN);
                ldapDirectory.setHost(originalHost);
                ldapDirectory.setPort(originalPort);
            }
        } else {
            // There is no ldap group object left to query
            logger.info("FSP fetch: No more ldap objects to query");
        }

    }


    /**
     * This method fetches users from trusted AD forests.
     * @param ldapDirectory  LdapDirectoryConfig entity to be used
     * @param parentGroupsByDNs
     * @param ldapFspDNs
     * @return
     */
    @Nonnull
    public List<LdapUser> fetchUsersFromTrustedForests(@Nonnull final State state,
                                                        @Nonnull final LdapDirectoryConfig ldapDirectory,
                                                        @Nonnull final Map<String, Set<CanonicalNode>> parentGroupsByDNs,
                                                        @Nonnull final Set<String> ldapFspDNs) {

        List<LdapUser> usersToReturn = new ArrayList<>();

        // Only GSSAPI(AD) is supported.
        if (ldapDirectory != null && ldapDirectory.getAuthType() == AuthType.GSSAPI ) {

            String userPrincipal = null;
            try {
                // A user principal already cached on the config is preferred. Otherwise it is
                // derived from the bind DN, which for GSSAPI is the bind DN itself.
                userPrincipal = ldapDirectory.getUserPrincipal() != null ? ldapDirectory.getUserPrincipal() :
                        getUserPrincipalForBindDnUser(state, ldapDirectory);
            } catch (DirectoryServiceException e) {
                logger.error("FSP fetch: Unable to get userPrinciple ", e);
            }

            if(StringUtils.isBlank(userPrincipal)) {
                logger.error("FSP fetch: Unable to get userPrinciple");
                return usersToReturn;
            }

            String[] attributes = getAttributesToFetch(ldapDirectory, state.getAttributeMappings());

            // Created on first use and reused for all domains
            Subject subject = null;
            // No need to explicitly set size for these sets to be default value
            Set<CanonicalNode<LdapGroup>> ldapGroupNodes = Sets.newHashSet();
            Set<String> searchLdapGroupDNs = Sets.newHashSet();

            // Since there may already be a list of cRss defined, populate objectSID only in case size is lower than
            // the size of cRss
            // Its generalized for the case where we have defined 2 CRs while configuring and the FSP group contains members from a different domain with a different SID.
            if (ldapDirectory.getCrossRefMap().size() > ldapDirectory.getSidByDomain().size()) {
                setSidByDomain(ldapDirectory);
            }

            // Foreign Security Principal users can belong in multiple forests
            // A user can belong to group in same forest as well as trusted forest, having different sub domains.
            // Each trusted sub domain, would have unique SID(except objectSID of current domain)
            // Search foreign security principal users per object SID which belongs to particular domain ONLY for these
            // specific search bases of that particular domain.
            Map<String, List<Pair<Set<CanonicalNode>, List<String>>>> batchObjectSidsByDomainSid = sortBySid(ldapFspDNs, ldapDirectory.getSidByDomain(), parentGroupsByDNs);
            for (Map.Entry<String, List<Pair<Set<CanonicalNode>, List<String>>>> entry : batchObjectSidsByDomainSid.entrySet()) {

                // switch baseDn from bind domain to the domain in object sid with which it belongs.
                // (Do a search in batches per group of SIDs which [could] belong to same domain)

                String domain = ldapDirectory.getSidByDomain().get(entry.getKey());
                logger.debug("FSP fetch: User belongs to domain# '" + domain + "'");


                // The Kerberos login happens once, on the first domain with FSPs to search, and
                // the subject is reused for all later domains and batches. Because the login is
                // attempted before any search, a login failure always returns an empty list.
                if (subject == null) {
                    try {
                        subject = getSubject(state, userPrincipal, ldapDirectory.getBindPassword());
                    } catch (LoginException e) {
                        logger.error("FSP fetch: Authentication failure", e);
                        return usersToReturn;
                    }
                }

                String dn = null;
                try {
                    // The search base comes from the domain's host name. An invalid name skips
                    // only this domain.
                    dn = LdapNameUtil.getDnFromHost(domain);
                    ldapDirectory.setBaseDN(dn);
                } catch (InvalidNameException e) {
                    logger.error("FSP fetch: Invalid domain name# '" + domain + "'", e);
                    continue;
                }

                /* Make batch query to fetch users/groups from LDAP*/
                List<Pair<Set<CanonicalNode>, List<String>>> parentNodesObjectSids = entry.getValue();
                for(Pair<Set<CanonicalNode>, List<String>> pair : parentNodesObjectSids) {

                    // A failure in one batch is logged and the next batch still runs.
                    try {
                        // Search and handle groups and users.
                        searchLdapFspBySidsInBatch(ldapDirectory,
                                subject,
                                attributes,
                                parentGroupsByDNs,
                                ldapGroupNodes,
                                searchLdapGroupDNs,
                                pair.getFirst(),
                                pair.getSecond(),
                                dn,
                                LdapObject.Key.objectSid.name(),
                                usersToReturn);

                        // Search down a chain of parent-child (canon) nodes (group tree) to arrive at user nodes
                        if(!ldapDirectory.isExcludeNestedGroupMembers()) {
                            // ldapGroupNodes and searchLdapGroupDNs are shared across all batches
                            // and domains, so members already searched for an earlier batch are
                            // not fetched again for a later one.
                            logger.debug("FSP fetch: Attempt to search nested FSP ldap group members");
                            getUsersFromLdapGroups(state,
                                    ldapDirectory,
                                    subject,
                                    usersToReturn,
                                    ldapGroupNodes,
                                    searchLdapGroupDNs,
                                    parentGroupsByDNs,
                                    pair.getFirst()); // parent nodes corresponding to a given batch of 'member' attr items
                        }
                    } catch (Exception e) {
                        logger.error("FSP fetch: could not resolve Foreign Security Principal - " + toLdapQueryFilter(pair.getSecond(), LdapObject.Key.objectSid.name()), e);
                    }
                }
            }
            return usersToReturn;
        } else {
            logger.error("FSP fetch: State not initialized, or GSSAPI is not set.");
            return usersToReturn;
        }
    }

    /**
     *
     * @param ldapDirectory
     * @param subject
     * @param parentGroupsByDNs             Map of current relationship of nested group nodes or leaf (user) nodes against parents
     * @param ldapGroupNodes                list of all ldap group nodes
     * @param searchLdapGroupDNs            list of all group DNs which are already scanned
     * @param parentNodes
     * @param userDNsToSearch
     * @param dn
     * @param queryField
     * @param usersToReturn
     * @throws PrivilegedActionException
     */
    private void searchLdapFspBySidsInBatch(
            @Nonnull final LdapDirectoryConfig ldapDirectory,
            @Nonnull final Subject subject,
            @Nonnull final String[] attributes,
            @Nonnull final Map<String, Set<CanonicalNode>> parentGroupsByDNs,
            @Nonnull final Set<CanonicalNode<LdapGroup>> ldapGroupNodes,
            @Nonnull final Set<String> searchLdapGroupDNs,
            @Nonnull final Set<CanonicalNode> parentNodes,
            @Nonnull final Collection<String> userDNsToSearch,
            @Nonnull final String dn,
            @Nonnull final String queryField,
            @Nonnull final List<LdapUser> usersToReturn) throws PrivilegedActionException {

        logger.debug(String.format("FSP fetch: LdapDirectoryConfig has following config# BaseDN - %s, Host - %s, Port - %d, isGlobalCatalog? %b",
                ldapDirectory.getBaseDN(),
                ldapDirectory.getHost(),
                ldapDirectory.getPort(),
                ldapDirectory.getIsCrossRefConfigured()));

        // If user DN's is too long, make batch queries
        Iterable<List<String>> partitionedUserDNsToSearch = Iterables.partition(userDNsToSearch, BATCH_SIZE);
        // Iterables.partition yields consecutive lists of at most BATCH_SIZE values. For example,
        // 2500 SIDs give batches of 1000, 1000 and 500, and an empty collection yields no batch
        // and so no query.
        for (final List<String> objectSidsToSearch : partitionedUserDNsToSearch) {
            // The query string is the search base and the filter joined by a semicolon, the form
            // getLdapResults passes on to LdapConnector.getLdapObjects.
            String query = dn + ";" + toLdapQueryFilter(objectSidsToSearch, queryField);
            logger.debug(String.format("FSP fetch: Attempt to query LdapFsp objects from %s:%d, with query %s", ldapDirectory.getHost(), ldapDirectory.getPort(), query));
            List<LdapObject> ldapForiegnObjects = getLdapResults(subject, ldapDirectory, query, attributes);
            logger.debug("FSP fetch: LdapFsp query returns#");

            // Counts only users and groups in the debug output; other object types leave it
            // unchanged.
            int i = 1;
            for (LdapObject ldapForiegnObject : ldapForiegnObjects) {

                // put the user who is a member in each FS group found
                if (ldapForiegnObject instanceof LdapUser) {
                    LdapUser user = (LdapUser) ldapForiegnObject;
                    usersToReturn.add(user);
                    logger.debug(String.format("FSP fetch: Returned No. %d LdapFsp '%s' is LdapUser", i++, ldapForiegnObject.getDistinguishedName()));
                    Set<CanonicalNode> existingParents = parentGroupsByDNs.get(user.getDistinguishedName());
                    if(existingParents != null) {
                        // A user reached through several FSPs or groups accumulates the union of
                        // all their parent nodes.
                        parentGroupsByDNs.put(user.getDistinguishedName(), Sets.newHashSet(Sets.union(existingParents, parentNodes)));
                    } else {
                        // The caller's parentNodes set itself is stored, not a copy. The branch
                        // above stores a new set for this user instead of adding to it, so the
                        // shared parentNodes set is not changed here.
                        parentGroupsByDNs.put(user.getDistinguishedName(), parentNodes);
                    }

                } else if(ldapForiegnObject instanceof LdapGroup) {
                    // Add to group nodes list to be fetched
                    ldapGroupNodes.add(new CanonicalNode<LdapGroup>((LdapGroup) ldapForiegnObject));
                    logger.debug(String.format("FSP fetch: Returned No. %d LdapFsp '%s' is LdapGroup", i++, ldapForiegnObject.getDistinguishedName()));
                }

                // Every returned object is marked as searched, including types other than user or
                // group, so getUsersFromLdapGroups never queries its DN again.
                searchLdapGroupDNs.add(ldapForiegnObject.getDistinguishedName());
            }
        }
    }

    /**
     * 
     * Sort Foreign Security Principal objects per ObjectSID which belongs to a particular domain
     *
     * @param ldapFspDNs
     * @param sidByDomain
     * @param parentGroupsByDNs
     * @return
     */
    private Map<String, List<Pair<Set<CanonicalNode>, List<String>>>> sortBySid(@Nonnull final Set<String> ldapFspDNs, 
                                                                                @Nonnull final Map<String, String> sidByDomain,
                                                                                @Nonnull final Map<String, Set<CanonicalNode>> parentGroupsByDNs) {

        /* RESULT: Object SIDs sorted by Parents and Domains */
        Map<String, List<Pair<Set<CanonicalNode>, List<String>>>> parentsObjectSidByDomainSid = Maps.newHashMap();

        /* Intermediate: Object DNs sorted by sids and parents per domain */
        Map<String, Map<Set<CanonicalNode>, List<String>>> sidParentsObjectSidMap = Maps.newHashMap();

        // Result shape is domain SID to a list of (parent set, object SIDs). For example, object
        // SIDs s1 and s2 under domain SID D with parents {P}, and s3 under D with parents {Q},
        // give {D: [({P}, [s1, s2]), ({Q}, [s3])]}. The order of the pairs follows HashMap
        // iteration.
        for (String dn : ldapFspDNs) {

            String objectSid = getFirstCNFromDistinguishedName(dn);
            // Find object sid with domain in list and add it
            for (String sid : sidByDomain.keySet()) {
                // Matching is by substring, with the domain SID expected inside the object SID.
                // The first matching key in HashMap iteration order wins and the break stops
                // further checks, so each FSP DN lands in at most one domain. DNs that match no
                // known domain SID are dropped and never searched.
                if (objectSid.contains(sid)) {
                    // Get/create list of parent-object sid pairs per domain
                    Map<Set<CanonicalNode>, List<String>> parentsObjectSidMap = sidParentsObjectSidMap.get(sid);
                    if(parentsObjectSidMap == null) {
                        parentsObjectSidMap = Maps.newHashMap();
                        sidParentsObjectSidMap.put(sid, parentsObjectSidMap);
                    }

                    // Get/Create batch list of object sids in group per parent
                    List<String> objectSids = parentsObjectSidMap.get(parentGroupsByDNs.get(dn));
                    if(objectSids == null) {
                        objectSids = Lists.newArrayList();
                        parentsObjectSidMap.put(parentGroupsByDNs.get(dn), objectSids);
                    }

                    objectSids.add(objectSid);
                    break;
                }
            }
        }

        // Populate final result for sorted parent-object sids collection by domains
        for(Map.Entry<String, Map<Set<CanonicalNode>, List<String>>> entry : sidParentsObjectSidMap.entrySet()) {
            for(Map.Entry<Set<CanonicalNode>, List<String>> subEntry : entry.getValue().entrySet()) {
                List<Pair<Set<CanonicalNode>, List<String>>> parentsObjectSidList = parentsObjectSidByDomainSid.get(entry.getKey());
                if(parentsObjectSidList == null) {
                    parentsObjectSidList = Lists.newArrayList();
                    parentsObjectSidByDomainSid.put(entry.getKey(), parentsObjectSidList);
                }

                parentsObjectSidList.add(Pair.of(subEntry.getKey(), subEntry.getValue()));
            }
        }

        return parentsObjectSidByDomainSid;
    }
    
    /**
     * One equality term is built per value, wrapped in an OR only when there are two or more.
     * ["a"] gives "(objectSid=a)" and ["a","b"] gives "(|(objectSid=a)(objectSid=b))".
     */
    private String toLdapQueryFilter(List<String> values, String queryField)  {
    
    	StringBuilder query = new StringBuilder();
    	
    	if (values.size() > 1) {
    		query.append("(|");
    	}
    	
    	for (String value: values)	{
    		query.append("(").append(queryField).append("=").append(escapeFilterValue(value)).append(")");
    	}
    	
    	if (values.size() > 1) {
    		query.append(")");
    	}
    	
    	return query.toString();
    }

    /**
     * Escapes the characters that have a special meaning in an LDAP search filter value.
     */
    private static String escapeFilterValue(String value) {
        if (value == null) {
            return null;
        }
        // Each special character becomes a backslash and its two-digit hex code, so "a*(b)"
        // becomes "a\2a\28b\29". Backslash is handled in the same single pass, so escapes added
        // here are never escaped again.
        StringBuilder escaped = new StringBuilder();
        for (char c : value.toCharArray()) {
            switch (c) {
                case '\\':
                    escaped.append("\\5c");
                    break;
                case '*':
                    escaped.append("\\2a");
                    break;
                case '(':
                    escaped.append("\\28");
                    break;
                case ')':
                    escaped.append("\\29");
                    break;
                case '\0':
                    escaped.append("\\00");
                    break;
                default:
                    escaped.append(c);
            }
        }
        return escaped.toString();
    }
    
    @Nonnull
    public List<LdapUser> getUsersFromSid(@Nonnull final State state,
                                          @Nonnull final LdapDirectoryConfig ldapDirectory,
                                          @Nonnull final Map<String, Set<String>> fspToGroup,
                                          @Nonnull final LdapFsp ldapFsp) {
        // Only GSSAPI(AD) is supported.
        if (ldapDirectory != null && ldapDirectory.getAuthType() == AuthType.GSSAPI ) {
            // Foreign Security Principal users can belong in multiple forests
            // A user can belong to group in same forest as well as trusted forest, having different sub domains.
            // Each trusted sub domain, would have unique SID(except objectSID of current domain)
            String objectSid = getFirstCNFromDistinguishedName(ldapFsp.getDistinguishedName());
            // Each domain SID contained in the object SID is tried in turn, and the first one that
            // yields exactly one object decides the result. A zero or multiple result, or a login,
            // name or search failure, moves on to the next SID.
            for (String sid : ldapDirectory.getSidByDomain().keySet()) {
                String userPrincipal = ldapDirectory.getUserPrincipal();

                if (StringUtils.isNotBlank(objectSid)
                        && objectSid.contains(sid)
                        && StringUtils.isNotBlank(userPrincipal)) {

                    String domain = ldapDirectory.getSidByDomain().get(sid);
                    logger.info("User belongs to domain:" + domain + " bind to the domain to get the user. ");

                    Subject subject = null;
                    try {
                        // A new Kerberos login is made for every domain SID tried.
                        subject = getSubject(state, userPrincipal, ldapDirectory.getBindPassword());
                        String dn = LdapNameUtil.getDnFromHost(domain);
                        ldapDirectory.setBaseDN(dn);

                        String query = dn + ";" + "(objectSid=" + objectSid + ")";
                        String[] attributes = getAttributesToFetch(ldapDirectory, state.getAttributeMappings());
                        List<LdapObject> ldapForiegnObjects = getLdapResults(subject, ldapDirectory, query, attributes);
                        if (ldapForiegnObjects.size() != 1)  {
                            continue;
                        }
                        LdapObject ldapForiegnObject  = ldapForiegnObjects.get(0);

                        if (ldapForiegnObject instanceof LdapUser)  {
                            LdapUser user = (LdapUser) ldapForiegnObject;
                            // The groups recorded for this FSP are appended as memberOf values, so
                            // the user carries the membership held through the foreign principal.
                            user.appendAttributeValues(LdapObject.Key.memberOf.name(), fspToGroup.get(ldapFsp.getDistinguishedName()));

                            return Lists.newArrayList(user);
                        } else if(ldapForiegnObject instanceof LdapGroup) {
                            // For a group, one further query with a chained group filter fetches
                            // its members. Results that are not users are dropped.
                            String userSearchFilter = LdapConnector.getChainedFilterForGroups(ldapDirectory.getType(), Sets.newHashSet(ldapForiegnObject.getDistinguishedName()), LdapConnector.FilterOperator.OR, LdapQueryType.USER);
                            query = dn + ";" + userSearchFilter;
                            List<LdapObject> memberObjects = getLdapResults(subject, ldapDirectory, query, attributes);

                            // Return a list of only users who are nested members of the group.
                            List<LdapUser> usersToReturn = new ArrayList<>();
                            for(LdapObject ldapMemberObject : memberObjects) {
                                if(ldapMemberObject instanceof LdapUser) {
                                    LdapUser user = (LdapUser) ldapMemberObject;
                                    user.appendAttributeValues(LdapObject.Key.memberOf.name(), fspToGroup.get(ldapFsp.getDistinguishedName()));
                                    usersToReturn.add(user);
                                }
                            }

                            return usersToReturn;
                        }
                    } catch (InvalidNameException | PrivilegedActionException | LoginException e) {
                        logger.error("could not resolve Foreign Security Principal - " + objectSid, e);
                    }

                }
            }
            // The list is empty when no domain SID matches, the user principal is blank or every
            // attempt fails.
            return new ArrayList<>();
        } else {
            logger.error("State not initialized, or GSSAPI is not set.");
            return new ArrayList<>();
        }
    }

    /**
     * Returns the value of the leftmost RDN. LdapName indexes RDNs from the right, so index
     * size()-1 is the leftmost one: for "CN=abc,CN=ForeignSecurityPrincipals,DC=corp,DC=local"
     * this returns "abc". Returns null when the DN cannot be parsed.
     */
    protected String getFirstCNFromDistinguishedName(@Nonnull final String distinguishedName) {

        Preconditions.checkNotNull(distinguishedName);

        // Get the domain name from the DN
        LdapName fqdn;

        try {
            fqdn = new LdapName(distinguishedName);
        } catch (InvalidNameException e) {
            logger.error("Error resolving the DN.", e);
            return null;
        }

        // the first cn is at the end of the list
        return fqdn.getRdns().get(fqdn.size()-1).getValue().toString();
    }

    private Subject getSubject(@Nonnull final State state,
            @Nonnull final String username,
            @Nonnull final String password) throws LoginException {
        // LoginException may be thrown
        Preconditions.checkNotNull(username);
        // Null credentials fail here with NullPointerException before any Kerberos call.
        Preconditions.checkNotNull(password);

        // This is only a warning: authentication is still attempted when the tenant is not domain
        // joined.
        if (!stateService.isMasterTenantDomainJoined()){
            logger.warn("Domain not joined. Could not authenticate.");
        }

        return kerberosService.authenticate(username, password);
    }

    protected List<LdapObject> getLdapResults(
            @Nonnull final Subject subject,
            @Nonnull final LdapDirectoryConfig ldapDirectoryConfig,
            @Nonnull final String query,
            @Nullable final String[] attributes) throws PrivilegedActionException {

        // The search runs inside Subject.doAs so the GSSAPI bind uses this subject's Kerberos
        // credentials. Checked exceptions from run() reach the caller wrapped in
        // PrivilegedActionException, and runtime exceptions pass through unwrapped.
        return Subject.doAs(subject, new PrivilegedExceptionAction<List<LdapObject>>() {
            @Override
            public List<LdapObject> run() throws Exception {
                LdapConnector lc = new LdapConnector();
                return lc.getLdapObjects(ldapDirectoryConfig, query, LdapQueryType.USER, attributes);
            }
        });
    }

    protected String[] getAttributesToFetch(
            @Nonnull final LdapDirectoryConfig ldapDirectoryConfig,
            @Nonnull List<SimpleAttributeMapping> attributeMappings) {

        // A set drops duplicate directory names from the mappings.
        Set<String> attributeNames = new HashSet<>();

        for (SimpleAttributeMapping mapping : attributeMappings) {
            attributeNames.add(mapping.getDirectoryName());
        }

        String [] userAttributes = LdapConnector.getAugmentedUserAttributesToReturn(
                ldapDirectoryConfig, SyncUtil.setToArray(attributeNames));
        // One array serves both users and groups because an FSP search can return either.
        return LdapConnector.getAugmentedGroupAttributesToReturn(ldapDirectoryConfig, userAttributes);
    }

    /**
     * Gets ObjectSid value for current domain component and stores in map.
     *
     * @param ldapDirectoryConfig  Ldap Directory Config
     * @return  Object Sid
     */
    @Nullable
    protected String addObjectSidForCurrentDomainToMap(
            @Nonnull final LdapDirectoryConfig ldapDirectoryConfig) {

        Preconditions.checkNotNull(ldapDirectoryConfig);
        Preconditions.checkNotNull(ldapDirectoryConfig.getSidByDomain());

        RootDSE rootDSE;
        LdapContext context;
        String objectSid;

        // Get RootDSE
        try {
            // URL parameter (should be explicitly set when using SRV)
            directoryHostResolutionService.setHostWhenUsingSrv(ldapDirectoryConfig);
            rootDSE = ldapRootDSEService.getRootDSE(ldapDirectoryConfig);
            context = null;
            objectSid = null;


        } catch (RootDSEException | NamingException | URISyntaxException | DirectoryServiceException e) {
            logger.error("Could not get value of RootDSE. Unable to get ObjectSid value for domain component of current directory settings.", e);
            // Without a root DSE there is no naming context to search, so the method returns
            // before opening a context.
            return null;
        }

        // Get ObjectSid value of any LDAP "server object"
        // ("Any instance of object class top, or its subclasses. ObjectSid is the objectSID of the current domain component in which the LDAP server is running in.")
        try {
            // Get context object
            context = ldapConnector.createLdapContext(ldapDirectoryConfig);
            String base = rootDSE.getDefaultNamingContext();

            String filter = "(objectclass=*)";     // Any object
            SearchControls controls = new SearchControls();
            // Only the single object at the default naming context is read, and its objectSid
            // identifies the domain itself.
            controls.setSearchScope(SearchControls.OBJECT_SCOPE);   // Defaultnamingcontext is equivalent to invoking base search on top object

            // Search for objects with the binary ObjectSID attribute
            // requested ONLY from defaultNamingContext object.
            NamingEnumeration<SearchResult> answer = context.search
                    (base, filter, controls);

            // There is only one entry but returning in While loop.
            while (answer.hasMoreElements()) {

                SearchResult sr = answer.next();
                Attributes attrs = sr.getAttributes();

                if (attrs != null)
                {
                    // The cast relies on objectSid being returned in binary form.
                    byte[] sidBytes = (byte[]) attrs.get(LdapObject.Key.objectSid.name()).get();
                    if (sidBytes != null && sidBytes.length > 0) {
                        objectSid =  decodeSID(sidBytes);
                    } else {
                        logger.warn("Invalid value for attribute - " + LdapObject.Key.objectSid.name());
                    }
                    // Since there is only one object for the basedn in the search above, get it and break
                    break;
                }
            }
        } catch (DirectoryServiceException | NamingException e) {
            logger.error(e);
        }

        // Close LDAP context
        try {
            // This runs whether or not the search succeeded, so an opened context is closed either
            // way.
            if (context != null) {
                context.close();
                TLSConnectionLogHelper.logTLSConnection(TLSConnectionLogHelper.ActionType.TLS_CONNECTION_DROPPED,
                        ldapDirectoryConfig, getClass().getName());
            }
        } catch (NamingException e) {
            logger.error(e);
        }

        // A map entry is added only when a SID was read. It maps that SID to the host derived from
        // the default naming context.
        if (StringUtils.isNotBlank(objectSid)) {
            // Add to the sidByDomain Map
            try {
                String host = srvLookupService.getHostFromDn(rootDSE.getDefaultNamingContext());
                ldapDirectoryConfig.getSidByDomain().put(objectSid, host);
            } catch (InvalidNameException e) {
                logger.error("Error adding objectSid for - " + rootDSE.getDefaultNamingContext(), e);
                return null;
            }
        }

        logger.info("Found ObjectSid - " + objectSid +
                " for domain - " + rootDSE.getDefaultNamingContext());
        // Null when the root DSE or host name could not be obtained or no SID was read.
        return objectSid;
    }

    /**
     * Decodes a binary Object SID returned in byte array format and returns the Object SID in String format.
     *
     * @param sidBytes  byte array in Binary format
     * @return  String format Object SID
     */
    protected String decodeSID(byte[] sidBytes) {
        return SidConverter.decodeSID(sidBytes);
    }

}
