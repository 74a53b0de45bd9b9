package com.vmware.horizon.auth.saml;

import com.vmware.horizon.directory.BaseException;

import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.List;

import javax.annotation.Nonnull;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.joda.time.DateTime;
import org.opensaml.saml.saml2.metadata.AssertionConsumerService;
import org.opensaml.saml.saml2.metadata.EntityDescriptor;
import org.opensaml.saml.saml2.metadata.KeyDescriptor;
import org.opensaml.saml.saml2.metadata.SPSSODescriptor;
import org.opensaml.security.credential.UsageType;
import org.springframework.util.CollectionUtils;

/**
 * <p>
 * The class allows to load and store SAML Service Provider (SP)'s metadata. The metadata could be
 * either set as a {@link EntityDescriptor} object, as an XML string or loaded from a URL.
 * </p>
 * <p>
 * Since metadata could be automatically updatable, this class provides batch of methods to validate
 * metadata and ask if we have to reload it.
 * </p>
 */
public class SPMetaData {
    private static final Logger log = Logger.getLogger(SPMetaData.class);

    private EntityDescriptor metaData = null;
    private String metaDataXML = null;
    private String metaDataURL = null;
    private String entityId = null;

    private SPSSODescriptor spSsoDesc = null;
    private X509Certificate signCert = null;
    private X509Certificate encrCert = null;

    private int assertionLifetime = 200;

    /**
     * Default constructor.
     */
    public SPMetaData() {
    }

    /**
     * Constructs object and sets the meta data.
     *
     * @param metaData
     */
    public SPMetaData(EntityDescriptor metaData) {
        // Goes through setMetaData so the cached descriptor and certificates start cleared, as
        // they do after any later metadata change.
        setMetaData(metaData);
    }

    /**
     * Sets the {@link EntityDescriptor} metadata and resets cached data. Does not check metadata
     * validity.
     *
     * @param metaData
     */
    public void setMetaData(EntityDescriptor metaData) {
        // Drops values derived from the previous metadata. It leaves metaDataXML alone, so callers
        // that change the source clear it themselves, as refresh and setMetaDataURL do.
        this.metaData = metaData;
        entityId = null;
        acsUrl = null;
        spSsoDesc = null;
        signCert = null;
        encrCert = null;
    }

    /**
     * Gets metadata XML.
     *
     * @return
     * @throws SamlException
     */
    @Nonnull
    public String getMetaDataXML() throws SamlException {
        // Lazy load. The XML is marshalled from the object, and the URL is fetched only when no
        // object is held.
        if (metaDataXML == null) {
            if (metaData == null && metaDataURL != null) {
                setMetaData(SamlUtils.getMetaData(metaDataURL));
            }
            if (metaData != null) {
                metaDataXML = SamlUtils.marshallObject(metaData);
            }
        }
        // Never returns null. Having neither an object nor a URL is an error.
        if (metaDataXML == null) {
            throw new SamlException("Unable to get metadata XML, no metaData object or metaData URL",
                    null, BaseException.ExceptionType.missingMetadataXML);
        }
        return metaDataXML;
    }

    /**
     * Sets metadata XML.
     *
     * @param metaDataXML
     * @throws SamlException
     */
    public void setMetaDataXML(String metaDataXML) throws SamlException {
        // Keeps the XML exactly as given, so getMetaDataXML returns it rather than a re-marshalled
        // copy.
        setMetaData(SamlUtils.parseMetaData(metaDataXML));
        this.metaDataXML = metaDataXML;
    }

    /**
     * Gets metadata URL (if it is used).
     *
     * @return
     */
    public String getMetaDataURL() {
        return metaDataURL;
    }

    /**
     * Sets metadata URL and loads metadata if necessary. If metadata was set earlier, then saved
     * data is kept as metadata source.
     *
     * @param metaDataURL
     * @throws SamlException
     */
    public void setMetaDataURL(String metaDataURL) throws SamlException {
        // The URL is stored even when existing metadata is kept, so a later refresh reloads from
        // it.
        this.metaDataURL = metaDataURL;
        // use saved meta data
        if (metaData == null) {
            // Clearing the XML after loading makes the next getMetaDataXML marshal the fetched
            // object.
            setMetaData(SamlUtils.getMetaData(metaDataURL));
            // force to re-read XML
            metaDataXML = null;
        }
    }

    /**
     * Refreshes the metadata object from metadata URL (if it was specified).
     *
     * @throws SamlException
     */
    public void refresh() throws SamlException {
        // Without a URL this does nothing. Metadata set as an object or as XML is never reloaded
        // here.
        if (metaDataURL != null) {
            setMetaData(SamlUtils.getMetaData(metaDataURL));
            // setMetaData does not clear the XML, so a stale copy would otherwise outlive the new
            // object.
            metaDataXML = null;
        }
    }

