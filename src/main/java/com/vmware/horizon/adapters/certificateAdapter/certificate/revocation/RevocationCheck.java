package com.vmware.horizon.adapters.certificateAdapter.certificate.revocation;

import com.google.common.annotations.VisibleForTesting;
import com.vmware.horizon.adapters.certificateAdapter.certificate.exception.RevocationCheckException;
import com.vmware.horizon.adapters.certificateAdapter.certificate.revocation.ocsp.BouncyCastleOCSPHandler;
import com.vmware.horizon.adapters.certificateAdapter.certificate.revocation.ocsp.OCSPHandler;
import com.vmware.horizon.adapters.certificateAdapter.certificate.revocation.ocsp.exception.OCSPCertificateRevokedException;
import com.vmware.horizon.adapters.certificateAdapter.certificate.revocation.ocsp.exception.OCSPHandlerException;
import com.vmware.horizon.pki.util.certificate.AbstractCertificateUtils;
import com.vmware.horizon.security.SecurityProviderHelper;

import java.net.MalformedURLException;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CRL;
import java.security.cert.CRLException;
import java.security.cert.CertPath;
import java.security.cert.CertPathValidator;
import java.security.cert.CertPathValidatorException;
import java.security.cert.CertPathValidatorResult;
import java.security.cert.CertStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.CollectionCertStoreParameters;
import java.security.cert.PKIXParameters;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sun.security.x509.CRLDistributionPointsExtension;
import sun.security.x509.DistributionPoint;
import sun.security.x509.GeneralName;
import sun.security.x509.X509CertImpl;

/**
 * This class is a helper to provide all necessary OCSP/CRL-related utilities and helpers to allow
 * easy revocation checking.
 *
 * Currently takes as input a {@link RevocationCheckConfig} to help with some configuration.
 */
public class RevocationCheck {
    private static final Logger logger =  LoggerFactory.getLogger(RevocationCheck.class);
    private static final String PREFIX_URI_NAME = "URIName: ";
    private static final String CRL_VALIDATION_ALGORITHM = "PKIX";

    private IDMCrlCache idmCrlCache;

    public RevocationCheck() {
        idmCrlCache = new IDMCrlCache();
    }

    public void addCRL(String tenantId, String crlURLString) throws RevocationCheckException {
        if ( StringUtils.isNotBlank(crlURLString) ) {
            idmCrlCache.addCRL(tenantId, crlURLString);
        }
    }

    public void removeCrls(String tenantId) throws RevocationCheckException {
        idmCrlCache.removeCRLsForTenant(tenantId);
    }

