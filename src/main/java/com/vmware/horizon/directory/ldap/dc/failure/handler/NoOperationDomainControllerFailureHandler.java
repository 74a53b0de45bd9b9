/*
 * Failure handler that only logs and never changes any stored controller order. For GSSAPI
 * directories it reports that all KDCs failed; otherwise it names the failed host, which must then
 * be supplied.
 */
package com.vmware.horizon.directory.ldap.dc.failure.handler;

import com.google.common.base.Preconditions;
import com.vmware.horizon.directory.ldap.AuthType;
import com.vmware.horizon.directory.ldap.LdapDirectoryConfig;
import com.vmware.horizon.directory.ldap.dc.commons.DomainController;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NoOperationDomainControllerFailureHandler implements DomainControllerFailureHandler {
   private static final Logger logger = LoggerFactory.getLogger(NoOperationDomainControllerFailureHandler.class);

   @Override
   public void onFail(@Nonnull LdapDirectoryConfig ldapDirectoryConfig,
                      @Nullable DomainController failedDC) {
      if (ldapDirectoryConfig.getAuthType() == AuthType.GSSAPI) {
         logger.warn("All KDCs failed to respond. Not doing anything to optimize.");
      } else {
         String message = "DC failed for domain %s for host %s. Not changing properties file for optimization.";
         // failedDC is nullable in the interface but required on this non-GSSAPI path; a null
         // value throws NullPointerException here, before the host is read.
         Preconditions.checkNotNull(failedDC);
         logger.warn(String.format(message, ldapDirectoryConfig.getDomainName(), failedDC.getHost()));
      }
   }
}
