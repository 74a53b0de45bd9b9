/*
 * Wraps a WorkspaceOneModeTO as a media type. Because the field is @JsonUnwrapped, Jackson writes
 * the transfer object's properties directly into this object's JSON rather than under a nested
 * key.
 */
package com.vmware.horizon.tenant.rest.media;

import com.fasterxml.jackson.annotation.JsonUnwrapped;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;
import com.vmware.horizon.tenant.model.WorkspaceOneModeTO;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class WorkspaceOneMode extends AbstractMediaType {

   public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.tenants.tenant.workspaceone.mode+json";

   @JsonUnwrapped
   private WorkspaceOneModeTO workspaceOneModeTO;

   private WorkspaceOneMode() {
      super();
   }

   /**
    * No setter is declared, so code outside the class supplies the transfer object only through
    * this constructor.
    */
   public WorkspaceOneMode(WorkspaceOneModeTO workspaceOneModeTO) {
      super();
      this.workspaceOneModeTO = workspaceOneModeTO;
   }

   public WorkspaceOneModeTO getWorkspaceOneModeTO() {
      return workspaceOneModeTO;
   }

}
