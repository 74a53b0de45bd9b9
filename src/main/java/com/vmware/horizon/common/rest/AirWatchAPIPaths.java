package com.vmware.horizon.common.rest;

/**
 * This class contains the well known AirWatch API paths which can be used for communicating
 * with AW server
 */
public class AirWatchAPIPaths {

   // system information of the server
   public static final String AIRWATCH_SYSTEM_INFO = "/api/system/info";
   // authenticate the enrolled user (which in a broader perspective
   // is same as the app user)
   public static final String AIRWATCH_API_AUTH_ENROLLED_USER_PATH = "/api/v1/system/users?attributes=true";

   // authenticate the admin user
   public static final String AIRWATCH_API_AUTH_ADMIN_USER_PATH = "/api/system/vidm/auth";

   /**
    * Shared prefix of AIRWATCH_API_GET_DEVICE_INFO, without any query string.
    */
   public static final String AIRWATCH_API_GET_DEVICE_INFO_BASE = "/api/mdm/devices";

   /**
    * The device UDID is appended straight after "id=", giving "/api/mdm/devices?searchby=udid&id="
    * plus the UDID.
    */
   public static final String AIRWATCH_API_GET_DEVICE_INFO = AIRWATCH_API_GET_DEVICE_INFO_BASE + "?searchby=udid&id=";

   // API call to validate an access token
   // against the AirWatch server.
   public static final String AIRWATCH_API_VALIDATE_EXT_ACCESS_TOKEN_PATH =
            "/api/mdm/windows/sso/token";

   // API call to validate an access token against the AirWatch server,
   // requesting the isValid attribute.
   public static final String AIRWATCH_API_VALIDATE_EXT_ACCESS_TOKEN_PATH_WITH_PARAMS =
            "/api/mdm/windows/sso/token?attribute=isValid";


   // the path used to ping the server
   public static final String AIRWATCH_API_SERVER_PING = "/api/system/ping";
}
