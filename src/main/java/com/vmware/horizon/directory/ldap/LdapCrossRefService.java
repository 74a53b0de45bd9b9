/*
 * Discovers and stores Active Directory cross-reference entries for an LDAP directory
 * configuration, and uses them to group distinguished names by forest or by domain. The refresh
 * path resolves the host (via SRV when configured), reads the RootDSE, and asks the connector for
 * crossRef objects under the configuration naming context. It then resolves each entry's host and
 * port through futures from the host resolution service and records results in the
 * LdapDirectoryConfig: the cross-ref set, a map keyed by root DN, a map keyed by NetBIOS name, and
 * the unresolved-host set. That config object is the only state shared between methods. The
 * DN-sorting methods read the root-DN map, so they only find entries once addCrossRef has filled
 * it.
 */
package com.vmware.horizon.directory.ldap;

import com.google.common.base.Preconditions;
import com.vmware.horizon.common.utils.collections.Pair;
import com.vmware.horizon.connector.management.rest.media.directoryconfig.DomainSaveStatus;
import com.vmware.horizon.connector.management.rest.media.directoryconfig.DomainSaveStatusSummary;
import com.vmware.horizon.connector.model.State;
import com.vmware.horizon.directory.BaseException;
import com.vmware.horizon.directory.DirectoryServiceException;
import com.vmware.horizon.directory.RootDSEException;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import javax.annotation.Nonnull;
import javax.naming.InvalidNameException;
import javax.naming.NamingException;
import javax.naming.ldap.LdapName;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.scheduling.annotation.AsyncResult;
import org.springframework.stereotype.Component;

@Component
public class LdapCrossRefService {

    private static final Logger log = Logger.getLogger(LdapCrossRefService.class);
    @Autowired
    private LdapConnector ldapConnector;
    @Autowired
    private LdapRootDSEService ldapRootDSEService;
    @Autowired
    private DirectoryHostResolutionService directoryHostResolutionService;
    @Autowired
    private LdapNameUtil ldapNameUtil;

    /**
     * Gets the cross references known for an LDAP directory.
     *
     * @param ldapDirectory the directory to use
     * @return non null (potentially empty if none are found) unmodifiable cross reference set
     */
    public Set<LdapCrossRef> getCrossRefs(@Nonnull LdapDirectoryConfig ldapDirectory) {
        // Returns a read-only view of the config's live set, so entries added later by the refresh
        // path show through it.
        return Collections.unmodifiableSet(ldapDirectory.getCrossRefs());
    }

    /**
     * Read-only view of host names whose cross refs could not be read or resolved; the refresh
     * path and addUnresolvedCrossRef add to the underlying set.
     */
    public Set<String> getUnresolvedCrossRefs(@Nonnull LdapDirectoryConfig ldapDirectory) {
        return Collections.unmodifiableSet(ldapDirectory.getUnresolvedCrossRefs());
    }

    /**
     * Runs a refresh only for a configured Active Directory whose cross refs are not yet flagged
     * as configured; every other case just logs a warning. Work is done on a new
     * LdapDirectoryConfig built from the state's directory, and setCrossRefToDirectory is called
     * only after the fetch has filled it.
     */
    public void fetchAndStoreCrossRefObjects(@Nonnull State state) {
        // The null check comes first, and short-circuit evaluation keeps the later getDirectory
        // calls from running on a null state.
        if (state == null ||
            state.getDirectory() == null ||
            !state.getDirectory().isConfigured() ||
            state.getDirectory().getType() != Type.ActiveDirectory) {
            log.warn("Unable to get cross ref objects. State not initialized.");
        }
        else if (!state.getDirectory().getIsCrossRefConfigured()) {
            LdapDirectoryConfig ldapDirectoryConfig = new LdapDirectoryConfig(state.getDirectory());
            fetchAndStoreCrossRefObjects(ldapDirectoryConfig);
            ldapDirectoryConfig.setCrossRefToDirectory(state.getDirectory());
        }
        else {
            log.warn("Unable to get cross ref objects. State not initialized.");
        }
    }

