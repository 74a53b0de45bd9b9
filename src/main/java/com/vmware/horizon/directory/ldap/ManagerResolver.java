package com.vmware.horizon.directory.ldap;

import com.google.common.base.Preconditions;
import com.vmware.horizon.connector.model.Alert;
import com.vmware.horizon.connector.model.AlertLevel;
import com.vmware.horizon.dirsync.model.AttributeObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Nonnull;

/** Resolves directory entity managers for a set of ldap users. */
public final class ManagerResolver {

  /**
   * @return alerts including any warnings that the caller should log. Manager values of users whose manager entry cannot be found will be
   * unset.
   */
  public List<Alert> apply(@Nonnull List<LdapObject> ldapUsers) {
    // Every element must be an LdapUser with a non-null external id. Otherwise the cast or the
    // check below throws before any user is changed.
    Preconditions.checkNotNull(ldapUsers);

    HashMap<String, LdapUser> usersByDn = new HashMap<>();
    for (LdapObject ldapObject : ldapUsers) {
      if (ldapObject.getExternalId() == null) {
        throw new IllegalArgumentException("AttributeObject passed in with null externalId: "
                + ldapObject.toString());
      }
      // When two users share a DN, the later one wins.
      usersByDn.put(ldapObject.getDistinguishedName(), (LdapUser) ldapObject);
    }

    // Keep track of all managers that aren't found. Use a set since there could be multiple users
    // with the same missing manager
    Set<String> missingManagers = new HashSet<>();
    // Only managers inside ldapUsers can be resolved. A manager outside the list counts as
    // missing.
    for (LdapObject ldapObject : ldapUsers) {
      LdapUser user = (LdapUser) ldapObject;
      String managerDn = user.getManager();

      if (managerDn == null) {
        // No manager, move on
        continue;
      }

      LdapUser manager = usersByDn.get(managerDn);

      if (manager == null) {
        // Users are changed in place. A resolved manager DN becomes the manager's external id, so
        // running this twice would treat those ids as DNs.
        user.removeAttribute(AttributeObject.Field.manager.name());
        missingManagers.add(managerDn);
      } else {
        // set the manager's horizon userid
        user.setManager(manager.getExternalId());
      }
    }

    List<Alert> alerts = new ArrayList<>();
    // One alert per distinct missing manager DN, not one per affected user.
    for (String missingUser : missingManagers) {
      Alert alert =
         new Alert(AlertLevel.WARN, Alert.Type.missingManager, "dirsync.missingManagerDetail",
               new String[]{missingUser});
      alerts.add(alert);
    }
    return alerts;
  }
}
