/*
 * Tomcat realm that turns a client certificate into a principal, giving it a single fixed role
 * only when the current tenant has trusted certificates cached in TrustedCertificateManager.
 * Username, digest and GSS authentication pass straight to RealmBase with logging added, and
 * getPassword and getPrincipal return null here, so no user store backs them. The certificate path
 * reads the tenant and its certificate count from the shared manager singleton, which
 * CustomTrustManager also reads during the TLS handshake.
 */
package com.vmware.horizon.tomcat;

import com.vmware.horizon.tomcat.exceptions.CustomCertificateException;

import java.security.Principal;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.catalina.realm.GenericPrincipal;
import org.apache.catalina.realm.RealmBase;
import org.apache.tomcat.util.codec.binary.Base64;
import org.ietf.jgss.GSSContext;

public class CustomRealm extends RealmBase {
    private static final Logger log = Logger.getLogger(CustomRealm.class.getName());
    /**
     * The one role given to a principal accepted by authenticate(X509Certificate[]); the fallback
     * principal there gets an empty role list instead.
     */
    private static final List<String> REQUIRED_ROLES = Collections.singletonList("secureconn");

    public CustomRealm() throws CustomCertificateException {
    }

    /**
     * Return a short name for this Realm implementation.
     */
    protected String getName() {
        return "vIDM Custom Realm";
    }

    /**
     * Return the password associated with the given principal's user name.
     */
    protected String getPassword(String username) {
        log.fine("CustomRealm: getPassword " + username);
        return null;
    }

    /**
     * Return the Principal associated with the given user name.
     */
    protected Principal getPrincipal(String username) {
        log.fine("CustomRealm: getPrincipal " + username);
        return null;
    }

    @Override
    public Principal authenticate(String username, String credentials) {
        log.fine("CustomRealm: authenticate " + username);
        return super.authenticate(username, credentials);
    }

    @Override
    public Principal authenticate(String username, String clientDigest, String nonce, String nc, String cnonce, String qop, String realm, String md5a2) {
        log.fine("CustomRealm: authenticate clientDigest " + username);
        return super.authenticate(username, clientDigest, nonce, nc, cnonce, qop, realm, md5a2);
    }

    /**
     * Accepts only when the tenant has at least one cached trusted certificate and the client sent
     * at least one. The principal's name is then the Base64 of the first certificate's DER
     * encoding. Every other outcome, including an encoding failure, returns a principal with a
     * null name and no roles, never null.
     */
    public Principal authenticate(X509Certificate[] certs) {
        TrustedCertificateManager trustedCertificateManager = TrustedCertificateManager.getTrustedCertificateManager();
        String tenantId = trustedCertificateManager.getTenantId();
        log.fine("CustomRealm: authenticate certs " + certs.length + " for " + tenantId);
        if(log.isLoggable(Level.FINE)) {
            for (X509Certificate cert : certs) {
                log.fine("CustomRealm: cert = " + cert.getSubjectDN());
            }
        }
        if(trustedCertificateManager.numCertsForTenant(tenantId) > 0 && certs.length > 0) {
            try {
                // TODO: Is there any value to publishing a certificate ID?
                return new GenericPrincipal(Base64.encodeBase64String(certs[0].getEncoded()), null, REQUIRED_ROLES);
            } catch (CertificateEncodingException e) {
                log.info("CustomRealm: failed to encode client certificate: " + e.getMessage());
            }
        } else if (trustedCertificateManager.numCertsForTenant(tenantId) == 0){
            log.info("CustomRealm: No trusted certs configured for tenant: " + tenantId);
        }
        return new GenericPrincipal(null, null, Collections.emptyList());
    }

    @Override
    public Principal authenticate(GSSContext gssContext, boolean storeCred) {
        log.fine("CustomRealm: authenticate GSSContext");
        return super.authenticate(gssContext, storeCred);
    }
}
