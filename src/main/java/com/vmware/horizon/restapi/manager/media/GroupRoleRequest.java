/*
 * Carries two lists of GroupRole entries in one media object, one to add and one to remove. The
 * constructor stores the given list references as they are, and the getters return those same
 * references.
 */
package com.vmware.horizon.restapi.manager.media;

import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://schemas.example/hws/v2.0")
@XmlType(namespace = "http://schemas.example/hws/v2.0")
public class GroupRoleRequest extends AbstractMediaType {

   public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.grouprolerequest+json";

   private List<GroupRole> groupRolesToAdd;
   private List<GroupRole> groupRolesToRemove;

   /**
    * Leaves both lists null, so callers of the getters must allow for null.
    */
   private GroupRoleRequest() {
   }

   public GroupRoleRequest(List<GroupRole> addGroupRoles, List<GroupRole> removeGroupRoles) {
      this.groupRolesToAdd = addGroupRoles;
      this.groupRolesToRemove = removeGroupRoles;
   }

   public List<GroupRole> getGroupRolesToAdd() {
      return groupRolesToAdd;
   }

   public List<GroupRole> getGroupRolesToRemove() {
      return groupRolesToRemove;
   }

}
