/*
 * Base for fetchers that need TLS sockets. A subclass supplies the socket factory class, and this
 * class writes its name and the TLS protocol into the JNDI environment. It also turns a PEM bundle
 * string into an X509Certificate array by splitting on the BEGIN marker and parsing each piece. A
 * parse failure becomes a DirectoryServiceException of type SSLCertError.
 */
package com.vmware.horizon.directory.ldap.dc.service.context;

import com.google.common.collect.Lists;
import com.vmware.horizon.directory.BaseException;
import com.vmware.horizon.directory.DirectoryServiceException;
import com.vmware.horizon.directory.ldap.LdapDirectoryConfig;
import com.vmware.horizon.pki.util.CertUtilities;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.annotation.Nonnull;
import javax.naming.Context;
import javax.net.SocketFactory;

import org.apache.commons.lang3.StringUtils;

public abstract class SecureSocketProvider
{
   /**
    * Splitting removes this marker from every piece, so it is added back to each piece before
    * parsing.
    */
   private static final String BEGIN_CERTIFICATE_MARKER = "-----BEGIN CERTIFICATE-----";

   /**
    *
    * @param ldapDirectoryConfig ldap directory Configuration
    * @return  non null secure socket factory class
    * @throws  DirectoryServiceException if any cert expectations are not met
    */
   @Nonnull
   protected abstract Class<? extends SocketFactory> getSocketFactory(LdapDirectoryConfig ldapDirectoryConfig)
      throws DirectoryServiceException;

   void addSecureConnectionParams(LdapDirectoryConfig ldapDirectoryConfig, Hashtable<String, String> env)
      throws DirectoryServiceException
   {
      // If getSocketFactory throws, neither entry is written, because the factory is resolved
      // before anything is put into the table.
      env.put("java.naming.ldap.factory.socket", getSocketFactory(ldapDirectoryConfig).getName());
      env.put(Context.SECURITY_PROTOCOL, "TLS");
   }
   X509Certificate[] getAcceptedCertificates(@Nonnull LdapDirectoryConfig ldapDirectoryConfig)
      throws DirectoryServiceException
   {
      X509Certificate[] trustedCerts;
      try
      {
         // Each string in the list holds one certificate, so the array below gets exactly one slot
         // per certificate.
         List<String> allRootCaCertificates = getIndividualRootCaCertificates(ldapDirectoryConfig.getCert());
         int i = 0;
         trustedCerts = new X509Certificate[allRootCaCertificates.size()];

         for (String rootCa : allRootCaCertificates)
         {
            trustedCerts[i] = CertUtilities.parsePemCertificate(rootCa);
            ++i;
         }

         return trustedCerts;
      }
      catch (CertificateException e)
      {
         throw new DirectoryServiceException("Problem with SSL certificate for directory connection.",
                                             e,
                                             BaseException.ExceptionType.SSLCertError);
      }
   }

   private List<String> getIndividualRootCaCertificates(@Nonnull String certs)
   {
      if (StringUtils.isBlank(certs))
      {
         return Lists.newArrayList();
      }

      // For "-----BEGIN CERTIFICATE-----A-----BEGIN CERTIFICATE-----B", the split gives "", "A"
      // and "B". The blank leading piece is dropped, and A and B are each prefixed with the marker
      // again. Any non-blank text before the first marker becomes its own entry and then fails
      // parsing.
      String[] certParts = certs.split(BEGIN_CERTIFICATE_MARKER);
      int i = 0;
      List<String> allRootCaCertificates = new ArrayList<>(certParts.length);
      for (String rootCa : certParts)
      {
         if (StringUtils.isNotBlank(rootCa))
         {
            // Because i always equals the list size here, the indexed add is a plain append.
            allRootCaCertificates.add(i++, BEGIN_CERTIFICATE_MARKER + rootCa);
         }
      }
      return allRootCaCertificates;
   }
}
