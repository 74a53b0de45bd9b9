/*
 * Holds the message and the optional link text and URL for a custom error page, attached to a
 * policy rule through AccessPolicyTO. The fields can be set together through the three-argument
 * constructor or one at a time through setters. Unknown JSON properties are ignored.
 */
package com.vmware.horizon.restapi.manager.media.accesspolicy.v2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(value = "Custom Error", description = "Represents custom error.")
@JsonIgnoreProperties(ignoreUnknown = true)
public class CustomErrorTO
{

   private String message; /* Represents the message to be shown on error page */
   private String linkText; /* Represents the link to be shown on error page */
   private String linkUrl; /* Represents the url to be shown on error page */


   /**
    * Leaves all three fields null; needed for bean-style creation alongside the three-argument
    * constructor.
    */
   public CustomErrorTO()
   {
   }

   /**
    * Argument order is message, link text, link URL; swapping the last two strings still compiles
    * but stores each in the other's field.
    */
   public CustomErrorTO(String message, String linkText, String linkUrl)
   {
      this.message = message;
      this.linkText = linkText;
      this.linkUrl = linkUrl;
   }

   @ApiModelProperty(example = "\"Sample error message.\"", value = "custom error message.", readOnly = true)
   public String getMessage()
   {
      return message;
   }

   public void setMessage(String message)
   {
      this.message = message;
   }

   @ApiModelProperty(example = "\"Sample error link text.\"", value = "custom error link text", readOnly = true)
   public String getLinkText()
   {
      return linkText;
   }

   public void setLinkText(String linkText)
   {
      this.linkText = linkText;
   }

   @ApiModelProperty(example = "\"Sample error link url.\"", value = "custom error link url.", readOnly = true)
   public String getLinkUrl()
   {
      return linkUrl;
   }

   /**
    * The URL is kept as a plain string with no format check.
    */
   public void setLinkUrl(String linkUrl)
   {
      this.linkUrl = linkUrl;
   }
}
