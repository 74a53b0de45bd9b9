package com.vmware.horizon.directory.ldap.dc.service.context;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.vmware.horizon.directory.BaseException;
import com.vmware.horizon.directory.DirectoryServiceException;
import com.vmware.horizon.directory.ldap.AuthType;
import com.vmware.horizon.directory.ldap.LdapDirectoryConfig;
import com.vmware.horizon.directory.ldap.LdapErrorCode;
import com.vmware.horizon.directory.ldap.LdapFeatureFlagHolder;
import com.vmware.horizon.directory.ldap.dc.commons.DomainControllerConfigContainer;
import com.vmware.horizon.directory.ldap.exceptions.DirectoryAuthenticationException;
import com.vmware.horizon.directory.ldap.exceptions.DirectoryConnectionException;
import com.vmware.horizon.directory.ldap.util.TLSConnectionLogHelper;

import java.io.IOException;
import java.util.Hashtable;

import javax.annotation.Nonnull;
import javax.naming.AuthenticationException;
import javax.naming.AuthenticationNotSupportedException;
import javax.naming.CommunicationException;
import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.ldap.LdapContext;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sun.security.krb5.Config;
import sun.security.krb5.KrbException;

/**
 * Opens an LdapContext for a directory. The default methods hold the environment-building, logging
 * and error-mapping steps that the implementations share.
 */
public interface JNDIContextFetcher
{
   Logger logger = LoggerFactory.getLogger(JNDIContextFetcher.class);
   /**
    * Separates attribute names in the space-separated value of java.naming.ldap.attributes.binary.
    */
   String ATTRIBUTE_DELIMITER = " ";

   /**
    * Gets the LdapContext by connecting to the directory.
    *
    * @param ldapDirectoryConfig The directory configuration, credentials, etc
    * @return LDAPContext The ldap context
    * @throws DirectoryAuthenticationException On incorrect username/password, or an user was providing wrong auth type
    * @throws DirectoryConnectionException Connectivity errors for the LDAP service,
    * @throws DirectoryServiceException Generic occurrences
    */
   @Nonnull
   LdapContext fetchContext(@Nonnull LdapDirectoryConfig ldapDirectoryConfig)
      throws DirectoryAuthenticationException, DirectoryConnectionException, DirectoryServiceException;

   /**
    * Reset the KRB5 system properties for the given directory and reload the Kerberos configuration before making
    * the connection.
    *
    * @param ldapDirectoryConfig directory Configuration
    */
   default void resetKrbConfigOld(@Nonnull LdapDirectoryConfig ldapDirectoryConfig)
   {
      // These are JVM-wide system properties. Each call overwrites whatever an earlier call set,
      // for every thread.
      System.clearProperty("java.security.krb5.conf");
      System.clearProperty("java.security.krb5.realm");
      System.clearProperty("java.security.krb5.kdc");
      System.setProperty("sun.security.krb5.msinterop.kstring", "true");
      System.setProperty("javax.security.auth.useSubjectCredsOnly", "true"); // disable interactive password prompts

      // Realm and KDC are pinned only when a domain name is set. The realm is the upper-cased
      // domain and the KDC is the upper-cased host: domain corp.example.com with host
      // dc1.corp.example.com gives realm CORP.EXAMPLE.COM and KDC DC1.CORP.EXAMPLE.COM. Otherwise
      // both stay cleared and default lookup applies.
      if (StringUtils.isNotEmpty(ldapDirectoryConfig.getDomainName()))
      {
         System.setProperty("java.security.krb5.realm", ldapDirectoryConfig.getDomainName().toUpperCase());
         System.setProperty("java.security.krb5.kdc", ldapDirectoryConfig.getHost().toUpperCase());
      }

      if (logger.isDebugEnabled())
      {
         System.setProperty("sun.security.krb5.debug", "true");
      }

      // Refresh kerberos settings, so that the settings take effect
      try
      {
         // Reloads the cached Kerberos configuration so the properties set above are used by the
         // next GSSAPI bind.
         Config.refresh();
      }
      catch (KrbException e)
      {
         logger.error("unexpected exception", e);
         throw new IllegalStateException("login failed due to unexpected exception", e);
      }

   }

   /**
    * Timeout for ldap context creation (the time it takes to create the initial context)
    * @param ldapDirectoryConfig  LDAP Configuration
    * @param env  Hash of variables to be used for the LDAP request
    */
   default void setLDAPConnectionTimeout(@Nonnull LdapDirectoryConfig ldapDirectoryConfig,
                                         @Nonnull Hashtable<String, String> env)
   {
      if (ldapDirectoryConfig.getTimeout() != null)
      {
         // A configured timeout overrides the container-wide default. JNDI reads this value as
         // milliseconds.
         env.put("com.sun.jndi.ldap.connect.timeout",  String.valueOf(ldapDirectoryConfig.getTimeout().toString()));
      }
      else
      env.put("com.sun.jndi.ldap.connect.timeout",
              DomainControllerConfigContainer.INSTANCE.getDirectoryConnectionTimeout());
   }

   /**
    * Resets the Kerberos configuration unless {@link LdapFeatureFlagHolder#isKDCOptimizationFeatureEnabled()}.
    *
    * @param ldapDirectoryConfig directory Configuration
    */
   default void resetKrbConfig(@Nonnull LdapDirectoryConfig ldapDirectoryConfig)
   {
      // When the flag is on, system properties are left unchanged and the Kerberos configuration
      // is not reloaded.
      if (!LdapFeatureFlagHolder.isKDCOptimizationFeatureEnabled())
      {
         resetKrbConfigOld(ldapDirectoryConfig);
      }
   }

