/*
 * Typed pod identifier for the vdi binding, marked as a version1 data object named PodId; it adds
 * no state of its own, so both constructors and the id value defer to EntityId.
 */
package com.vmware.vdi.vlsi.binding.vdi.entity;

import com.vmware.vdi.vlsi.binding.vdi.EntityId;
import com.vmware.vdi.vlsi.binding.vdi.version.version1;
import com.vmware.vim.binding.vmodl.data;
import com.vmware.vim.binding.vmodl.versionClass;
import com.vmware.vim.binding.vmodl.wsdlName;

@versionClass(version1.class)
@data
@wsdlName("PodId")
public class PodId extends EntityId {

   private static final long serialVersionUID = 1L;

   public PodId() {
     super();
   }

   public PodId(String id) {
      super(id);
   }

   public String toString() {
      StringBuilder sb = new StringBuilder(0);
      sb.append("com.vmware.vdi.vlsi.binding.vdi.entity.PodId").append(":\n"); //$NON-NLS-1$
      // Appends EntityId's own rendering after the class-name header, so the inherited id still
      // shows.
      sb.append("\ninherited from ").append(super.toString()); //$NON-NLS-1$
      return sb.toString();
   }

}
