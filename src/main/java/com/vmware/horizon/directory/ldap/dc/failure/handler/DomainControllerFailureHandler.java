/*
 * Callback run when a domain controller fails for a directory configuration; implementations
 * decide what, if anything, to change, and the failed controller may be null.
 */
package com.vmware.horizon.directory.ldap.dc.failure.handler;

import com.vmware.horizon.directory.ldap.LdapDirectoryConfig;
import com.vmware.horizon.directory.ldap.dc.commons.DomainController;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public interface DomainControllerFailureHandler {
   public void onFail(@Nonnull LdapDirectoryConfig ldapDirectoryConfig,
                      @Nullable DomainController failedDC);
}
