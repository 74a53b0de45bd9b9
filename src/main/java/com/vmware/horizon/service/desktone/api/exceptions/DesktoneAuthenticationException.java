/*
 * Checked exception that DesktoneAPIService.login throws when the tenant rejects the login.
 */
package com.vmware.horizon.service.desktone.api.exceptions;

public class DesktoneAuthenticationException extends Exception {
   public DesktoneAuthenticationException(String logMessage) {
      super(logMessage);
   }
}
