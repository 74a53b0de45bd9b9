/*
 * Checks X.509 certificates for revocation over OCSP, using BouncyCastle to build requests and
 * parse responses. performOCSPCheck picks an issuer for the first certificate in the list and
 * posts a request to a responder URL taken from the certificate or from configuration. It then
 * checks, in order, the response signature, the responder's authority, the nonce and the
 * certificate's status. When the issuer came from the trust store, it removes the checked
 * certificate from the caller's list in place and repeats up the chain until it reaches a
 * self-issued certificate. The settings are fixed at construction and shared by every check.
 */
package com.vmware.horizon.adapters.certificateAdapter.certificate.revocation.ocsp;

import com.google.common.annotations.VisibleForTesting;
import com.vmware.horizon.adapters.certificateAdapter.certificate.revocation.ocsp.exception.OCSPCertificateRevokedException;
import com.vmware.horizon.adapters.certificateAdapter.certificate.revocation.ocsp.exception.OCSPHandlerException;
import com.vmware.horizon.adapters.certificateAdapter.certificate.utils.X509TrustStoreHelper;
import com.vmware.horizon.pki.util.certificate.AbstractCertificateUtils;
import com.vmware.horizon.random.SecureRandomUtils;
import com.vmware.horizon.security.SecurityProviderHelper;
import com.vmware.horizon.security.utils.SSLUtils;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.security.auth.x500.X500Principal;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.util.EntityUtils;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.ocsp.OCSPObjectIdentifiers;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.Extensions;
import org.bouncycastle.asn1.x509.KeyPurposeId;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.ocsp.BasicOCSPResp;
import org.bouncycastle.cert.ocsp.CertificateID;
import org.bouncycastle.cert.ocsp.CertificateStatus;
import org.bouncycastle.cert.ocsp.OCSPException;
import org.bouncycastle.cert.ocsp.OCSPReq;
import org.bouncycastle.cert.ocsp.OCSPReqBuilder;
import org.bouncycastle.cert.ocsp.OCSPResp;
import org.bouncycastle.cert.ocsp.RevokedStatus;
import org.bouncycastle.cert.ocsp.SingleResp;
import org.bouncycastle.cert.ocsp.UnknownStatus;
import org.bouncycastle.crypto.fips.FipsUnapprovedOperationError;
import org.bouncycastle.operator.ContentVerifierProvider;
import org.bouncycastle.operator.DigestCalculatorProvider;
import org.bouncycastle.operator.OperatorCreationException;
import org.bouncycastle.operator.jcajce.JcaContentVerifierProviderBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sun.security.provider.certpath.OCSP;

/**
 * Performs OCSP checks using the BouncyCastle library
 */
public class BouncyCastleOCSPHandler implements OCSPHandler {

    private static final Logger log = LoggerFactory.getLogger(BouncyCastleOCSPHandler.class);
    
    /**
     * Responder used when the certificate gives no usable URL; null when none was configured.
     */
    private final URL configuredOcspServiceUrl;

    /**
     * Optional pinned responder certificates. When the store holds any, response signatures are
     * checked only against them and the responder authorization check is skipped.
     */
    private KeyStore signingCerts;

    /**
     * When true, finding no responder URL from either source throws instead of skipping the check.
     */
    private boolean requireOcsp;
    private boolean useNonceVerification;
    /**
     * When true, the responder URI in the certificate is tried before the configured URL.
     */
    private boolean useOCSPInCert;

    /**
     * Supplies the issuers for checked certificates and the roots against which an embedded
     * responder certificate must chain.
     */
    private final KeyStore trustStore;

    public BouncyCastleOCSPHandler(KeyStore trustStore, String ocspServiceUrl, KeyStore signingCerts, boolean useNonceVerification,
            boolean useOCSPInCert, boolean requireOcsp) throws MalformedURLException {
        // A blank URL is stored as null, meaning no configured responder; a malformed one throws
        // MalformedURLException from here.
        this(trustStore, StringUtils.isBlank(ocspServiceUrl) ? null : new URL(ocspServiceUrl), signingCerts,
                useNonceVerification, useOCSPInCert, requireOcsp);
    }

