/*
 * Describes one domain of an Active Directory forest: a domain controller host and port, the root
 * domain controller, the kdc, the forest DN and the NetBIOS name. Directory keeps these objects in
 * sets and maps. Ordering, equality and hashing all use the same five fields and leave netBiosName
 * out, so sorted and hashed collections agree on which entries are duplicates.
 */
package com.vmware.horizon.connector.model;

import java.io.Serializable;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.CompareToBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Represents a cross-reference between AD domains in an AD forest.
 */
public class DirectoryCrossRef implements Serializable, Comparable<DirectoryCrossRef> {

   /**
    * The DNS hostname of a Domain Controller within the domain.
    */
   private String host;

   /**
    * The DNS hostname of the default-first-site-name._site.gc._msdcs.<ForestDNSZone> SRV record.
    */
   private String rootDomainController;

   /**
    * The DNS zone-name of the Domain.
    */
   private String kdc;

   /**
    * The port of an ldap server to use when searching the domain.
    */
   private Integer port;

   /**
    * The canonicalName attribute of the associated crossRef object.
    */
   private String forestDn;

   /**
    * Not part of compareTo, equals or hashCode, so two entries that differ only in this name count
    * as one in a set.
    */
   private String netBiosName;


   /**
    * Leaves every field null; values are then set through the setters.
    */
   public DirectoryCrossRef() {

   }

   public DirectoryCrossRef(String host, String rootDomainController, String kdc, Integer port, String forestDn,
      String netBiosName) {
      this.host = host;
      this.rootDomainController = rootDomainController;
      this.kdc = kdc;
      this.port = port;
      this.forestDn = forestDn;
      this.netBiosName = netBiosName;
   }

   public String getHost() {
      return host;
   }

   public void setHost(String host) {
      this.host = host;
   }

   public String getRootDomainController() {
      return rootDomainController;
   }

   public void setRootDomainController(String rootDomainController) {
      this.rootDomainController = rootDomainController;
   }

   public String getKdc() {
      return kdc;
   }

   public void setKdc(String kdc) {
      this.kdc = kdc;
   }

   public Integer getPort() {
      return port;
   }

   public void setPort(Integer port) {
      this.port = port;
   }

   public String getForestDn() {
      return forestDn;
   }

   public void setForestDn(String forestDn) {
      this.forestDn = forestDn;
   }

   public String getNetBiosName() {
      return netBiosName;
   }

   public void setNetBiosName(String netBiosName) {
      this.netBiosName = netBiosName;
   }

   @Override
   public int compareTo(DirectoryCrossRef o) {
      // Orders by host first, then by rootDomainController, kdc, port and forestDn.
      // CompareToBuilder puts null before any non-null value, so entries with missing fields sort
      // first.
      CompareToBuilder builder = new CompareToBuilder();
      builder.append(host, o.host);
      builder.append(rootDomainController, o.rootDomainController);
      builder.append(kdc, o.kdc);
      builder.append(port, o.port);
      builder.append(forestDn, o.forestDn);
      return builder.toComparison();
   }

   @Override
   public boolean equals(Object o) {
      if ((o == null) || !(o instanceof DirectoryCrossRef)) {
         return false;
      }

      // Check if o is an alias to this object
      if (this == o) {
         return true;
      }

      DirectoryCrossRef that = (DirectoryCrossRef) o;
      // The field comparisons are null-safe: two null hosts match, but a null host and a non-null
      // host do not.
      if (StringUtils.equals(host, that.getHost()) &&
         StringUtils.equals(rootDomainController, that.getRootDomainController()) &&
         StringUtils.equals(kdc, that.kdc) &&
         StringUtils.equals(forestDn, that.forestDn) &&
         Objects.equals(port, that.getPort())) {
         return true;
      } else {
         return false;
      }
   }

   @Override
   public int hashCode() {
      HashCodeBuilder builder = new HashCodeBuilder(17, 37);
      // Appends the same five fields that equals compares, so equal entries always hash alike.
      builder.append(host).append(rootDomainController).append(kdc).append(forestDn).append(port);
      return builder.toHashCode();
   }
}