   /**
    * Add the users principal and credentials if the authentication is NON Kerberos.
    *
    * @param ldapDirectoryConfig ldap directory Configuration
    * @param env                 Environment variables.
    */
   default void addUserCredentialParamsIfNonKerberos(@Nonnull LdapDirectoryConfig ldapDirectoryConfig,
                                                     @Nonnull Hashtable<String, String> env)
   {
      // GSSAPI binds take their identity from the Kerberos login, so no principal or password is
      // placed in the environment.
      if (AuthType.GSSAPI != ldapDirectoryConfig.getAuthType()) // Skip if kerberos auth
      {
         env.put(Context.SECURITY_PRINCIPAL, ldapDirectoryConfig.getBindDN());
         env.put(Context.SECURITY_CREDENTIALS, ldapDirectoryConfig.getBindPassword());
      }
   }

   /**
    * Print LDAP Context Params (env variables) securely on the logs without leaking user credentials
    *
    * @param env Environment variables.
    */
   default void logLdapContextParamsSecurely(@Nonnull Hashtable<String, String> env)
   {
      // The password is blanked only while env is serialized and then put back, because this same
      // env is later passed to InitialLdapContext. An empty string is used because Hashtable
      // rejects null values.
      String password = env.get(Context.SECURITY_CREDENTIALS);
      if (password != null)
      {
         env.put(Context.SECURITY_CREDENTIALS, "");
      }

      ObjectMapper objectMapper = new ObjectMapper();
      String envJson = "";
      try
      {
         envJson = objectMapper.writerWithDefaultPrettyPrinter().writeValueAsString(env);
      }
      catch (IOException e)
      {
         // A serialization failure loses only the log line. The connection attempt continues with
         // envJson empty.
         logger.warn("IGNORE THIS: Error converting LDAP Context env to Json", e);
      }

      logger.info("LDAP Context env Json Values: " + envJson);

      if (password != null)
      {
         env.put(Context.SECURITY_CREDENTIALS, password);
      }
   }

   /**
    * Handle extensible JNDI errors and transpose into our internal more understandable errors
    *
    * @param e    exception
    * @param ldapDirectoryConfig directory configuration (for logging)
    * @param <T>  NamingException or IOException
    * @throws DirectoryAuthenticationException auth exception
    * @throws DirectoryConnectionException     connection exception
    */
   default <T extends Exception> void handleLdapExceptions(@Nonnull T e,
                                                           @Nonnull LdapDirectoryConfig ldapDirectoryConfig)
      throws DirectoryAuthenticationException, DirectoryConnectionException
   {
      // Matching is on the exact class, not instanceof. Subclasses of these exceptions return
      // without throwing, and the caller then raises its own generic error.
      Class exceptionClass = e.getClass();
      if (exceptionClass.equals(AuthenticationException.class))
      {
         // Only simple binds get an LDAP error code parsed from the message. Other mechanisms are
         // reported by mechanism name.
         if (AuthType.simple == ldapDirectoryConfig.getAuthType())
         {
            throw new DirectoryAuthenticationException("Authentication failed for the given user name and password",
                                                       e,
                                                       BaseException.ExceptionType.AuthenticationError,
                                                       LdapErrorCode.parseLdapError(e.getMessage()));
         }
         else
         {
            throw new DirectoryAuthenticationException(
               "Authentication failed for the given user using authentication mechanism - " +
               ldapDirectoryConfig.getAuthType().getValue(),
               e,
               BaseException.ExceptionType.AuthenticationError);
         }
      }
      else if (exceptionClass.equals(AuthenticationNotSupportedException.class))
      {
         throw new DirectoryAuthenticationException("Authentication not supported when connecting to directory.",
                                                    e,
                                                    BaseException.ExceptionType.DirectoryAuthNotSupported,
                                                    null,
                                                    e.getLocalizedMessage());
      }
      else if (exceptionClass.equals(CommunicationException.class) ||
               exceptionClass.equals(NamingException.class) ||
               exceptionClass.equals(IOException.class))
      {
         TLSConnectionLogHelper.logTLSConnection(TLSConnectionLogHelper.ActionType.TLS_CONNECTION_FAILED,
                                                 ldapDirectoryConfig,
                                                 this.getClass().getName());
         logger.error(String.format("Failed to connect to %s:%d", ldapDirectoryConfig.getHost(),
                                    ldapDirectoryConfig.getPort()), e);
         final String ipAddressPortCombination =
            TLSConnectionLogHelper
               .getAddressForDomainController(ldapDirectoryConfig.getHost(), ldapDirectoryConfig.getPort());
         // Plain NamingException and IOException use their own message as the headline, while
         // CommunicationException gets a fixed one. Both keep the original text as the detail.
         if (!exceptionClass.equals(CommunicationException.class))
         {
            throw new DirectoryConnectionException(e.getLocalizedMessage(),
                                                   e,
                                                   BaseException.ExceptionType.DirectoryConnectionError,
                                                   null,
                                                   ipAddressPortCombination,
                                                   e.getLocalizedMessage());
         }
         throw new DirectoryConnectionException("Could not connect to the Domain Controller.",
                                                e,
                                                BaseException.ExceptionType.DirectoryConnectionError,
                                                null,
                                                ipAddressPortCombination,
                                                e.getLocalizedMessage());
      }
   }

}
