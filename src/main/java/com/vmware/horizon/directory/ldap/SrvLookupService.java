/*
 * Works out which LDAP or Kerberos servers to contact for a directory config. getHostsForQuery
 * turns the base DN into a domain with getHostFromDn and records that domain on the config. It
 * then prefers host entries already stored for the domain in DomainKrbConfigService, and otherwise
 * falls back to a DNS SRV query through querySRVForDomain. That query converts the answers to
 * DnsRecord objects, removes duplicates by host and sorts them. If SRV use is off, or only a host
 * is configured, the configured host and port come back as the single entry.
 */
package com.vmware.horizon.directory.ldap;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Preconditions;
import com.vmware.horizon.connector.admin.DomainKrbConfigService;
import com.vmware.horizon.directory.BaseException;
import com.vmware.horizon.directory.DirectoryServiceException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.naming.InvalidNameException;
import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Pair;
import org.apache.log4j.Logger;
import org.springframework.stereotype.Service;
import org.xbill.DNS.Lookup;
import org.xbill.DNS.Record;
import org.xbill.DNS.SRVRecord;
import org.xbill.DNS.TextParseException;
import org.xbill.DNS.Type;

/**
 * Responsible for resolving servers using Service locator service.
 * {@link LdapDirectoryConfig#useSRV}
 */
@Service
public class SrvLookupService {

   private static final Logger log = Logger.getLogger(SrvLookupService.class);
   private FactoryHelper factoryHelper = new FactoryHelper();
   /**
    * RDN types, compared in lower case, whose values make up the domain; types such as "ou" or
    * "cn" are skipped.
    */
   private static final List<String> domainKeys = Arrays.asList("dc", "c", "o");

   /**
    * Returns the list of LDAP Servers resolved using SRV.
    * @param ldapDirectoryConfig config object
    * @return list of host using SRV.
    */
   public List<Pair<String, Integer>> getHostsForQuery(LdapDirectoryConfig ldapDirectoryConfig) throws DirectoryServiceException {
      List<Pair<String, Integer>> hosts = new ArrayList<>();
      if (ldapDirectoryConfig.getUseSRV()) {
         // Throws IllegalStateException when both host and base DN are blank; if only the host is
         // set, the base DN branch is skipped and execution reaches the configured host and port
         // at the end.
         Preconditions.checkState(!StringUtils.isBlank(ldapDirectoryConfig.getHost()) || !StringUtils.isBlank(ldapDirectoryConfig.getBaseDN()), "Service location requires baseDN or Host to be set.");
         if (StringUtils.isNotBlank(ldapDirectoryConfig.getBaseDN())) {
            try {
               String domain = getHostFromDn(ldapDirectoryConfig.getBaseDN());
               // Side effect on the shared config: later readers of getDomainName, such as
               // WindowsDomainControllerOptimizer.getDomainToCheck, see this derived domain.
               ldapDirectoryConfig.setDomainName(domain);
               List<Pair<String, Integer>> hostsInProperty = factoryHelper.getEntries(domain);
               if (CollectionUtils.isNotEmpty(hostsInProperty)) {
                  // Stored entries are returned unchanged, bypassing DNS and the SSL/GSSAPI port
                  // handling below.
                  return hostsInProperty;
               }
               List<DnsRecord> dnsRecords = querySRVForDomain(domain, ldapDirectoryConfig.getAuthType());
               for (DnsRecord dnsRecord : dnsRecords) {
                  Integer port = dnsRecord.getPort();
                  // With SSL or GSSAPI the port from the SRV record is dropped, so an _ldap record
                  // on 389 becomes (host, null) instead of carrying the plain LDAP port.
                  if (ldapDirectoryConfig.getIsSsl() || (ldapDirectoryConfig.getAuthType() == AuthType.GSSAPI)) {
                     port = null;
                  }
                  hosts.add(Pair.of(dnsRecord.getHost(), port));
               }
               // When DNS yields no records this is an empty list; the configured host is not
               // added as a fallback on this path.
               return hosts;
            } catch (InvalidNameException e) {
               throw new DirectoryServiceException("Problem connecting to directory.", e, BaseException.ExceptionType.invalidBaseDn);
            }
         }
      }
      // Reached when SRV is disabled or when only the host is set.
      hosts.add(Pair.of(ldapDirectoryConfig.getHost(), ldapDirectoryConfig.getPort()));
      return hosts;
   }

