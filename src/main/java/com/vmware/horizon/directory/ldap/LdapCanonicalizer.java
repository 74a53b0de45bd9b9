package com.vmware.horizon.directory.ldap;

import com.google.common.base.Preconditions;
import com.vmware.horizon.CommonsConnectorConfig;
import com.vmware.horizon.connector.model.Alert;
import com.vmware.horizon.connector.model.State;
import com.vmware.horizon.directory.BaseException;
import com.vmware.horizon.directory.DirectoryServiceException;
import com.vmware.horizon.directory.RootDSEException;
import com.vmware.horizon.directory.ldap.helper.LdapUtils;
import com.vmware.horizon.dirsync.exception.AttributeMappingException;
import com.vmware.horizon.dirsync.model.CanonicalDirectory;
import com.vmware.horizon.dirsync.model.CanonicalObject;
import com.vmware.horizon.dirsync.model.Config;
import com.vmware.horizon.dirsync.model.Group;
import com.vmware.horizon.dirsync.model.User;
import com.vmware.horizon.dirsync.model.WithAlerts;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.naming.InvalidNameException;
import javax.naming.ldap.LdapName;

import org.apache.log4j.Logger;
import org.springframework.context.annotation.Import;
import org.springframework.stereotype.Component;

/**
 * Responsible for creating the canonical form of users
 * and groups from LDAP
 *
*/
@Component("ldapCanonicalizer")
@Import(CommonsConnectorConfig.class)
public class LdapCanonicalizer extends AbstractLdapCanonicalizer {

    private static final Logger log = Logger.getLogger(LdapCanonicalizer.class);


    /**
     * Generate the {@link CanonicalDirectory} representation of the LDAP
     * database, parametrized using the configuration
     *
     * @param state The state holding the directory configuration
     *
     * @param config The configuration to use to parametrize
     * the construction of the {@link CanonicalDirectory} representation
     *
     * @return  The {@link CanonicalDirectory}
     * representation of the LDAP database, parametrized using the given configuration.
     *
     */
    public WithAlerts<CanonicalDirectory> getModel(@Nonnull final State state, @Nonnull final Config config)
    throws DirectoryServiceException, AttributeMappingException {

        // validate
        Preconditions.checkNotNull(config, "config must not be null");
        Preconditions.checkNotNull(state, "state must not be null");

        // Each check throws NullPointerException with its message before any directory work
        // starts.
        Preconditions.checkNotNull(state.getDirectory(), "directoryConfig must not be null");
        LdapDirectoryConfig ldapDirectoryConfig = new LdapDirectoryConfig(state.getDirectory());

        // fetch all cross ref objects
        if(ldapDirectoryConfig.getType() == Type.OpenLDAP) {
            // OpenLDAP only: this fills the cross-ref map and list and overwrites the config host
            // before the fetches below use it.
            fetchLdapCrossRefs(ldapDirectoryConfig);
        }

        /*
         * Fetch all the users that are not excluded and that are a member of
         * groups that are not excluded.
         */
        List<Group> groupList = new ArrayList<Group>();
        List<User> userList = new ArrayList<User>();

        List<Group> groupNameOnlyList = new ArrayList<>();

        Collection<Alert> groupAlerts = fetchLdapGroupsAsGroups(ldapDirectoryConfig, config, groupList, groupNameOnlyList);

        Collection<Alert> userAlerts = fetchLdapUsersAsUsers(ldapDirectoryConfig, config, userList);

        // Show group membership for:
        // 1. Nested groups
        // 2. Nested users
        // 3. OR groups now in both userList and groupList
        List<Group> userMembershipGroupList = new ArrayList<>();
        userMembershipGroupList.addAll(groupList);
        // Name-only groups are dropped here by Group.equals, so their members are not fetched. The
        // resolver still gets the full groupList.
        userMembershipGroupList.removeAll(groupNameOnlyList);

        // Runs before the resolver, so users it adds to userList are included in membership
        // resolution.
        Collection<Alert> groupMemberAlerts = fetchGroupMembersAsUsers(state, ldapDirectoryConfig, config, userMembershipGroupList, userList, !state.getDirectory().getIgnoreUsersOutsideUserSyncScope());

        // This call to groupResolver will set up group->user relationships for both the primary group ID
        // and the direct memberOf relationships for users by directly inspecting
        // each of the users. However, it will not set up the all up group->group relationships.

        HashMap<String, Set<String>> directMemberExternalIdsByGroupGuid = new HashMap<String, Set<String>>();
        // Besides its result, the resolver fills directMemberExternalIdsByGroupGuid, and both maps
        // feed updateMemberExternalIds.
        WithAlerts<Map<String, Set<String>>> memberExternalIdsByGroupGuid =
                groupResolver.apply(config, groupList, userList, directMemberExternalIdsByGroupGuid, ldapDirectoryConfig);

        Collection<Alert> groupResolverAlerts = memberExternalIdsByGroupGuid.getAlerts();

        // At this point, the only membership set on the groups is the direct user
        // to group relationship. We now need to update the direct group to user
        // relationships for all the users in the group hierarchy (and indirect
        // membership relationships).

        updateMemberExternalIds(memberExternalIdsByGroupGuid.getResult(), directMemberExternalIdsByGroupGuid, groupList);

        // apply user & group mappings
        groupList = mapEngine.apply(groupList, config.getGroupQueryConfig().getAttributeMappings(), new
                boolean[] {LdapConnector.isAdvancedOpenLdapConfigEnabled(ldapDirectoryConfig)});

        // group validation & DR
        Collection<Alert> groupValidationAlerts = validationEngine.apply(config, groupList);
        Collection<Alert> groupDrAlerts = disabledResolver.apply(groupList);


        // Users are mapped only after membership is worked out from their raw attributes.
        userList = mapEngine.apply(userList, config.getUserQueryConfig().getAttributeMappings(), new
                boolean[] {LdapConnector.isAdvancedOpenLdapConfigEnabled(ldapDirectoryConfig)});

        /*
         * validate user objects
         */
        Collection<Alert> userValidationAlerts = validationEngine.apply(config, userList);

        /*
         * apply user disabled state
         */
        Collection<Alert> userDrAlerts = disabledResolver.apply(userList);

        // Group's for a hierarchy of group sets
        setParentGroup(groupList);

        /*
         * create model
         */
        CanonicalDirectory model = new CanonicalDirectory();

        // add all the groups
        for (Group g : groupList)
        {
            // Groups and users must both be in the model before pruning, since members are looked
            // up by external id there.
            model.add(g);
        }

        /*
         * add all validated users
         */
        for (User u : userList)
        {
            model.add(u);
        }

        // This step is mainly for removing users not already in the user list because
        // the group membership wasn't guaranteed to be accurate above.

        // For each group in the list, remove all the users in the member
        // external IDs that aren't in the model.
        for (Group g : groupList) {
            // Member ids with no matching group or user in the model are dropped, so nested group
            // members survive.
            Map<String, String> memberExternalIds = g.getMemberExternalIds();
            for (String memberExternalId : memberExternalIds.keySet()) {
                CanonicalObject u = model.getByExternalId(memberExternalId);
                // no user for member external id?
                if (u == null) {
                    // remove the external id from group
                    g.removeMemberExternaId(memberExternalId);
                }
            }
        }

        // collect alerts
        List<Alert> alerts = collectAlerts(
                groupAlerts, userAlerts, groupMemberAlerts,

                groupResolverAlerts, groupValidationAlerts, groupDrAlerts,

                userValidationAlerts, userDrAlerts
        );

        // done
        return new WithAlerts<CanonicalDirectory>(model, alerts);
    }

