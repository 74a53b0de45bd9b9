package com.vmware.horizon.adapters.kerberosAdapter.ntlm;

import com.sun.jna.Native;
import com.vmware.horizon.adapters.kerberosAdapter.ffi.GssHelper;
import com.vmware.horizon.adapters.kerberosAdapter.ffi.LibGssApi;

import java.net.InetAddress;
import java.net.UnknownHostException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Implements NegotiationContextFactory.
 * Allows to load the main GSSAPI library to use.
 */
public class NativeNegotiationContextFactory
      implements NegotiationContextFactory {

   private final static String CONFIG_PROPERTY_ACCEPTOR_NAMES =
      "gss-authn.plugin.krb5-acceptor-names";
   private final static Log log =
      LogFactory.getLog(NativeNegotiationContextFactory.class);

   private final LibGssApi _nativeLibrary;

   static {
      // Set in a static block so the path is in place before any constructor calls
      // Native.loadLibrary. The value is a colon-separated list of directories that JNA searches.
      System.setProperty("jna.library.path",
         "/opt/vmware/tam/lib64:/opt/likewise/lib64");
   }

   /**
    * Loads the native library used for the SPNego authentication
    * and registers the service keytable, if given.
    *
    * @param nativeLibrary       the native library to load
    * @param serviceKeytab       a path to the service keytable which should be loaded
    * @throws NegotiationException
    */
   public NativeNegotiationContextFactory(String nativeLibrary, String serviceKeytab)
         throws NegotiationException {
      // The library is loaded first because registering the keytab calls into it.
      this(nativeLibrary);

      if (serviceKeytab != null)
         setServiceKeytab(serviceKeytab);
   }

   /**
    * Loads the native library used for the SPNego authentication.
    *
    * @param nativeLibrary the native library to load
    */
   public NativeNegotiationContextFactory(String nativeLibrary) {
      log.trace("Constructor");
      log.info(
            String.format("Loading native GSS-API library: %s", nativeLibrary));
      _nativeLibrary = Native.loadLibrary(nativeLibrary, LibGssApi.class);
   }

   @Override
   public NegotiationContext create()
         throws NegotiationException {
      // Each call acquires fresh credentials for a new context, which the caller must dispose().
      return new NativeGssNegotiationContext(_nativeLibrary, getAcceptorNames());
   }

   /**
    * Tries to load a specific keytable file.
    *
    * @param keyTab     the keytable to use to get service names
    * @throws NegotiationException
    */
   private void setServiceKeytab(String keyTab)
         throws NegotiationException {
      log.trace("Set service identity keytable");
      // Specify the service keytab with the Kerberos API underlying
      // this implementation.
      int major = _nativeLibrary
         .krb5_gss_register_acceptor_identity(keyTab);
      new GssHelper(_nativeLibrary).
         checkStatus("krb5_gss_register_acceptor_identity", major, 0);
   }

   /**
    * Returns the acceptor names, that is, the "host/..." service
    * on the current host.
    *
    * @return an array contains all the acceptor names
    * @throws NegotiationException
    */
   private String[] getAcceptorNames()
         throws NegotiationException {
      // Uses the current local host SPN as service, that is, in a
      // kerberized environment:
      // host/<the local machine FQDN name>
      return new String[] { getHostServiceName() };
   }

   /**
    * Tries to find the canonical host name associated with the
    * `InetAddress' representation of the local machine address.
    * If it doesn't find one, it throws a NegotiationException.
    *
    * @return the "host/..." service of this machine
    * @throws NegotiationException for some reason the canonical host name
    * should not be found
    */
   private String getHostServiceName()
         throws NegotiationException {
      try {
         // Example: a canonical name web01.example.com gives "host/web01.example.com". If no full
         // name is found, Java returns the address text instead.
         return "host/" + InetAddress.getLocalHost().getCanonicalHostName();
      } catch(UnknownHostException e) {
         log.trace(e.getMessage(), e);
         throw new NegotiationException(e);
      }
   }

}
