/*
 * Saves the domains an admin picked as the directory's cross-references. It fetches unverified
 * cross-references from the directory's own forest, and from trusted forests when asked, and keeps
 * one entry per selected domain name. It fails if any selected domain is missing. The kept entries
 * are resolved with a shared DomainSaveStatusSummary. Only if that summary still reports success
 * does it rebuild the directory's cross-reference maps, set domain SIDs and write the state file.
 */
package com.vmware.horizon.directory.ldap;

import com.google.common.base.Function;
import com.google.common.base.Preconditions;
import com.google.common.collect.Collections2;
import com.google.common.collect.Sets;
import com.vmware.horizon.connector.admin.StateService;
import com.vmware.horizon.connector.management.rest.media.directoryconfig.Domain;
import com.vmware.horizon.connector.management.rest.media.directoryconfig.DomainSaveStatusSummary;
import com.vmware.horizon.connector.model.State;
import com.vmware.horizon.directory.BaseException;
import com.vmware.horizon.directory.DirectoryServiceException;
import com.vmware.horizon.directory.RootDSEException;
import com.vmware.horizon.encryption.EncryptionServiceException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Nonnull;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("ldapDirectoryAdminService")
public class DirectoryAdminService {

    /**
     * Message key carried by the exception thrown when a selected domain is not found.
     */
    public static final String MESSAGE_DOMAINS_UNAVAILABLE_IN_FOREST = "message.domainsUnavailableInForest";
    @Autowired
    private LdapCrossRefService ldapCrossRefService;

    @Autowired
    private TrustedForestSearchService trustedForestSearchService;

    @Autowired
    private StateService stateService;


    @Nonnull
    public DomainSaveStatusSummary saveResolvedLdapCrossRefs(@Nonnull List<Domain> domains, @Nonnull LdapDirectoryConfig ldapDirectory,
                                        @Nonnull State state, boolean withTrustedForests)
            throws RootDSEException, DirectoryServiceException, EncryptionServiceException, IOException {

        // Names go into a set, so a repeated name in the admin list counts once in the size check
        // below; a null name fails here inside TO_DOMAIN_NAME_LIST.
        Set<String> adminSelectedDomains = Sets.newHashSet(Collections2.transform(domains, TO_DOMAIN_NAME_LIST));
        final Set<LdapCrossRef> ldapCrossRefsToResolve = new HashSet<>();
        final Set<LdapCrossRef> ldapCrossRefsToResolveFromTrustedForests = new HashSet<>();
        // Ensure no duplicate entries
        final Set<String> domainNamesWithoutDuplicates = new HashSet<>();

        // Check if list of all fetched crossRefs from domain contain the admin selected domain
        Set<LdapCrossRef> fetchedLdapCrossRefs = ldapCrossRefService.fetchUnverifiedLdapCrossRefObjects(ldapDirectory);
        for (LdapCrossRef fetchedLdapCrossRef : fetchedLdapCrossRefs) {
            // If several fetched entries share a host, only the first in the set's iteration order
            // is kept.
            if (adminSelectedDomains.contains(fetchedLdapCrossRef.getHost()) && !domainNamesWithoutDuplicates.contains(fetchedLdapCrossRef.getHost())) {
                ldapCrossRefsToResolve.add(fetchedLdapCrossRef);
                domainNamesWithoutDuplicates.add(fetchedLdapCrossRef.getHost());
            }
        }

        // If trust was selected by the admin, get all the data from the trusted forests as well.
        if (withTrustedForests) {
            fetchedLdapCrossRefs = trustedForestSearchService.fetchUnverifiedLdapCrossRefObjectsFromTrustedForests(state);
            for (LdapCrossRef fetchedLdapCrossRef : fetchedLdapCrossRefs) {
                // Names already taken from the local forest are skipped, so the local forest wins
                // a name clash with a trusted forest.
                if (adminSelectedDomains.contains(fetchedLdapCrossRef.getHost()) && !domainNamesWithoutDuplicates.contains(fetchedLdapCrossRef.getHost())) {
                    ldapCrossRefsToResolveFromTrustedForests.add(fetchedLdapCrossRef);
                    domainNamesWithoutDuplicates.add(fetchedLdapCrossRef.getHost());
                }
            }
        }
        // Every kept name is a selected name, so equal sizes mean all were found; selecting a, b,
        // c when only a and b are fetched gives 2 versus 3 and throws.
        if (domainNamesWithoutDuplicates.size() != adminSelectedDomains.size()) {
            throw new DirectoryServiceException("Domains selected by admin no longer available in forest",
                    null, BaseException.ExceptionType.unresolvedDns, MESSAGE_DOMAINS_UNAVAILABLE_IN_FOREST);
        }

        DomainSaveStatusSummary domainSaveStatusSummary = new DomainSaveStatusSummary();
        // The summary starts as successful with an empty status list; the resolve calls receive
        // it, and its success flag alone decides whether anything below is saved.
        domainSaveStatusSummary.setSuccess(true);
        domainSaveStatusSummary.setDomainSaveStatusList(new ArrayList<>());
        Set<LdapCrossRef> resolvedLdapCrossRefs = ldapCrossRefService.resolveLdapCrossRefs(ldapCrossRefsToResolve, ldapDirectory, domainSaveStatusSummary);
        Set<LdapCrossRef> resolvedLdapCrossRefsFromTrustedForests = null;
        if (withTrustedForests) {
            resolvedLdapCrossRefsFromTrustedForests = trustedForestSearchService.resolveLdapCrossRefsFromTrustedForests(ldapCrossRefsToResolveFromTrustedForests, state, domainSaveStatusSummary);
        }

        if (domainSaveStatusSummary.isSuccess()) {
            // All three maps are cleared before re-adding, so entries from earlier saves don't
            // remain beside the newly resolved ones.
            ldapDirectory.getCrossRefMap().clear();
            ldapDirectory.getCrossRefs().clear();
            ldapDirectory.getNetBiosNameByCrossRefMap().clear();

            for (LdapCrossRef ldapCrossRef : resolvedLdapCrossRefs) {
                ldapCrossRefService.addCrossRef(ldapDirectory, ldapCrossRef);
            }

            if (withTrustedForests) {
                for (LdapCrossRef ldapCrossRef : resolvedLdapCrossRefsFromTrustedForests) {
                    ldapCrossRefService.addCrossRef(ldapDirectory, ldapCrossRef);
                }
                trustedForestSearchService.saveLdapCrossRefs(state, ldapDirectory);
            }
            trustedForestSearchService.setSidByDomain(ldapDirectory);
            ldapDirectory.setCrossRefToDirectory(state.getDirectory());
            // The state file is written last, after the maps are rebuilt; on a failed summary this
            // method touches neither the maps nor the file.
            stateService.writeStateFile(state.getTenantStateId(), state, false);
        }
        return domainSaveStatusSummary;
    }

    /**
     * Instance field initialised at construction, so it is set before the method above can run.
     */
    private final Function<Domain, String> TO_DOMAIN_NAME_LIST = new Function<Domain, String>() {
        @Override
        public String apply(@Nonnull Domain domain) {
            String domainName = domain.getName();
            Preconditions.checkNotNull(domainName, "Cannot have domain name as null");
            return domainName;
        }
    };
}
