/*
 * On a controller failure, derives domain names from the directory's base DN and bind DN and
 * collects a (host, port) list for each. The list comes from the domain_krb lookup entries or,
 * when those are empty, from a DNS SRV query. Each list is handed to DomainControllerOptimizer to
 * reorder, with the GSSAPI flag taken from the directory's auth type. The failed controller
 * argument is never read, so the whole domain is reconsidered rather than one host.
 */
package com.vmware.horizon.directory.ldap.dc.failure.handler;

import com.vmware.horizon.connector.admin.DomainKrbConfigService;
import com.vmware.horizon.directory.ldap.AuthType;
import com.vmware.horizon.directory.ldap.DnsRecord;
import com.vmware.horizon.directory.ldap.LdapDirectoryConfig;
import com.vmware.horizon.directory.ldap.LdapNameUtil;
import com.vmware.horizon.directory.ldap.SrvLookupService;
import com.vmware.horizon.directory.ldap.dc.commons.DomainController;
import com.vmware.horizon.directory.ldap.dc.commons.DomainControllerOptimizer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.tuple.Pair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DomainControllerFailureHandlerToReorderDomainControllers implements DomainControllerFailureHandler {
   private static final Logger logger = LoggerFactory.getLogger(DomainControllerFailureHandlerToReorderDomainControllers.class);

   @Override
   public void onFail(@Nonnull LdapDirectoryConfig ldapDirectoryConfig,
                      @Nullable DomainController failedDC) {
      String message = "DC failed for domain %s . Reordering properties files for optimization.";
      logger.warn(String.format(message, ldapDirectoryConfig.getDomainName()));
      // A set, with lowercased names, so that a base DN and a bind DN yielding the same domain,
      // even in different case, cause only one optimization pass.
      Set<String> domainsToOptimize = new HashSet<>();
      if (ldapDirectoryConfig.getBaseDN() != null) {
         domainsToOptimize.add(LdapNameUtil.getDomainNameFromBindDN(ldapDirectoryConfig.getBaseDN()).toLowerCase());
      }
      if (ldapDirectoryConfig.getBindDN() != null) {
         domainsToOptimize.add(LdapNameUtil.getDomainNameFromBindDN(ldapDirectoryConfig.getBindDN()).toLowerCase());
      }
      for (String domainToOptimize : domainsToOptimize) {
         List<Pair<String, Integer>> records = DomainKrbConfigService.getInstance().getLookupEntries(domainToOptimize);
         // The DNS fallback is used only when the stored entries are null or empty, so stored
         // entries always win.
         if (CollectionUtils.isEmpty(records)) {
            records = getDCsFromSource(ldapDirectoryConfig.getAuthType(), domainToOptimize);
         }

         // When the SRV query also returns nothing, only this domain is skipped; the loop carries
         // on with the remaining domains.
         if (CollectionUtils.isEmpty(records)) {
            logger.error("domain_krb.properties mustn't have empty values for domain " + domainToOptimize);
            continue;
         }

         // A new optimizer is built on each pass; the boolean is true only for GSSAPI directories.
         new DomainControllerOptimizer().optimizeDomainControllerForADomain(domainToOptimize, records,
                 ldapDirectoryConfig.getAuthType() == AuthType.GSSAPI);
      }
   }

   /**
    * Turns SRV results for the domain into the same (host, port) shape as the stored entries. Each
    * host is paired with DomainController.DEFAULT_PORT, and an empty query result yields an empty
    * list.
    */
   private List<Pair<String, Integer>> getDCsFromSource(@Nonnull AuthType authType, @Nonnull String domainName) {
      logger.debug("Querying srv records for domain {} to optimize domain_krb", domainName);
      List<Pair<String, Integer>> dcPairList = new ArrayList<>();
      List<DnsRecord> dnsRecordList = new SrvLookupService().querySRVForDomain(domainName, authType);
      for (DnsRecord dnsRecord : dnsRecordList) {
         dcPairList.add(Pair.of(dnsRecord.getHost(), DomainController.DEFAULT_PORT));
      }
      return dcPairList;
   }
}
