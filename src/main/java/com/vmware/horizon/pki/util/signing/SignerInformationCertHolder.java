package com.vmware.horizon.pki.util.signing;

import java.security.cert.X509Certificate;
import java.util.Set;

import org.bouncycastle.cms.SignerInformation;

/**
 * Holder to encapsulate the signing cert for the signer.
 */
public class SignerInformationCertHolder {

    /**
     * These are set only by the constructor and have no setters. Nothing is copied or checked for
     * null, so the holder keeps the exact references it was given.
     */
    private SignerInformation signerInformation;
    private X509Certificate signingCert;
    private Set<X509Certificate> allCertsInPayload;

    /**
     * Public constructor for Signer Information Cert Holder.
     *
     * @param signerInformation : The signer information
     * @param signingCert       : The signing cert that signed the payload
     * @param allCerts          : All the certs in the payload, it will help to build chains.
     */
    public SignerInformationCertHolder(SignerInformation signerInformation, X509Certificate
            signingCert, Set<X509Certificate> allCerts) {
        this.signerInformation = signerInformation;
        this.signingCert = signingCert;
        this.allCertsInPayload = allCerts;
    }

    /**
     * Returns the signer information record.
     *
     * @return The signer information
     */
    public SignerInformation getSignerInformation() {
        return signerInformation;
    }

    /**
     * Returns the signing cert for the signer.
     *
     * @return The signing cert.
     */
    public X509Certificate getSigningCert() {
        return signingCert;
    }

    /**
     * Returns all certs in the payload across signers.
     *
     * @return : Set of certificates in the payload.
     */
    public Set<X509Certificate> getAllCertsInPayload() {
        // Returns the stored set itself, so later callers of this holder see any change made
        // through it.
        return allCertsInPayload;
    }
}
