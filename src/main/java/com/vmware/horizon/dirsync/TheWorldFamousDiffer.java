package com.vmware.horizon.dirsync;

import com.google.common.base.Preconditions;
import com.vmware.horizon.dirsync.model.CanonicalDirectory;
import com.vmware.horizon.dirsync.model.CanonicalObject;
import com.vmware.horizon.dirsync.model.Diff;
import com.vmware.horizon.dirsync.model.Group;
import com.vmware.horizon.dirsync.model.MembershipSyncAction;
import com.vmware.horizon.dirsync.model.ObjectSyncAction;
import com.vmware.horizon.dirsync.model.ParentSyncAction;
import com.vmware.horizon.dirsync.model.SyncActionPlan;
import com.vmware.horizon.dirsync.model.User;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.annotation.Nonnull;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

/**
 * Computes the actions that make directory B match directory A. It holds no state, so one instance
 * can serve every call.
 */
@Component
public final class TheWorldFamousDiffer
{
    public TheWorldFamousDiffer()
    {
    }

    /**
     * Compare the input directory objects and returned the list of sync operations
     * required to "bring together" the entries.
     * <p/>
     * The list of operations contains instructions on how to sync from the first
     * directory to the second.
     *
     * @param dirA details of first directory
     * @param dirB details of second directory
     * @return a list of operations required to reconcile the differences between
     * directory A and directory B.
     */
    public SyncActionPlan
    getSyncActionPlan(@Nonnull CanonicalDirectory dirA, @Nonnull CanonicalDirectory dirB)
    {
        Preconditions.checkNotNull(dirA);
        Preconditions.checkNotNull(dirB);

        // The three action sets are built independently from the full directories. Memberships and
        // parents that touch deleted objects are culled afterwards.
        Set<ObjectSyncAction> objectSyncActions = getObjectSyncActions(dirA, dirB);
        Set<MembershipSyncAction> membershipSyncActions = getMembershipSyncActions(dirA, dirB);
        Set<ParentSyncAction> parentSyncActions = getParentSyncActions(dirA, dirB);

        // track actions to be deleted, so we can cull invalid membership / parent actions
        Set<User> deletedUsers = new HashSet<User>();
        Set<Group> deletedGroups = new HashSet<Group>();
        // Any deleted object that is not a User is cast to Group, so objects must be one or the
        // other.
        for (ObjectSyncAction osa : objectSyncActions)
        {
            if (Diff.Type.DELETE == osa.getOperation())
            {
                CanonicalObject object = osa.getCanonicalObject();
                if (object instanceof User)
                {
                    deletedUsers.add((User) object);
                }
                else
                {
                    deletedGroups.add((Group) object);
                }
            }
        }

        // we need to filter group membership and hierarchy sync actions — if the objects
        // in those sync actions have been requested to be deleted, we should not
        // try to add or remove users from those group(s) / hierarchy with them.
        for (MembershipSyncAction action : new HashSet<MembershipSyncAction>(membershipSyncActions))
        {
            // A membership is dropped when either its user or its group is being deleted. The
            // check matches on equals against the objects held by the delete actions.
            if (deletedUsers.contains(action.getUser()) || deletedGroups.contains(action.getGroup()))
            {
                membershipSyncActions.remove(action);
            }
        }

        // Iterating a copy lets actions be removed from the original set without a
        // ConcurrentModificationException. A hierarchy link is dropped when either end is deleted.
        for (ParentSyncAction action : new HashSet<ParentSyncAction>(parentSyncActions))
        {
            if (deletedGroups.contains(action.getParent()) || deletedGroups.contains(action.getGroup()))
            {
                parentSyncActions.remove(action);
            }
        }

        return new SyncActionPlan(objectSyncActions, membershipSyncActions, parentSyncActions, null);
    }

    /**
     * One action is made per diff entry, keeping its type. The TreeSet orders the actions by their
     * natural order and keeps only one of any that compare equal.
     */
    protected Set<ObjectSyncAction>
    getObjectSyncActions(@Nonnull CanonicalDirectory dirA,
                         @Nonnull CanonicalDirectory dirB)
    {
        Preconditions.checkNotNull(dirA);
        Preconditions.checkNotNull(dirB);

        List<Diff<CanonicalObject>> diffs = new SortedDiffer().diff(dirA.getAsList(), dirB.getAsList());
        Set<ObjectSyncAction> syncActions = new TreeSet<ObjectSyncAction>();
        for (Diff<CanonicalObject> d : diffs)
        {
            syncActions.add(new ObjectSyncAction(d.getType(), d.getElement()));
        }
        return syncActions;
    }