    /**
     * Tries OCSP first if enabled. Otherwise (or on allowed failover) imports CRLs specified by the
     * certificates (if enabled) and/or the configured CRL location, then validates the certificate path.
     * @param trustStore trusted certificates used to validate the path
     * @param ocspCertStore certificates used to verify OCSP responses
     * @param revocationConfig revocation settings for the tenant
     * @param certificateUtils certificate helper passed to the OCSP handler
     * @param certs list of certificates to validate, will take the first certificate at 0 and use that as the certificate to check for revocation
     * @throws RevocationCheckException failed to validate revocation
     */
    public void performRevocationCheck(KeyStore trustStore, KeyStore ocspCertStore, RevocationCheckConfig revocationConfig, AbstractCertificateUtils certificateUtils, List<Certificate> certs) throws RevocationCheckException {
        // This really shouldn't happen, but we'll check if the certificate list is empty just in case
        if ( certs.isEmpty() ) {
            throw new RevocationCheckException("No certificates provided to validate");
        }

        Certificate cert = certs.get(0);
        logger.debug("Validating certificate: {}", ((X509Certificate) cert).getSubjectDN());

        if ( revocationConfig.ocspEnabled() ) {
            try {
                OCSPHandler ocspHandler = createOCSPHandler(trustStore, ocspCertStore, revocationConfig);
                ocspHandler.performOCSPCheck(certificateUtils, certs);
                logger.debug("OCSP Validation of {} succeeded",  ((X509Certificate) cert).getSubjectDN());
                return;
            } catch (MalformedURLException e) {
                // Print the message (just enough information)
                logger.error("OCSP URL invalid, will not use OCSP validation: {}", e.getMessage());
                // Print in debug the full stacktrace
                logger.debug("OCSP URL invalid, will not use OCSP validation: {}", e.getMessage(), e);
            } catch (OCSPCertificateRevokedException e) {
                throw e;
            } catch (OCSPHandlerException e) {
                 if ( !revocationConfig.allowCRLFailover() ) {
                     throw new RevocationCheckException("OSCP validation of " +  ((X509Certificate) cert).getSubjectDN() + " failed with  \"" + e.getMessage() + "\". will not attempt CRL validation.", e);
                }

                logger.warn("OSCP validation of {} failed with  \"{}\". will attempt CRL validation.", ((X509Certificate) cert).getSubjectDN(), e.getMessage());
                // Ok to print a stack trace, in debug...
                logger.debug("OSCP validation of {} failed with \"{}\"", ((X509Certificate) cert).getSubjectDN(), e.getMessage(), e);
            }
        }

        CertPath certPath;
        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            certPath = cf.generateCertPath(certs);
        } catch (CertificateException e) {
            throw new RevocationCheckException("Error generating certificate path: " + e.getMessage(), e);
        }

        PKIXParameters pkixParameters;
        try {
            pkixParameters = new PKIXParameters(trustStore);
            pkixParameters.setRevocationEnabled(true);
        } catch (KeyStoreException | InvalidAlgorithmParameterException e) {
            // Shouldn't really happen, trustStore should already be checked prior to sending here
            throw new RevocationCheckException("Error generating validator parameters: " + e.getMessage(), e);
        }

        // Load CRLs for this tenant - will check for updates on tenant's CRL list
        idmCrlCache.verifyAllCRLsForTenant(revocationConfig.getTenantId());

        if ( revocationConfig.useCertCrls() ) {
            try {
                for (Certificate c : certs) {
                    loadCRLsFromCertificate(revocationConfig.getTenantId(), c);
                }
            } catch (CRLException e) {
                logger.warn("Could not load CRLs for certificate: {}", e.getMessage());
                logger.debug("Could not load CRLs for certificate: {} ", e.getMessage(), e);
            }
        }

        if ( StringUtils.isNotBlank(revocationConfig.getCrlLocation()) ) {
            idmCrlCache.addCRL(revocationConfig.getTenantId(), revocationConfig.getCrlLocation());
        }

        Set<CRL> crlCollection = idmCrlCache.getCRLsForTenant(revocationConfig.getTenantId());
        if ( !crlCollection.isEmpty() ) {
            try {
                pkixParameters.addCertStore(CertStore.getInstance("Collection", new CollectionCertStoreParameters(crlCollection)));
            } catch (InvalidAlgorithmParameterException | NoSuchAlgorithmException e) {
                // Should not really happen
                throw new RevocationCheckException("Error adding CRLs to validating parameters: " + e.getMessage(), e);
            }
        } else {
            logger.debug("Revocation check: CRL list empty");
        }

        CertPathValidator certPathValidator;
        try {
            certPathValidator = CertPathValidator.getInstance(CRL_VALIDATION_ALGORITHM, SecurityProviderHelper.getJceProvider());
        } catch (NoSuchAlgorithmException e) {
            throw new RevocationCheckException("Error generating PKIX validator: " + e.getMessage(), e);
        }

