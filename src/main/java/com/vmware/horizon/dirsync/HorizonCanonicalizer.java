/*
 * Builds an in-memory directory model of the users and groups that the remote service reports, for
 * use in sync runs. Each public entry point signs in with the given config, pages all users into a
 * fresh model, and then, except for the photo-sync variant, adds groups. Users must be loaded
 * before groups, because every group member is checked against the users already in the model and
 * an unknown member aborts the whole build. The specific-groups variant also collects the members
 * it links and then keeps only users that are such members or already present in a caller-supplied
 * source model.
 */
package com.vmware.horizon.dirsync;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.collect.ImmutableList;
import com.vmware.horizon.client.rest.Exception.ApiException;
import com.vmware.horizon.client.rest.IApi;
import com.vmware.horizon.connector.model.Alert;
import com.vmware.horizon.dirsync.model.CanonicalDirectory;
import com.vmware.horizon.dirsync.model.CanonicalObject;
import com.vmware.horizon.dirsync.model.Group;
import com.vmware.horizon.dirsync.model.HorizonConfig;
import com.vmware.horizon.dirsync.model.User;
import com.vmware.horizon.dirsync.model.WithAlerts;
import com.vmware.horizon.rest.entity.SyncAttribute;
import com.vmware.horizon.rest.entity.SyncGroup;
import com.vmware.horizon.rest.entity.SyncGroups;
import com.vmware.horizon.rest.entity.SyncUser;
import com.vmware.horizon.rest.entity.SyncUsers;
import com.vmware.horizon.rest.entity.UserSession;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.xml.namespace.QName;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Builds the canonical directory model from the users and groups reported by the Horizon service.
 */
@Component
public final class HorizonCanonicalizer
{
    /**
     * Every remote call in this class goes through this injected client, and each public method
     * signs in again rather than reusing a session.
     */
    @Autowired
    IApi api;

    public static final QName QNAME = new QName("http://soa.norrolio.com/", "MyOneLoginService");

    /**
     * Compared case-insensitively against group names, so "domain users" also matches.
     */
    private static final String DOMAIN_USERS_GROUP = "Domain Users";

   // User attributes that are not imported from Horizon into the model.
   private ImmutableList<String> excludedAttributesFromHorizon = ImmutableList.of("mfaPhoneNumber", "mfaId");

    /**
     * Retrieve an object model representing the state of the Horizon service.
     */
    public WithAlerts<CanonicalDirectory> getModel(final HorizonConfig hCfg) throws ApiException
    {
        List<Alert> alerts = new ArrayList<Alert>();
        // The returned session is passed to every later call in this run, both the user paging and
        // the group fetch.
        UserSession session = api.signIn(hCfg.getServiceUrl(),
                                         hCfg.getOAuth2ClientId(),
                                         hCfg.getOAuth2ClientSecret(),
                                         hCfg.getClientId());

        CanonicalDirectory model = new CanonicalDirectory();
        // Users are loaded first because the group pass looks up each member in this model; false
        // selects the regular user endpoint.
        addSyncUsersToModel(model, session, false);

        // The alerts returned come from the group pass, which creates an empty list of its own.
        return updateCanonicalDirectoryModel(model, session);
    }

   /**
    * Pull user details solely for photo sync. Groups are not included in this model.
    */
    public WithAlerts<CanonicalDirectory> getModelForPhotoSync(final HorizonConfig hCfg) throws ApiException
    {
        UserSession session = api.signIn(hCfg.getServiceUrl(),
                                         hCfg.getOAuth2ClientId(),
                                         hCfg.getOAuth2ClientSecret(),
                                         hCfg.getClientId());

        CanonicalDirectory model = new CanonicalDirectory();
        // True selects the photo-sync user endpoint, and no group pass follows, so the model holds
        // users only.
        addSyncUsersToModel(model, session, true);
        List<Alert> alerts = new ArrayList<>();
        // The alert list returned here is always empty.
        return new WithAlerts<CanonicalDirectory>(model, alerts);
    }


    private WithAlerts<CanonicalDirectory> updateCanonicalDirectoryModel(CanonicalDirectory model,
                                                                         UserSession session)
        throws ApiException
    {
        List<Alert> alerts = new ArrayList<Alert>();

        // A single call fetches every group, with no paging, unlike users.
        List<SyncGroup> syncGroupList = retrieveSyncGroups(session);

        for (SyncGroup sg : syncGroupList) {
            Group group = new Group();
            group.setExternalId(sg.getExternalId());

            for (SyncAttribute attr : sg.getAttributes()) {
                // An attribute whose values are all null or blank is left off the group instead of
                // being set to an empty set.
                Set<String> okVals = getCleansedValues(attr.getValues());
                if (okVals.size() > 0) {
                    group.setAttribute(attr.getName(), okVals);
                }
            }

            // Keys of the membership map are member external ids, and each value is passed
            // unchanged to the group as that member's directness.
            for (String memberExternalId : sg.getMembersWithDirectness().keySet()) {
                // Assert that the user that is a member of this group actually exists.
                if (model.getByExternalId(memberExternalId) == null) {
                    String message
                        = "The service reported that group: " +
                          sg.getExternalId() + " (" + group.getGroupName() + ") contains an unreported user: " +
                          memberExternalId;

                    // Throwing here abandons the whole model, so a single unknown member fails the
                    // run and no partial model is returned.
                    throw ApiException.buildApiException(new Exception(message));
                }
                group.addMemberExternalId(memberExternalId, sg.getMembersWithDirectness().get(memberExternalId));
            }
            // Parent ids are added without checking that the parent group exists in the model.
            for (String parentExternalId : sg.getParents()) {
                group.addParentExternalId(parentExternalId);
            }
            model.add(group);
        }

        return new WithAlerts<CanonicalDirectory>(model, alerts);
    }


