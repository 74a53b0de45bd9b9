package com.vmware.horizon.cas;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.xml.bind.DatatypeConverter;

public class CASUtil {

    /**
     * Returned for a null or empty chain. It differs from null, which signals a hashing or
     * encoding failure.
     */
    public static final String DEFAULT_VERSION = "";

    /**
     * Takes a certificate chain and returns a sha-256 hash.
     * Sorts the certificates based on the public key.
     *
     * First sorts the certificates by the hashcode of the public key,
     * and then sha-256 hashes the sorted certificate list.
     *
     * @param certs array of X509 Certificates to use as the chain
     * @return sha-256 hash of the sorted certificates as a hex string
     */
    public static String calculateVersion(X509Certificate[] certs) {
        try {
            if (certs == null || certs.length == 0) {
                return DEFAULT_VERSION;
            }
            // sort according to the hash code of the public key.
            // This will provide a consistency to the sort.
            java.util.Arrays.sort(certs, new Comparator<X509Certificate>() {
                @Override
                public int compare(X509Certificate leftCert, X509Certificate rightCert) {
                    int left = java.util.Arrays.hashCode(leftCert.getPublicKey().getEncoded());
                    int right = java.util.Arrays.hashCode(rightCert.getPublicKey().getEncoded());
                    return Integer.compare(left, right);
                }
            });

            // The caller's array is sorted in place, then each DER encoding is digested in that
            // order. Reordering the chain gives the same version, except that keys with equal hash
            // codes keep their input order, because the sort is stable.
            MessageDigest md = MessageDigest.getInstance(CertAuthConst.HASHING_ALG);
            for (X509Certificate cert : certs) {
                md.update(cert.getEncoded());
            }
            // Upper-case hex of a SHA-256 digest is always 64 characters.
            return DatatypeConverter.printHexBinary(md.digest());
        } catch (NoSuchAlgorithmException | CertificateEncodingException e) {
            return null;
        }
    }

    /**
     * Generates a thumbprint for a given certificate
     * @param cert the certificate to generate the thumbprint for
     * @return the thumbprint for the certificate
     */
    public static String generateThumbprint(X509Certificate cert) {
        if (cert == null) {
            // A null certificate gives an empty string, while a hashing failure gives null.
            return CertAuthConst.EMPTY_STRING;
        }

        try {
            MessageDigest md = MessageDigest.getInstance(CertAuthConst.HASHING_ALG);
            md.update(cert.getEncoded());
            return DatatypeConverter.printHexBinary(md.digest());
        } catch (NoSuchAlgorithmException | CertificateEncodingException e) {
            return null;
        }
    }

    /**
     *  Capitalize tenant id for backward compatibility
     */
    public static String normalizeTenantId(String tenantId) {
        // Upper-cases with the default locale.
        return tenantId == null ? null : tenantId.toUpperCase();
    }

    /**
     * Utility method to read and parse the request timeout value
     *
     * @param config - the certproxy properties
     * @param timeoutProperty - property which contains the value
     * @return request timeout value
     */
    public static String getRequestTimeout(final Map<String, String> config, final String timeoutProperty) {
        Long requestTimeout = 0L;
        if (config != null && timeoutProperty != null && config.containsKey(timeoutProperty)) {
            try {
                // The value is read as seconds and returned as milliseconds, e.g. "30" gives
                // "30000" and "-5" gives "-5000". A null or non-numeric value leaves "0".
                requestTimeout = TimeUnit.SECONDS.toMillis(Integer.parseInt(config.get(timeoutProperty)));
            } catch (NumberFormatException e) {
                // use the default timeout of zero(0) for any incorrect value
            }
        }
        return requestTimeout.toString();
    }

}