    @VisibleForTesting
    BouncyCastleOCSPHandler(KeyStore trustStore, URL ocspServiceUrl, KeyStore signingCerts, boolean useNonceVerification,
                            boolean useOCSPInCert, boolean requireOcsp) {
        // Sets up the provider that every later getJceProvider call depends on, before any request
        // is built.
        SecurityProviderHelper.initializeSecurityProvider();
        this.signingCerts = signingCerts;
        this.trustStore = trustStore;
        this.useNonceVerification = useNonceVerification;
        this.configuredOcspServiceUrl = ocspServiceUrl;
        this.useOCSPInCert = useOCSPInCert;
        this.requireOcsp = requireOcsp;
    }

    @Override
    public void performOCSPCheck(AbstractCertificateUtils certificateUtils, List<Certificate> certs) throws OCSPHandlerException {
        if (certs.isEmpty()) {
            return;
        }
        // The first entry is the certificate checked. The second entry is the fallback issuer. For a
        // single-entry list with no trusted issuer, that fallback is the certificate itself.
        X509Certificate baseCert = (X509Certificate) certs.get(0);
        // For a list of three the index is 1; for a list of one it is min(1, 0) = 0.
        X509Certificate chainingCA = (X509Certificate) certs.get(Math.min(1, certs.size() - 1));

        X509Certificate rootCert = null;
        try {
            // Scans every trusted entry without stopping, so when several share the issuer's
            // subject name, the last one enumerated wins. Any failure reading the store, including
            // a cast of a non-X.509 entry, becomes an OCSPHandlerException.
            for (Enumeration aliases = trustStore.aliases(); aliases.hasMoreElements();) {
                X509Certificate trustedCert = (X509Certificate) trustStore.getCertificate(aliases.nextElement().toString());
                X500Principal trustedPrincipal = trustedCert.getSubjectX500Principal();
                if (trustedPrincipal.equals(baseCert.getIssuerX500Principal())) {
                    rootCert = trustedCert;
                }
            }
        } catch (Exception e) {
            throw new OCSPHandlerException(e.getMessage(), e);
        }
        if (rootCert == null && chainingCA == null) {
            throw new OCSPHandlerException("Could not chain certificates for OCSP validation");
        }

        log.trace("Performing OCSP on the certificate {}", baseCert.getSubjectDN());
        // A trusted issuer from the trust store is preferred over the second certificate in the
        // list. It supplies the issuer hash in the request's CertificateID.
        performOCSPChkAgainstServer(certificateUtils, baseCert, rootCert != null ? rootCert : chainingCA);
        // Moves up the chain only after this certificate has passed, because any failure above has
        // already thrown.
        recursivelyPerformOCSPCheck(certificateUtils, certs, baseCert, rootCert);
    }

    private void recursivelyPerformOCSPCheck(AbstractCertificateUtils certificateUtils, List<Certificate> certs, @Nonnull X509Certificate baseCert, @Nullable X509Certificate rootCert) throws OCSPHandlerException {
        if ( !baseCert.getIssuerX500Principal().equals(baseCert.getSubjectX500Principal()) && rootCert != null ) {
            certs.remove(0);
            if ( certs.isEmpty() ) {
                certs.add(rootCert);
            }
            performOCSPCheck(certificateUtils, certs);
        }
    }

    /**
     * A null holder means no responder URL was found, and the check passes without a request. The
     * signature check must run before the authorization check: when no pinned signers are present,
     * it is what ensures the response embeds a certificate, which the authorization check then
     * reads at index 0.
     */
    private void performOCSPChkAgainstServer(AbstractCertificateUtils certificateUtils, X509Certificate cert, X509Certificate rootCert)
            throws OCSPHandlerException {
        ResponseHolder responseHolder = makeAnOCSPRequest(cert, rootCert);
        if (responseHolder == null) {
            return;
        }
        try {
            validateSignatureOfOCSPResponse(certificateUtils, responseHolder.ocspResp, responseHolder.ocspServiceUrl);
            validateResponderAuthorization(responseHolder.ocspResp, rootCert);
        } catch (OCSPException e) {
            throw new OCSPHandlerException("Error interpreting OCSP response: " + e.getMessage(), e);
        }
        validateNonceInResponse(responseHolder);
        // Runs last, so a status is believed only after the response's origin and freshness token
        // have been checked.
        validateCertInTheOCSPResponse(cert, rootCert, responseHolder.ocspResp);
    }

