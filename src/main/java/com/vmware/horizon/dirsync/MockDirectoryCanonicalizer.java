/*
 * Builds a canonical directory from the configured query strings alone. Each user query becomes
 * one test user and each group query becomes one test group, both made by SyncTestHelper. The
 * state is read only to decide how the groupName attribute of each group is set, and the result
 * always carries an empty alert list.
 */
package com.vmware.horizon.dirsync;

import com.vmware.horizon.connector.model.State;
import com.vmware.horizon.directory.DirectoryServiceException;
import com.vmware.horizon.dirsync.exception.AttributeMappingException;
import com.vmware.horizon.dirsync.model.CanonicalDirectory;
import com.vmware.horizon.dirsync.model.Config;
import com.vmware.horizon.dirsync.model.DirectoryCanonicalizer;
import com.vmware.horizon.dirsync.model.Group;
import com.vmware.horizon.dirsync.model.User;
import com.vmware.horizon.dirsync.model.WithAlerts;

import java.util.ArrayList;
import java.util.List;

public class MockDirectoryCanonicalizer implements DirectoryCanonicalizer {

  private static final String USER_PRINCIPAL_NAME = "userPrincipalName";
  public static final String DOMAIN_SPLITTER="@";
  @Override
  public WithAlerts<CanonicalDirectory> getModel(
      State state,
      Config config
  )throws DirectoryServiceException, AttributeMappingException {


    final List<User> users = new ArrayList<>();
    final List<Group> groups = new ArrayList<>();
    // Either list stays null when its query config is absent, which yields no objects of that
    // kind.
    List<String> queries = null;
    List<String> queriesGroup = null;
    if (config.getUserQueryConfig() != null) {
      queries = config.getUserQueryConfig().getQueries();
    }
    if (config.getGroupQueryConfig() != null) {
      queriesGroup = config.getGroupQueryConfig().getQueries();
    }
    if (queries != null && !queries.isEmpty()) {
      for (String query : queries) {
        User user = SyncTestHelper.getTestUser(query, query);
        user.setUsername(query);
        users.add(user);
      }
    }
    if (queriesGroup != null && !queriesGroup.isEmpty()) {
      for (String query : queriesGroup) {
        Group group = SyncTestHelper.getTestGroup(query);
        groups.add(group);
      }
    }

    final CanonicalDirectory mockDirectory = new CanonicalDirectory();

    for (final User user : users) {
      mockDirectory.add(user);
    }

    for (final Group group : groups) {
      // For userPrincipalName mapping, set attribute value to have
      // just the name part instead of the full user principal name
      if (state.getDirectory().getUidAttribute().getDisplayName().equals(USER_PRINCIPAL_NAME)) {
        String groupName = "groupName";
        group.setOneAttributeValue(groupName, group.getGroupEmail().split(DOMAIN_SPLITTER)[0]);
      }
      mockDirectory.add(group);
    }

    // The alert list is always empty here.
    return new WithAlerts<>(mockDirectory,new ArrayList<>());
  }

}
