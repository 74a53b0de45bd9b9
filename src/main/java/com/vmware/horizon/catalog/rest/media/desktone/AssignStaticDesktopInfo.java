/*
 * Request media carrying the inputs for assigning a static desktop: the resource UUID, request IP,
 * user name, suite token, idpId and domain. There are no setters; each with* method writes its
 * field on this same instance and returns it, so calls chain in any order. Fields never set stay
 * null, except idpId, which stays 0.
 */
package com.vmware.horizon.catalog.rest.media.desktone;

import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import java.util.UUID;

public class AssignStaticDesktopInfo extends AbstractMediaType {

   public static final String MEDIA_TYPE_NAME =
      "application/vnd.vmware.horizon.manager.assign.static.desktop.info+json";

   private UUID resourceUuid;
   private String requestIp;
   private String userName;
   private String suiteToken;
   /**
    * Primitive int, so an unset value reads as 0, never null.
    */
   private int idpId;
   private String domain;

   public UUID getResourceUuid() {
      return resourceUuid;
   }

   public String getRequestIp() {
      return requestIp;
   }

   public String getUserName() {
      return userName;
   }

   public String getSuiteToken() {
      return suiteToken;
   }

   public int getIdpId() {
      return idpId;
   }

   public String getDomain() {
      return domain;
   }

   /**
    * Each with* call overwrites its field even if already set; for example,
    * withDomain("a").withDomain("b") leaves domain as "b".
    */
   public AssignStaticDesktopInfo withResourceUuid(UUID resourceUuid) {
      this.resourceUuid = resourceUuid;
      return this;
   }

   public AssignStaticDesktopInfo withRequestIp(String requestIp) {
      this.requestIp = requestIp;
      return this;
   }

   public AssignStaticDesktopInfo withUserName(String userName) {
      this.userName = userName;
      return this;
   }

   public AssignStaticDesktopInfo withSuiteToken(String suiteToken) {
      this.suiteToken = suiteToken;
      return this;
   }

   public AssignStaticDesktopInfo withIdpId(int idpId) {
      this.idpId = idpId;
      return this;
   }

   public AssignStaticDesktopInfo withDomain(String domain) {
      this.domain = domain;
      return this;
   }
}
