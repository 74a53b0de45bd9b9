/*
 * Carries the access policy conditions as a map from each condition key to the list of id/name
 * value items for that key, read and written through a getter and setter. The constructor starts
 * the map empty, so withCondition can add entries at once and be chained.
 */
package com.vmware.horizon.restapi.manager.media.accesspolicy.v2;

import com.google.common.annotations.VisibleForTesting;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ApiModel(description = "Represents all access policy conditions for Policy Engine 2.0")
public class AccessPolicyConditionsMedia extends AbstractMediaType
{

   public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.accesspolicy.conditions+json";

   private Map<String, List<ValueItemTO>> conditions;

   public AccessPolicyConditionsMedia()
   {
      super();
      conditions = new HashMap<>();
   }

   @ApiModelProperty(value = "The access policy conditions map. Here key is policy condition key name "
      + "and value is list of condition values for that key", required = true, readOnly = true,
         example = "{\"fed:orgNetworkId\":[{\"id\": \"16a66367-84d6-4745-ad45-d8bd6d15211d\", "
            + "\"name\":\"ALL RANGES\"}],\"fed:deviceType\": [{\"id\": \"IPAD\", \"name\":\"IPAD\"}")
   public Map<String, List<ValueItemTO>> getConditions()
   {
      return conditions;
   }

   public void setConditions(Map<String, List<ValueItemTO>> conditions)
   {
      // Stores the caller's map reference as is, so later withCondition calls write into that same
      // map.
      this.conditions = conditions;
   }

   @VisibleForTesting
   public AccessPolicyConditionsMedia withCondition(String conditionName, List<ValueItemTO> conditionValueItemList)
   {
      // HashMap.put replaces any list already stored under the same name, so calling this twice
      // with one name keeps only the second list.
      conditions.put(conditionName, conditionValueItemList);
      return this;
   }


}
