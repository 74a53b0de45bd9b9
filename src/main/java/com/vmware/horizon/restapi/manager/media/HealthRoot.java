/*
 * Health summary media type with an overall allOk flag plus links to four component health
 * endpoints. Each URI setter stores a Link under one of the relation-name constants via addLink.
 * The matching getter reads it back through getUri with the same constant, so each constant ties
 * one setter to its getter.
 */
package com.vmware.horizon.restapi.manager.media;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.net.URI;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://schemas.example/hws/v2.0")
@XmlType(namespace = "http://schemas.example/hws/v2.0")
public class HealthRoot extends AbstractMediaType {

   public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.health+json";

   public static final String HW_MESSAGING_HEALTH = "hw-health-messaging";
   public static final String HW_ANALYTICS_HEALTH = "hw-health-analytics";
   public static final String HW_APPMANAGER_HEALTH = "hw-health-appmanager";
   public static final String HW_CALCULATORS_HEALTH = "hw-health-calculators";

   /**
    * Boxed Boolean, so the flag stays null until setAllOk is called.
    */
   private Boolean allOk;

   public Boolean getAllOk() {
      return allOk;
   }

   public void setAllOk(Boolean allOk) {
      this.allOk = allOk;
   }

   /**
    * JsonIgnore stops Jackson from writing this getter as its own JSON property. The URI is
    * carried only by the stored link.
    */
   @JsonIgnore
   public URI getAppManagerHealthUri() {
      return this.getUri(HW_APPMANAGER_HEALTH);
   }

   public void setAppManagerHealthUri(URI uri) {
      this.addLink(HW_APPMANAGER_HEALTH, new Link(uri));
   }

   @JsonIgnore
   public URI getAnalyticsHealthUri() {
      return this.getUri(HW_ANALYTICS_HEALTH);
   }

   public void setAnalyticsHealthUri(URI uri) {
      this.addLink(HW_ANALYTICS_HEALTH, new Link(uri));
   }

   @JsonIgnore
   public URI getMessagingHealthUri() {
      return this.getUri(HW_MESSAGING_HEALTH);
   }

   public void setMessagingHealthUri(URI uri) {
      this.addLink(HW_MESSAGING_HEALTH, new Link(uri));
   }

   @JsonIgnore
   public URI getCalculatorsHealthUri() {
      return this.getUri(HW_CALCULATORS_HEALTH);
   }

   public void setCalculatorsHealthUri(URI uri) {
      this.addLink(HW_CALCULATORS_HEALTH, new Link(uri));
   }
}
