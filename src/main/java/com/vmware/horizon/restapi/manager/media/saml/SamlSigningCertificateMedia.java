/*
 * Deprecated body for a SAML signing certificate. It has the same fields, annotations and
 * accessors as SamlCertificateMedia and differs only in its media type name. It wraps a
 * SamlCertificateTO with idpXmlUrl and spXmlUrl and does not extend AbstractMediaType.
 */
package com.vmware.horizon.restapi.manager.media.saml;

import com.fasterxml.jackson.annotation.JsonUnwrapped;
import com.vmware.horizon.service.certificate.management.impl.SamlCertificateTO;

import javax.annotation.Nonnull;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * {@deprecated Use the generic SamlCertificateMedia instead.}
 * An abstraction for SAML signing certificates
 */
@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
@Deprecated
public class SamlSigningCertificateMedia {

    /**
     * This is the only thing that sets the type apart from SamlCertificateMedia, so clients choose
     * between the two by this name.
     */
    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.saml.signing.certificate+json";

    /**
     * Unwrapped, so the transfer object's properties appear directly beside the two URL strings in
     * the JSON.
     */
    @JsonUnwrapped
    private SamlCertificateTO samlCertificateTO;

    private String idpXmlUrl;

    private String spXmlUrl;

    /**
     * Leaves every field null until setters run.
     */
    public SamlSigningCertificateMedia() {
        // For JAX-b
    }

    public SamlSigningCertificateMedia(SamlCertificateTO samlCertificateTO, String idpXmlUrl, String spXmlUrl) {
        this.samlCertificateTO = samlCertificateTO;
        this.idpXmlUrl = idpXmlUrl;
        this.spXmlUrl = spXmlUrl;
    }

    @Nonnull
    public SamlCertificateTO getSamlCertificateTO() {
        return samlCertificateTO;
    }

    public void setSamlCertificateTO(@Nonnull SamlCertificateTO samlCertificateTO) {
        this.samlCertificateTO = samlCertificateTO;
    }

    public String getIdpXmlUrl() {
        return idpXmlUrl;
    }

    public void setIdpXmlUrl(String idpXmlUrl) {
        this.idpXmlUrl = idpXmlUrl;
    }

    public String getSpXmlUrl() {
        return spXmlUrl;
    }

    public void setSpXmlUrl(String spXmlUrl) {
        this.spXmlUrl = spXmlUrl;
    }
}