    /**
     * Keeps values that are non-null and not whitespace-only, stores them untrimmed, and collapses
     * duplicates; for example ["a", " ", null, "a"] gives {"a"}, and an empty list gives an empty
     * set.
     */
    private static Set<String> getCleansedValues(List<String> vals) {
        Set<String> okVals = new HashSet<String>();
        for (String val : vals) {
            if (val != null && !"".equals(val.trim())) {
                okVals.add(val);
            }
        }
        return okVals;
    }


    private void addSyncUsersToModel(CanonicalDirectory model, UserSession session, boolean photoAttrOnly) throws ApiException
    {
        // Pages of 1000 are requested from offset 0; with 2500 users the pages at 0, 1000 and 2000
        // return 1000, 1000 and 500, and the loop stops after the short page, while exactly 1000
        // users costs one extra request that returns none.
        int start = 0;
        int size = 1000;

        SyncUsers syncUsers;

        // Page through the users until a page comes back short.
        do {
          if (photoAttrOnly) {
           syncUsers = api.getSyncUsersForPhotoSync(session, start, size, null);
          } else {
           syncUsers = api.getSyncUsers(session, start, size, null);
          }

          for (SyncUser su : syncUsers.getSyncUsers()) {
              User user = new User();
              user.setExternalId(su.getExternalId());
              for (SyncAttribute attr : su.getAttributes()) {
                  Set<String> okVals = getCleansedValues(attr.getValues());
                  // Excluded attribute names are dropped even when they carry valid values.
                  if (okVals.size() > 0 && !isExcludedValues(attr.getName())) {
                      user.setAttribute(attr.getName(), okVals);
                  }
              }
              model.add(user);
          }

          // The offset advances by the requested size, not by the number returned, which the loop
          // condition makes equivalent.
          start += size;

      } while (syncUsers.getSyncUsers().size() == size);
    }

    /**
     * Exact, case-sensitive match against the excluded names.
     */
    private boolean isExcludedValues(String name) {
      return this.excludedAttributesFromHorizon.contains(name);
    }

    private List<SyncGroup> retrieveSyncGroups(UserSession session) throws ApiException
    {
        SyncGroups syncGroups = api.getSyncGroups(session, null);
        return syncGroups.getSyncGroups();
    }

    private List<SyncGroup> retrieveSyncGroupsDuringDeferredSync(UserSession session, List<String> interestedGroupDNs) throws ApiException
    {
        // Only the groups named in interestedGroupDNs are requested, rather than the full list.
        SyncGroups syncGroups = api.getSyncGroupsDuringDeferredSync(session, null, interestedGroupDNs);
        return syncGroups.getSyncGroups();
    }

    /**
     * Retrieve only specific canonical group objects instead of the whole group list
     */
    private WithAlerts<CanonicalDirectory> updateCanonicalDirectoryModelForSpecificGroups(CanonicalDirectory model, UserSession session,
        List<String> interestedGroupDNs, List<String> groupMembersForGroupDNs)
        throws ApiException
    {
        // Mirrors the full group pass, except that members of the group matched by
        // DOMAIN_USERS_GROUP are not linked, and each linked member id is appended to the caller's
        // groupMembersForGroupDNs list, once per group it belongs to.
        List<Alert> alerts = new ArrayList<Alert>();

        List<SyncGroup> syncGroupList = retrieveSyncGroupsDuringDeferredSync(session, interestedGroupDNs);

        for (SyncGroup sg : syncGroupList) {
            Group group = new Group();
            group.setExternalId(sg.getExternalId());

            for (SyncAttribute attr : sg.getAttributes()) {
                Set<String> okVals = getCleansedValues(attr.getValues());
                if (okVals.size() > 0) {
                    group.setAttribute(attr.getName(), okVals);
                }
            }

            // The existence check runs even for the group whose members are ignored, so an unknown
            // member there still aborts the build.
            for (String memberExternalId : sg.getMembersWithDirectness().keySet()) {
                // Assert that the user that is a member of this group actually exists.
                if (model.getByExternalId(memberExternalId) == null) {
                    String message
                        = "The service reported that group: " +
                          sg.getExternalId() + " (" + group.getGroupName() + ") contains an unreported user: " +
                          memberExternalId;

                    throw ApiException.buildApiException(new Exception(message));
                }


                // When the check is true the group is still added to the model, but with no
                // members and without adding anything to groupMembersForGroupDNs.
                if (!isGroupMembersIgnoredDuringDeferredSyncForThisGroup(sg)) {
                  group.addMemberExternalId(memberExternalId, sg.getMembersWithDirectness().get(memberExternalId));
                  // Add to groupMembersForGroupDNs
                  groupMembersForGroupDNs.add(memberExternalId);
                }
            }

            model.add(group);
        }

        return new WithAlerts<CanonicalDirectory>(model, alerts);
    }

