/*
 * Resolves the domain controller for a domain by asking DSGetDCExecutor for the closest cached
 * Windows controller, and pairs that host with the inherited default port.
 */
package com.vmware.horizon.directory.ldap.dc.commons;

import com.vmware.horizon.directory.ldap.dc.manager.windows.DSGetDCExecutor;

import javax.annotation.Nonnull;

public class WindowsClosestDomainController extends CommandExecutingDomainController {

   public WindowsClosestDomainController(final @Nonnull String domainName) {
      super(domainName);
   }

   @Override
   protected void invokeCommandAndSetHostPort() {
      host = DSGetDCExecutor.getClosestWindowsCachedDomainController(domainName);
      port = DEFAULT_PORT;
   }
}
