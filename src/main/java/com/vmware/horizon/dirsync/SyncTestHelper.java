/*
 * Produces User and Group test objects, either from given names or with random numeric suffixes,
 * and converts them into SyncUser and SyncGroup REST entities. External ids are name-based UUIDs
 * of a prefixed name, so the same name always yields the same id. Groups get a fixed domain value,
 * and their email, principal name and final group name are all derived from it.
 */
package com.vmware.horizon.dirsync;

import com.vmware.horizon.dirsync.model.CanonicalObject;
import com.vmware.horizon.dirsync.model.Group;
import com.vmware.horizon.dirsync.model.User;
import com.vmware.horizon.rest.entity.SyncAttribute;
import com.vmware.horizon.rest.entity.SyncGroup;
import com.vmware.horizon.rest.entity.SyncUser;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import org.springframework.stereotype.Component;

@Component
public final class SyncTestHelper {

  private SyncTestHelper() {
  }

  public static User getRandomizedTestUser() {
    // The suffix is a non-negative int below Integer.MAX_VALUE, giving names such as lastName
    // "Test123" and username "utest123".
    return getTestUser("User", "Test" + new Random().nextInt(Integer.MAX_VALUE));
  }

  public static User getTestUser(final String firstName, final String lastName) {
    final User u = new User();

    // firstName must be non-empty because of charAt(0); "User" and "Test7" give "utest7".
    u.setUsername(
        firstName.toLowerCase().charAt(0) + lastName.toLowerCase());

    // The "u_" prefix keeps user ids apart from group ids built from the same name with "g_".
    u.setExternalId(
        getUUIDFromString("u_" + u.getUsername()));

    u.setFirstName(firstName);
    u.setLastName(lastName);
    u.setEmail(u.getUsername() + "@example.com");

    return u;
  }

  public static Group getRandomizedTestGroup() {
    return getTestGroup("TestGroup" + new Random().nextInt(Integer.MAX_VALUE));

  }

  public static Group getTestGroup(final String name) {
    final Group g = new Group();

    // A DN-like name keeps only the text after the first "CN=" up to the next comma:
    // "CN=Sales,OU=Groups" gives "Sales". Any other name is used unchanged.
    g.setGroupName(name.contains("CN=")?name.split("CN=")[1].split(",")[0]:name);

    // The id is computed from the bare name, before the domain suffix is appended below.
    g.setExternalId(
        getUUIDFromString("g_" + g.getGroupName()));

    g.setOneAttributeValue("description", name + " description");
    String domain="domain";
    g.setOneAttributeValue(domain,"lab.example");

    String USER_PRINCIPAL_NAME = "userPrincipalName";
    String domainsplitter="@";
    g.setOneAttributeValue(USER_PRINCIPAL_NAME,g.getGroupName() + domainsplitter + g.getOneAttributeValue(domain));
    g.setGroupEmail(g.getGroupName() + domainsplitter + g.getOneAttributeValue(domain));
    g.setGroupName(g.getGroupName() + domainsplitter + g.getOneAttributeValue(domain));

    return g;
  }

  public static SyncUser getRandomizedTestSyncUser() {
    final User user = getRandomizedTestUser();

    final SyncUser syncUser = new SyncUser();
    syncUser.setExternalId(user.getExternalId());
    syncUser.setAttributes(buildSyncAttributes(user));

    return syncUser;
  }

  public static SyncGroup getRandomizedTestSyncGroup() {
    final Group group = getRandomizedTestGroup();

    final SyncGroup syncGroup = new SyncGroup();
    syncGroup.setExternalId(group.getExternalId());
    syncGroup.setAttributes(buildSyncAttributes(group));

    return syncGroup;
  }

  /**
   * Produces one SyncAttribute per attribute name, holding all of that attribute's values, in the
   * order the object yields its attribute names.
   */
  protected static List<SyncAttribute> buildSyncAttributes(final CanonicalObject object) {
    final List<SyncAttribute> attributes = new ArrayList<>();
    for (final String key : object.getAttributeNames()) {
      final SyncAttribute attribute = new SyncAttribute();
      attribute.setName(key);
      for (final String value : object.getAttribute(key)) {
        attribute.getValues().add(value);
      }
      attributes.add(attribute);
    }
    return attributes;
  }

  /**
   * nameUUIDFromBytes gives an MD5-based type 3 UUID, so equal strings always map to equal ids.
   */
  private static String getUUIDFromString(final String s) {
    return UUID.nameUUIDFromBytes(
        s.getBytes(Charset.forName("UTF-8"))
    ).toString();
  }

}
