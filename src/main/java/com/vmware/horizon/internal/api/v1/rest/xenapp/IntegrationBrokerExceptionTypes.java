/*
 * Gives each exception kind reported by the integration broker a code string, read back through
 * getCode. Most codes fall into two families: names under the
 * HznXenIntegrationBroker.ApplicationException prefix, and class names under com.citrix.wing.
 * Several conditions appear in both families under two constants, such as
 * DesktopUnAvailableException and CitrixDesktopUnAvailableException.
 */
package com.vmware.horizon.internal.api.v1.rest.xenapp;

public enum IntegrationBrokerExceptionTypes {
   InvalidCredentials("HznXenIntegrationBroker.ApplicationException.InvalidCredentialsException"),
   ForbiddenHostNameException("HznXenIntegrationBroker.ApplicationException.ForbiddenHostNameException"),
   CitrixDesktopUnAvailableException("com.citrix.wing.DesktopUnavailableException"),
   DesktopUnAvailableException("HznXenIntegrationBroker.ApplicationException.DesktopUnavailableException"),
   CitrixResourceUnAvailableException("com.citrix.wing.ResourceUnavailableException"),
   ResourceUnAvailableException("HznXenIntegrationBroker.ApplicationException.ResourceUnavailableException"),
   CitrixNoSuchResourceException("com.citrix.wing.NoSuchResourceException"),
   NoSuchResourceException("HznXenIntegrationBroker.ApplicationException.NoSuchResourceException"),
   PasswordExpiredException("HznXenIntegrationBroker.ApplicationException.PasswordExpiredException"),
   CitrixPasswordExpiredException("com.citrix.wing.PasswordExpiredException"),
   /**
    * The code is an I/O exception class name, not one named after the client access port.
    */
   InvalidClientAccessPortException("com.citrix.wing.SourceIOException"),
   InvalidResourceException("HznXenIntegrationBroker.ApplicationException.InvalidResourceException"),
   InvalidResourceURLException("HznXenIntegrationBroker.ApplicationException.InvalidResourceURLException"),
   LaunchException("HznXenIntegrationBroker.ApplicationException.LaunchException"),
   InvalidXenFarmServerException("HznXenIntegrationBroker.ApplicationException.InvalidXenFarmServerException"),
   InvalidXenFarmNameException("HznXenIntegrationBroker.ApplicationException.InvalidXenFarmNameException"),
   InvalidNetScalerURLException("HznXenIntegrationBroker.ApplicationException.InvalidNetScalerURLException"),
   NoSTAServerException("HznXenIntegrationBroker.ApplicationException.NoSTAServerException"),
   SessionLimitExceededException("HznXenIntegrationBroker.ApplicationException.SessionLimitExceededException"),
   CitrixSessionLimitExceededException("com.citrix.wing.SessionLimitExceededException"),
   ResourceUseException("HznXenIntegrationBroker.ApplicationException.ResourceUseException"),
   CitrixResourceUseException("com.citrix.wing.ResourceUseException"),
   InvalidStorefrontURLException("HznXenIntegrationBroker.ApplicationException.InvalidStorefrontURLException"),
   /**
    * The code is a .NET exception type name, outside both families above.
    */
   CitrixInvalidNetScalerURLException("System.Net.WebException");

   /**
    * Set once per constant. The codes listed are all distinct, so a code matches at most one
    * constant.
    */
   private String code;

   IntegrationBrokerExceptionTypes(String code) {
      this.code = code;
   }

   public String getCode(){
      return code;
   }
}