    /**
     * Gets signing certificate.
     *
     * @return
     * @throws SamlException
     */
    public X509Certificate getSigningCert() throws SamlException {
        // Cached until the next setMetaData. With no metadata it returns null instead of throwing.
        // A missing SP SSO descriptor throws invalidMetadata.
        if (signCert == null && metaData != null) {
            List<KeyDescriptor> keyList = getSSODescriptor().getKeyDescriptors();
            signCert = SamlUtils.getCertificate(UsageType.SIGNING, keyList);
            if (signCert == null) {
                Throwable exception = null;
                throw new SamlException("Invalid metadata: no signing key descriptor", exception,
                        BaseException.ExceptionType.missingSignKeyDescriptor);
            }
        }
        return signCert;
    }

    /**
     * Gets encryption certificate.
     *
     * @return
     * @throws SamlException
     */
    public X509Certificate getEncryptionCert() throws SamlException {
        // Same caching as the signing certificate. Note that a missing encryption key descriptor
        // is an error here too.
        if (encrCert == null && metaData != null) {
            List<KeyDescriptor> keyList = getSSODescriptor().getKeyDescriptors();
            encrCert = SamlUtils.getCertificate(UsageType.ENCRYPTION, keyList);
            if (encrCert == null) {
                Throwable exception = null;
                throw new SamlException("Invalid metadata: no encryption key descriptor", exception,
                        BaseException.ExceptionType.missingEncrKeyDescriptor);
            }
        }
        return encrCert;
    }

    /**
     * Validates stored metadata. The method checks if metadata is set and contains certificate for
     * signing. Method will throw SamlException that will contain an error message, which describes
     * validation error.
     *
     * @throws SamlException
     */
    public void validate() throws SamlException {
        if (metaData == null) {
            throw new SamlException("Not properly initialized", null, BaseException.ExceptionType.notInitialized);
        }
        // Only the signing certificate is required for validity. The encryption certificate is not
        // checked.
        getSigningCert();
    }

    /**
     * <p>
     * Checks if metadata should be reloaded. The logic:
     * </p>
     * <ul>
     * <li>if there is no last refresh time, or neither metadata object nor metadata XML is set,
     * then metadata should be reloaded</li>
     * <li>otherwise the <code>validUntil</code> time is determined:
     * <ol>
     * <li>the <code>validUntil</code> attribute of {@link EntityDescriptor}, if present;</li>
     * <li>else the <code>validUntil</code> attribute of the SP SSO descriptor, if present;</li>
     * <li>else, if <code>cacheDuration</code> attribute is specified in the SP SSO descriptor,
     * <code>validUntil = lastTime + cacheDuration</code>;</li>
     * <li>else the earliest certificate expiration date;</li>
     * </ol>
     * </li>
     * <li>if no <code>validUntil</code> could be determined, metadata should be reloaded, otherwise
     * it should be reloaded if <code>validUntil</code> is before the current time.</li>
     * </ul>
     *
     * @param lastTime last metadata refresh time
     * @throws SamlException
     * @return true if reloading is required
     */
    public boolean needToRefresh(DateTime lastTime) throws SamlException {
        // A null time means the metadata was never loaded.
        if (lastTime == null) {
            // defaults - re-read the metadata
            return true;
        }
        if (metaData == null) {
            if (metaDataXML == null) {
                // nothing to inspect
                return true;
            }
            // This parse sits outside the try, so a parse failure propagates instead of returning
            // true.
            setMetaData(SamlUtils.parseMetaData(metaDataXML));
        }
        // Any failure in here, such as no SP SSO descriptor or no key descriptor, is logged and
        // treated as needing a reload.
        try {
            DateTime validUntil = this.metaData.getValidUntil();
            if (validUntil == null) {
                SPSSODescriptor sp = getSSODescriptor();
                validUntil = sp.getValidUntil();
                if (validUntil == null) {
                    Long cacheDuration = sp.getCacheDuration();
                    // A zero duration counts as absent, and the code falls through to certificate
                    // expiry.
                    if (cacheDuration != null && cacheDuration != 0) {
                        // set validity interval
                        validUntil = lastTime.plus(cacheDuration);
                    } else {
                        // get certs expiration date
                        Date notAfter = getCertExpirationDate();
                        if (notAfter != null) {
                            validUntil = new DateTime(notAfter.getTime());
                        }
                    }
                }
            }
            if (validUntil == null) {
                // no expiration info - re-read the metadata
                return true;
            }
            // Strictly before. A validUntil equal to the current time does not trigger a reload.
            return validUntil.isBeforeNow();
        } catch (Exception e) {
            log.error("Unable to parse metadata: " + e.getMessage(), e);
            // defaults - can't check expiration, so re-read the metadata
            return true;
        }
    }

