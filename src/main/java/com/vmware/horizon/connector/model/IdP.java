/*
 * Holds an identity provider's host, tenant, id, name and PEM-encoded certificate and key, and
 * lazily parses that PEM text through CertUtilities into an X509Certificate and a KeyPair. The
 * parsed objects are cached in JSON-ignored fields, so only the PEM strings travel through JSON.
 * setCert and setKey drop the matching cache so that the next getter parses the new text. The cert
 * and key setters and getters are synchronized on the object, so a parse and a replacement of the
 * same string run one at a time.
 */
package com.vmware.horizon.connector.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.vmware.horizon.pki.util.CertUtilities;

import java.io.IOException;
import java.security.KeyPair;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

/**
 * Model for an IdP containing basic configuration information.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public final class IdP extends ConfigBean {

    private static final long serialVersionUID = 3590904312092499351L;

    /**
     * Bean Validation requires a host of 1 to 255 characters, but only when a validator is run on
     * this object.
     */
    @NotNull
    @Size(min = 1, max = 255)
    private String host;

    private String tenantId;
    private Integer id;
    private String name;
    private String cert;
    private String key;

    /** cached X.509 certificate corresponding to the {@code cert} PEM-encoded certificate */
    @JsonIgnore
    private X509Certificate x509Certificate;

    /** cached key pair corresponding to the {@code key} PEM-encoded key */
    @JsonIgnore
    private KeyPair keyPair;

    public IdP() {
        // Default constructor
    }

    /**
     * Stores the strings as given without parsing them. Both caches start null, so the first call
     * to getX509Certificate or getKeyPair does the parsing.
     */
    public IdP(String host, String tenantId, Integer id, String name, String cert, String key) {
        this.host = host;
        this.tenantId = tenantId;
        this.id = id;
        this.name = name;
        this.cert = cert;
        this.key = key;
    }

    public String getHost() {
        return this.host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getTenantId() {
        return this.tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public Integer getId() {
        return this.id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCert() {
        return this.cert;
    }

    /**
     * The cache is cleared before the new text is stored, so no later getter returns a certificate
     * parsed from the old PEM.
     */
    public synchronized void setCert(String cert) {
        this.x509Certificate = null;
        this.cert = cert;
    }

    public String getKey() {
        return this.key;
    }

    public synchronized void setKey(String key) {
        this.keyPair = null;
        this.key = key;
    }

    /**
     * If parsing throws, the cache stays null, and the next call tries again rather than returning
     * a stale or partial value.
     */
    public synchronized X509Certificate getX509Certificate() throws CertificateException {
        if (this.x509Certificate == null) {
            this.x509Certificate = CertUtilities.parsePemCertificate(this.cert);
        }
        return this.x509Certificate;
    }

    public synchronized KeyPair getKeyPair() throws IOException {
        if (this.keyPair == null) {
            this.keyPair = CertUtilities.parsePemKeyPair(this.key);
        }
        return this.keyPair;
    }
}
