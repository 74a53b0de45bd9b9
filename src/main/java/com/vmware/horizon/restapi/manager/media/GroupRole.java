/*
 * Pairs a group UUID with a numeric role id as a media type. GroupRoleRequest uses it as the
 * element type of its add and remove lists.
 */
package com.vmware.horizon.restapi.manager.media;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://schemas.example/hws/v2.0")
@XmlType(namespace = "http://schemas.example/hws/v2.0")
public class GroupRole extends AbstractMediaType {

   public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.grouprole+json";

   String groupUuid;
   /**
    * This is a primitive int, so a role id that was never set reads as 0 rather than null.
    */
   int roleId;

   private GroupRole() {
   }

   public GroupRole(String groupUuid, int roleId) {
      this.groupUuid = groupUuid;
      this.roleId = roleId;
   }

   public String getGroupUuid() {
      return groupUuid;
   }

   public int getRoleId() {
      return roleId;
   }


}
