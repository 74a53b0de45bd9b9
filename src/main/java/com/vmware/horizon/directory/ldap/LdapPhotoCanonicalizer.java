/*
 * Builds a CanonicalDirectory that holds only users. It fetches groups and then users from the
 * directory in the connector state, and passes both lists on to resolve group members as users. It
 * then applies the user attribute mappings and adds each mapped user to the model. It returns the
 * model together with the alerts from all three fetches. Groups are gathered only to resolve
 * members and are never added to the model.
 */
package com.vmware.horizon.directory.ldap;

import com.google.common.base.Preconditions;
import com.vmware.horizon.CommonsConnectorConfig;
import com.vmware.horizon.connector.model.Alert;
import com.vmware.horizon.connector.model.State;
import com.vmware.horizon.directory.DirectoryServiceException;
import com.vmware.horizon.dirsync.exception.AttributeMappingException;
import com.vmware.horizon.dirsync.model.CanonicalDirectory;
import com.vmware.horizon.dirsync.model.Config;
import com.vmware.horizon.dirsync.model.Group;
import com.vmware.horizon.dirsync.model.User;
import com.vmware.horizon.dirsync.model.WithAlerts;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.annotation.Nonnull;

import org.apache.log4j.Logger;
import org.springframework.context.annotation.Import;
import org.springframework.stereotype.Component;

/**
 * Canonicalizer that builds a model holding only the users in scope.
 */
@Component("ldapPhotoCanonicalizer")
@Import(CommonsConnectorConfig.class)
public class LdapPhotoCanonicalizer extends AbstractLdapCanonicalizer {
   private static final Logger log = Logger.getLogger(LdapPhotoCanonicalizer.class);

   /**
    * This method returns the mapped users of the LDAP directory, including group members.
    *
    * @param state  This is current state of the connector.
    * @param config This is the connector config
    * @return CanonicalDirectory object is updated and then returned
    */

   public WithAlerts<CanonicalDirectory> getModel(@Nonnull State state, @Nonnull Config config)
         throws DirectoryServiceException, AttributeMappingException {
      // These checks fail fast with a message before state.getDirectory() is dereferenced below.
      Preconditions.checkNotNull(config, "config must not be null");
      Preconditions.checkNotNull(state, "state must not be null");
      Preconditions
            .checkNotNull(state.getDirectory(), "directoryConfig must not be null");

      LdapDirectoryConfig ldapDirectoryConfig = new LdapDirectoryConfig(state.getDirectory());
      List<Group> groupList = new ArrayList<Group>();
      List<User> userList = new ArrayList<User>();


      // groupList is passed to fetchGroupMembersAsUsers below, so groups must be fetched before
      // members are resolved.
      Collection<Alert>
            groupAlerts =
            fetchLdapGroupsAsGroups(ldapDirectoryConfig, config, groupList,
                  new ArrayList<Group>());
      Collection<Alert>
            userAlerts =
            fetchLdapUsersAsUsers(ldapDirectoryConfig, config, userList);
      // The last argument is the inverse of getIgnoreUsersOutsideUserSyncScope. It is true only
      // when users outside the user sync scope are not to be ignored.
      Collection<Alert>
            groupMemberAlerts =
            fetchGroupMembersAsUsers(state, ldapDirectoryConfig, config, groupList, userList,
            !state.getDirectory().getIgnoreUsersOutsideUserSyncScope());
      // Mapping runs after all three fetches, so every user left in userList gets the same
      // mappings, and the returned list replaces the unmapped one.
      userList = mapEngine.apply(userList, config.getUserQueryConfig().getAttributeMappings());
      CanonicalDirectory model = new CanonicalDirectory();
      for (User user : userList) {
         model.add(user);
      }
      // Alerts are combined in fetch order: groups, then users, then group members.
      List<Alert>
            alerts =
            collectAlerts(groupAlerts, userAlerts, groupMemberAlerts);
      return new WithAlerts<CanonicalDirectory>(model, alerts);
   }
}