    /**
     * Gets the cross ref objects and populates the Directory.CrossRefs Also gets the hosts and ports using SRV records
     * @param ldapDirectory
     */
    private void fetchAndStoreCrossRefObjects(@Nonnull LdapDirectoryConfig ldapDirectory) {
        // If SRV resolution or the RootDSE read fails, the directory's own host is recorded as
        // unresolved and the method returns before clearCrossRefs, so cross refs stored earlier
        // are left in place.
        RootDSE rootDSE;
        try {
            directoryHostResolutionService.setHostWhenUsingSrv(ldapDirectory);
            rootDSE = ldapRootDSEService.getRootDSE(ldapDirectory);
        } catch (RootDSEException | NamingException | URISyntaxException | DirectoryServiceException e) {
            log.error(e);
            ldapDirectory.getUnresolvedCrossRefs().add(ldapDirectory.getHost());
            return;
        }
        // Clearing happens only once the directory is reachable. It also empties the unresolved
        // set, so from here on that set records only failures from this run.
        clearCrossRefs(ldapDirectory);
        LdapName forestDNLdapName = null;
        List<LdapObject> ldapCrossRefObjects = null;

        // The connector is queried only after the root naming context parses. If either step
        // fails, ldapCrossRefObjects stays null, the host is marked unresolved, and the method
        // returns below with the cross refs left empty.
        try {
            forestDNLdapName = new LdapName(rootDSE.getRootDomainNamingContext());
            ldapCrossRefObjects = ldapConnector.getCrossRefs(ldapDirectory, rootDSE.getConfigurationNamingContext());
        }
        catch (InvalidNameException | DirectoryServiceException e) {
            log.error("Error getting cross ref objects.", e);
            ldapDirectory.getUnresolvedCrossRefs().add(ldapDirectory.getHost());
        }

        // Null means the query failed or yielded nothing; an empty list is handled differently
        // below.
        if (ldapCrossRefObjects == null) {
            log.info("No cross refs found for " + ldapDirectory.getHost());
            return;
        }

        // With no crossRef entries, the directory registers itself as its only cross ref, using
        // its base DN as the forest DN. If the base DN does not parse, the entry is still added,
        // with a null forest DN.
        if (ldapCrossRefObjects.isEmpty()) {
            // add itself to cross refs
            LdapName forestDn = null;
            try {
                forestDn = new LdapName(ldapDirectory.getBaseDN());
            }
            catch (InvalidNameException e) {
                log.warn(e);
            }
            LdapCrossRef crossRef = new LdapCrossRef(ldapDirectory.getHost(), ldapDirectory.getBaseDN(), ldapDirectory.getHost(), ldapDirectory.getPort(),
                                                     forestDn);
            addCrossRef(ldapDirectory, crossRef);
        }
        else {
            // Each future is paired with the entry's original host, so a failure can be reported
            // under that name even when the future yields null or throws. All lookups are started
            // before any is awaited.
            List<Pair<Future<LdapCrossRef>, String>> futureList = new ArrayList<>();
            for (LdapObject object : ldapCrossRefObjects) {
                // Objects of other types returned by the connector are ignored.
                if (object instanceof LdapCrossRef) {
                    LdapCrossRef ldapCrossRef = (LdapCrossRef)object;
                    futureList.add(Pair.of(directoryHostResolutionService.getHostPortForCrossRef(ldapDirectory, ldapCrossRef), ldapCrossRef.getHost()));
                }
            }
            for (Pair<Future<LdapCrossRef>, String> future : futureList) {
                try {
                    // Blocks with no timeout until this entry's resolution finishes.
                    LdapCrossRef crossRef = future.getFirst().get();
                    if (crossRef == null) {
                        log.error("Error getting host and port for cross ref object for -  " + future.getSecond());
                        ldapDirectory.getUnresolvedCrossRefs().add(future.getSecond());
                    }
                    else {
                        // This branch runs only when the root naming context parsed, so every
                        // resolved entry gets a non-null forest DN from the RootDSE.
                        crossRef.setForestDn(forestDNLdapName);
                        addCrossRef(ldapDirectory, crossRef);
                    }
                }
                catch (InterruptedException | ExecutionException e) {
                    log.error(e);
                    ldapDirectory.getUnresolvedCrossRefs().add(future.getSecond());
                }
            }
        }
        for (LdapCrossRef ldapCrossRef : ldapDirectory.getCrossRefs()) {
            log.info(ldapCrossRef);
        }
    }

