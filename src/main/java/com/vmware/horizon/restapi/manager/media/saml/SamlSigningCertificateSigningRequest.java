/*
 * Response body that returns a certificate signing request. It extends AbstractMediaType and
 * unwraps a CertificateSigningRequestTO, so the request's properties appear at the top level of
 * the JSON alongside whatever the base type contributes.
 */
package com.vmware.horizon.restapi.manager.media.saml;

import com.fasterxml.jackson.annotation.JsonUnwrapped;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;
import com.vmware.horizon.service.certificate.management.impl.CertificateSigningRequestTO;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class SamlSigningCertificateSigningRequest extends AbstractMediaType {
    /**
     * Names a CSR response, the counterpart of the request type that CsrInfoMedia declares.
     */
    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.saml.csr.response+json";

    @JsonUnwrapped
    private CertificateSigningRequestTO certificateSigningRequestTO;

    /**
     * Leaves the transfer object null until setCertificateSigningRequestTO or the other
     * constructor supplies one.
     */
    public SamlSigningCertificateSigningRequest() {
    }

    /**
     * Keeps the given reference, not a copy.
     */
    public SamlSigningCertificateSigningRequest(CertificateSigningRequestTO certificateSigningRequestTO) {
        this.certificateSigningRequestTO = certificateSigningRequestTO;
    }

    public CertificateSigningRequestTO getCertificateSigningRequestTO() {
        return certificateSigningRequestTO;
    }

    public void setCertificateSigningRequestTO(CertificateSigningRequestTO certificateSigningRequestTO) {
        this.certificateSigningRequestTO = certificateSigningRequestTO;
    }
}
