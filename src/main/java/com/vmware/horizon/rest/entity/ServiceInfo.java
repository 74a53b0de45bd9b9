/*
 * Reports basic server facts as an XML-rooted, JSON-serialized object: a build version, the server
 * time as a string, and whether the service is read-only.
 */
package com.vmware.horizon.rest.entity;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import javax.annotation.Nonnull;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class ServiceInfo {
   /**
    * All three fields use ALWAYS inclusion, so each key appears in the JSON even when its string
    * is null, as after the no-argument constructor.
    */
   @JsonSerialize(include=JsonSerialize.Inclusion.ALWAYS)
   @Nonnull
   private String buildVersion;
   @JsonSerialize(include=JsonSerialize.Inclusion.ALWAYS)
   @Nonnull
   private String serverTime;
   /**
    * A primitive, so it is false when not set.
    */
   @JsonSerialize(include=JsonSerialize.Inclusion.ALWAYS)
   private boolean readOnly;

   /**
    * Leaves both strings null until the setters run.
    */
   public ServiceInfo(){}

   public ServiceInfo(@Nonnull String buildVersion, @Nonnull String serverTime, boolean readOnly) {
      this.buildVersion = buildVersion;
      this.serverTime = serverTime;
      this.readOnly = readOnly;
   }

   public String getBuildVersion() {
      return buildVersion;
   }
   public void setBuildVersion(String buildVersion) {
      this.buildVersion = buildVersion;
   }
   public String getServerTime() {
      return serverTime;
   }
   public void setServerTime(String serverTime) {
      this.serverTime = serverTime;
   }
   public boolean isReadOnly() {
      return readOnly;
   }
   public void setReadOnly(boolean readOnly) {
      this.readOnly = readOnly;
   }
}
