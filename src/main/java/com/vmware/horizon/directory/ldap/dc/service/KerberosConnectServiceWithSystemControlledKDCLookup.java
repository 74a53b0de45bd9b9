/*
 * Gets a Kerberos-authenticated JAAS Subject for the directory's bind DN and password, and leaves
 * it to the Kerberos library to find the KDC. Before each login it rewrites JVM-wide system
 * properties and reloads the Kerberos configuration. Those settings are process-global, so any
 * other Kerberos work in the same JVM sees them. A login failure is sorted by its causes: a
 * KrbException becomes an authentication error with a parsed error code. A ConnectException or
 * other IOException becomes a connection error, and anything else becomes a connection exception
 * for an unknown error.
 */
package com.vmware.horizon.directory.ldap.dc.service;

import com.google.common.base.Preconditions;
import com.vmware.horizon.auth.kerberos.NamePasswordCallbackHandler;
import com.vmware.horizon.directory.BaseException;
import com.vmware.horizon.directory.ldap.LdapDirectoryConfig;
import com.vmware.horizon.directory.ldap.LdapErrorCode;
import com.vmware.horizon.directory.ldap.exceptions.KerberosAuthenticationException;
import com.vmware.horizon.directory.ldap.exceptions.KerberosConnectionException;
import com.vmware.horizon.directory.ldap.util.ExceptionUtil;
import com.vmware.horizon.directory.ldap.util.TLSConnectionLogHelper;

import java.io.IOException;
import java.net.ConnectException;

import javax.annotation.Nonnull;
import javax.security.auth.Subject;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sun.security.krb5.Config;
import sun.security.krb5.KrbException;

/*
 * A subclass of KerberosConnectService that uses the system default KDC lookup mechanism: the krb5 conf, realm and
 * kdc system properties are cleared before login, so no explicit kdc or realm is configured.
 */
public class KerberosConnectServiceWithSystemControlledKDCLookup extends KerberosConnectService
{
   private final static Logger logger = LoggerFactory.getLogger(KerberosConnectServiceWithSystemControlledKDCLookup.class);

   /**
    * These are global system properties, so concurrent logins in the same JVM share one setting.
    * The method must run before the LoginContext is built so that the refreshed configuration is
    * the one login uses.
    */
   private static void resetKrbConfigForAutoKdcLookup()
   {
      System.clearProperty("java.security.krb5.conf");
      System.clearProperty("java.security.krb5.realm");
      System.clearProperty("java.security.krb5.kdc");
      System.setProperty("sun.security.krb5.msinterop.kstring", "true");
      System.setProperty("javax.security.auth.useSubjectCredsOnly", "true"); // disable interactive password prompts
      // This method only ever sets the debug property and never clears it, so once debug logging
      // has been on, Kerberos debug output stays enabled for later calls.
      if (logger.isDebugEnabled()) {
         System.setProperty("sun.security.krb5.debug", "true");
      }

      // Refresh kerberos settings, so that the settings take effect
      try {
         // Without the refresh, the Kerberos library would keep the configuration it loaded
         // earlier and ignore the properties cleared above. A failure here is wrapped in an
         // unchecked IllegalStateException, so it escapes outside the declared Kerberos
         // exceptions.
         Config.refresh();
      } catch (KrbException e) {
         logger.error("unexpected exception", e);
         throw new IllegalStateException("login failed due to unexpected exception", e);
      }
   }

   /**
    * Authenticate the kerberos credentials.
    *
    * @param ldapDirectoryConfig LDAP Directory Configuration
    * @return Authenticated Subject
    * @throws KerberosConnectionException If cannot connect to the KDC
    * @throws KerberosAuthenticationException If credentials cannot be authenticated for the given ldapDirectoryConfig
    */
   @Nonnull
   @Override
   public Subject getKerberosAuthenticatedSubject(@Nonnull LdapDirectoryConfig ldapDirectoryConfig)
      throws KerberosConnectionException, KerberosAuthenticationException
   {
      // A null bind DN or password throws NullPointerException here, before any global Kerberos
      // state is touched.
      Preconditions.checkNotNull(ldapDirectoryConfig.getBindDN());
      Preconditions.checkNotNull(ldapDirectoryConfig.getBindPassword());

      // The reset has to come before the LoginContext is created.
      resetKrbConfigForAutoKdcLookup();

      // The login name is the bind DN after the inherited case adjustment, while the password is
      // passed through unchanged.
      String caseUpdatedUsername = caseUpdatedUsername(ldapDirectoryConfig.getBindDN());
      NamePasswordCallbackHandler callback = new NamePasswordCallbackHandler(caseUpdatedUsername,
                                                                             ldapDirectoryConfig.getBindPassword());
      LoginContext lc;
      try
      {
         // The application name is empty and the supplied configuration provides the login module
         // setup. With a null Subject, LoginContext creates a new one, which login fills with
         // credentials and which is then returned.
         lc = new LoginContext("", null, callback, new ClientConfiguration());
         lc.login();

         return lc.getSubject();
      }
      catch (LoginException e)
      {
         // Built only for error reporting, for example host dc1 and port 389 give "dc1:389".
         final String hostPortPair = ldapDirectoryConfig.getHost() + ":" + ldapDirectoryConfig.getPort();

         logIfFipsError(e, ldapDirectoryConfig.getBindDN());
         // The KrbException check runs first, so a failure carrying both a KrbException and an
         // IOException among its causes is reported as an authentication error, not a connection
         // error.
         KrbException krbException = ExceptionUtil.findCause(e, KrbException.class);

         if (krbException != null)
         {
            // Kerberos rejected the given credentials.
            String errorCode = null;
            // If the KrbException has no KRB-ERROR attached, the error code stays null and the
            // exception carries no parsed code.
            if (krbException.getError() != null)
            {
               errorCode = LdapErrorCode.parseKrb5Error(krbException.getError().getErrorCode());
            }
            throw new KerberosAuthenticationException("Authentication failed for the given user name and password",
                                                      e,
                                                      BaseException.ExceptionType.AuthenticationError,
                                                      errorCode);
         }

         // ConnectException is itself an IOException, so it is checked first to report the more
         // specific cause when both appear in the chain. Any other IOException is used only as the
         // fallback.
         Exception connectionExp = ExceptionUtil.findCause(e, ConnectException.class);
         if (connectionExp == null)
         {
            connectionExp = ExceptionUtil.findCause(e, IOException.class);
         }

         if (connectionExp != null)
         {
            // The TLS connection failure is logged on this Kerberos path too, before the
            // connection exception is thrown.
            TLSConnectionLogHelper.logTLSConnection(TLSConnectionLogHelper.ActionType.TLS_CONNECTION_FAILED,
                                                    ldapDirectoryConfig,
                                                    this.getClass().getName());

               throw new KerberosConnectionException("Kerberos connection failed for auto look up .",
                                                     connectionExp,
                                                     BaseException.ExceptionType.DirectoryConnectionError,
                                                     hostPortPair,
                                                     connectionExp.getLocalizedMessage());
         }

         // 'unknown' error encountered
         throw new KerberosConnectionException("Kerberos failed for auto look up with unknown error.",
                                               e,
                                               BaseException.ExceptionType.DirectoryConnectionError,
                                               hostPortPair,
                                               e.getLocalizedMessage());
      }
   }


}