    /**
     * Builds one cross ref for the DC components of the base DN and points the config host at its
     * host.
     */
    private void fetchLdapCrossRefs(LdapDirectoryConfig ldapDirectoryConfig) throws DirectoryServiceException {
        String dn = null;
        LdapName ldapName = null;
        LdapName forestDn = null;
        RootDSE rootDSE = null;
        String domainController = null;

        // A RootDSE failure is only logged; the base DN is then used as the forest DN.
        try {
            LdapDirectoryConfig clonedLdapDirectoryConfig = ldapDirectoryConfig.clone();
            rootDSE = ldapRootDSEService.getRootDSE(clonedLdapDirectoryConfig);
        } catch(RootDSEException rootDSEException){
            //ignore since forest DN in openldap will be same as BaseDN
            log.debug("Unable to fetch ldap cross refs", rootDSEException);
        }

        try {
            dn = LdapUtils.getDCsFromDn(ldapDirectoryConfig.getBaseDN());
            if (rootDSE != null) {
                ldapName = new LdapName(dn);
                forestDn = new LdapName(rootDSE.getRootDomainNamingContext());
                domainController = rootDSE.getRootDomainNamingContext();
            } else {
                //for openldap, forestDN is same as BaseDN
                ldapName = new LdapName(dn);
                forestDn = ldapName;
                domainController = dn;
            }
            LdapCrossRef crossRef;
            // Advanced OpenLDAP keeps the configured host; otherwise the host comes from a lookup
            // on the DC-only DN.
            if(LdapConnector.isAdvancedOpenLdapConfigEnabled(ldapDirectoryConfig)) {
                crossRef = new LdapCrossRef(ldapDirectoryConfig.getHost(), domainController,
                        ldapDirectoryConfig.getHost(), ldapDirectoryConfig.getPort(), forestDn);
            } else {
                crossRef = new LdapCrossRef(srvLookupService.getHostFromDn(dn), domainController,
                        ldapDirectoryConfig.getHost(), ldapDirectoryConfig.getPort(), forestDn);
            }

            // For advanced openldap, the configured host is used instead of the name returned by
            // discovering the domain controller in the DNS server
            ldapDirectoryConfig.setHost(crossRef.getHost());

            // Keyed by the DC-only name of the base DN, not the full base DN.
            ldapDirectoryConfig.getCrossRefMap().put(ldapName, crossRef);

            // also add to the cross ref list
            ldapDirectoryConfig.getCrossRefs().add(crossRef);
            log.debug(String.format("Local cross ref values: %s", crossRef));

        } catch (InvalidNameException e) {
            // An unparsable base DN or root domain naming context is reported as invalidBaseDn.
            throw new DirectoryServiceException("Unable to create LdapCrossRef",
                    e, BaseException.ExceptionType.invalidBaseDn);
        }
    }
}