    /**
     * Only groups present in dirA are walked. A group found only in dirB yields no membership
     * actions here; its removal is left to the object actions.
     */
    private Set<MembershipSyncAction>
    getMembershipSyncActions(@Nonnull CanonicalDirectory dirA,
                             @Nonnull CanonicalDirectory dirB)
    {
        Preconditions.checkNotNull(dirA);
        Preconditions.checkNotNull(dirB);

        Set<MembershipSyncAction> syncActions = new TreeSet<MembershipSyncAction>();

        List<CanonicalObject> a = dirA.getAsList();
        List<CanonicalObject> b = dirB.getAsList();

        // TODO: Pre-compute these and pass them around to avoid creating the maps all the time?
        Map<String, Group> dirAGroupsByExternalId = new HashMap<String, Group>();
        Map<String, User> dirAUsersByExternalId = new HashMap<String, User>();
        Map<String, Group> dirBGroupsByExternalId = new HashMap<String, Group>();
        Map<String, User> dirBUsersByExternalId = new HashMap<String, User>();
        // Objects are split by instanceof Group, and everything else is cast to User. When an
        // external id repeats, the later object replaces the earlier one in the map.
        for (CanonicalObject ao : a)
        {
            if (ao instanceof Group)
            {
                dirAGroupsByExternalId.put(ao.getExternalId(), (Group) ao);
            }
            else
            {
                dirAUsersByExternalId.put(ao.getExternalId(), (User)ao);
            }
        }
        for (CanonicalObject bo : b)
        {
            if (bo instanceof Group)
            {
                dirBGroupsByExternalId.put(bo.getExternalId(), (Group) bo);
            }
            else
            {
                dirBUsersByExternalId.put(bo.getExternalId(), (User)bo);
            }
        }
        for (CanonicalObject ao : a)
        {
            if (ao instanceof Group)
            {
                Group ga = (Group) ao;
                Group gb = dirBGroupsByExternalId.get(ga.getExternalId());
                if (gb == null)
                {
                    // group exists in dirA but not in dirB, so add the members
                    gb = new Group();
                }

                // Each member id maps to a membership value. The value is compared with DIRECT
                // ignoring case, and any other value, including null, gives a non-direct
                // membership. Creates and updates look the user up in dirA, deletes look it up in
                // dirB. An id missing from that map yields an action with a null user.
                List<Diff<String>> diffs = new SortedDiffer().mapDiff(ga.getMemberExternalIds(), gb.getMemberExternalIds());
                for (Diff<String> d : diffs)
                {
                    if (Diff.Type.CREATE.equals(d.getType()))
                    {
                        // Added in dirA, so need to create in dirB
                        syncActions.add(new MembershipSyncAction(Diff.Type.CREATE, dirAUsersByExternalId.get(d.getElement()), ga,
                                                                 StringUtils.equalsIgnoreCase("DIRECT", d.getElementRhs())));
                    }
                    else if (Diff.Type.UPDATE.equals(d.getType()))
                    {
                        // membership has subtly changed (NESTED to DIRECT or vice versa)
                        syncActions.add(new MembershipSyncAction(Diff.Type.UPDATE, dirAUsersByExternalId.get(d.getElement()), ga,
                                                                 StringUtils.equalsIgnoreCase("DIRECT", d.getElementRhs())));
                    }
                    else
                    {
                        // Deleted from dirA, so need to delete in dirB
                        syncActions.add(new MembershipSyncAction(Diff.Type.DELETE, dirBUsersByExternalId.get(d.getElement()), ga));
                    }
                }
            }
        }
        return syncActions;
    }

    /**
     * Groups are taken from the map values, so a repeated external id is processed once, using the
     * last group seen.
     */
    private Set<ParentSyncAction>
    getParentSyncActions(@Nonnull CanonicalDirectory dirA,
                         @Nonnull CanonicalDirectory dirB)
    {
        Preconditions.checkNotNull(dirA);
        Preconditions.checkNotNull(dirB);

        Set<ParentSyncAction> syncActions = new TreeSet<ParentSyncAction>();

        List<CanonicalObject> a = dirA.getAsList();
        List<CanonicalObject> b = dirB.getAsList();

        // TODO: Pre-compute these and pass them around to avoid creating the maps all the time?
        Map<String, Group> dirAGroupsByExternalId = new HashMap<String, Group>();
        Map<String, Group> dirBGroupsByExternalId = new HashMap<String, Group>();
        for (CanonicalObject ao : a)
        {
            if (ao instanceof Group)
            {
                dirAGroupsByExternalId.put(ao.getExternalId(), (Group) ao);
            }
        }
        for (CanonicalObject bo : b)
        {
            if (bo instanceof Group)
            {
                dirBGroupsByExternalId.put(bo.getExternalId(), (Group) bo);
            }
        }
        Collection<Group> dirAGroups = dirAGroupsByExternalId.values();
        for (Group ga : dirAGroups)
        {
            Group gb = dirBGroupsByExternalId.get(ga.getExternalId());
            if (gb == null)
            {
                // group exists in dirA but not in dirB, so add the parents
                gb = new Group();
            }

            // This is a plain diff of parent ids rather than a map diff, so no direct/nested
            // distinction is carried.
            List<Diff<String>> diffs = new SortedDiffer().diff(ga.getParentExternalIds(), gb.getParentExternalIds());
            for (Diff<String> d : diffs)
            {
                if (Diff.Type.CREATE == d.getType())
                {
                    // Added in dirA, so need to create in dirB
                    syncActions.add(new ParentSyncAction(Diff.Type.CREATE, ga, dirAGroupsByExternalId.get(d.getElement())));
                }
                else
                {
                    // Deleted from dirA, so need to delete in dirB
                    // note that this branch also receives Diff.Type.UPDATE
                    syncActions.add(new ParentSyncAction(Diff.Type.DELETE, ga, dirBGroupsByExternalId.get(d.getElement())));
                }
            }
        }
        return syncActions;
    }
}
