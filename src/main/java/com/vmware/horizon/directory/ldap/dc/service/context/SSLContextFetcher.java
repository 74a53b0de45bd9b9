/*
 * Opens an LDAPS connection by the same steps as the non-secure fetcher, plus secure connection
 * parameters. These set up a TLS socket factory that trusts only the PEM certificates configured
 * for the directory. This variant's environment has no connect timeout, read timeout or SASL
 * entries. Certificate parse errors and TLS setup errors become DirectoryServiceException, and
 * JNDI errors go through the shared handler.
 */
package com.vmware.horizon.directory.ldap.dc.service.context;

import com.vmware.horizon.directory.BaseException;
import com.vmware.horizon.directory.DirectoryServiceException;
import com.vmware.horizon.directory.ldap.LdapDirectoryConfig;
import com.vmware.horizon.directory.ldap.LdapObject;
import com.vmware.horizon.directory.ldap.exceptions.DirectoryAuthenticationException;
import com.vmware.horizon.directory.ldap.exceptions.DirectoryConnectionException;

import java.security.GeneralSecurityException;
import java.security.cert.X509Certificate;
import java.util.Hashtable;

import javax.annotation.Nonnull;
import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.ldap.InitialLdapContext;
import javax.naming.ldap.LdapContext;
import javax.net.SocketFactory;

public class SSLContextFetcher
   extends SecureSocketProvider
   implements JNDIContextFetcher
{
   @Nonnull
   @Override
   public LdapContext fetchContext(@Nonnull LdapDirectoryConfig ldapDirectoryConfig)
      throws DirectoryAuthenticationException, DirectoryConnectionException, DirectoryServiceException
   {
      Hashtable<String, String> env = new Hashtable<>();
      fillContextVariables(ldapDirectoryConfig, env);
      addUserCredentialParamsIfNonKerberos(ldapDirectoryConfig, env);
      // This step calls getSocketFactory, which stores the trusted-cert factory for the current
      // thread. LdapSSLSocketFactory picks its delegate when JNDI creates an instance, so the
      // context must be created afterwards on this same thread.
      addSecureConnectionParams(ldapDirectoryConfig, env);
      // Logging runs after the secure parameters, so the logged environment also shows the socket
      // factory class name and the TLS protocol.
      logLdapContextParamsSecurely(env);
      resetKrbConfig(ldapDirectoryConfig);
      try
      {
         return new InitialLdapContext(env, null);
      }
      catch (NamingException e)
      {
         handleLdapExceptions(e, ldapDirectoryConfig);
         //If not supported Ldap Exception.. throw service Exception.
         throw new DirectoryServiceException("Unknown runtime error occurred",
                                             e,
                                             BaseException.ExceptionType.AuthenticationError);
      }
   }

   /**
    * A class is returned, not an instance, because the JNDI environment takes a class name.
    * Setting the trusted certs also replaces the shared fallback factory used by threads that have
    * not set their own.
    */
   @Nonnull
   @Override
   protected Class<? extends SocketFactory> getSocketFactory(@Nonnull LdapDirectoryConfig ldapDirectoryConfig)
      throws DirectoryServiceException
   {
      // A blank cert config yields an empty array, and an unparsable certificate throws the SSL
      // cert error before any socket factory is touched.
      X509Certificate[] acceptedCertificates = getAcceptedCertificates(ldapDirectoryConfig);
      try
      {
         LdapSSLSocketFactory.setTrustedCerts(acceptedCertificates);
         return LdapSSLSocketFactory.class;
      }
      catch (GeneralSecurityException e)
      {
         // An SSLContext setup failure is reported as an LDAP connection error with the security
         // exception's message.
         throw new DirectoryServiceException("Problem with LDAPS connection to directory.",
                                             e,
                                             BaseException.ExceptionType.LDAPConnectionError,
                                             e.getLocalizedMessage());
      }
   }

   /**
    * Unlike the non-secure fetcher, this method writes no connect timeout, read timeout or SASL
    * entries.
    */
   private void fillContextVariables(@Nonnull LdapDirectoryConfig ldapDirectoryConfig,
                                     @Nonnull Hashtable<String, String> env)
   {
      env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
      env.put(Context.PROVIDER_URL, ldapDirectoryConfig.getFullUrl());
      if (ldapDirectoryConfig.getFollowReferrals())
      {
         env.put(Context.REFERRAL, "follow");
      }

      env.put(Context.SECURITY_AUTHENTICATION, ldapDirectoryConfig.getAuthType().getValue());
      // TODO: check if pae-IconData can be ignored
      StringBuilder ldapBinaryAttributes = new StringBuilder();
      ldapBinaryAttributes.append(ldapDirectoryConfig.getObjectUuidAttribute()).append(ATTRIBUTE_DELIMITER);
      ldapBinaryAttributes.append("pae-IconData").append(ATTRIBUTE_DELIMITER);
      ldapBinaryAttributes.append(LdapObject.Key.objectSid.name()).append(ATTRIBUTE_DELIMITER);
      ldapBinaryAttributes.append(LdapObject.Key.securityIdentifier.name());

      env.put("java.naming.ldap.attributes.binary", ldapBinaryAttributes.toString());
   }
}