   /**
    * Returns domain from LDAP DN.
    * The logic for resolving the host name is as follows.
    * 1. Pick all the DN values whose type is domain related ("dc", "c", "o").
    * 2. Join them by "."
    *
    * The output is as follows.
    *
    * "DC=mydomain,DC=com" will give me mydomain.com.
    * "C=US,O=mydomain,OU=users" will give me US.mydomain
    * "C=US,DC=domain,DC=com,DC=eng" will give me US.domain.com.eng
    * @param distinguishedName DN name.
    * @return Domain the domain name
    * @throws InvalidNameException Throws if distinguished name is invalid
    */
   @Nullable
   public String getHostFromDn(@Nonnull String distinguishedName) throws InvalidNameException {
      // Throws InvalidNameException for a malformed DN. getRdns lists RDNs from rightmost to
      // leftmost, so "DC=mydomain,DC=com" gives [com, mydomain], and the reverse below restores
      // mydomain.com. A DN with no dc, c or o parts gives an empty string.
      LdapName ldapName = new LdapName(distinguishedName);
      List<String> names = new ArrayList<>();
      for (Rdn rdn : ldapName.getRdns()) {
         if (domainKeys.contains(rdn.getType().toLowerCase())) {
            names.add((String)rdn.getValue());
         }
      }
      Collections.reverse(names);
      return StringUtils.join(names, ".");
   }

   /**
    * Query the DNS Server configured for SRV records & return a sorted list of
    * eligible DC's from the DNS records
    *
    * @param realm Realm associated with Domain Name
    * @param authType Type of authentication for which SRV records are needed (KERBEROS)
    * @return list of DnsRecord with LDAP entries
    */
   public List<DnsRecord> querySRVForDomain(@Nonnull String realm, @Nonnull AuthType authType){
      List<DnsRecord> srvRecords = new ArrayList<>();
      try {
         // dnsjava's Lookup.run returns null when nothing is found, so null is treated the same as
         // no records.
         Record[] records = getRecordsFromSrvLookup(realm, authType);
         if (records != null) {
            for (Record record : records) {
               // The cast relies on the lookup having requested Type.SRV only.
               SRVRecord srv = (SRVRecord) record;
               // The target is an absolute DNS name, so its string form normally ends with a dot,
               // for example "dc1.corp.local.".
               srvRecords.add(new DnsRecord(srv.getPriority(), srv.getWeight(), srv.getPort(), srv.getTarget().toString()));
            }
         }
      } catch (TextParseException e) {
         // A realm that cannot form a valid DNS name is only logged, and processing continues with
         // an empty list.
         log.warn("could not parse the DNS server for realm:" + realm, e);
      }

      // Deduplication loses DNS order, so the sort afterwards sets the final order by DnsRecord's
      // natural ordering.
      List<DnsRecord> srvRecordsList = removeDuplicateDnsRecords(srvRecords);
      if (srvRecordsList.isEmpty()) {
         log.warn("No Kerberos service found in realm:" + realm);
         return new ArrayList<>();
      }
      Collections.sort(srvRecordsList);
      return srvRecordsList;
   }

