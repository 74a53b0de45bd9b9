/*
 * Expresses one rule condition as a condition name, an operator string and the ValueItemTO values
 * it compares against; AccessPolicyTO keeps a list of these.
 */
package com.vmware.horizon.restapi.manager.media.accesspolicy.v2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

@ApiModel(value = "Condition Item", description = "Represent an  access policy condition, includes name, operator and list of values")
@JsonIgnoreProperties(ignoreUnknown = true)
public class ConditionItemTO
{
   private String name;
   /**
    * Held as free text; nothing here checks it against a fixed set of operators.
    */
   private String operator;
   /**
    * Unlike the list fields in the other classes, values is not initialized, so getValues returns
    * null until setValues is called or the JSON supplies it.
    */
   private List<ValueItemTO> values;

   @ApiModelProperty(example = "\"fed:orgNetworkId\"", value = "access policy condition name", required = true,
         readOnly = true)
   public String getName()
   {
      return name;
   }

   public void setName(String name)
   {
      this.name = name;
   }

   @ApiModelProperty(example = "\"Equals\"", value = "access policy condition operator", required = true,
         readOnly = true)
   public String getOperator()
   {
      return operator;
   }

   public void setOperator(String operator)
   {
      this.operator = operator;
   }

   @ApiModelProperty(value = "access policy condition values", required = true,
         readOnly = true)
   public List<ValueItemTO> getValues()
   {
      return values;
   }

   public void setValues(List<ValueItemTO> values)
   {
      this.values = values;
   }
}
