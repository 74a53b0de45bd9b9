/*
 * Opens a plain LDAP connection through JNDI. It builds an environment table with the URL,
 * referral mode, auth type, binary attribute list, timeouts and SASL settings, and adds bind
 * credentials unless the bind uses Kerberos. It logs the table with the password blanked and
 * optionally resets the Kerberos settings before creating the InitialLdapContext. A
 * NamingException is passed to the shared handler, which throws the mapped directory exception for
 * the classes it knows; anything else becomes a DirectoryServiceException.
 */
package com.vmware.horizon.directory.ldap.dc.service.context;

import com.vmware.horizon.directory.BaseException;
import com.vmware.horizon.directory.DirectoryServiceException;
import com.vmware.horizon.directory.ldap.AuthType;
import com.vmware.horizon.directory.ldap.LdapDirectoryConfig;
import com.vmware.horizon.directory.ldap.LdapObject;
import com.vmware.horizon.directory.ldap.dc.commons.DomainControllerConfigContainer;
import com.vmware.horizon.directory.ldap.exceptions.DirectoryAuthenticationException;
import com.vmware.horizon.directory.ldap.exceptions.DirectoryConnectionException;

import java.util.Hashtable;

import javax.annotation.Nonnull;
import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.ldap.InitialLdapContext;
import javax.naming.ldap.LdapContext;

public class NonSecureContextFetcher
   implements JNDIContextFetcher
{
   @Nonnull
   @Override
   public LdapContext fetchContext(@Nonnull LdapDirectoryConfig ldapDirectoryConfig)
      throws DirectoryAuthenticationException, DirectoryConnectionException, DirectoryServiceException
   {
      Hashtable<String, String> env = new Hashtable<>();
      // The order matters. Credentials are added after the base entries, logging comes after the
      // credentials so that the masking actually hides them, and the Kerberos reset comes last so
      // a GSSAPI bind sees the refreshed settings.
      fillContextVariables(ldapDirectoryConfig, env);
      addUserCredentialParamsIfNonKerberos(ldapDirectoryConfig, env);
      logLdapContextParamsSecurely(env);
      resetKrbConfig(ldapDirectoryConfig);
      try
      {
         return new InitialLdapContext(env, null);
      }
      catch (NamingException e)
      {
         // The handler matches exact classes only: AuthenticationException,
         // AuthenticationNotSupportedException, CommunicationException and plain NamingException.
         // Any other NamingException subclass returns from it normally and reaches the throw
         // below.
         handleLdapExceptions(e, ldapDirectoryConfig); // throws for the known LDAP errors
         //If not supported Ldap Exception.. throw service Exception.
         throw new DirectoryServiceException("Unknown runtime error occurred",
                                             e,
                                             BaseException.ExceptionType.AuthenticationError);
      }
   }

   private void fillContextVariables(@Nonnull LdapDirectoryConfig ldapDirectoryConfig,
                                     @Nonnull Hashtable<String, String> env)
   {
      env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
      env.put(Context.PROVIDER_URL, ldapDirectoryConfig.getFullUrl());
      // When referrals are off, no REFERRAL entry is written and the JNDI default applies.
      if (ldapDirectoryConfig.getFollowReferrals())
      {
         env.put(Context.REFERRAL, "follow");
      }

      // The auth type's value string, such as simple or the GSSAPI mechanism, selects how JNDI
      // binds.
      env.put(Context.SECURITY_AUTHENTICATION, ldapDirectoryConfig.getAuthType().getValue());

      // The result is a space-separated list that JNDI returns as byte arrays instead of strings.
      // For example, a UUID attribute of objectGUID gives "objectGUID pae-IconData objectSid
      // securityIdentifier".
      StringBuilder ldapBinaryAttributes = new StringBuilder();
      ldapBinaryAttributes.append(ldapDirectoryConfig.getObjectUuidAttribute()).append(ATTRIBUTE_DELIMITER);
      ldapBinaryAttributes.append("pae-IconData").append(ATTRIBUTE_DELIMITER);
      ldapBinaryAttributes.append(LdapObject.Key.objectSid.name()).append(ATTRIBUTE_DELIMITER);
      ldapBinaryAttributes.append(LdapObject.Key.securityIdentifier.name());

      env.put("java.naming.ldap.attributes.binary", ldapBinaryAttributes.toString());

      // The connect timeout comes from the config when it is set, otherwise from the container
      // default.
      setLDAPConnectionTimeout(ldapDirectoryConfig, env);

      //a timeout for a read on a connection (blocking read time)
      env.put("com.sun.jndi.ldap.read.timeout", DomainControllerConfigContainer.INSTANCE.getDirectoryReadTimeout());

      //Add sasl configs to support use kerberos bind.
      if (ldapDirectoryConfig.getAuthType() == AuthType.GSSAPI)
      {
         // These SASL properties are added only for GSSAPI binds; other auth types leave them out
         // of the environment.
         env.put("javax.security.sasl.qop", "auth-conf,auth-int,auth"); // Message Integrity as well as Encryption
         env.put("javax.security.sasl.strength", "high,medium,low"); // Start with strong cryptography
         //Require the server to authenticate as well (mutual authentication).
         env.put("javax.security.sasl.server.authentication", "true");
      }
   }
}
