package com.vmware.horizon.directory.ldap;

import com.google.common.base.Preconditions;
import com.vmware.horizon.connector.model.Alert;
import com.vmware.horizon.dirsync.model.Config;
import com.vmware.horizon.dirsync.model.Group;
import com.vmware.horizon.dirsync.model.User;
import com.vmware.horizon.dirsync.model.WithAlerts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nonnull;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

/**
 * This class figures out the
 * members of groups, and records the
 * direct members in the given map of direct
 * member external ids by group guid.
 */
@Component
public class GroupResolver
{

	/**
	 * 
	 * @param users The users. Uses their memberOf,
	 * direct memberOf, primary group id and canonical name.
	 * 
	 * @param groups The groups. Uses their distinguished name
	 * (or the custom group attribute for advanced OpenLDAP),
	 * primary group token and canonical name.
	 * 
	 * @return member external ids by group guid
	 */
	public WithAlerts<Map<String, Set<String>>> apply(final @Nonnull Config config,
			final @Nonnull List<Group> groups,
			final @Nonnull List<User> users,
			final @Nonnull HashMap<String, Set<String>> directMemberExternalIdsByGroupGuids,
            LdapDirectoryConfig ...  ldapDirectoryConfig)
	{
		// collect alerts
		final List<Alert> alerts = new ArrayList<Alert>();

        // return
        final HashMap<String, Set<String>> memberExternalIdByGroupGuid = new HashMap<>();

        // done
        if (groups.isEmpty() || users.isEmpty())
        {
            // With no groups or no users the result is an empty map, and the caller's
            // direct-member map is not touched.
            return new WithAlerts<Map<String, Set<String>>>(memberExternalIdByGroupGuid,
                    alerts);
        }

		// first, create a map of all group dns to external ids
		final HashMap<String, String> groupGuidsByDn = new HashMap<String, String>();

		// and a map of all groups by primary group token
        final HashMap<String, Set<Group>> groupsByPrimaryGroupToken = new HashMap<>();
		// Groups that share a DN, including a blank one, map to the last group's external id.
		// Groups that share a primary group token are all kept.
		for (Group g : groups)
		{
			// dn
			String groupDN = g.getDistinguishedName();
            // Only the first directory config is consulted. The attribute named by its custom
            // group filter stands in for the DN only when the DN is blank.
            if(StringUtils.isBlank(groupDN) && ldapDirectoryConfig.length > 0 && LdapConnector.isAdvancedOpenLdapConfigEnabled(ldapDirectoryConfig[0])) {
                groupDN = g.getOneAttributeValue(ldapDirectoryConfig[0].getCustomGroupFilter());
            }
			// external id
			String groupExternalId = g.getExternalId();

			// map dn to guid
			groupGuidsByDn.put(groupDN, groupExternalId);
            // and a map of primary group tokens to groups
            String primaryGroupToken = g.getPrimaryGroupToken();
            // A null token is a valid HashMap key, so groups without a token still end up grouped
            // together under null.
            if (groupsByPrimaryGroupToken.containsKey(primaryGroupToken))
            {
                groupsByPrimaryGroupToken.get(primaryGroupToken).add(g);
            } else
            {
                Set<Group> groupSet = new HashSet<>();
                groupSet.add(g);
                groupsByPrimaryGroupToken.put(primaryGroupToken, groupSet);
            }
		}

		for (User u : users)
		{
            // A set, so a group reached through both memberOf and the primary group id is counted
            // once.
            Set<String> groupExternalIds = new HashSet<>();

            // external id of this user
			String userExternalId = u.getExternalId();

			// memberOf values must match group DNs exactly as strings, because lookup is a plain
			// HashMap get.
			for (String memberOf : u.getMemberOf())
			{
				// group guid is any found for

				// the membership in memberof
				String g = groupGuidsByDn.get(memberOf);

				// if group is set
				if (StringUtils.isNotBlank(g))
				{
					// Every resolved memberOf counts as membership. Only those also in
					// directMemberOf go into the caller's direct-member map.
					groupExternalIds.add(g);

					// if member of direct
					if (u.getDirectMemberOf().contains(memberOf))
					{
						// fetch all direct members
						Set<String> groupDirectMembers;

						// if there is an entry
						// for the group
						if (directMemberExternalIdsByGroupGuids.containsKey(g))
						{
							// get it
							groupDirectMembers = directMemberExternalIdsByGroupGuids.get(g);
						}
						else
						{
							// add a new one
							groupDirectMembers = new HashSet<String>();

							// avoid NPE
							directMemberExternalIdsByGroupGuids.put(g, groupDirectMembers);
						}

						// this user is a direct member
						groupDirectMembers.add(userExternalId);
					}
				}

			}


            // Update group membership based on primary group id of user if it exists
            String primaryGroupID = u.getPrimaryGroupID();

            if (StringUtils.isNotBlank(primaryGroupID))
            {
                // groups in different domains can share the same primary group token,
                // so only the first group from the user's domain is taken

                Set<Group> groupSet = groupsByPrimaryGroupToken.get(primaryGroupID);
                if (groupSet != null) {
                    // HashSet order is unspecified. If several same-domain groups share the token,
                    // which one is picked is arbitrary. A group with a blank canonical name makes
                    // the domain check throw.
                    for (Group group: groupSet) {
                        if (!isUserFromGroupsDomain(u,group.getCanonicalName())) {
                            continue;
                        }
                        groupExternalIds.add(group.getExternalId());
                        break;
                    }

                }
            }
            addUserExternalIdToGroupMembers(userExternalId, groupExternalIds, memberExternalIdByGroupGuid);
		}

		return new WithAlerts<Map<String, Set<String>>>(memberExternalIdByGroupGuid,
				alerts);
	}

    /**
     * Check if the user belongs to the same domain as the group.
     */
    boolean isUserFromGroupsDomain(@Nonnull User user, @Nonnull String groupCanonicalName) {
        // A blank group canonical name throws IllegalArgumentException, but a blank user canonical
        // name just means no match.
        Preconditions.checkArgument(StringUtils.isNotBlank(groupCanonicalName));
        if (StringUtils.isBlank(user.getCanonicalName())) {
            return false;
        }
        // The domain is the first "/" segment, compared case-sensitively: "corp.local/Users/jdoe"
        // and "corp.local/Groups/Admins" both give "corp.local".
        String[] userCanonicalName = StringUtils.split(user.getCanonicalName(), "/");
        String[] groupCanonicalNames = StringUtils.split(groupCanonicalName, "/");
        if (userCanonicalName[0].equals(groupCanonicalNames[0])) {
            return true;
        }
        return false;
    }
    /**
     * Add the user to all the group member ids output (memberExternalIdByGroupGuid).
     */
    private void addUserExternalIdToGroupMembers(@Nonnull String userExternalId, @Nonnull Set<String> groupExternalIds,
                                                 @Nonnull HashMap<String, Set<String>> groupMemberships)
    {
        // Each group's member set is created on first use; an empty id set adds nothing.
        for (String groupExternalId: groupExternalIds) {
            Set<String> groupMembers;

            if (groupMemberships.containsKey(groupExternalId))
            {
                groupMembers = groupMemberships.get(groupExternalId);
            } else
            {
                groupMembers = new HashSet<>();
                groupMemberships.put(groupExternalId, groupMembers);
            }

            groupMembers.add(userExternalId);
        }
    }
}
