/*
 * Opens an LDAP connection in plain mode, upgrades it in place with the StartTLS extended
 * operation, then binds over the encrypted channel and returns that same context. fetchContext
 * builds the JNDI environment with fillContextVariables, opens the plain context, adds the secure
 * parameters and then calls extendToSecureMode, which negotiates TLS and reconnects with the bind
 * settings. getSocketFactory loads the configured accepted certificates into TlsSslSocketFactory
 * through a static setter; that is the same class whose default factory extendToSecureMode
 * negotiates with. Any naming or I/O failure closes the half-built context before the error is
 * mapped.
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

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.cert.X509Certificate;
import java.util.Hashtable;

import javax.annotation.Nonnull;
import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.ldap.InitialLdapContext;
import javax.naming.ldap.LdapContext;
import javax.naming.ldap.StartTlsRequest;
import javax.naming.ldap.StartTlsResponse;
import javax.net.SocketFactory;
import javax.net.ssl.SSLSocketFactory;

public class StartTLSContextFetcher extends SecureSocketProvider implements JNDIContextFetcher {

    @Override
    public @Nonnull
    LdapContext fetchContext(@Nonnull LdapDirectoryConfig ldapDirectoryConfig)
            throws DirectoryAuthenticationException, DirectoryConnectionException, DirectoryServiceException {

        Hashtable<String, String> env = new Hashtable<>();
        // fillContextVariables puts no credentials into this table; the bind settings are added
        // later, on the context itself, inside extendToSecureMode.
        fillContextVariables(ldapDirectoryConfig, env);
        logLdapContextParamsSecurely(env);

        resetKrbConfig(ldapDirectoryConfig);

        LdapContext ldapContext = null;
        try {
            // We need to make a non secure connection and start secure channel over the same connection.
            ldapContext = new InitialLdapContext(env, null); // NOSONAR
            // Runs only after the plain context exists, so the connection opened above is made
            // without these secure parameters.
            addSecureConnectionParams(ldapDirectoryConfig, env);
            extendToSecureMode(ldapDirectoryConfig, env, ldapContext);
        } catch (NamingException | IOException e) {
            // ldapContext is still null if the constructor itself threw, so there is nothing to
            // close; otherwise the open connection is closed so it is not left behind when the
            // method fails.
            if (ldapContext != null) {
                try {
                    ldapContext.close();
                } catch (NamingException ignored) {
                    // the original failure is reported below
                }
            }
            // handleLdapExceptions gets the first chance to turn the failure into a specific
            // exception. The generic DirectoryServiceException below is thrown only if it returns
            // normally, so no context is ever returned after a failure.
            handleLdapExceptions(e, ldapDirectoryConfig);
            throw new DirectoryServiceException("Unknown runtime error occurred", e,
                    BaseException.ExceptionType.AuthenticationError);
        }
        return ldapContext;
    }

    /**
     * The order matters here: StartTLS is requested and negotiated on the plain connection before
     * any credentials are added, so the bind that reconnect performs goes over TLS.
     */
    private void extendToSecureMode(@Nonnull LdapDirectoryConfig ldapDirectoryConfig,
                                    @Nonnull Hashtable<String, String> env,
                                    @Nonnull LdapContext nonsecureContext) throws IOException, NamingException {
        // Send the StartTLS extended operation
        StartTlsResponse tls = (StartTlsResponse) nonsecureContext.extendedOperation(new StartTlsRequest());

        // Negotiate TLS using the configured SSL socket factory
        tls.negotiate((SSLSocketFactory) TlsSslSocketFactory.getDefault());

        // This is the context that will be returned, so it gets the bind settings
        nonsecureContext.addToEnvironment(Context.SECURITY_AUTHENTICATION, ldapDirectoryConfig.getAuthType().getValue());
        // Attributes named in this space-separated JNDI property come back as byte arrays instead
        // of strings. With a UUID attribute named objectGUID, the value is "objectGUID
        // pae-IconData objectSid securityIdentifier".
        nonsecureContext.addToEnvironment("java.naming.ldap.attributes.binary", ldapDirectoryConfig.getObjectUuidAttribute()
                + " " + "pae-IconData" + " " + LdapObject.Key.objectSid.name()
                + " " + LdapObject.Key.securityIdentifier.name());
        // GSSAPI takes its identity from Kerberos credentials rather than from these properties,
        // so the bind DN and password are set only for other auth types.
        if (AuthType.GSSAPI != ldapDirectoryConfig.getAuthType()) {
            nonsecureContext.addToEnvironment(Context.SECURITY_PRINCIPAL, ldapDirectoryConfig.getBindDN());
            nonsecureContext.addToEnvironment(Context.SECURITY_CREDENTIALS, ldapDirectoryConfig.getBindPassword());
        }

        // Applies the updated environment now, so a rejected bind raises NamingException here,
        // where fetchContext's catch handles it, rather than on a later operation.
        nonsecureContext.reconnect(null);
    }

    @Override
    protected Class<? extends SocketFactory> getSocketFactory(@Nonnull LdapDirectoryConfig ldapDirectoryConfig)
            throws DirectoryServiceException {
        X509Certificate[] acceptedCertificates = getAcceptedCertificates(ldapDirectoryConfig);
        try {
            // The certificates go through a static setter, so they are held by the
            // TlsSslSocketFactory class and not by this fetcher instance.
            TlsSslSocketFactory.setTrustedCerts(acceptedCertificates);
        } catch (GeneralSecurityException e) {
            throw new DirectoryServiceException("Problem with LDAPS connection to directory.", e,
                    BaseException.ExceptionType.LDAPConnectionError, e.getLocalizedMessage(), new Object[0]);
        }
        // Returns the class, not an instance; the JNDI LDAP provider creates socket factories from
        // a class through its static getDefault method.
        return TlsSslSocketFactory.class;
    }

    private void fillContextVariables(@Nonnull LdapDirectoryConfig ldapDirectoryConfig,
                                      @Nonnull Hashtable<String, String> env) {

        // Selects the JDK's built-in LDAP provider for the initial context.
        env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory"); // NOSONAR
        env.put(Context.PROVIDER_URL, ldapDirectoryConfig.getFullUrl());
        // When this flag is false, no REFERRAL entry is set and the provider's default referral
        // handling applies.
        if (ldapDirectoryConfig.getFollowReferrals()) {
            env.put(Context.REFERRAL, "follow");
        }

        // The connect timeout is applied by an inherited helper. The read timeout below bounds
        // each wait for a response once connected and comes from the shared
        // DomainControllerConfigContainer settings.
        setLDAPConnectionTimeout(ldapDirectoryConfig, env);

        // Directory read/response timeout after connecting to LDAP server
        env.put("com.sun.jndi.ldap.read.timeout",
                DomainControllerConfigContainer.INSTANCE.getDirectoryReadTimeout());
    }
}
