/*
 * Names the monitoring objects, attributes and operation that components expose for health status.
 * Each object name is BASE_OBJECT_NAME plus a component name, following the domain:key=value shape
 * of a JMX ObjectName. The attribute and operation names must match exactly on both the exposing
 * side and the reading side.
 */
package com.vmware.horizon.common.monitoring;

public class Monitoring {
   /**
    * Shared prefix for every *_OBJECT_NAME below; for example, ANALYTICS_OBJECT_NAME becomes
    * "com.vmware.horizon:name=Analytics".
    */
   public static final String BASE_OBJECT_NAME = "com.vmware.horizon:name=";

   // Calculators
   public static final String ENTITLEMENT_CALCULATOR = "EntitlementCalculator";
   public static final String PROVISIONING_CALCULATOR = "ProvisioningCalculator";
   public static final String GROUP_CALCULATOR = "GroupCalculator";
   public static final String SEARCH_CALCULATOR = "SearchCalculator"   ;
   public static final String SEARCH_REINDEXER = "SearchReIndexer"   ;

   public static final String ANALYTICS_OBJECT_NAME = BASE_OBJECT_NAME + "Analytics";
   public static final String APPMANAGER_OBJECT_NAME = BASE_OBJECT_NAME + "AppManager";
   public static final String MESSAGING_OBJECT_NAME = BASE_OBJECT_NAME + "Messaging";
   public static final String ENCRYPTION_OBJECT_NAME = BASE_OBJECT_NAME + "EncryptionService";
   public static final String CERTIFICATEAUTH_OBJECT_NAME = BASE_OBJECT_NAME + "CertificateAuthService";
   /**
    * The entitlement, provisioning and group calculator names serve both as plain names and as the
    * suffixes of these three object names, so renaming one changes both uses.
    */
   public static final String ENTITLEMENTCALC_OBJECT_NAME = BASE_OBJECT_NAME + ENTITLEMENT_CALCULATOR;
   public static final String PROVISIONINGCALC_OBJECT_NAME = BASE_OBJECT_NAME + PROVISIONING_CALCULATOR;
   public static final String GROUPCALC_OBJECT_NAME = BASE_OBJECT_NAME + GROUP_CALCULATOR;
   public static final String CONNECTOR_OBJECT_NAME = BASE_OBJECT_NAME + "Connector";

   /**
    * Java date-pattern text with second precision; the trailing z adds a time-zone name to each
    * formatted status date.
    */
   public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss z";

   public static final String ALL_OK_ATTRIBUTE = "AllOk";
   public static final String STATUS_DATE_ATTRIBUTE = "StatusDate";
   public static final String IP_ADDRESS_ATTRIBUTE = "IpAddress";
   public static final String HOST_NAME_ATTRIBUTE = "HostName";
   public static final String SERVICE_READ_ONLY_MODE_ATTRIBUTE = "ServiceReadOnlyMode";
   /**
    * Matching is case-sensitive, and this name starts in lower case, unlike the other attribute
    * names.
    */
   public static final String FIPS_ENABLED_ATTRIBUTE = "fipsModeEnabled";
   public static final String REFRESH_OPERATION = "refreshStatus";
}
