/*
 * Reads and builds X.500 distinguished name strings with the JNDI LdapName parser. The readers
 * parse a DN and return the value of the first RDN whose type matches an AttributeType. buildDn
 * goes the other way, turning an ordered map of attributes and values into a DN string.
 */
package com.vmware.horizon.pki.util.certificate;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.naming.InvalidNameException;
import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;

public class X509PrincipalHelper {

   public enum AttributeType {
      commonName("CN"),
      countryName("C"),
      stateOrProvinceName("ST"),
      localityName("L"),
      organizationName("O"),
      organizationalUnitName("OU"),
      emailAddress("E"),
      uid("UID");

      private final String type;

      private AttributeType(String typeName) {
         this.type = typeName;
      }

      String getType() {
         return type;
      }
   }

   /* HELPER METHOD */

   public static String extractCommonNameFromDN(String DN) {
      return extractAttributeFromDN(AttributeType.commonName, DN);
   }

   public static String extractOrganizationNameFromDN(String DN) {
      return extractAttributeFromDN(AttributeType.organizationName, DN);
   }

   public static String extractCountryNameFromDN(String DN) {
      return extractAttributeFromDN(AttributeType.countryName, DN);
   }

   public static String extractUidFromDN(String DN) {
      return extractAttributeFromDN(AttributeType.uid, DN);
   }

   public static String extractAttributeFromDN(AttributeType attributeType, String DN) {
      try {
         LdapName ldapName = new LdapName(DN);
         for (Rdn rdn : ldapName.getRdns()) {
            // Matches either the short type such as CN or the constant name such as commonName,
            // ignoring case. The first match in getRdns order wins, and that order starts from the
            // rightmost RDN, so for "CN=a,OU=b,CN=c" the result is "c".
            if (rdn.getType().equalsIgnoreCase(attributeType.getType()) ||
                rdn.getType().equalsIgnoreCase(attributeType.toString())) {
               return rdn.getValue().toString();
            }
         }
      } catch (InvalidNameException e) {
         // An unparsable DN yields an empty string.
      }
      // Returned both when no RDN matches and when the DN cannot be parsed, so callers cannot tell
      // the two apart.
      return "";
   }

   public static String buildDn(LinkedHashMap<AttributeType, String> knownAttributes) {
      List<Rdn> rdnList = new ArrayList<Rdn>(knownAttributes.size());

      // An entry that Rdn rejects is skipped without notice, so the result can hold fewer
      // attributes than the map. LdapName prints its list from the last element to the first, so
      // {commonName=a, countryName=US} becomes "C=US,CN=a".
      for (Map.Entry<AttributeType, String> attribute : knownAttributes.entrySet()) {
         try {
            rdnList.add(new Rdn(attribute.getKey().getType(), attribute.getValue()));
         } catch (InvalidNameException e) {
         }
      }

      LdapName ldapName = new LdapName(rdnList);

      return ldapName.toString();
   }

}