    /**
     * Returns true if Group Members need to be ignored and not processed further for this group. False if need to be processed.
     */
    @VisibleForTesting
    boolean isGroupMembersIgnoredDuringDeferredSyncForThisGroup(@Nonnull final SyncGroup sg) {
      // Case-insensitive comparison of the group's name with DOMAIN_USERS_GROUP.
      if (sg.getName().equalsIgnoreCase(DOMAIN_USERS_GROUP)) {
        return true;
      }
      return false;
    }

    /**
     * Get the Canonical Model for specific group DNs listed in config
     * Use the <code>List</code> of CanonicalObjects which is the source directory model from previous full sync call if any.
     * All Group Members from interestedGroupDNs are added as well as the users list are pruned.
     */
    public WithAlerts<CanonicalDirectory> getModelForSpecificGroupDNs(final HorizonConfig hCfg, List<String> groupDNs, List<CanonicalObject> modelFromDirectory)
        throws ApiException
    {
        // Filled as a side effect of the specific-groups pass and read afterwards for pruning.
        List<String> groupMembersForGroupDNs = new ArrayList<>();
        UserSession session = api.signIn(hCfg.getServiceUrl(),
                                         hCfg.getOAuth2ClientId(),
                                         hCfg.getOAuth2ClientSecret(),
                                         hCfg.getClientId());

        CanonicalDirectory model = new CanonicalDirectory();
        // All users are loaded, not just those in the requested groups, so the membership checks
        // can succeed; pruning happens afterwards.
        addSyncUsersToModel(model, session, false);

        WithAlerts<CanonicalDirectory> withAlerts = updateCanonicalDirectoryModelForSpecificGroups(model, session, groupDNs, groupMembersForGroupDNs);

        // Only user ids from the caller's source model are collected, so a user kept because of it
        // need not belong to any requested group.
        Set<String> usersExternalIdFromSourceDirectory = getAllUsersExternalIdFromSourceDirectory(modelFromDirectory);

        // Now we have to clean the model of users that are not members of synced groups and not there in the source model either.
        model = clearUsersFromModelNotAssociatedToSyncedGroups(withAlerts.getResult(), groupMembersForGroupDNs, usersExternalIdFromSourceDirectory);
        // The pruned model is returned together with the alerts from the group pass.
        return new WithAlerts<CanonicalDirectory>(model, withAlerts.getAlerts());
    }

    /**
     * Only User instances contribute ids; groups and other objects in the source model are
     * skipped.
     */
    private Set<String> getAllUsersExternalIdFromSourceDirectory(final List<CanonicalObject> modelFromDirectory) {
       Set<String> usersExternalIdFromSourceDirectory = new HashSet<>();
       for (CanonicalObject canonicalObject : modelFromDirectory) {
         if (canonicalObject instanceof User) {
           usersExternalIdFromSourceDirectory.add(((User)canonicalObject).getExternalId());
         }
       }
       return usersExternalIdFromSourceDirectory;
    }

    /**
     * Builds a fresh model: if A is linked to a requested group, B appears only in the source
     * model, and C is neither, then A and B are kept and C is dropped. Groups are always kept, and
     * objects that are neither users nor groups are left out.
     */
    private CanonicalDirectory clearUsersFromModelNotAssociatedToSyncedGroups(CanonicalDirectory model, List<String> groupMembersForGroupDNs,
        Set<String> usersExternalIdFromSourceDirectory) {
      CanonicalDirectory newModel = new CanonicalDirectory();
      for (CanonicalObject canonicalObject : model.getAsList()) {
        if (canonicalObject instanceof User) {
          User aUser = (User)canonicalObject;
          if (groupMembersForGroupDNs.contains(aUser.getExternalId()) || usersExternalIdFromSourceDirectory.contains(aUser.getExternalId())) {
            // Keep users that are members of a synced group or present in the source directory.
            newModel.add(aUser);
          }
        } else if(canonicalObject instanceof Group){
          // Groups are kept as is.
          newModel.add(canonicalObject);
        }
      }
      // The input model is not modified; the caller receives only this new one.
      return newModel;
    }
}
