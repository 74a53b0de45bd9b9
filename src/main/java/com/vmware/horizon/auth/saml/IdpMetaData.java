/*
 * Holds one identity provider's SAML metadata as a parsed EntityDescriptor, its XML text, or a URL
 * it is fetched from through SamlUtils. Getters fill in missing forms lazily: the XML is
 * marshalled from the descriptor, and the descriptor is fetched from the URL or parsed from the
 * XML. The SSO descriptor and encryption certificate are cached and reset by setMetaData, which
 * leaves the XML string untouched, so callers replacing the descriptor reset the XML themselves.
 * needToRefresh derives an expiry from the descriptor to decide when a refetch is due.
 */
package com.vmware.horizon.auth.saml;

import com.vmware.horizon.directory.BaseException;

import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

import org.joda.time.DateTime;
import org.opensaml.saml.saml2.metadata.EntityDescriptor;
import org.opensaml.saml.saml2.metadata.IDPSSODescriptor;
import org.opensaml.saml.saml2.metadata.KeyDescriptor;
import org.opensaml.security.credential.UsageType;

public class IdpMetaData {
    private EntityDescriptor metaData = null;
    private String metaDataXML  = null;
    private String metaDataURL  = null;
    private IDPSSODescriptor idpSsoDesc = null;
    private X509Certificate signCert = null;
    private X509Certificate encrCert = null;

    public IdpMetaData() {
    }

    public IdpMetaData(EntityDescriptor metaData) {
        setMetaData(metaData);
    }

    /**
     * Clears the cached descriptor and certificates so they are re-derived from the new descriptor
     * on next use; metaDataXML is kept as is.
     */
    public void setMetaData(EntityDescriptor metaData) {
        this.metaData = metaData;
        idpSsoDesc = null;
        signCert = null;
        encrCert = null;
    }

    @Nonnull
    public String getMetaDataXML() throws SamlException {
        // Builds the XML once: fetches the descriptor from the URL only when none is held, then
        // marshals it and caches the text until a setter or refresh clears it.
        if (metaDataXML == null) {
            if (metaData == null && metaDataURL != null) {
                setMetaData(SamlUtils.getMetaData(metaDataURL));
            }
            if (metaData != null) {
                metaDataXML = SamlUtils.marshallObject(metaData);
            }
        }
        if (metaDataXML == null) {
            throw new SamlException(
                    "Unable to get metadata XML, no metaData object or metaData URL",
                     null, BaseException.ExceptionType.missingMetadataXML);
        }
        return metaDataXML;
    }

    /**
     * Parses first, so a malformed string throws before the field changes; the raw text is kept as
     * given rather than re-marshalled.
     */
    public void setMetaDataXML(String metaDataXML) throws SamlException {
        setMetaData(SamlUtils.parseMetaData(metaDataXML));
        this.metaDataXML = metaDataXML;
    }

    public String getMetaDataURL() {
        return metaDataURL;
    }

    public void setMetaDataURL(String metaDataURL) throws SamlException {
        this.metaDataURL = metaDataURL;
        // A descriptor already held takes precedence, so the URL is then only used by refresh.
        if (metaData == null) {
            setMetaData(SamlUtils.getMetaData(metaDataURL));
            metaDataXML = null;
        }
    }

    public void refresh() throws SamlException {
        if (metaDataURL != null) {
            setMetaData(SamlUtils.getMetaData(metaDataURL));
            metaDataXML = null;
        }
    }

    @Nonnull
    public List<X509Certificate> getSigningCerts() throws SamlException {
        List<X509Certificate> certificates = new ArrayList<X509Certificate>();
        // Certificates are read from the key descriptors on each call; with no descriptor held the
        // result is an empty list rather than an error.
        if (signCert == null && metaData != null) {
            List<KeyDescriptor> keyList = getSSODescriptor().getKeyDescriptors();
            certificates = SamlUtils.getCertificates(UsageType.SIGNING, keyList);
            if (certificates.isEmpty()) {
                throw new SamlException("Invalid metadata: no signing key descriptor",
                                        null, BaseException.ExceptionType.missingSignKeyDescriptor);
            }
        }

        return certificates;

    }

    public X509Certificate getEncryptionCert() throws SamlException {
        // The encryption certificate is cached after the first lookup; with no descriptor held,
        // null is returned.
        if (encrCert == null && metaData != null) {
            List<KeyDescriptor> keyList = getSSODescriptor().getKeyDescriptors();
            encrCert = SamlUtils.getCertificate(UsageType.ENCRYPTION, keyList);
            if (encrCert == null) {
                throw new SamlException("Invalid metadata: no encryption key descriptor",
                        null, BaseException.ExceptionType.missingEncrKeyDescriptor);
            }
        }
        return encrCert;
    }

    public void validate() throws SamlException {
        if (metaData == null)
            throw new SamlException("Not properly initialized", null, BaseException.ExceptionType.notInitialized);
        
        // Called only for its check, which throws when the metadata has no signing certificate.
        getSigningCerts();
    }

    /**
     * Check if the IdP metadata needs to be refreshed based on the 
     * last update time for the cache.
     * 
     * @param lastTime the last cache update time
     *
     * @return true if refresh is needed
     * 
     * @throws SamlException
     */
    public boolean needToRefresh(DateTime lastTime) throws SamlException {
        if (lastTime == null)
            return true;

        if (metaData == null) {
            if (metaDataXML == null) {
                return true;
            }
            setMetaData(SamlUtils.parseMetaData(metaDataXML));
        }
        
        try {
            IDPSSODescriptor idp = getSSODescriptor();
            DateTime validUntil  = idp.getValidUntil();
            // Example: with no validUntil, a cacheDuration of 3600000 ms and lastTime 10:00 give
            // an expiry of 11:00; with no duration, the earliest signing certificate expiry is
            // used.
            if (validUntil == null) {
                Long cacheDuration = idp.getCacheDuration();
                if (cacheDuration == null || cacheDuration == 0) {
                    // get the minimum 'validUntil' time from all the signing certs.
                    for (X509Certificate cert : getSigningCerts()) {
                        DateTime notAfter = new DateTime(cert.getNotAfter());
                        if (validUntil == null || notAfter.getMillis() < validUntil.getMillis())
                            validUntil = notAfter;
                    }
                } else {
                    validUntil = lastTime.plus(cacheDuration);
                }
            }
            // True when the derived expiry is earlier than the current time.
            return validUntil.isBeforeNow();
        } catch (Exception e) {
            // Covers missing signing certificates and parse failures alike, each of which requests
            // a refresh.
            return true; // in case of errors be optimistic to refresh
        }
    }
    
    @Nonnull
    private IDPSSODescriptor getSSODescriptor() throws SamlException {
        if (metaData == null)
            throw new SamlException("Invalid metadata", null, BaseException.ExceptionType.invalidMetadata);

        if (idpSsoDesc == null) {
            // Prefers the SAML 2.0 protocol descriptor and falls back to SAML 1.0; the result is
            // cached until setMetaData clears it.
            idpSsoDesc = metaData.getIDPSSODescriptor("urn:oasis:names:tc:SAML:2.0:protocol");
            if (idpSsoDesc == null) {
                idpSsoDesc = metaData.getIDPSSODescriptor("urn:oasis:names:tc:SAML:1.0:protocol");
            }
            
            if (idpSsoDesc == null)
                throw new SamlException("Invalid metadata", null, BaseException.ExceptionType.invalidMetadata);
        }
        return idpSsoDesc;
    }
}