    /**
     * Skipped when nonces are off. Otherwise the response must carry a DER octet-string nonce
     * extension whose value equals the nonce sent in the request.
     */
    private void validateNonceInResponse(ResponseHolder responseHolder) throws OCSPHandlerException {
        if (!useNonceVerification) {
            return;
        }

        if (responseHolder.nonce == null) {
            throw new OCSPHandlerException("Failed to validate nonce, sent nonce not known.");
        }

        Extension extension = responseHolder.ocspResp.getExtension(OCSPObjectIdentifiers.id_pkix_ocsp_nonce);

        if (extension == null) {
            throw new OCSPHandlerException("Failed to validate nonce, extension not found in response.");
        }

        ASN1OctetString extnValue = extension.getExtnValue();
        if (extnValue == null) {
            throw new OCSPHandlerException("Failed to validate nonce, no value");
        } else if (!(extnValue instanceof DEROctetString)) {
            throw new OCSPHandlerException("Failed to validate nonce, extension is of wrong type : " + extnValue.getClass().getCanonicalName());
        }
        DEROctetString derValue = (DEROctetString) extnValue;
        // new BigInteger(bytes) reads two's-complement big-endian octets, the inverse of the
        // toByteArray call used when the request was built. The same number therefore comes back,
        // including when a leading zero sign byte was added.
        BigInteger inNonce = new BigInteger(derValue.getOctets());

        if (!responseHolder.nonce.equals(inNonce)) {
            throw new OCSPHandlerException("Failed to validate nonce, incorrect value");
        }
    }

    /**
     * Builds and encodes the request before looking up the URL, then posts it with OCSP content
     * types. Returns null when getOcspUrl finds no URL. HTTP, I/O and parsing failures all become
     * OCSPHandlerException.
     */
    private ResponseHolder makeAnOCSPRequest(X509Certificate cert, X509Certificate rootCert) throws OCSPHandlerException {
        ReqHolder requestHolder;
        try {
            requestHolder = generateOCSPRequest(rootCert, cert.getSerialNumber());
        } catch (OCSPException e) {
            throw new OCSPHandlerException("Could not generate OCSP request: " + e, e);
        }

        byte[] requestBytes;
        try {
            requestBytes = requestHolder.ocspReq.getEncoded();
        } catch (IOException e) {
            throw new OCSPHandlerException("Could not created byte-encoded OCSP request: " + e.getMessage(), e);
        }

        URL ocspServiceUrl = getOcspUrl(cert);

        if (ocspServiceUrl == null) {
            return null;
        }
        // try-with-resources closes the response and then the fresh client after each request.
        try (CloseableHttpClient httpClient = getHttpClient()) {
            HttpPost request = new HttpPost(ocspServiceUrl.toString());
            request.setHeader("Content-Type", "application/ocsp-request");
            request.setHeader("Accept", "application/ocsp-response");
            request.setEntity(new ByteArrayEntity(requestBytes));
            try (CloseableHttpResponse httpResponse = httpClient.execute(request)) {
                // Any 2xx code passes: 200 / 100 == 2 and 204 / 100 == 2, while 302 / 100 == 3
                // fails.
                if (httpResponse.getStatusLine().getStatusCode() / 100 == 2) {
                    try (InputStream in = httpResponse.getEntity().getContent()) {
                        OCSPResp ocspResponse = new OCSPResp(in);
                        log.trace("OCSP Response status for certificate {} is {}",
                                cert.getSubjectDN(), ocspResponse.getStatus());
                        // In the OCSP standard, 0 is the "successful" response status, and only
                        // then is a basic response body present to read.
                        if (ocspResponse.getStatus() == 0) {
                            BasicOCSPResp basicResponse = (BasicOCSPResp) ocspResponse.getResponseObject();
                            return new ResponseHolder(basicResponse, requestHolder.nonce, ocspServiceUrl);
                        } else {
                            throw new OCSPHandlerException("Could not verify signing certificate for OCSP responder " + ocspServiceUrl +
                                    " (" + ocspResponse.getStatus() + ")");
                        }
                    }
                } else {
                    // Reads and discards the error body before throwing.
                    EntityUtils.consumeQuietly(httpResponse.getEntity());
                    throw new OCSPHandlerException("Error code received in OCSP response: " + httpResponse.getStatusLine().getStatusCode());
                }
            } catch (IOException e) {
                throw new OCSPHandlerException("Could not get response from OCSP responder: " + e.getMessage(), e);
            } catch (OCSPException e) {
                throw new OCSPHandlerException("Error interpreting OCSP response: " + e.getMessage(), e);
            }
        } catch (IOException e) {
            throw new OCSPHandlerException("Could not connect to OCSP responder " + ocspServiceUrl + ": " +
                    e.getMessage(), e);
        }
    }


