package com.vmware.horizon.directory.ldap.dc.service.context;

import com.vmware.horizon.dirsync.ExplicitX509TrustManager;
import com.vmware.horizon.random.SecureRandomUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.cert.X509Certificate;

import javax.net.SocketFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

/**
 * Socket factory implementation for LDAP communications that trusts the explicitly passed in certificates.
 */
public final class LdapSSLSocketFactory extends SocketFactory
{
   /**
    * This factory is the shared fallback, replaced on every setTrustedCerts call. It is
    * null until the first call, so setTrustedCerts must run before JNDI opens a socket.
    */
   private static SocketFactory blindFactory = null;

   /**
    * The factory set by setTrustedCerts on the current thread.
    */
   private static final ThreadLocal<SocketFactory> threadFactory = new ThreadLocal<SocketFactory>();

   /**
    * The factory this instance delegates to, chosen when the instance is created.
    */
   private final SocketFactory factory = threadFactory.get() != null ? threadFactory.get() : blindFactory;

   /**
    * JNDI calls this static method, found through the configured class name, to obtain the
    * factory. Each instance delegates to the factory set on the calling thread, or else the shared one.
    */
   public static SocketFactory getDefault()
   {
      return new LdapSSLSocketFactory();
   }

   @Override
   public Socket createSocket(String host, int port)
      throws IOException
   {
      return factory.createSocket(host, port);
   }

   @Override
   public Socket createSocket(InetAddress host, int port)
      throws IOException
   {
      return factory.createSocket(host, port);
   }

   @Override
   public Socket createSocket(String host, int port, InetAddress localHost, int localPort)
      throws IOException
   {
      return factory.createSocket(host, port, localHost, localPort);
   }

   @Override
   public Socket createSocket(InetAddress host, int port, InetAddress localHost, int localPort)
      throws IOException
   {
      return factory.createSocket(host, port, localHost, localPort);
   }

   public static void setTrustedCerts(final X509Certificate[] trustedCerts)
      throws GeneralSecurityException
   {
      // Only the given certificates are trusted. Null key managers leave key selection to the
      // provider defaults.
      TrustManager[] trustManagers = new TrustManager[] { new ExplicitX509TrustManager(trustedCerts) };
      SSLContext sc = SSLContext.getInstance("TLS");
      sc.init(null, trustManagers, SecureRandomUtils.getSecureRandomInstance());
      SocketFactory created = sc.getSocketFactory();
      threadFactory.set(created);
      blindFactory = created;
   }
}
