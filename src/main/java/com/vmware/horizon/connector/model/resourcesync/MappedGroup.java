/*
 * Describes a directory group by its name, DN and object GUID, with a sync source that defaults to
 * DIRECTORY, and unknown JSON properties are ignored on read. Identity rests on the object GUID
 * alone: equals and hashCode both use only objectGuid. Two groups with different names or DNs but
 * the same GUID are therefore equal and collide in sets and maps.
 */
package com.vmware.horizon.connector.model.resourcesync;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.vmware.horizon.connector.model.ConfigBean;
import com.vmware.horizon.connector.model.syncprofile.DirectorySyncSource;

import org.apache.commons.lang3.builder.HashCodeBuilder;

import java.util.Objects;

@JsonIgnoreProperties(
    ignoreUnknown = true
)
public final class MappedGroup extends ConfigBean {
   private String horizonName = null;
   private String dn = null;
   private String objectGuid = null;
   private DirectorySyncSource source = DirectorySyncSource.DIRECTORY;

   public MappedGroup() {
   }

   /**
    * Assigns through the setters, and source keeps its DIRECTORY default.
    */
   public MappedGroup(String horizonName, String dn, String objectGuid) {
      this.setDn(dn);
      this.setHorizonName(horizonName);
      this.setObjectGuid(objectGuid);
   }

   public String getHorizonName() {
      return this.horizonName;
   }

   public String getDn() {
      return this.dn;
   }

   public String getObjectGuid() {
      return this.objectGuid;
   }

   public void setHorizonName(String horizonName) {
      this.horizonName = horizonName;
   }

   public void setDn(String dn) {
      this.dn = dn;
   }

   public void setObjectGuid(String objectGuid) {
      this.objectGuid = objectGuid;
   }

   public DirectorySyncSource getSource() {
      return this.source;
   }

   public void setSource(DirectorySyncSource source) {
      this.source = source;
   }

   /**
    * Null and non-MappedGroup arguments return false before the cast, while two groups whose GUIDs
    * are both null compare equal through Objects.equals.
    */
   public boolean equals(Object o) {
      if (o == null) {
         return false;
      } else if (!(o instanceof MappedGroup)) {
         return false;
      } else if (o == this) {
         return true;
      } else {
         MappedGroup otherMappedGroup = (MappedGroup)o;
         return Objects.equals(otherMappedGroup.getObjectGuid(), this.objectGuid);
      }
   }

   public int hashCode() {
      // Hashes only objectGuid to match equals, so changing the GUID of a group already held in a
      // HashSet or used as a map key leaves it stored under its old hash.
      return new HashCodeBuilder().append(this.objectGuid).toHashCode();
   }
}
