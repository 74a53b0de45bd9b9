/*
 * Wraps one ordered list of authentication method summaries as a single chain, so that
 * AccessPolicyTO can hold several chains side by side. Unknown JSON fields are ignored during
 * deserialization.
 */
package com.vmware.horizon.restapi.manager.media.accesspolicy.v2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.vmware.vidm.amms.AuthenticationMethodsSummaryTO;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;

@ApiModel(value = "Chained AuthMethods", description = "Represents chained authentication methods.")
@JsonIgnoreProperties(ignoreUnknown = true)
public class ChainedAuthMethodsTO
{
   private List<AuthenticationMethodsSummaryTO> chainedAuthMethods = new ArrayList<>();

   /**
    * Leaves the default empty list in place.
    */
   public ChainedAuthMethodsTO()
   {
   }

   public ChainedAuthMethodsTO(List<AuthenticationMethodsSummaryTO> chainedAuthMethods)
   {
      // Stores the given list reference without copying; a null argument replaces the default
      // empty list with null.
      this.chainedAuthMethods = chainedAuthMethods;
   }

   @ApiModelProperty(value = "List of auth methods", required = true, readOnly = true)
   public List<AuthenticationMethodsSummaryTO> getChainedAuthMethods()
   {
      return chainedAuthMethods;
   }

   public void setChainedAuthMethods(List<AuthenticationMethodsSummaryTO> chainedAuthMethods)
   {
      this.chainedAuthMethods = chainedAuthMethods;
   }
}
