/*
 * Directory group record used in sync, serialized to XML and JSON, holding an external id, a
 * version, attribute name/values pairs, and the external ids of member and parent groups. Getters
 * for attributes and members create empty lists on demand, so callers and getValue never see null.
 * getParents does the reverse and turns an empty list into null. getName and getDistinguishedName
 * are read from the attribute list through getValue and kept out of the JSON.
 */
package com.vmware.horizon.restapi.manager.media.sync.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.annotation.Nullable;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * NON_NULL drops null properties from JSON, so a group whose parents list is empty writes no
 * parents entry at all, while members always appears, possibly as an empty array.
 */
@XmlRootElement
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include=JsonSerialize.Inclusion.NON_NULL)
public class SyncGroup implements SyncableEntity {

   /**
    * Returns a new fixed-size list on each call; DISTINGUISHED_NAME is not among the four names
    * returned.
    */
   public static List<String> getValidAttributeNames() {
      return Arrays.asList(SyncGroup.GROUP_NAME, SyncGroup.DESCRIPTION,
         SyncGroup.GROUP_EMAIL, SyncGroup.DOMAIN);
   }

   private String version;
   private String externalId;
   private List<SyncAttribute> attributes;
   private List<String> members;
   private List<String> parents;

   public String getVersion() {
      return this.version;
   }

   public void setVersion(final String version) {
      this.version = version;
   }

   public String getExternalId() {
      return externalId;
   }

   public void setExternalId(final String externalId) {
      this.externalId = externalId;
   }

   public List<SyncAttribute> getAttributes() {
      if (attributes == null) {
         attributes = new ArrayList<SyncAttribute>();
      }
      return attributes;
   }

   public void setAttributes(final List<SyncAttribute> attributes) {
      this.attributes = attributes;
   }

   public void setMembers(List<String> members) {
      this.members = members;
   }

   public List<String> getMembers() {
      if (members == null) {
         members = new ArrayList<String>();
      }
      return members;
   }

   public void setParents(List<String> parents) {
      this.parents = parents;
   }

   public List<String> getParents() {
      // An empty list is reported as null
      if (this.parents != null && this.parents.isEmpty()) {
         // The field itself is cleared, so a caller that later adds to the list it set will not
         // see those additions, and later calls also return null.
         this.parents = null;
      }
      return this.parents;
   }

   @XmlTransient
   @JsonIgnore
   public String getName() {
      return getValue(GROUP_NAME);
   }

   @XmlTransient
   @JsonIgnore
   public String getDistinguishedName() {
      return getValue(DISTINGUISHED_NAME);
   }

   @Nullable
   public String getValue(String key) {
      // Key matching is case-sensitive and the first matching attribute wins. A matching attribute
      // with no values gives null.
      for (SyncAttribute attribute : getAttributes()) {
         if (attribute.getName().equals(key)) {
            List<String> values = attribute.getValues();
            // Only the first value of the attribute is returned
            return values.isEmpty() ? null : values.get(0);
         }
      }
      return null;
   }

   @Override
   @JsonIgnore
   public String getId() {
      // The simple class name is prefixed to the external id, so external id "42" gives
      // "SyncGroup42", and a null external id gives "SyncGroupnull".
      return this.getClass().getSimpleName() + this.externalId;
   }

   public static final String GROUP_NAME = "groupName";

   public static final String DESCRIPTION = "description";

   public static final String GROUP_EMAIL = "groupEmail";

   /**
    * Distinguished Name from LDAP directory
    */
   public static final String DISTINGUISHED_NAME = "distinguishedName";

   /**
    * Domain, where the entity has come from
    */
   public static final String DOMAIN = "domain";
}
