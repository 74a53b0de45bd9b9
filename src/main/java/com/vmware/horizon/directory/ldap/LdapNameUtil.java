package com.vmware.horizon.directory.ldap;

import com.google.common.base.Preconditions;
import com.vmware.horizon.directory.ldap.helper.LdapUtils;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import java.util.regex.Pattern;

import javax.annotation.Nonnull;
import javax.naming.InvalidNameException;
import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * This class provides overloaded methods for getting Distinguished names class in LDAP directory.
 */
@Component
public class LdapNameUtil {

   private static final Logger LOGGER = LoggerFactory.getLogger(LdapNameUtil.class);

   private static final String CN_PREFIX = "CN=";

   public static final String UPN_DELIMITER = "@";

   /**
    * The keys are lowercase, and each RDN type is lowercased before the lookup, so "DC", "dc" and
    * "Dc" all match.
    */
   private static final List<String> domainKeys = Arrays.asList("dc", "c", "o");

   /**
    * Builds a DN made of dc components from a dotted host or domain name.
    * Example :
    * example.com gives dc=example,dc=com
    *
    * @param name LDAP domain name
    * @return LDAP domain as String "dc=...,dc=..."
    * @throws InvalidNameException thrown if cannot parse the DN
    */

   public static String getDnFromHost(@Nonnull String name) throws InvalidNameException {
      Preconditions.checkNotNull(name);
      List<Rdn> domainComponentDNs = new ArrayList<Rdn>();
      Deque<Rdn>
         stack = new ArrayDeque<Rdn>();
      // split takes a regex, so the dot is quoted. Unquoted, "." would match every character.
      String[] domains = name.split(Pattern.quote("."));

      for (String domain : domains) {
         // addFirst reverses the labels, because the LdapName list constructor takes index 0 as
         // the rightmost RDN. Example: "example.com" gives the stack [com, example], which yields
         // "dc=example,dc=com".
         stack.addFirst(new Rdn("dc", domain));
      }
      domainComponentDNs.addAll(stack);
      return new LdapName(domainComponentDNs).toString();
   }

   /**
    * Returns the DCs from a given Distinguished Name.
    *
    * @param baseDn Ldap base distinguished name
    * @return base dn with only dc, c and o parts
    */
   public String getDCsFromDn(@Nonnull String baseDn) {
      Preconditions.checkNotNull(baseDn);
      LdapName initialDn = null;
      List<Rdn> domainComponentDNs = new ArrayList<Rdn>();
      try {
         // An unparsable DN is logged, and the method then returns an empty string built from the
         // empty list.
         initialDn = new LdapName(LdapConnector.stripSearchFilter(baseDn));
      } catch (InvalidNameException e) {
         LOGGER.error("Invalid base DN", e);
      }
      if (initialDn != null) {
         for (Rdn rdn : initialDn.getRdns()) {
            // Only dc, c and o components are kept, in their original order. Example:
            // "CN=x,OU=y,O=org,DC=a,DC=b" gives "O=org,DC=a,DC=b".
            if (domainKeys.contains(rdn.getType().toLowerCase())) {
               domainComponentDNs.add(rdn);
            }
         }
      }
      return new LdapName(domainComponentDNs).toString();
   }

   /**
    * Builds the dc components from the domain part of a bind DN in UPN form.
    *
    * @param bindDN bind DN
    * @return dc components, or an empty string if the bind DN has no domain part
    */
   public String getDCsFromBindDN(String bindDN)
      throws InvalidNameException {
      int at = bindDN.indexOf('@');
      if (at != -1) {
         return getDnFromHost(bindDN.substring(at + 1));
      }
      return "";
   }

   /**
    * @param distinguishedName distinguished name to check
    * @return true if the name parses as an LDAP name
    */
   public static boolean isDNValidForOpenldap(String distinguishedName) {
      // This checks only that the name parses, after any search filter has been stripped.
      try {
         new LdapName(LdapConnector.stripSearchFilter(distinguishedName));
         return true;
      } catch (InvalidNameException e) {
         return false;
      }
   }

   /**
    * @param bindDN bind DN
    * @return Return the domain name from bind dn
    */
   @Nonnull
   public static String getDomainNameFromBindDN(@Nonnull String bindDN) {
      if (bindDN.contains(UPN_DELIMITER)) {
         String[] bindDNParts = bindDN.split(UPN_DELIMITER);
         return bindDNParts[1].toLowerCase();
      } else {
         return LdapUtils.getDomainFromDn(bindDN);
      }
   }

   
   /**
    * Given an DN representing an AD Site, an AD Site configuration name,
    * or any other configuration name, extracts just the object name from the DN
    * 
    * Example:
    * CN=Default-First-Site-Name,CN=Sites,CN=Configuration,DC=test,DC=domain => Default-First-Site-Name
    *  
    * @param siteDn distinguished name of the AD Site object
    * @return name of the site extracted from the site object's distringuished name
    */
   public static String getSiteName(String siteDn) {
      // Null is returned both for an unparsable DN and for an empty one.
      Preconditions.checkNotNull(siteDn);

      LdapName siteDnName;
      try {
         siteDnName = new LdapName(siteDn);
      } catch (InvalidNameException e) {
         LOGGER.warn("Error parsing DN " + siteDn, e);
         return null;
      }

      if (!siteDnName.getRdns().isEmpty()) {
         // The last index in LdapName is the leftmost RDN, which is the object's own name. The
         // "CN=" removal is case-sensitive, so an RDN written "cn=Site" comes back unchanged.
         String siteCn = siteDnName.getRdn(siteDnName.getRdns().size() - 1).toString();
         return siteCn.replaceFirst(CN_PREFIX, "");
      } else {
         return null;
      }

   }

}
