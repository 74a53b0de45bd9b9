package com.vmware.horizon.dirsync;

import com.google.common.base.Preconditions;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.security.SignatureException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Arrays;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.net.ssl.X509TrustManager;

import org.apache.commons.lang3.ArrayUtils;

/**
 * Trust manager that accepts a server chain only when it matches the certificates given at
 * construction; client certificates are always refused.
 */
public final class ExplicitX509TrustManager implements X509TrustManager {

    /**
     * Certificates explicitly trusted by this instance.
     */
    private final X509Certificate[] trustedCerts;

    /**
     * Constructor.
     * @param trustedCerts a non-null, non-empty array of certificate(s) to trust
     */
    public ExplicitX509TrustManager(@Nonnull final X509Certificate[] trustedCerts) {
        Preconditions.checkNotNull(trustedCerts);
        Preconditions.checkArgument(trustedCerts.length > 0);

        // Cloned so later changes to the caller's array do not change which certificates are
        // trusted.
        this.trustedCerts = trustedCerts.clone();
    }

    /**
     * {@inheritDoc}
     * @return the certificate array used to initialize this instance.
     */
    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return trustedCerts;
    }

    /**
     * {@inheritDoc}
     * Always throws a {@link CertificateException} since this class does not support client-side certificates
     */
    @Override
    public void checkClientTrusted(final X509Certificate[] certs, final String authType) throws CertificateException {
        throw new CertificateException("Client-side SSL not supported.");
    }

    /**
     * Check the validity of the respective certificates and {@link X509Certificate#verify} against each successive
     * public key in the chain, with individual exceptions wrapped into {@link CertificateException}s.
     * The first and last certificates are otherwise checked against {@link X509TrustManager#getAcceptedIssuers()},
     * with a quick equality check on the public key as explicitly trusted in {@link #trustedCerts}.
     * If none of these checks pass, a generic {@link CertificateException} is thrown.
     *
     * @param serverChain non-null server certificate chain.
     * @param authType ignored.
     * @throws CertificateException wrapped exception or generic. See above for details.
     */
    @Override
    public void checkServerTrusted(@Nonnull final X509Certificate[] serverChain,
                                   @Nullable final String authType) throws CertificateException {
        // A null or empty chain fails with NullPointerException or IllegalArgumentException, not
        // CertificateException.
        Preconditions.checkNotNull(serverChain);
        Preconditions.checkArgument(serverChain.length > 0);
        // Every certificate in the chain must be within its validity period, or this throws before
        // any key comparison.
        serverChain[0].checkValidity();
        for (int i = 1; i < serverChain.length; ++i) {
            serverChain[i].checkValidity();
            // Every certificate after the leaf signs the one before it, so it must be a CA. A
            // self-issued version 1 root carries no extensions and is let through, as in PKIX.
            if (serverChain[i].getBasicConstraints() < 0 && !(serverChain[i].getVersion() < 3
                    && serverChain[i].getSubjectX500Principal().equals(serverChain[i].getIssuerX500Principal()))) {
                throw new CertificateException("Certificate in chain is not a certificate authority.");
            }
            try {
                // Each certificate must be signed by the key of the next one, so the chain must
                // run from leaf to root.
                serverChain[i - 1].verify(serverChain[i].getPublicKey());
            } catch (final NoSuchAlgorithmException e) {
                throw new CertificateException(e);
            } catch (final NoSuchProviderException e) {
                throw new CertificateException(e);
            } catch (final InvalidKeyException e) {
                throw new CertificateException(e);
            } catch (final SignatureException e) {
                throw new CertificateException(e);
            }
        }

        // Only the first trusted certificate's key is compared with the server's leaf key, and a
        // match accepts the chain without the root check below.
        final PublicKey trustedKey = trustedCerts[0].getPublicKey();
        final PublicKey serverKey = serverChain[0].getPublicKey();
        if (trustedKey.equals(serverKey)) {
            return;
        }

        // Catches equal keys whose objects do not compare equal. Null or empty encodings never
        // count as a match.
        final byte[] encodedTrustedKey = trustedKey.getEncoded();
        final byte[] encodedServerKey = serverKey.getEncoded();
        if (ArrayUtils.isNotEmpty(encodedTrustedKey) && ArrayUtils.isNotEmpty(encodedServerKey)
                && Arrays.equals(encodedTrustedKey, encodedServerKey)) {
            return;
        }

        // Otherwise the last certificate in the chain must be signed by a trusted certificate that
        // is itself currently valid.
        final X509Certificate rootCert = serverChain[serverChain.length - 1];
        boolean isVerified = false;
        for (X509Certificate trustedCert : trustedCerts) {
            if (isValid(rootCert, trustedCert)) {
                isVerified = true;
                break;
            }
        }

        if (!isVerified) {
            throw new CertificateException();
        }
    }

    /**
     * Returns false instead of throwing, so the caller can go on to the next trusted certificate.
     */
    private static boolean isValid(X509Certificate rootCert, X509Certificate cert) {
        try {
            cert.checkValidity();
            rootCert.verify(cert.getPublicKey());
            return true;
        } catch (CertificateException e) {
            return false;
        } catch (NoSuchAlgorithmException e) {
            return false;
        } catch (NoSuchProviderException e) {
            return false;
        } catch (InvalidKeyException e) {
            return false;
        } catch (SignatureException e) {
            return false;
        }
    }
}