    /**
     * Accepts the response when any candidate certificate's public key verifies its signature. The
     * candidates are every certificate in the pinned store. If that gives none, the first
     * certificate embedded in the response is used, but only after certificateUtils confirms that
     * it chains to the trust store. A null response, no candidate or no verifying key all throw.
     */
    private void validateSignatureOfOCSPResponse(AbstractCertificateUtils certificateUtils, BasicOCSPResp basicResponse, URL ocspServiceUrl) throws OCSPHandlerException, OCSPException {
        if (basicResponse != null) {
            boolean verified = false;

            try {
                List<X509Certificate> verificationCerts = new ArrayList<>();
                if (signingCerts != null) {
                    // If we have the signing certs, we use only those to verify.
                    try {
                        Enumeration<String> aliases = signingCerts.aliases();
                        while (aliases.hasMoreElements()) {
                            verificationCerts.add((X509Certificate) signingCerts.getCertificate(aliases.nextElement()));
                        }
                    } catch (KeyStoreException e) {
                        e.printStackTrace();
                    }
                }

                if (verificationCerts.isEmpty()) {
                    // If we dont have the signing certs or were unable to load them from the keystore,
                    // Build and trust from the trust store and add to verification certs.
                    X509CertificateHolder[] certificates = basicResponse.getCerts();
                    if (certificates == null || ArrayUtils.isEmpty(certificates)) {
                        throw new OCSPHandlerException("Could not find a signing certificate for OCSP responder: " +
                                ocspServiceUrl);
                    } else {
                        X509Certificate verificationCert = new JcaX509CertificateConverter()
                                .setProvider(SecurityProviderHelper.getJceProvider())
                                .getCertificate(certificates[0]);

                        // This will throw a CertificateException if unable to verify, which is expected.
                        certificateUtils.verifyCertificateTrust(verificationCert, new HashSet<>(),
                                X509TrustStoreHelper.getCertificatesFromTrustStore(trustStore));

                        // If no exception is thrown, the cert is trusted. Add it to the verification certs.

                        verificationCerts.add(verificationCert);
                    }
                }

                // Stops at the first key that verifies; a pinned key that fails is logged and the
                // next one is tried.
                for (int i = 0; i < verificationCerts.size() && !verified; i++) {
                    X509Certificate certificate = verificationCerts.get(i);

                    ContentVerifierProvider contentVerifierProvider = new JcaContentVerifierProviderBuilder()
                            .setProvider(SecurityProviderHelper.getJceProvider())
                            .build(certificate.getPublicKey());
                    verified = basicResponse.isSignatureValid(contentVerifierProvider);

                    if (verified) {
                        log.debug("Verified OCSP response: {}", certificate.getSubjectDN().getName());
                    } else {
                        log.warn("Failed to verify OCSP response: {}", certificate.getSubjectDN().getName());
                    }
                }
            } catch (FipsUnapprovedOperationError e) {
                throw new OCSPHandlerException("Verification of signing certificate for OCSP responder failed " +
                        ocspServiceUrl + " (" + e.getMessage() + ")", new CertificateException(e));
            } catch (OperatorCreationException e) {
                throw new OCSPHandlerException("Could not verify signing certificate for OCSP responder " +
                        ocspServiceUrl + " (" + e.getMessage() + ")", e);
            } catch (CertificateException e) {
                throw new OCSPHandlerException("Verification of signing certificate for OCSP responder failed " +
                        ocspServiceUrl + " (" + e.getMessage() + ")", e);
            }

            if (!verified) {
                throw new OCSPHandlerException("Could not verify signing certificate for OCSP responder: " +
                        ocspServiceUrl.toString());
            }
            return;
        }
        throw new OCSPHandlerException("No OCSP response received, or response could not be interpreted");
    }

