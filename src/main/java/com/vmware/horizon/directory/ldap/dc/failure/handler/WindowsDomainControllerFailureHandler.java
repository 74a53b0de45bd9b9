/*
 * Failure handler that ignores which controller failed and asks the shared
 * WindowsDomainControllerOptimizer instance to re-optimize controllers for the whole directory
 * configuration.
 */
package com.vmware.horizon.directory.ldap.dc.failure.handler;

import com.vmware.horizon.directory.ldap.LdapDirectoryConfig;
import com.vmware.horizon.directory.ldap.WindowsDomainControllerOptimizer;
import com.vmware.horizon.directory.ldap.dc.commons.DomainController;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class WindowsDomainControllerFailureHandler implements DomainControllerFailureHandler {
   @Override
   public void onFail(@Nonnull LdapDirectoryConfig ldapDirectoryConfig,
                      @Nullable DomainController failedDC) {
      WindowsDomainControllerOptimizer.INSTANCE.optimizeDomainControllers(ldapDirectoryConfig);
   }
}
