package com.vmware.horizon.restapi.manager.media.saml;

import com.vmware.horizon.restapi.manager.media.AbstractMediaType;
import com.vmware.horizon.restapi.manager.media.Link;

import java.net.URI;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A RESTful representation of a media-type abstraction for certificate management.
 */
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
public class CertificateManagementRoot extends AbstractMediaType {

    /**
     * This media type holds no URI fields of its own. Each URI is kept as a link under one of the
     * relation names below.
     */
    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.certificate.management+json";
    /**
     * A getter and its setter must use the same relation name, or a stored link is not found when
     * read back.
     */
    public static final String HW_CERTIFICATE = "hw-certificate";
    public static final String HW_SIGNING_CERTIFICATE = "hw-signing-certificate";
    public static final String HW_ENCRYPTION_CERTIFICATE = "hw-encryption-certificate";
    public static final String HW_CSR = "hw-csr";

    public CertificateManagementRoot() {
    }

    /**
     * Gets certificate URI.
     *
     * @return the URI
     */
    public URI getCertificateUri() {
        return getUri(HW_CERTIFICATE);
    }

    /**
     * Sets certificate URI.
     *
     * @param uri the URI
     */
    public void setCertificateUri(URI uri) {
        // The URI is wrapped in a new Link on every call. The relation name is the only key
        // linking it to getCertificateUri.
        addLink(HW_CERTIFICATE, new Link(uri));
    }

    /**
     * Gets signing certificate URI.
     *
     * @return the URI
     */
    public URI getSigningCertificateUri() {
        return getUri(HW_SIGNING_CERTIFICATE);
    }

    /**
     * Sets signing certificate URI.
     *
     * @param uri the URI
     */
    public void setSigningCertificateUri(URI uri) {
        addLink(HW_SIGNING_CERTIFICATE, new Link(uri));
    }

    /**
     * Gets encryption certificate URI.
     *
     * @return the URI
     */
    public URI getEncryptionCertificateUri() {
        return getUri(HW_ENCRYPTION_CERTIFICATE);
    }

    /**
     * Sets encryption certificate URI.
     *
     * @param uri the URI
     */
    public void setEncryptionCertificateUri(URI uri) {
        addLink(HW_ENCRYPTION_CERTIFICATE, new Link(uri));
    }

    /**
     * Gets csr URI.
     *
     * @return the URI
     */
    public URI getCsrUri() {
        return getUri(HW_CSR);
    }

    /**
     * Sets csr URI.
     *
     * @param uri the URI
     */
    public void setCsrUri(URI uri) {
        // The CSR URI goes under HW_CSR, apart from the certificate links.
        addLink(HW_CSR, new Link(uri));
    }
}
