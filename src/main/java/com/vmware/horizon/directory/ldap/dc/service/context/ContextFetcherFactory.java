/*
 * Maps a directory config to one of three fetcher instances that are created once when the class
 * loads and shared by all callers. StartTLS is checked before the SSL flag, so a config with both
 * set gets the StartTLS fetcher, and one with neither gets the non-secure fetcher.
 */
package com.vmware.horizon.directory.ldap.dc.service.context;

import com.vmware.horizon.directory.ldap.LdapDirectoryConfig;

public class ContextFetcherFactory
{
   private static final JNDIContextFetcher startTLSContextFetcher = new StartTLSContextFetcher();
   private static final JNDIContextFetcher sslContextFetcher = new SSLContextFetcher();
   private static final JNDIContextFetcher nonSecureContextFetcher = new NonSecureContextFetcher();

   private ContextFetcherFactory()
   {
   }

   public static JNDIContextFetcher getContextFetcher(LdapDirectoryConfig ldapDirectoryConfig)
   {
      if (ldapDirectoryConfig.isUseStartTls())
      {
         return startTLSContextFetcher;
      }

      if (ldapDirectoryConfig.getIsSsl())
      {
         return sslContextFetcher;
      }

      return nonSecureContextFetcher;
   }
}
