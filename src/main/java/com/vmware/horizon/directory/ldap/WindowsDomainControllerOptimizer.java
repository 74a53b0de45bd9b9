/*
 * Forces fresh Windows domain controller discovery for a directory config. With GSSAPI, each
 * non-empty bind DN and base DN is mapped to a domain. The closest DC for that domain is
 * rediscovered and registered as the KDC of its Kerberos realm. Other auth types only trigger
 * rediscovery for the single domain chosen by getDomainToCheck, and the result is not used
 * further. The enum's single INSTANCE holds no state.
 */
package com.vmware.horizon.directory.ldap;

import com.google.common.collect.Lists;
import com.vmware.horizon.directory.ldap.dc.krb.KerberosRealmManager;
import com.vmware.horizon.directory.ldap.dc.manager.windows.DSGetDCExecutor;

import javax.annotation.Nonnull;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public enum WindowsDomainControllerOptimizer {

   INSTANCE;

   private static final Logger logger = LoggerFactory.getLogger(WindowsDomainControllerOptimizer.class);

   /**
    * For Windows we need to make sure that the DC's in the system are the optimal DC's.
    *
    * @param ldapDirectoryConfig LDAP Directory Config
    */
   public void optimizeDomainControllers(@Nonnull LdapDirectoryConfig ldapDirectoryConfig){
      // The bind DN and base DN are handled independently, so if both are in one domain,
      // rediscovery and the realm update run twice.
      if(ldapDirectoryConfig.getAuthType() == AuthType.GSSAPI){
         if(StringUtils.isNotEmpty(ldapDirectoryConfig.getBindDN())){
            optimizeKerberosForWindows(ldapDirectoryConfig.getBindDN());
         }
         if(StringUtils.isNotEmpty(ldapDirectoryConfig.getBaseDN())){
            optimizeKerberosForWindows(ldapDirectoryConfig.getBaseDN());
         }
      }else {
         String domainToCheck = getDomainToCheck(ldapDirectoryConfig);
         logger.info("Triggering forced windows DC discovery for domain "+ domainToCheck);
         // Unlike the GSSAPI path, exceptions from rediscovery are not caught here and reach the
         // caller.
         DSGetDCExecutor.getClosestRediscoveredDomainController(domainToCheck);
      }
   }

   /**
    * Prefers the domain already stored on the config, then one derived from the base DN, then from
    * the bind DN. Returns null when all three are null; an empty but non-null base DN is still
    * used.
    */
   private String getDomainToCheck(@Nonnull LdapDirectoryConfig ldapDirectoryConfig) {
      String domainName = ldapDirectoryConfig.getDomainName();
      if(domainName == null){
         if(ldapDirectoryConfig.getBaseDN()!=null){
            domainName = LdapNameUtil.getDomainNameFromBindDN(ldapDirectoryConfig.getBaseDN());
         }else if(ldapDirectoryConfig.getBindDN()!=null){
            domainName = LdapNameUtil.getDomainNameFromBindDN(ldapDirectoryConfig.getBindDN());
         }
      }
      return domainName;
   }

   private void optimizeKerberosForWindows(@Nonnull String ldapDN){
      logger.info("Triggering forced windows DC discovery for DN "+ ldapDN);
      try {
         String domainName = LdapNameUtil.getDomainNameFromBindDN(ldapDN);
         String kdc = DSGetDCExecutor.getClosestRediscoveredDomainController(domainName);
         // Passes a one-element list holding only the rediscovered DC as the realm's KDC list.
         KerberosRealmManager.INSTANCE.addOrUpdateKerberosRealmForDomain(domainName, Lists.newArrayList(kdc));
      }catch (Exception e){
         logger.error("Error occurred while updating kerberos realm", e);
      }
   }
}
