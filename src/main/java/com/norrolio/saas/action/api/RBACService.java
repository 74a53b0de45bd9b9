/*
 * Declares role, group and membership operations for an organization. These cover reading roles
 * and their users; creating, renaming and deleting groups; adding and removing group application
 * entitlements; listing and counting group members with optional paging; and creating or updating
 * externally sourced groups and linking them to parents by external id. All but getGroupIdByName
 * declare MyOneLoginException, and most take the org id as their first argument.
 */
package com.norrolio.saas.action.api;

import com.norrolio.saas.exception.MyOneLoginException;
import com.norrolio.saas.persist.UserRuntime;
import com.norrolio.saas.persist.ds.hibernate.entity.Group;
import com.norrolio.saas.persist.ds.hibernate.entity.GroupType;
import com.norrolio.saas.persist.ds.hibernate.entity.SimpleUser;
import com.norrolio.saas.persist.ds.hibernate.entity.Users;
import com.norrolio.saas.to.GroupTO;
import com.norrolio.saas.to.RoleTO;
import com.vmware.horizon.common.api.PagingInfo;
import com.vmware.horizon.common.api.components.entitlements.ActivationPolicy;
import com.vmware.horizon.common.api.exception.GroupNotFoundException;

import java.util.Collection;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@SuppressWarnings("UnusedDeclaration")
public interface RBACService {
    public  @Nullable RoleTO getRole(int orgId, int roleId) throws MyOneLoginException;

    /**
     * Unlike the other role lookups, orgId may be null here, and the returned list may be null
     * too.
     */
    @Nullable List<Integer> getUserIdsForRole(@Nullable Integer orgId, int roleId) throws MyOneLoginException;

    /**
     * Same role query as above, but returns SimpleUser entities in a non-null list and requires an
     * int orgId.
     */
    public @Nonnull List<SimpleUser> getUsersForRole(int orgId, int roleId) throws MyOneLoginException;

    public @Nullable GroupTO getGroup(int orgId, @Nonnull int groupId) throws MyOneLoginException;

    /**
     * Resolves a group name to its numeric id, or null. It is the one method here with no checked
     * exception.
     */
    public @Nullable Integer getGroupIdByName(int orgId,@Nonnull String groupName);

    /**
     * Returns the created group as a GroupTO. The requesting user may be null, but name,
     * description and GroupType are required.
     */
    public @Nonnull GroupTO addGroup(int orgId,@Nullable UserRuntime user,@Nonnull String groupName,@Nonnull String description,@Nonnull GroupType type,@Nonnull boolean managed) throws MyOneLoginException;

    /**
     * The application is identified by UUID. The catalog portal name and application name may be
     * null, while the activation policy must be supplied.
     */
    public void addAppToGroup(int orgId,@Nonnull UserRuntime requestingUser,@Nonnull int groupId, @Nonnull UUID applicationId,@Nullable String catalogPortalName,@Nonnull ActivationPolicy appActivationPolicy,@Nonnull boolean confirmAppAdd,@Nullable String applicationName) throws MyOneLoginException;

    /**
     * Takes the same group and application identifiers as addAppToGroup, without the policy and
     * naming arguments.
     */
    public void removeAppFromGroup(int orgId,@Nonnull UserRuntime requestingUser,@Nonnull int groupId, @Nonnull UUID applicationId) throws MyOneLoginException;

    /**
     * The new name is required, but the description may be null.
     */
    public void modifyGroup(int orgId,@Nonnull UserRuntime requestingUser,@Nonnull int groupId,@Nonnull String groupName,@Nullable String description) throws MyOneLoginException;

    /**
     * The only method here that also declares GroupNotFoundException.
     */
    public void deleteGroup(int orgId,@Nonnull int groupId) throws MyOneLoginException, GroupNotFoundException;

    /**
     * Takes a list of role ids and returns their RoleTO objects as a non-null list.
     */
    public @Nonnull List<RoleTO>  loadRolesByIds(int orgId,@Nonnull List<Integer> roleIds) throws MyOneLoginException;

    /**
     * Takes no orgId; the group id alone selects the members. The transitive flag and optional
     * paging are passed alongside it.
     */
    public @Nonnull Collection<Users> findUsersInGroup(@Nonnull int groupId, boolean transitive, @Nullable PagingInfo paging) throws MyOneLoginException;

    /**
     * Takes a list of ids with optional paging and a distinct flag, and returns a non-null list of
     * integer ids.
     */
    public @Nonnull List<Integer> findUserIdsInGroup(@Nonnull List<Integer> id, @Nullable PagingInfo paging, @Nonnull boolean distinct) throws MyOneLoginException;
    /**
     * Counting counterpart to the membership lookups, for a single group, returning a long.
     */
    public long countUsersInGroup(int groupIn, boolean distinct) throws MyOneLoginException;

    /**
     * Creates a group from external data. Only the name and description are required; the source
     * ids, store UUID, display name and source DN may each be null.
     */
    public @Nonnull Group addExternalGroup(int orgId,@Nonnull String groupName,@Nonnull String description,@Nullable String vcoId, @Nullable String userStoreId,@Nullable UUID userStoreUUID, @Nullable String displayName, @Nullable String sourceDN) throws MyOneLoginException;

    /**
     * May return null.
     */
    public @Nullable Group getAllUsersGroup(int orgId) throws MyOneLoginException;

    /**
     * Looks the group up by its external id string rather than the numeric id, and may return
     * null.
     */
    public @Nullable Group getGroupByExternalId(int orgId,@Nonnull String groupExternalId) throws MyOneLoginException;

    /**
     * Keyed by group id alone, with no orgId. Each descriptive field may be null, and the updated
     * group is returned non-null.
     */
    public @Nonnull Group updateExternalGroup(@Nonnull int groupId,@Nullable String displayName,@Nullable String description,@Nullable String userStoreId,@Nullable String vcoId,@Nullable String sourceDN) throws MyOneLoginException;

    /**
     * Links the child group, given by numeric id, to a parent found by its external id. The remove
     * method below takes the same three arguments.
     */
    public void addParentForGroupByExternalId(int orgId,int childGroupId, @Nonnull String parentGroupExternalId) throws MyOneLoginException;

    public void removeParentForGroupByExternalId(int orgId, int childGroupId, @Nonnull String parentGroupExternalId) throws MyOneLoginException;

}