    /**
     * The check is skipped as soon as the pinned store has at least one alias. A store read error
     * falls through to the embedded-certificate check rather than failing. A matching issuer name
     * alone is not enough: the delegated signer must also have the OCSP-signing usage and verify
     * under the issuer's key.
     */
    private void validateResponderAuthorization(BasicOCSPResp basicResponse, X509Certificate issuerCert) throws OCSPHandlerException {
        // Configured signing certificates are trusted as they are. An embedded responder
        // certificate must be the issuer itself or an OCSP signer issued by it.
        try {
            if (signingCerts != null && signingCerts.aliases().hasMoreElements()) {
                return;
            }
        } catch (KeyStoreException e) {
            log.debug("Signing certificates could not be read: {}", e.getMessage());
        }
        try {
            X509Certificate responderCert = new JcaX509CertificateConverter()
                    .setProvider(SecurityProviderHelper.getJceProvider())
                    .getCertificate(basicResponse.getCerts()[0]);
            if (responderCert.equals(issuerCert)) {
                return;
            }
            List<String> purposes = responderCert.getExtendedKeyUsage();
            if (purposes != null && purposes.contains(KeyPurposeId.id_kp_OCSPSigning.getId())
                    && responderCert.getIssuerX500Principal().equals(issuerCert.getSubjectX500Principal())) {
                // verify throws on a bad signature, and the catch below turns that into an
                // OCSPHandlerException; returning normally means the delegation holds.
                responderCert.verify(issuerCert.getPublicKey());
                return;
            }
        } catch (GeneralSecurityException e) {
            throw new OCSPHandlerException("OCSP responder certificate could not be checked: " + e.getMessage(), e);
        }
        throw new OCSPHandlerException("OCSP responder certificate is not authorized for this issuer");
    }

    /**
     * Rebuilds the same SHA-1 CertificateID as the request and looks for the single response
     * carrying that ID, ignoring entries for other certificates. The first match decides the
     * result: a past nextUpdate fails as out of date, GOOD returns, revoked throws its own
     * exception type, and unknown or unrecognized statuses fail. If nothing matches, the check
     * also fails.
     */
    private void validateCertInTheOCSPResponse(X509Certificate cert, X509Certificate rootCert,  BasicOCSPResp  basicResponse) throws OCSPHandlerException {
          if (basicResponse != null) {
              SingleResp[] responses = null;

              try {
                  responses = basicResponse.getResponses();
              } catch (IllegalArgumentException e) {
                  throw new OCSPHandlerException("OCSP Status is unknown");
              }

              CertificateID certificateID;
              try {
                  DigestCalculatorProvider digestCalculatorProvider = new JcaDigestCalculatorProviderBuilder().setProvider(
                          SecurityProviderHelper.getJceProvider()).build();
                  // Must use the same issuer and hash as generateOCSPRequest, or no entry in the
                  // response will match.
                  certificateID = new CertificateID(digestCalculatorProvider.get(CertificateID.HASH_SHA1),
                          new X509CertificateHolder(rootCert.getEncoded()), cert.getSerialNumber());
              } catch (OCSPException | OperatorCreationException | CertificateEncodingException | IOException e) {
                  throw new OCSPHandlerException("Error interpreting OCSP response: " + e.getMessage(), e);
              }

              for (SingleResp response : responses) {
                  if (certificateID.equals(response.getCertID())) {
                      Date nextUpdate = response.getNextUpdate();
                      // A response without nextUpdate is never rejected as stale here; only a
                      // nextUpdate earlier than now is rejected.
                      if (nextUpdate != null && nextUpdate.before(new Date())) {
                          throw new OCSPHandlerException("OCSP response is out of date");
                      }

                      CertificateStatus status = response.getCertStatus();
                      // BouncyCastle represents a good status as a null status, so this identity
                      // comparison is what matches it.
                      if (status == CertificateStatus.GOOD) {
                          return;
                      } else if (status instanceof RevokedStatus) {
                          throw new OCSPCertificateRevokedException("OCSP reports certificate status as revoked");
                      } else if (status instanceof UnknownStatus) {
                          throw new OCSPHandlerException("OCSP Status is unknown");
                      } else {
                          throw new OCSPHandlerException("OCSP response status not recognized: " + status.getClass().getCanonicalName());
                      }
                  }
              }

              throw new OCSPHandlerException("OCSP response not found, unknown error");
          } else {
              throw new OCSPHandlerException("No OCSP response received, or response could not be interpreted");
          }
    }