    /***
     * To be used while adding domain
     * @param ldapDirectory
     * @throws RootDSEException
     * @throws DirectoryServiceException 
     */
    @Nonnull
    public Set<LdapCrossRef> fetchUnverifiedLdapCrossRefObjects(@Nonnull LdapDirectoryConfig ldapDirectory)
        throws RootDSEException, DirectoryServiceException {
        // Builds a new set and leaves the config's stored cross refs untouched; hosts are not
        // resolved here. Connection problems become DirectoryServiceException, while a failed
        // cross-ref query falls back to the directory itself.
        RootDSE rootDSE;
        LdapName forestDNLdapName;
        List<LdapObject> ldapObjects;
        try {
            directoryHostResolutionService.setHostWhenUsingSrv(ldapDirectory);
            rootDSE = ldapRootDSEService.getRootDSE(ldapDirectory);
            // Assigned inside the try; because the catch always throws, the compiler sees both as
            // definitely assigned after it.
            forestDNLdapName = null;
            ldapObjects = null;
        }
        catch (NamingException | URISyntaxException e) {
            log.error(e);
            throw new DirectoryServiceException("Bad directory connection: " + ldapDirectory.getBaseDN(), e,
                                                BaseException.ExceptionType.BindingContextError, null,
                                                new Object[]{ldapDirectory.getBaseDN(), ldapDirectory.getBindDN()});
        }
        // A failure here is only logged. ldapObjects then stays null and is treated as empty, so
        // the caller gets a one-element set describing the directory itself.
        try {
            forestDNLdapName = new LdapName(rootDSE.getRootDomainNamingContext());
            ldapObjects = ldapConnector.getCrossRefs(ldapDirectory, rootDSE.getConfigurationNamingContext());
        }
        catch (InvalidNameException | DirectoryServiceException e) {
            log.error("Error getting cross ref objects.", e);
        }
        if (ldapObjects == null) {
            log.info("No LDAP objects found in DSE " + ldapDirectory.getHost());
            ldapObjects = new ArrayList<>();
        }
        Set<LdapCrossRef> ldapCrossRefs = new HashSet<>();

        if (ldapObjects.isEmpty()) {
            // add itself to cross refs
            LdapName forestDn;
            // Unlike the refresh path, an unparseable base DN aborts with a BindingContextError
            // instead of adding an entry with a null forest DN.
            try {
                forestDn = new LdapName(ldapDirectory.getBaseDN());
            }
            catch (InvalidNameException e) {
                log.warn(e);
                throw new DirectoryServiceException("Bad directory connection: " + ldapDirectory.getBaseDN(), e,
                                                    BaseException.ExceptionType.BindingContextError, null,
                                                    new Object[]{ldapDirectory.getBaseDN(), ldapDirectory.getBindDN()});
            }
            LdapCrossRef ldapCrossRef = new LdapCrossRef(ldapDirectory.getHost(), ldapDirectory.getBaseDN(), ldapDirectory.getHost(), ldapDirectory.getPort(),
                                                         forestDn);
            ldapCrossRefs.add(ldapCrossRef);
        }
        else {
            for (LdapObject ldapObject : ldapObjects) {
                if (ldapObject instanceof LdapCrossRef) {
                    LdapCrossRef ldapCrossRef = (LdapCrossRef)ldapObject;
                    // Reaching this branch means the root naming context parsed before the query
                    // ran, so the forest DN set here is non-null.
                    ldapCrossRef.setForestDn(forestDNLdapName);
                    ldapCrossRefs.add(ldapCrossRef);
                }
            }
        }
        return ldapCrossRefs;
    }

