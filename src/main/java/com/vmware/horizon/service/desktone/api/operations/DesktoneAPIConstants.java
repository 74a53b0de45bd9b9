/*
 * Method names that DesktoneAPIService.executeAPIMethod looks up by reflection with
 * Class.getMethod on the target object's runtime class, then invokes. Each value must match a
 * public method of that class exactly, case included; a mismatch surfaces as
 * NoSuchMethodException, which the operation classes wrap in DtAPIExecuteException. The operation
 * classes pass null parameter and class arrays with these names, so they resolve to no-argument
 * methods.
 */
package com.vmware.horizon.service.desktone.api.operations;

/**
 *
 * Constants for DaaS methods names.
 *
 */
public class DesktoneAPIConstants {

   /**
    * Shared by pool and application lookups: the operation classes call getId on both DtPool and
    * DtResource instances.
    */
   public static final String GET_ID = "getId";
   public static final String GET_APPLICATION_NAME = "getApplicationName";
   public static final String GET_APPLICATION_FILE_PATH = "getApplicationFilePath";
   /**
    * The constant name and the method name differ; reflection looks up the string, not the
    * constant name.
    */
   public static final String GET_APPLICATION_ICONS = "getIcons";
   public static final String GET_NAME = "getName";
   public static final String GET_DOMAIN_NAME = "getDomainName";
   public static final String GET_GOLD_PATTERN = "getGoldPattern";
   public static final String IS_POOL_ONLINE = "isPoolOnline";
   public static final String GET_SUPPORTED_POOL_PROTOCOLS = "getSupportedPoolProtocols";
   public static final String GET_DEFAULT_POOL_PROTOCOL = "getDefaultPoolProtocol";
   public static final String GET_PATTERN_TYPE = "getPatternType";
   public static final String GET_PATTERNS = "getPatterns";
   public static final String GET_POOL_POLICY = "getPoolPolicy";
   /**
    * Used for both session pools and desktop pools; the caller's declared element type decides how
    * the result is read, since the cast in executeAPIMethod is unchecked.
    */
   public static final String GET_APPLICATIONS = "getApplications";
   public static final String IS_SESSION_BASED = "isSessionBased";
   public static final String GET_USER_NAMES = "getUserNames";
   public static final String GET_USER_BY_LOGIN_NAME = "getUserByLoginName";
   public static final String GET_USER_GROUPS = "getUserGroups";
   public static final String GET_INFRASTRUCTURE_MANAGER = "getInfrastructureManager";
   public static final String GET_INSTALL_MANAGER = "getInstallManager";
   public static final String GET_PLATFORM = "getPlatform";
   public static final String GET_POOL_MANAGER = "getPoolManager";
   public static final String GET_SECURITY_MANAGER = "getSecurityManager";
   public static final String GET_SYSTEM_MANAGER = "getSystemManager";
   public static final String GET_OS_TYPE = "getOsType";
   public static final String GET_POOLS = "getPools";
   public static final String ASSIGN_USER_TO_STATIC_DESKTOP_PATTERN = "assignUserToStaticDesktopPattern";
   public static final String GET_POOLS_OF_USERS = "getPoolsOfUsers";
   public static final String  GET_ASSIGNED_GROUP_NAMES = "getAssignedGroupNames";
   /**
    * Holds the same string as GET_APPLICATION_NAME, so both resolve to the same method.
    */
   public static final String  GET_APPLICATION_NAMES = "getApplicationName";
   public static final String GET_POOL_ID = "getPoolId";
   public static final String GET_DOMIANS = "getDomains";
   public static final String GET_ASSIGNED_USERS = "getAssignedUsers";
   public static final String GET_TENANT_DESKTOP_MANAGERS = "getTenantDesktopManagers";
   public static final String GET_USER_DN = "getUserDn";
   public static final String GET_PREFERRED_CLIENT_TYPE = "getPreferredClientType";
   public static final String GET_GROUPS_OF_POOL = "getGroupsOfPool";
   public static final String GET_USERS_OF_POOL = "getUsersOfPool";
   public static final String GET_DESKTOP_PATTERNS = "getDesktopPatterns";
   public static final String GET_VIRTUAL_MACHINE = "getVirtualMachine";
   public static final String PERFORM_OPERATION = "performOperation";
}