    /**
     * CertificateID pairs SHA-1 hashes of the issuer's name and public key with the serial number.
     * The issuer passed here must therefore be the one later used to match the response.
     */
    private ReqHolder generateOCSPRequest(X509Certificate issuerCert, BigInteger serialNumber) throws OCSPException {
        CertificateID certId;
        try {
            DigestCalculatorProvider digestCalculatorProvider = new JcaDigestCalculatorProviderBuilder().setProvider(
                    SecurityProviderHelper.getJceProvider()).build();
            certId = new CertificateID(digestCalculatorProvider.get(CertificateID.HASH_SHA1),
                    new X509CertificateHolder(issuerCert.getEncoded()), serialNumber);
        } catch (OCSPException | OperatorCreationException | CertificateEncodingException | IOException e) {
            throw new OCSPException("Error generating OCSP request: " + e.getMessage(), e);
        }

        OCSPReqBuilder requestBuilder = new OCSPReqBuilder();
        requestBuilder.addRequest(certId);

        BigInteger nonce = null;
        if (useNonceVerification) {
            // Random 128-bit nonce, sent as a request extension and checked against the response.
            nonce = new BigInteger(128, SecureRandomUtils.getSecureRandomInstance());
            Extension[] extensions = new Extension[1];
            // false marks the extension as non-critical.
            extensions[0] = new Extension(OCSPObjectIdentifiers.id_pkix_ocsp_nonce, false, new DEROctetString(nonce.toByteArray()));
            requestBuilder.setRequestExtensions(new Extensions(extensions));
        }
        // nonce stays null when nonces are off; validateNonceInResponse then returns early, so the
        // null is never compared.
        return new ReqHolder(requestBuilder.build(), nonce);
    }

    @VisibleForTesting
    CloseableHttpClient getHttpClient() throws OCSPHandlerException {
        CloseableHttpClient httpClient;
        try {
            httpClient = SSLUtils.createHttpClient();
        } catch (KeyManagementException | NoSuchAlgorithmException e) {
            throw new OCSPHandlerException("Could not create client for OCSP request: " + e.getMessage(), e);
        }
        return httpClient;
    }


    @VisibleForTesting
    URL getOcspUrl(X509Certificate certificate) throws OCSPHandlerException {
        if (useOCSPInCert) {
            URI responderUri = OCSP.getResponderURI(certificate);
            if (responderUri != null) {
                try {
                    return responderUri.toURL();
                } catch (MalformedURLException e) {
                    log.info("Failed to create URL from responder uri: \"{}\" {}", responderUri, e.getMessage());
                }
            }
        }
        if (requireOcsp && configuredOcspServiceUrl == null) {
            throw new OCSPHandlerException("No OCSP url configured or found in certificate.");
        }
        return configuredOcspServiceUrl;
    }
    


    /**
     * Pairs a parsed response with the nonce sent in its request (null when nonces are off) and
     * the URL it came from, which is used in error messages.
     */
    private class ResponseHolder {
        private final BasicOCSPResp ocspResp;
        private final BigInteger nonce;
        private final URL ocspServiceUrl;

        private ResponseHolder (BasicOCSPResp ocspResp, BigInteger nonce, URL ocspServiceUrl) {
            this.ocspResp = ocspResp;
            this.nonce = nonce;
            this.ocspServiceUrl = ocspServiceUrl;
        }
    }

    /**
     * Carries the built request and the nonce placed in it from request building to response
     * checking.
     */
    private class ReqHolder {
        private final OCSPReq ocspReq;
        private final BigInteger nonce;

        private ReqHolder (OCSPReq ocspReq, BigInteger nonce) {
            this.ocspReq = ocspReq;
            this.nonce = nonce;
        }
    }
}
