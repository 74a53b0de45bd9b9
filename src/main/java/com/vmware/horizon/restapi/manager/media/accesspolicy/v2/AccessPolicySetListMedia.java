/*
 * Wraps a paginated collection of access policy sets, passing its list to the inherited setItems.
 */
package com.vmware.horizon.restapi.manager.media.accesspolicy.v2;

import com.vmware.vidm.common.media.AbstractPaginatedMedia;

import io.swagger.annotations.ApiModel;

import java.util.ArrayList;
import java.util.List;

@ApiModel(value = "Access Policy Set List", description = "Represents a collection of access policy set list")
public class AccessPolicySetListMedia extends AbstractPaginatedMedia<AccessPolicySetMedia>
{
   public static final String MEDIA_TYPE_NAME =
         "application/vnd.vmware.horizon.manager.v2.accesspolicyset.list+json";

   public AccessPolicySetListMedia()
   {
      // Starts with an empty list so a no-argument instance has items to add to.
      setItems(new ArrayList<AccessPolicySetMedia>());
   }

   public AccessPolicySetListMedia(List<AccessPolicySetMedia> policySets)
   {
      // Hands the caller's list reference to setItems; it is not copied here.
      setItems(policySets);
   }
}
