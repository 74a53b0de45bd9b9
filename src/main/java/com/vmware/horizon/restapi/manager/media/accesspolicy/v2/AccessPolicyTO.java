/*
 * Models one rule inside a policy set: its identity, a re-authentication time in seconds, the
 * action taken when its conditions match, an optional custom error, its ConditionItemTO
 * conditions, and alternative chains of authentication methods as ChainedAuthMethodsTO.
 * @JsonIgnoreProperties(ignoreUnknown = true) makes Jackson skip JSON fields that have no matching
 * property instead of failing. The lists start empty and are returned and replaced by reference.
 */
package com.vmware.horizon.restapi.manager.media.accesspolicy.v2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.vmware.horizon.restapi.manager.media.accesspolicy.PolicyAction;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;

@ApiModel(value = "Access Policy(Rule)", description = "Represents an access policy (rule)")
@JsonIgnoreProperties(ignoreUnknown = true)
public class AccessPolicyTO
{
   private String name;
   private String description;
   private UUID uuid;
   private boolean disabled;
   /**
    * Primitive long, so an unset value or a field absent from the JSON input reads as 0, never
    * null.
    */
   private long ttlInSec;
   /**
    * Stays null unless setCustomError is called.
    */
   private CustomErrorTO customError;
   private PolicyAction policyAction;
   /**
    * Initialized empty so a rule with no conditions returns an empty list, not null.
    */
   private List<ConditionItemTO> conditions = new ArrayList<>();
   /**
    * Each ChainedAuthMethodsTO is itself a list of methods, so this is a list of lists; the outer
    * order is the order supplied.
    */
   private List<ChainedAuthMethodsTO> chainedAuthMethodsList = new ArrayList<ChainedAuthMethodsTO>();

   /**
    * The field starts null and setName accepts any value; the annotation adds no check of its own.
    */
   @Nonnull
   @ApiModelProperty(example = "\"my rule one\"", value = "The access policy rule name", required = true,
         readOnly = true)
   public String getName()
   {
      return name;
   }

   public void setName(String name)
   {
      this.name = name;
   }

   @ApiModelProperty(example = "\"my rule description\"", value = "The access policy rule description",
         readOnly = true)
   public String getDescription()
   {
      return description;
   }

   public void setDescription(String description)
   {
      this.description = description;
   }

   @ApiModelProperty(example = "\"9aba7f26-b520-47e3-88a4-e32314f4008d\"",
         value = "The access policy rule uuid", required = true, readOnly = true)
   public UUID getUuid()
   {
      return uuid;
   }

   public void setUuid(UUID uuid)
   {
      this.uuid = uuid;
   }

   @ApiModelProperty(example = "\"true\"", value = "The access policy rule disabled status",
         notes = "default is false", readOnly = true)
   public boolean isDisabled()
   {
      return disabled;
   }

   public void setDisabled(boolean disabled)
   {
      this.disabled = disabled;
   }

   @ApiModelProperty(value = "The policy condition.", readOnly = true)
   public List<ConditionItemTO> getConditions()
   {
      return conditions;
   }

   /**
    * Stores the given reference; passing null replaces the initial empty list with null.
    */
   public void setConditions(List<ConditionItemTO> conditions)
   {
      this.conditions = conditions;
   }

   @ApiModelProperty(example = "\"4000\"", value = "Re-auth after specified seconds", required = true,
         readOnly = true)
   public long getTtlInSec()
   {
      return ttlInSec;
   }

   /**
    * No range check: any long, including zero or a negative number, is stored as given.
    */
   public void setTtlInSec(long ttlInSec)
   {
      this.ttlInSec = ttlInSec;
   }

   @ApiModelProperty(value = "Chained auth methods in a policy rule", required = true, readOnly = true)
   public List<ChainedAuthMethodsTO> getChainedAuthMethodsList()
   {
      return chainedAuthMethodsList;
   }

   /**
    * Replaces the whole list of chains by reference; nothing is merged with the previous list.
    */
   public void setChainedAuthMethodsList(List<ChainedAuthMethodsTO> chainedAuthMethodsList)
   {
      this.chainedAuthMethodsList = chainedAuthMethodsList;
   }

   @ApiModelProperty(value = "custom error", readOnly = true)
   public CustomErrorTO getCustomError()
   {
      return customError;
   }

   public void setCustomError(CustomErrorTO customError)
   {
      this.customError = customError;
   }

   @ApiModelProperty(example = "\"AUTH\"", value = "Action after meeting policy conditions", required = true,
         readOnly = true)
   public PolicyAction getPolicyAction()
   {
      return policyAction;
   }

   public void setPolicyAction(PolicyAction policyAction)
   {
      this.policyAction = policyAction;
   }
}
