/*
 * Plain mutable holder for an OAuth session used in delegated access: app version, access token
 * and user device, each with a getter and setter. It can be built empty and filled through
 * setters, or filled at once by the three-argument constructor.
 */
package com.vmware.horizon.restapi.manager.media.auth;

import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Media type that details the OAuth session information
 * for delegated access.
 */
@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class DelegatedAccessOAuthSession extends AbstractMediaType {

   public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.delegatedAccessOAuthSession+json";
   
   private String appVersion;
   private String accessToken;
   private String userDevice;

   public DelegatedAccessOAuthSession() {
      // no args constructor
   }

   /**
    * Arguments are taken in field order and stored without checks, so null or empty values pass
    * through unchanged.
    */
   public DelegatedAccessOAuthSession(String appVersion, String accessToken, String userDevice) {
      this.appVersion = appVersion;
      this.accessToken = accessToken;
      this.userDevice = userDevice;
   }

   public String getAppVersion() {
      return appVersion;
   }

   public void setAppVersion(String appVersion) {
      this.appVersion = appVersion;
   }

   public String getAccessToken() {
      return accessToken;
   }

   /**
    * Replaces the token outright; nothing else in the class reads it.
    */
   public void setAccessToken(String accessToken) {
      this.accessToken = accessToken;
   }

   public String getUserDevice() {
      return userDevice;
   }

   public void setUserDevice(String userDevice) {
      this.userDevice = userDevice;
   }
}