        try {
            CertPathValidatorResult result = certPathValidator.validate(certPath, pkixParameters);
            logger.trace("=== Certificate Path Validation Result ===\n{}\n====================", result.toString());
        } catch (CertPathValidatorException e) {
            throw new RevocationCheckException("Certificate validation failed (" + e.getReason() + "): " + e.getMessage(), e);
        } catch (InvalidAlgorithmParameterException e) {
            // Shouldn't really happen since we're always using known, supported, algorithm.
            throw new RevocationCheckException("Certificate validation parameters invalid, could not validate certificate: " +  e.getMessage(), e);
        }
    }

    @VisibleForTesting
    OCSPHandler createOCSPHandler(KeyStore trustStore, KeyStore ocspCertStore, RevocationCheckConfig revocationConfig) throws MalformedURLException {
        return new BouncyCastleOCSPHandler(trustStore, revocationConfig.getOcspServerUrl(),
                ocspCertStore, revocationConfig.sendNonce(), revocationConfig.useOCSPInCert(), revocationConfig.isOCSPRequired());
    }

    @VisibleForTesting
    void setIdmCrlCache(IDMCrlCache idmCrlCache) {
        this.idmCrlCache = idmCrlCache;
    }

    private void loadCRLsFromCertificate(String tenantId, Certificate certificate) throws CRLException {
        X509CertImpl certificateImpl = null;
        try {
            certificateImpl = new X509CertImpl(certificate.getEncoded());
        } catch (CertificateException e) {
            throw new CRLException("Failed to get encoded certificate", e);
        }

        CRLDistributionPointsExtension crlDistributionPointsExtension = certificateImpl.getCRLDistributionPointsExtension();

        if ( crlDistributionPointsExtension == null ) {
            return;
        }

        try {
            List<DistributionPoint> distributionPoints = crlDistributionPointsExtension.get(CRLDistributionPointsExtension.POINTS);
            if ( distributionPoints.isEmpty() ) {
                // Nothing to do here
                return;
            }

            int crlCount = 0;
            Map<String, RevocationCheckException> exceptions = new HashMap<>();
            for ( DistributionPoint distributionPoint : distributionPoints ) {
                for (GeneralName generalName : distributionPoint.getFullName().names()) {
                    final String generalNameString = generalName.toString();
                    if ( generalNameString.startsWith(PREFIX_URI_NAME) ) {
                        String crlURLString = generalNameString.substring(PREFIX_URI_NAME.length());
                        if ( StringUtils.startsWithIgnoreCase(StringUtils.trim(crlURLString), "file:") ) {
                            // Local file locations are only accepted from the configured CRL location
                            logger.debug("Not processing local CRL location from certificate: {}", crlURLString);
                        } else if ( StringUtils.isNotBlank(crlURLString) ) {
                            try {
                                idmCrlCache.addCRL(tenantId, crlURLString);
                                crlCount++;
                                logger.debug("Successfully imported CRL : {}", crlURLString);
                            } catch (RevocationCheckException e) {
                                exceptions.put(crlURLString, e);
                                logger.debug("Problem importing CRL ({}): {}", crlURLString, e.getMessage(), e);
                            }
                        } else {
                            // This really shouldn't happen ...
                            logger.debug("Not processing empty URL from generalName: {}", generalNameString);
                        }
                    } else {
                        // We only support URIs - certainly doesn't hurt to print this on debug level
                        logger.debug("Not processing distribution point: {}", generalNameString);
                    }
                }
            }

            if ( crlCount == 0 ) {
                // If we have no CRLs, print all the exceptions we had as warnings (since we're not going to be doing
                // revocation checking ...
                for ( Map.Entry<String, RevocationCheckException> entry : exceptions.entrySet() ) {
                    logger.warn("Problem importing CRL ({}): {}", entry.getKey(), entry.getValue().getMessage());
                }

                logger.warn("Failed to import any CRL distribution point from certificate.");
            }
        } catch (Exception ex) {
            // We catch all exceptions at this point, being generic and hand back a CRLException (the caller will
            // catch and log it appropriately).
            throw new CRLException(ex);
        }
    }
}
