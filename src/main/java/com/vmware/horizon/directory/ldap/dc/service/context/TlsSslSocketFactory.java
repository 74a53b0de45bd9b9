/*
 * An SSLSocketFactory whose trust comes from certificates set through setTrustedCerts. Every
 * instance forwards each call to one static SSLContext factory. setTrustedCerts must run before
 * any socket or cipher-suite method is used. Until then trustedFactory is null, and each of those
 * methods would throw NullPointerException.
 */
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
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

/**
 * SSL socket factory for StartTLS that trusts the explicitly passed in certificates; it can also
 * layer TLS over the existing plain LDAP socket.
 */
public final class TlsSslSocketFactory extends SSLSocketFactory
{
   /**
    * Shared by all instances and replaced on each setTrustedCerts call, so sockets made after a
    * call trust only the latest certificates.
    */
   private static SSLSocketFactory trustedFactory = null;

   /**
    * Returns a new instance each time, but each instance uses the same static factory.
    */
   public static SocketFactory getDefault()
   {
      return new TlsSslSocketFactory();
   }

   public static void setTrustedCerts(final X509Certificate[] trustedCerts)
      throws GeneralSecurityException
   {
      // Trust decisions come from ExplicitX509TrustManager, built on the certificates that were
      // passed in.
      TrustManager[] trustManagers = new TrustManager[] { new ExplicitX509TrustManager(trustedCerts) };
      SSLContext sc = SSLContext.getInstance("TLS");
      // No key managers are given, so this side offers no client certificate. Randomness comes
      // from SecureRandomUtils.
      sc.init(null, trustManagers, SecureRandomUtils.getSecureRandomInstance());
      trustedFactory = sc.getSocketFactory();
   }

   @Override
   public String[] getDefaultCipherSuites()
   {
      return trustedFactory.getDefaultCipherSuites();
   }

   @Override
   public String[] getSupportedCipherSuites()
   {
      return trustedFactory.getSupportedCipherSuites();
   }

   @Override
   public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException
   {
      // Wraps an already connected plain socket in TLS. With autoClose true, closing the TLS
      // socket also closes the socket beneath it.
      return trustedFactory.createSocket(socket, host, port, autoClose);
   }

   @Override
   public Socket createSocket(String host, int port) throws IOException
   {
      return trustedFactory.createSocket(host, port);
   }

   @Override
   public Socket createSocket(InetAddress host, int port) throws IOException
   {
      return trustedFactory.createSocket(host, port);
   }

   @Override
   public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException
   {
      return trustedFactory.createSocket(host, port, localHost, localPort);
   }

   @Override
   public Socket createSocket(InetAddress host, int port, InetAddress localHost, int localPort) throws IOException
   {
      return trustedFactory.createSocket(host, port, localHost, localPort);
   }
}
