/*
 * Holds connection settings for a broker service: protocol, host, port, four ICA file endpoint
 * paths and a certificate string. It also gathers shared request keys, REST paths, a media type
 * and response keys. New instances default to https on port 443 with the four paths preset from
 * the constants. Host and certificate stay null until set. Setters do no checks, and port is not
 * tied to protocol, so a caller switching to http must set the port itself.
 */
package com.vmware.horizon.common.api.components.xenapp;

import javax.annotation.Nonnull;

public class IntegrationBroker {
   // Constants
   public static final String FARM_NAME = "farmName";
   public static final String SERVER_NAME = "serverName";
   public static final String COMPUTER_NAME = "computerName";
   public static final String USER_NAME = "username";
   public static final String USER_PASSWORD = "password";
   public static final String DOMAIN_NAME = "domainName";
   public static final String APP_NAME = "appName";
   public static final String SERVER_PORT = "serverPort";
   public static final String RESOURCE_UUID = "resourceUUID";
   public static final String DELIVERY_GROUP_ID = "deliveryGroupUid";
   /**
    * This constant is null, so comparisons must use == or Objects.equals. Calling equals on it
    * throws NullPointerException.
    */
   public static final String DELIVERY_GROUP_ID_NOT_FOUND = null;
   public static final String ASSOCIATED_USER_UPN = "associatedUserUPN";
   public static final String SSL_RELAY_PORT = "sslRelayPort";
   public static final String XML_SERVICE_TRANSPORT = "xmlServiceTransport";
   public static final String USER_PRINCIPAL_KEY = "userPrincipal";
   public static final String STA_SERVER_URLS = "staServerURLs";
   public static final String WEBSERVER_URL = "webServerURL";
   public static final String CERTIFICATE = "certificate";
   public static final String EXTERNAL_ACCESS_SERVER_HOST = "externalAccessServerHost";
   public static final String EXTERNAL_ACCESS_SERVER_PORT = "externalAccessServerPort";

   public static final String ICA_FILE_API_PATH = "/IB/API/RestServiceImpl.svc/hznxenapp/admin/icafile";
   public static final String ICA_FILE_EXTERNAL_ACCESS_API_PATH = "/IB/API/RestServiceImpl.svc/hznxenapp/admin/icafileexternalaccess";

   /**
    * The SF paths are the two ICA file paths with "SF" appended.
    */
   public static final String ICA_FILE_API_SF_PATH = "/IB/API/RestServiceImpl.svc/hznxenapp/admin/icafileSF";
   public static final String ICA_FILE_EXTERNAL_ACCESS_API_SF_PATH = "/IB/API/RestServiceImpl.svc/hznxenapp/admin/icafileexternalaccessSF";
   /**
    * The two static desktop paths have no instance field, so unlike the four ICA file paths they
    * cannot be overridden per broker.
    */
   public static final String STATIC_DESKTOP_NAME_API_PATH = "/IB/API/RestServiceImpl.svc/hznxenapp/admin/staticdesktopname";

   public static final String STATIC_DESKTOP_NAME_EXTERNAL_ACCESS_API_PATH ="/IB/API/RestServiceImpl.svc/hznxenapp/admin/staticdesktopexternalaccess";
   
   public static final String JSON_TYPE = "application/json";
   public static final String GET_ICA_URL = "/xenapp/ICAData/";
   /**
    * This is a regex for one or more CR or LF characters. With String.split, "a\r\n\r\nb" gives
    * ["a", "b"] and drops the blank line. Text that starts with a separator yields an empty first
    * element.
    */
   public static final String ICA_FILE_LINE_SEPARATOR = "[\\r\\n]+";

   public static final String HTTP_RESPONSE_BODY = "responseBody";
   public static final String KEY_HTTP_RESPONSE_CODE = "code";
   public static final String INTEGRATION_BROKER_RESPONSE_BODY = "body";

   /**
    * Constant names are lowercase, so name() yields "http" or "https" as written.
    */
   public enum Protocol {
      http, https;
   };

   public enum MediaType {
      /**
       * JSON wraps JSON_TYPE, so getValue returns "application/json".
       */
      JSON(JSON_TYPE);
      private final String value;
      MediaType(String value) {
          this.value = value;
      }
      @Nonnull
      public String getValue() {
          return value;
      }
  }

   // Integration Broker Properties
   // default values
   private Protocol protocol = Protocol.https;
   private String host;
   private int port = 443;

   /**
    * Each instance starts from the path constants and can replace them for its broker.
    */
   private String icaFileApiPath = ICA_FILE_API_PATH;
   private String icaFileExternalAccessApiPath = ICA_FILE_EXTERNAL_ACCESS_API_PATH;
   private String icaFileApiPathSF = ICA_FILE_API_SF_PATH;
   private String icaFileExternalAccessApiPathSF = ICA_FILE_EXTERNAL_ACCESS_API_SF_PATH;
   /**
    * The certificate is null until set. The web client also accepts its own nullable certificate
    * argument.
    */
   private String sslCert;

   public Protocol getProtocol() {
      return protocol;
   }

   public void setProtocol(Protocol protocol) {
      this.protocol = protocol;
   }

   public String getHost() {
      return host;
   }

   public void setHost(String host) {
      this.host = host;
   }

   public int getPort() {
      return port;
   }

   public void setPort(int port) {
      this.port = port;
   }

   public String getIcaFileApiPath() {
      return icaFileApiPath;
   }

   public void setIcaFileApiPath(String icaFileApiPath) {
      this.icaFileApiPath = icaFileApiPath;
   }

   public String getIcaFileExternalAccessApiPath() {
      return icaFileExternalAccessApiPath;
   }

   public void setIcaFileExternalAccessApiPath(String icaFileExternalAccessApiPath) {
      this.icaFileExternalAccessApiPath = icaFileExternalAccessApiPath;
   }

   public String getIcaFileApiPathSF() {
      return icaFileApiPathSF;
   }

   public void setIcaFileApiPathSF(String icaFileApiPathSF) {
      this.icaFileApiPathSF = icaFileApiPathSF;
   }

   public String getIcaFileExternalAccessApiPathSF() {
      return icaFileExternalAccessApiPathSF;
   }

   public void setIcaFileExternalAccessApiPathSF(String icaFileExternalAccessApiPathSF) {
      this.icaFileExternalAccessApiPathSF = icaFileExternalAccessApiPathSF;
   }

   public String getSslCert() {
      return sslCert;
   }

   public void setSslCert(String sslCert) {
      this.sslCert = sslCert;
   }
}
