/*
 * Each constructor fills a different subset of fields, and the fields it skips stay null. The SAML
 * request, SAML response, IdP URL and relay state have no setters, so they are fixed by whichever
 * constructor built the object. The IP address, suite token, user store, ota and auth score can be
 * set afterwards.
 */
package com.vmware.horizon.restapi.manager.media.auth;

import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Media type carrying delegated access data such as SAML
 * request/response, relay state and suite token.
 */
@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class DelegatedAccess extends AbstractMediaType {

   public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.delegatedAccess+json";

   private String samlRequest;
   private String samlResponse;
   private String ipAddress;
   private String idpUrl;
   private String relayState;
   private String suiteTokenStr;
   private String userStore;
   private String ota;
   private String authScore;

   public DelegatedAccess() {
      // no args constructor
   }

   /**
    * Token path: only the suite token and relay state are set, and all SAML fields stay null.
    */
   public DelegatedAccess(String suiteTokenStr, String relayState) {
      this.suiteTokenStr = suiteTokenStr;
      this.relayState = relayState;
   }

   /**
    * The this() call runs the empty no-argument constructor, so it adds nothing beyond the plain
    * assignments.
    */
   public DelegatedAccess(String samlResponse, String ipAddress, String relayState) {
      this();
      this.samlResponse = samlResponse;
      this.ipAddress = ipAddress;
      this.relayState = relayState;
   }

   /**
    * Keeps the SAML request together with the IdP URL, leaving samlResponse and the suite token
    * null.
    */
   public DelegatedAccess(String samlRequest, String ipAddress, String relayState, String idpUrl) {
      this.samlRequest = samlRequest;
      this.ipAddress = ipAddress;
      this.relayState = relayState;
      this.idpUrl = idpUrl;
   }

   /**
    * Sets relay state alone; the SAML fields and IdP URL can never be filled after this.
    */
   public DelegatedAccess(String relayState) {
      this.relayState = relayState;
   }

   public String getSamlRequest() {
      return samlRequest;
   }

   public String getSamlResponse() {
      return samlResponse;
   }

   public String getIpAddress() {
      return ipAddress;
   }

   public String getIdpUrl() {
      return idpUrl;
   }

   public String getRelayState() {
      return relayState;
   }

   public String getSuiteTokenStr() {
      return suiteTokenStr;
   }

   public void setSuiteTokenStr(String suiteTokenStr) {
      this.suiteTokenStr = suiteTokenStr;
   }
   
   public void setIpAddress(String ipAddress) {
      this.ipAddress = ipAddress;
   }
   
   public String getUserStore() {
      return userStore;
   }

   public void setUserStore(String userStore) {
      this.userStore = userStore;
   }

   public String getOta() {
      return ota;
   }

   public void setOta(String ota) {
      this.ota = ota;
   }

   public String getAuthScore() {
      return authScore;
   }

   public void setAuthScore(String authScore) {
      this.authScore = authScore;
   }
}
