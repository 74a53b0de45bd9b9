/*
 * Holds the three naming contexts read from a root DSE, plus the attribute names used to request
 * them. The constructor and getters are package-private and there are no setters, so only code in
 * this package builds or reads these values. toString gives a three-line summary for logging.
 */
package com.vmware.horizon.directory.ldap;

public class RootDSE {

   private String configurationNamingContext;
   private String rootDomainNamingContext;
   private String defaultNamingContext;

   /**
    * The first three names are the Active Directory root DSE attributes; the OpenLDAP ones below
    * are mapped onto the same three slots by LdapRootDSEService.
    */
   public static final String CONFIGURATION_NAMING_CONTEXT = "configurationNamingContext";

   public static final String ROOT_DOMAIN_NAMING_CONTEXT = "rootDomainNamingContext";

   public static final String DEFAULT_NAMING_CONTEXT = "defaultNamingContext";

   /**
    * On OpenLDAP this value is stored as the root domain naming context.
    */
   public static final String OPEN_LDAP_NAMING_CONTEXT = "namingContexts";

   /**
    * On OpenLDAP this value is stored as the configuration naming context.
    */
   public static final String OPEN_LDAP_CONFIGURATION_NAMING_CONTEXT = "configContext";

   RootDSE(String configurationNamingContext, String rootDomainNamingContext, String defaultNamingContext) {
      this.configurationNamingContext = configurationNamingContext;
      this.rootDomainNamingContext = rootDomainNamingContext;
      this.defaultNamingContext = defaultNamingContext;
   }

   String getConfigurationNamingContext(){
      return this.configurationNamingContext;
   }

   String getRootDomainNamingContext() {
      return this.rootDomainNamingContext;
   }

   String getDefaultNamingContext(){
      return this.defaultNamingContext;
   }

   @Override
   public String toString() {
      return "RootDSE Configuration Naming Context : " +
            this.configurationNamingContext + "\n" +
            "Root Domain Naming Context : " + this.rootDomainNamingContext + "\n" +
            "Default Naming Context : " + this.defaultNamingContext;
   }
}
