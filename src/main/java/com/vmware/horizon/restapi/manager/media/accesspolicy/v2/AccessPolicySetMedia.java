/*
 * Holds one access policy set as plain bean state: identifying and descriptive fields, two flags,
 * the policy rules it contains as AccessPolicyTO objects, and the catalog items it applies to as
 * ValueItemTO id/name pairs. Both lists start as empty ArrayLists, so a fresh instance returns
 * non-null lists. Getters hand back the live lists, so a caller adding to them changes this object
 * directly.
 */
package com.vmware.horizon.restapi.manager.media.accesspolicy.v2;

import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;

@ApiModel(value = "Access Policy Set Media", description = "Represents an access policy set media")
public class AccessPolicySetMedia extends AbstractMediaType
{

   public static final String MEDIA_TYPE_NAME =
         "application/vnd.vmware.horizon.manager.v2.accesspolicyset+json";

   private String name;
   private String description;
   /**
    * Stays null until setUuid is called.
    */
   private UUID uuid;
   /**
    * Both primitive flags read as false when never set, which matches the defaults in the
    * annotation notes.
    */
   private boolean disabled;
   private boolean base;
   /**
    * Initialized so getPolicies returns an empty list rather than null on a new instance;
    * setPolicies swaps in the caller's reference.
    */
   private List<AccessPolicyTO> policies = new ArrayList<AccessPolicyTO>();
   private List<ValueItemTO> catalogItems = new ArrayList<>();

   @ApiModelProperty(example = "\"policy one\"", value = "The access policy name", required = true,
         readOnly = true)
   public String getName()
   {
      return name;
   }

   public void setName(String name)
   {
      this.name = name;
   }

   @ApiModelProperty(example = "\"This is a default policy.\"", value = "The description of a policy.",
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
         value = "The access policy uuid", required = true, readOnly = true)
   public UUID getUuid()
   {
      return uuid;
   }

   public void setUuid(UUID uuid)
   {
      this.uuid = uuid;
   }

   /**
    * The annotation adds no check of its own; the getter returns the stored list itself, not a
    * copy.
    */
   @Nonnull
   @ApiModelProperty(value = "The applications that policy associates with.", required = true, readOnly = true)
   public List<ValueItemTO> getCatalogItems()
   {
      return catalogItems;
   }

   /**
    * Replaces the list reference outright, discarding the initial empty list.
    */
   public void setCatalogItems(@Nonnull List<ValueItemTO> catalogItems)
   {
      this.catalogItems = catalogItems;
   }

   @ApiModelProperty(example = "\"false\"", value = "Is access policy a default one", notes = "default is false",
         readOnly = true)
   public boolean isBase()
   {
      return base;
   }

   public void setBase(boolean base)
   {
      this.base = base;
   }

   @ApiModelProperty(example = "\"true\"", value = "Is access policy disabled", notes = "default is false",
         readOnly = true)
   public boolean isDisabled()
   {
      return disabled;
   }

   public void setDisabled(boolean disabled)
   {
      this.disabled = disabled;
   }

   @ApiModelProperty(value = "A collection of access policies", required = true,
         readOnly = true)
   public List<AccessPolicyTO> getPolicies()
   {
      return policies;
   }

   public void setPolicies(@Nonnull List<AccessPolicyTO> policies)
   {
      this.policies = policies;
   }

}
