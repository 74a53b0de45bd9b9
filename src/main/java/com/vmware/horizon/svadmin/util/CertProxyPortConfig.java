/*
 * Describes one cert proxy port as a mutable value object whose equality covers all five fields.
 * An instance is either created empty and filled through setters, or created through a
 * constructor; the three-argument constructor leaves the chain and key null.
 */
package com.vmware.horizon.svadmin.util;

import java.util.Objects;

/**
 * One listening port of the cert proxy: which certificate it serves (Tomcat's SSL or passthrough
 * certificate, or a custom chain and key of its own) and whether it is the admin port.
 */
public class CertProxyPortConfig {

    public enum PortType {
        SSL,
        PASSTHROUGH,
        CUSTOM
    }

    private int port;
    private PortType type;
    private boolean admin;
    private String certChain;
    private String privateKey;

    /**
     * Leaves port 0, type null and admin false until the setters fill them.
     */
    public CertProxyPortConfig() {
    }

    public CertProxyPortConfig(int port, PortType type, boolean admin) {
        this(port, type, admin, null, null);
    }

    public CertProxyPortConfig(int port, PortType type, boolean admin, String certChain, String privateKey) {
        this.port = port;
        this.type = type;
        this.admin = admin;
        this.certChain = certChain;
        this.privateKey = privateKey;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public PortType getType() {
        return type;
    }

    public void setType(PortType type) {
        this.type = type;
    }

    public boolean isAdmin() {
        return admin;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public String getCertChain() {
        return certChain;
    }

    public void setCertChain(String certChain) {
        this.certChain = certChain;
    }

    public String getPrivateKey() {
        return privateKey;
    }

    public void setPrivateKey(String privateKey) {
        this.privateKey = privateKey;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CertProxyPortConfig)) {
            return false;
        }
        CertProxyPortConfig that = (CertProxyPortConfig) o;
        // All five fields count, including the PEM chain and key text, so the same port number
        // with a different type or certificate is a different entry; type is an enum, so == is
        // enough.
        return admin == that.admin && port == that.port && type == that.type
                && Objects.equals(certChain, that.certChain) && Objects.equals(privateKey, that.privateKey);
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, which keeps the two consistent; changing a
        // field after the object is put in a hash set or map changes its hash.
        return Objects.hash(port, type, admin, certChain, privateKey);
    }
}