    /***
     * Intolerant resolver method.  All resources must be resolved.
     * @param ldapCrossRefs
     * @param ldapDirectory
     */
    @Nonnull
    public Set<LdapCrossRef> resolveLdapCrossRefs(@Nonnull Set<LdapCrossRef> ldapCrossRefs,
                                                  @Nonnull LdapDirectoryConfig ldapDirectory,
                                                  @Nonnull DomainSaveStatusSummary domainSaveStatusSummary) {
        // Every input produces exactly one DomainSaveStatus, appended to the summary in iteration
        // order, while only resolved entries are returned. Example: three inputs where one future
        // throws give a two-element result, three statuses and a summary whose success was set to
        // false. This method never sets the summary's success to true.
        List<Pair<Future<LdapCrossRef>, String>> futureList = new ArrayList<>();
        for (LdapCrossRef ldapCrossRef : ldapCrossRefs) {
            futureList.add(Pair.of(directoryHostResolutionService.getHostPortForCrossRef(ldapDirectory, ldapCrossRef), ldapCrossRef.getHost()));
        }
        Set<LdapCrossRef> resolvedLdapCrossRefs = new HashSet<>();
        for (Pair<Future<LdapCrossRef>, String> future : futureList) {
            DomainSaveStatus domainSaveStatus = new DomainSaveStatus();
            LdapCrossRef crossRef = null;
            try {
                // A null result and an exception both leave crossRef null, so both take the
                // failure branch below.
                crossRef = future.getFirst().get();
                if (crossRef != null) {
                    resolvedLdapCrossRefs.add(crossRef);
                    domainSaveStatus.setSuccess(true);
                    // A successful status carries the resolved host name; a failed one carries the
                    // host name taken from the input entry.
                    domainSaveStatus.setDomainName(crossRef.getHost());
                }
            }
            catch (InterruptedException | ExecutionException e) {
                log.error("Exception while getting host and port for cross ref object for -  " + future.getSecond(), e);
            }
            // Runs for a null result as well as for an exception caught above.
            if (crossRef == null) {
                log.error("Unresolvable host and port for cross ref object for -  " + future.getSecond());
                domainSaveStatusSummary.setSuccess(false);
                domainSaveStatus.setSuccess(false);
                domainSaveStatus.setDomainName(future.getSecond());
            }
            domainSaveStatusSummary.getDomainSaveStatusList().add(domainSaveStatus);
        }
        return resolvedLdapCrossRefs;
    }

    /**
     * Generate cross ref object for a trusted domain
     *
     * @param trustPartner - trusted domain.
     *
     * @return LdapCrossRef (null if trust partner is blank)
     */
    @Async
    public  Future<LdapCrossRef> convertToCrossRefObject(@Nonnull State state, @Nonnull String trustPartner) {
        // A blank partner yields a future holding null. Every later failure yields an LdapCrossRef
        // built from the partner name alone, so callers can tell bad input apart from a partner
        // that could not be reached.
        if (StringUtils.isBlank(trustPartner)) {
            log.error("Invalid input. Unable to add Cross ref object for a Trusted Domain");
            return new AsyncResult<>(null);
        }
        // Works on a copy derived from the state's directory, pointed at the partner's DN and
        // forced to use SRV lookup.
        LdapDirectoryConfig ldapDirectory = new LdapDirectoryConfig(state.getDirectory());
        RootDSE rootDSE = null;
        Pair<String, Integer> hostPortPair = null;
        try {
            String dn = LdapNameUtil.getDnFromHost(trustPartner);
            ldapDirectory.setBaseDN(dn);
            ldapDirectory.setUseSRV(true);
            hostPortPair = directoryHostResolutionService.setHostWhenUsingSrv(ldapDirectory);
            // A null pair means no host and port were found for the partner domain.
            if (hostPortPair == null) {
                log.error("Unable to retrieve kdc and port for  - " + trustPartner);
                return new AsyncResult<>(new LdapCrossRef(trustPartner));
            }
            rootDSE = ldapRootDSEService.getRootDSE(ldapDirectory);
            // The clone carries the partner's default naming context as its base DN for the
            // crossRef query against the partner's configuration context.
            LdapDirectoryConfig clonedLdapDirectory = ldapDirectory.clone();
            clonedLdapDirectory.setBaseDN(rootDSE.getDefaultNamingContext());
            clonedLdapDirectory.setUseSRV(true);
            hostPortPair = directoryHostResolutionService.setHostWhenUsingSrv(ldapDirectory);
            List<LdapObject> ldapObjects = ldapConnector.getCrossRefs(clonedLdapDirectory, rootDSE.getConfigurationNamingContext());
            // Host and port come from the SRV pair and the forest DN from the partner's root
            // naming context; the search below only supplies the NetBIOS name.
            LdapCrossRef ldapCrossRef = new LdapCrossRef(trustPartner, rootDSE.getDefaultNamingContext(), hostPortPair.getFirst(), hostPortPair.getSecond(),
                                                         new LdapName(rootDSE.getRootDomainNamingContext()));
            for (LdapObject ldapObject : ldapObjects) {
                if (ldapObject instanceof LdapCrossRef) {
                    LdapCrossRef crossRef = (LdapCrossRef)ldapObject;
                    // The first entry whose host matches the partner name, ignoring case, supplies
                    // the NetBIOS name; if none matches, it stays unset.
                    if (StringUtils.equalsIgnoreCase(trustPartner, crossRef.getHost())) {
                        ldapCrossRef.setNetBiosName(crossRef.getNetBiosName());
                        break;
                    }
                }
            }
            return new AsyncResult<>(ldapCrossRef);
        }
        catch (RootDSEException | NamingException | URISyntaxException | DirectoryServiceException e) {
            log.error(e);
            return new AsyncResult<>(new LdapCrossRef(trustPartner));
        }
    }