    /**
     * Gets earliest expiration date (across all certs).
     *
     * @return
     * @throws SamlException
     */
    private Date getCertExpirationDate() throws SamlException {
        // Both getters throw when their key descriptor is missing, so with metadata loaded both
        // dates are set before the comparison.
        X509Certificate cert = getSigningCert();

        Date signCertDate = null;
        Date encrCertDate = null;

        if (cert != null) {
            signCertDate = cert.getNotAfter();
        }

        X509Certificate certEncr = getEncryptionCert();
        if (certEncr != null) {
            encrCertDate = certEncr.getNotAfter();
        }

        // Returns the earlier notAfter. When the dates are equal, the encryption date is returned,
        // which is the same instant.
        if (signCertDate != null && signCertDate.compareTo(encrCertDate) < 0) {
            return signCertDate;
        } else {
            return encrCertDate;
        }

    }

    /**
     * Gets the metadata for SP SSO services in case of SAML2 or SAML1.
     *
     * @return
     * @throws SamlException
     */
    @Nonnull
    public SPSSODescriptor getSSODescriptor() throws SamlException {
        if (metaData == null) {
            throw new SamlException("Invalid metadata", null, BaseException.ExceptionType.invalidMetadata);
        }
        if (spSsoDesc == null) {
            // Prefers the SAML 2.0 protocol descriptor and falls back to SAML 1.0. The result is
            // cached until setMetaData.
            spSsoDesc = metaData.getSPSSODescriptor("urn:oasis:names:tc:SAML:2.0:protocol");
            if (spSsoDesc == null) {
                spSsoDesc = metaData.getSPSSODescriptor("urn:oasis:names:tc:SAML:1.0:protocol");
            }
            if (spSsoDesc == null) {
                throw new SamlException("Invalid metadata", null, BaseException.ExceptionType.invalidMetadata);
            }
        }
        return spSsoDesc;
    }

    /**
     * Gets the entity Id.
     *
     * @return
     */
    public String getEntityId() {
        // Stays null until metadata is present. Once read, it is cached.
        if (entityId == null && metaData != null)  {
            entityId = metaData.getEntityID();
        }
        return entityId;
    }

    /**
     * Gets the lifetime of Identity Provider's assertions.
     * By default it is 200.
     *
     * @return
     */
    public int getAssertionLifetime() {
        return assertionLifetime;
    }

    /**
     * Set the default lifetime for assertions that IDP sends.
     *
     * @param assertionLifetime
     */
    public void setAssertionLifetime(int assertionLifetime) {
        this.assertionLifetime = assertionLifetime;
    }

    /**
     * An endpoint that IDP should send assertions (SAMLResponse) to.
     * The algorithm of getting this endpoint is following:
     * 1) Search for POST binding endpoint. If found and not empty, return it.
     * 2) Search for designated as default. If found and not empty, return it.
     * 3) Take the first endpoint in the list.
     * If there are no endpoints, null is returned.
     */
    private String acsUrl;
    public String getAcsUrl() throws SamlException {
        if (acsUrl == null) {
            if (spSsoDesc == null) {
                // getSSODescriptor throws rather than returning null, so the following check
                // always passes.
                spSsoDesc = getSSODescriptor();
            }
            if (spSsoDesc != null) {
                List<AssertionConsumerService> assertionConsumerServices = spSsoDesc
                        .getAssertionConsumerServices();
                // With no endpoints, acsUrl stays null and the lookup is retried on the next call.
                if (!CollectionUtils.isEmpty(assertionConsumerServices)) {
                    // select the POST binding related location
                    for (AssertionConsumerService service : assertionConsumerServices) {
                        if (service.getBinding().equals("urn:oasis:names:tc:SAML:2.0:bindings:HTTP-POST")) {
                            acsUrl = service.getLocation();
                        }
                    }
                    // lookup the default location
                    if (StringUtils.isBlank(acsUrl)) {
                        for (AssertionConsumerService service : assertionConsumerServices) {
                            if (service.isDefault()) {
                                acsUrl = service.getLocation();
                            }
                        }
                    }
                    // select the first available URL
                    if (StringUtils.isBlank(acsUrl)) {
                        // The first entry is used even if its location is blank.
                        acsUrl = assertionConsumerServices.get(0).getLocation();
                    }
                }
            }
        }
        return acsUrl;
    }

}
