package com.vmware.horizon.restapi.manager.media.sync.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * A user as sent in a bulk sync request: its external id, version and attributes.
 */
@XmlRootElement
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class SyncUser implements SyncableEntity {

   private String version;
   private String externalId;
   private List<SyncAttribute> attributes;

   public String getVersion() {
      return version;
   }

   public void setVersion(String version) {
      this.version = version;
   }

   public String getExternalId() {
      return externalId;
   }

   public void setExternalId(String externalId) {
      this.externalId = externalId;
   }

   /**
    * Created on first read, so callers can add to the returned list.
    */
   public List<SyncAttribute> getAttributes() {
      if (attributes == null) {
         attributes = new ArrayList<SyncAttribute>();
      }
      return attributes;
   }

   public void setAttributes(List<SyncAttribute> attributes) {
      this.attributes = attributes;
   }

   @Override
   @JsonIgnore
   public String getId() {
      return this.getClass().getSimpleName() + this.externalId;
   }
}