    /**
     * Add a cross ref. If a cross ref with the same host has been already added, it is updated instead.
     * @param ldapDirectory - Ldap directory configuration object
     * @param crossRef - crossref to be added
     */
    protected void addCrossRef(@Nonnull LdapDirectoryConfig ldapDirectory, @Nonnull LdapCrossRef crossRef) {
        // @Nonnull is not checked at runtime, so null is guarded here.
        if (crossRef == null) {
            log.error("Unable to add cross ref. Invalid input.");
            return;
        }
        try {
            // Parsing comes first, so an unparseable root domain controller changes neither the
            // set nor the maps and only marks the host as unresolved.
            LdapName crossRefRootDNLdapName = new LdapName(crossRef.getRootDomainController());
            boolean isNewCrossRef = true;
            // Upsert by host, ignoring case. An existing entry keeps its identity and NetBIOS name
            // but takes the other fields from the new one. Example: stored "Sub.Corp.Local" and
            // new "sub.corp.local" leave the set size unchanged, while the maps below point at the
            // new object.
            for (LdapCrossRef ldapCrossRef : ldapDirectory.getCrossRefs()) {
                if (ldapCrossRef.getHost().equalsIgnoreCase(crossRef.getHost())) {
                    ldapCrossRef.setHost(crossRef.getHost());
                    ldapCrossRef.setForestDn(crossRef.getForestDn());
                    ldapCrossRef.setKdc(crossRef.getKdc());
                    ldapCrossRef.setPort(crossRef.getPort());
                    ldapCrossRef.setRootDomainController(crossRef.getRootDomainController());
                    ldapCrossRef.setResolved(crossRef.isResolved());
                    isNewCrossRef = false;
                    break;
                }
            }
            ldapDirectory.getCrossRefMap().put(crossRefRootDNLdapName, crossRef);
            // A later entry with the same NetBIOS name replaces the earlier one in this map.
            ldapDirectory.getNetBiosNameByCrossRefMap().put(crossRef.getNetBiosName(), crossRef);
            if (isNewCrossRef) {
                ldapDirectory.getCrossRefs().add(crossRef);
            }
            log.info("Added to Cross Refs: " + crossRef);
        }
        catch (InvalidNameException e) {
            log.error("Error getting cross ref objects.", e);
            ldapDirectory.getUnresolvedCrossRefs().add(crossRef.getHost());
        }
    }

    protected LdapCrossRef getCrossRefBasedOnQuery(@Nonnull LdapDirectoryConfig ldapDirectory,
                                                   @Nonnull String ldapQuery) throws InvalidNameException {
        // The key is derived from the query DN's DC part, so a lookup succeeds only when it equals
        // a root DN key stored by addCrossRef. A parse failure propagates to the caller.
        LdapName ldapName = new LdapName(ldapNameUtil.getDCsFromDn(ldapQuery));
        return ldapDirectory.getCrossRefMap()
                .get(ldapName);
    }