   /**
    * Same steps as querySRVForDomain, but the query is scoped to an AD site. For example, realm
    * corp.local with site Default queries "_ldap._tcp.Default._sites.corp.local".
    */
   public List<DnsRecord> querySRVForDomainWithSite(@Nonnull String realm, @Nonnull AuthType authType, @Nonnull String site){
      List<DnsRecord> srvRecords = new ArrayList<>();
      try {
         Record[] records = getRecordsFromSrvLookupWithSite(realm, authType, site);
         if (records != null) {
            for (Record record : records) {
               SRVRecord srv = (SRVRecord) record;
               srvRecords.add(new DnsRecord(srv.getPriority(), srv.getWeight(), srv.getPort(), srv.getTarget().toString()));
            }
         }
      } catch (TextParseException e) {
         log.warn("could not parse the DNS server for realm:" + realm, e);
      }

      List<DnsRecord> srvRecordsList = removeDuplicateDnsRecords(srvRecords);
      if (srvRecordsList.isEmpty()) {
         log.warn("No Kerberos service found in realm: " + realm + " for site: " + site );
         return new ArrayList<>();
      }
      Collections.sort(srvRecordsList);
      return srvRecordsList;
   }

   @Nullable protected Record[] getRecordsFromSrvLookup(@Nonnull String realm, @Nonnull AuthType authType) throws TextParseException {
      log.debug("Performing SRV lookup for "+realm+", type "+authType.getName());

      if (AuthType.GSSAPI == authType) {
         // GSSAPI asks for Kerberos KDC records under "_kerberos._tcp.<realm>"; every other auth
         // type asks for "_ldap._tcp.<realm>".
         return new Lookup("_kerberos._tcp." + realm, Type.SRV).run();
      }

      return new Lookup("_ldap._tcp." + realm, Type.SRV).run();
   }

   @Nullable protected Record[] getRecordsFromSrvLookupWithSite(@Nonnull String realm, @Nonnull AuthType authType, @Nonnull String site) throws TextParseException {
      log.debug("Performing SRV lookup for "+realm+", type "+authType.getName());

      if (AuthType.GSSAPI == authType) {
         return new Lookup("_kerberos._tcp." + site + "._sites." + realm, Type.SRV).run();
      }

      return new Lookup("_ldap._tcp." + site + "._sites." + realm, Type.SRV).run();
   }

   /**
    * Keyed by host, so a later record for the same host overwrites an earlier one with a different
    * priority or port. The output follows HashMap iteration order, not input order.
    */
   List<DnsRecord> removeDuplicateDnsRecords(List<DnsRecord> srvRecords) {
      Map<String, DnsRecord> hostnameMap = new HashMap<>();
      for (DnsRecord dnsRecord : srvRecords) {
         hostnameMap.put(dnsRecord.getHost(), dnsRecord);
      }
      List<DnsRecord> dnsRecordList = new ArrayList<>();
      dnsRecordList.addAll(hostnameMap.values());
      return dnsRecordList;
   }

   /**
    * Swaps in a different helper so tests can avoid the DomainKrbConfigService singleton.
    */
   @VisibleForTesting
   void setFactoryHelper(FactoryHelper factoryHelper) {
      this.factoryHelper = factoryHelper;
   }

   /**
    * Inner class that routes each DomainKrbConfigService singleton call through an overridable
    * method.
    */
   class FactoryHelper {

      boolean containsHostInProperty(String domain) {
         DomainKrbConfigService domainKrbConfigService = DomainKrbConfigService.getInstance();
         return domainKrbConfigService.containsHostInProperty(domain);
      }

      List<Pair<String, Integer>> getLookupEntries(String domain) {
         DomainKrbConfigService domainKrbConfigService = DomainKrbConfigService.getInstance();
         return domainKrbConfigService.getLookupEntries(domain);
      }

      List<Pair<String, Integer>> getEntries(String domain) {
         DomainKrbConfigService domainKrbConfigService = DomainKrbConfigService.getInstance();
         // Reads the hosts configured for the domain, which getHostsForQuery uses before any DNS
         // query.
         return domainKrbConfigService.getHostFromProperty(domain);
      }

   }
}
