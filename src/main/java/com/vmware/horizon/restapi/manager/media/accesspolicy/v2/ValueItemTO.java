/*
 * Pairs an id with a display name; this same shape carries condition values, catalog items and
 * condition-map entries across the package. Jackson ignores unknown fields on input.
 */
package com.vmware.horizon.restapi.manager.media.accesspolicy.v2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(value = "Value Item", description = "Represent an entry of value (Id, Name)")
@JsonIgnoreProperties(ignoreUnknown = true)
public class ValueItemTO
{
   /**
    * Per its annotation the id may hold a UUID string or a plain token; either way it is kept as a
    * String, and nothing here parses it.
    */
   private String id;
   private String name;

   public ValueItemTO()
   {
   }

   /**
    * Order is id first, then name.
    */
   public ValueItemTO(String id, String name)
   {
      this.id = id;
      this.name = name;
   }

   @ApiModelProperty(example = "\"9aba7f26-b520-47e3-88a4-e32314f408484\", \"HIGH\"",
         value = "UUID or String value that represents an ID", required = true,
         readOnly = true)
   public String getId()
   {
      return id;
   }

   public void setId(String id)
   {
      this.id = id;
   }

   @ApiModelProperty(example = "\"Application Name One\", \"HIGH\"",
         value = "Name associates with the ID",
         readOnly = true)
   public String getName()
   {
      return name;
   }

   public void setName(String name)
   {
      this.name = name;
   }
}