    @Nonnull
    protected Map<LdapName, Set<String>> sortDNsByForest(@Nonnull LdapDirectoryConfig ldapDirectory, @Nonnull Set<String> distinguishedNames) {
        // An empty input returns an empty map.
        Preconditions.checkNotNull(distinguishedNames);
        Map<LdapName, Set<String>> distinguishedNamesByForestDN = new HashMap<>();
        if (distinguishedNames.isEmpty()) {
            return distinguishedNamesByForestDN;
        }
        // With exactly one cross ref, every DN is grouped under its forest DN without parsing or
        // lookup, including DNs outside that forest.
        if (ldapDirectory.getCrossRefs().size() == 1) {
            LdapCrossRef ldapCrossRef = (LdapCrossRef) ldapDirectory.getCrossRefs().toArray()[0];
            distinguishedNamesByForestDN.put(ldapCrossRef.getForestDn(), distinguishedNames);
            return distinguishedNamesByForestDN;
        }
        // DNs whose lookup fails or whose cross ref has no forest DN are only logged and dropped,
        // so the output can hold fewer DNs than the input. Example: with two forests, DNs from
        // each land under their own forest key and an unmatched DN appears in no group.
        for (String groupDN : distinguishedNames) {
            LdapCrossRef crossRef = null;
            try {
                crossRef = getCrossRefBasedOnQuery(ldapDirectory, groupDN);
            }
            catch (InvalidNameException e) {
                log.error(e);
            }
            if (crossRef == null || crossRef.getForestDn() == null) {
                log.error("Unable to find ForestDN for - " + groupDN);
            }
            else {
                Set<String> distinguishedNameSet;
                // Get-or-create, then put back; the put is a no-op for an existing set.
                if (distinguishedNamesByForestDN.containsKey(crossRef.getForestDn())) {
                    distinguishedNameSet = distinguishedNamesByForestDN.get(crossRef.getForestDn());
                }
                else {
                    distinguishedNameSet = new HashSet<>();
                }
                distinguishedNameSet.add(groupDN);
                distinguishedNamesByForestDN.put(crossRef.getForestDn(), distinguishedNameSet);
            }
        }
        return distinguishedNamesByForestDN;
    }

    @Nonnull
    protected Map<LdapName, Set<String>> sortDNsByDomain(@Nonnull LdapDirectoryConfig ldapDirectory, @Nonnull Set<String> distinguishedNames) {
        // Groups by domain, not forest, and does not take the single-cross-ref shortcut.
        Preconditions.checkNotNull(distinguishedNames);
        Map<LdapName, Set<String>> distinguishedNamesByDomainDN = new HashMap<>();
        if (distinguishedNames.isEmpty()) {
            return distinguishedNamesByDomainDN;
        }
        for (String groupDN : distinguishedNames) {
            LdapCrossRef crossRef = null;
            LdapName ldapName = null;
            try {
                crossRef = getCrossRefBasedOnQuery(ldapDirectory, groupDN);
            }
            catch (InvalidNameException e) {
                log.error("Unable to parse group DN "+ groupDN , e);
            }
            // A DN is kept only when its cross ref is found and has a host; otherwise it is logged
            // and dropped.
            if (crossRef != null && crossRef.getHost() != null) {
                try {
                    // For OpenLDAP every matched DN is keyed by the DC part of the directory's
                    // base DN; for other types the key comes from the cross ref's root domain
                    // controller.
                    if (ldapDirectory.getType() == Type.OpenLDAP) {
                        ldapName = new LdapName(ldapNameUtil.getDCsFromDn(ldapDirectory.getBaseDN()));
                    } else {
                        ldapName = new LdapName(ldapNameUtil.getDCsFromDn(crossRef.getRootDomainController()));
                    }
                }
                catch (InvalidNameException e) {
                    log.error("Unable to extract DN from host: " + crossRef.getHost(), e);
                }
                if (ldapName == null) {
                    log.error("Unable to find domainDN for - " + groupDN);
                }
                else {
                    // The set is created and stored on first use, so later DNs for the same domain
                    // add to it in place.
                    Set<String> distinguishedNameSet = distinguishedNamesByDomainDN.get(ldapName);
                    if (distinguishedNameSet == null) {
                        distinguishedNameSet = new HashSet<>();
                        distinguishedNamesByDomainDN.put(ldapName, distinguishedNameSet);
                    }
                    distinguishedNameSet.add(groupDN);
                }
            }
            else {
                log.error("Unable to find domainDN for - " + groupDN);
            }
        }
        return distinguishedNamesByDomainDN;
    }

    /**
     * Resets the configured flag and all four cross-ref collections; called only from the refresh
     * path, after the RootDSE read succeeds.
     */
    private void clearCrossRefs(@Nonnull LdapDirectoryConfig ldapDirectory) {
        ldapDirectory.setIsCrossRefConfigured(false);
        ldapDirectory.getCrossRefs().clear();
        ldapDirectory.getUnresolvedCrossRefs().clear();
        ldapDirectory.getCrossRefMap().clear();
        ldapDirectory.getNetBiosNameByCrossRefMap().clear();
    }

    /**
     * Records only the host name; because the target is a set, repeated hosts collapse into one
     * entry.
     */
    public void addUnresolvedCrossRef(LdapDirectoryConfig ldapDirectory, LdapCrossRef crossRef) {
        ldapDirectory.getUnresolvedCrossRefs().add(crossRef.getHost());
    }
}
