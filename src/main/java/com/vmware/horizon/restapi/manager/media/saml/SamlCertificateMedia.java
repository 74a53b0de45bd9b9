/*
 * Body describing a SAML certificate: it wraps a SamlCertificateTO and adds two URL strings,
 * idpXmlUrl and spXmlUrl. Unlike the CSR types, it does not extend AbstractMediaType, so it
 * carries none of that base type's members.
 */
package com.vmware.horizon.restapi.manager.media.saml;

import com.fasterxml.jackson.annotation.JsonUnwrapped;
import com.vmware.horizon.service.certificate.management.impl.SamlCertificateTO;

import javax.annotation.Nonnull;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * An abstraction for SAML signing and encryption certificates
 */
@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class SamlCertificateMedia {

    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.saml.certificate+json";

    /**
     * Unwrapped, so the transfer object's properties sit at the top level of the JSON next to
     * idpXmlUrl and spXmlUrl, with no nested samlCertificateTO key.
     */
    @JsonUnwrapped
    private SamlCertificateTO samlCertificateTO;

    private String idpXmlUrl;

    private String spXmlUrl;

    /**
     * Leaves all three fields null until setters fill them during binding.
     */
    public SamlCertificateMedia() {
        // For JAX-b
    }

    public SamlCertificateMedia(SamlCertificateTO samlCertificateTO, String idpXmlUrl, String spXmlUrl) {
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
