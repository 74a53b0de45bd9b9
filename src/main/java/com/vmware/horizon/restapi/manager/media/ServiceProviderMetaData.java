/*
 * Bean for a service provider's metadata: signing certificates, encryption certificates and an
 * assertion consumer service value. Unlike its sibling types, it extends no base media type and
 * gives @XmlRootElement no namespace.
 */
package com.vmware.horizon.restapi.manager.media;

import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class ServiceProviderMetaData {

    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.catalog.sp.metadata+json";

    /**
     * All three fields default to null, not to empty lists or strings, so readers must handle
     * null.
     */
    private List<String> signCerts = null;
    private List<String> encrCerts = null;
    private String assertionConsumerService = null;

    public ServiceProviderMetaData() {
    }

    /**
     * Returns the stored list reference itself, so changes a caller makes to it show up in this
     * object.
     */
    public List<String> getSignCerts() {
        return signCerts;
    }

    public void setSignCerts(List<String> signCerts) {
        this.signCerts = signCerts;
    }

    public List<String> getEncrCerts() {
        return encrCerts;
    }

    public void setEncrCerts(List<String> encrCerts) {
        this.encrCerts = encrCerts;
    }

    public String getAssertionConsumerService() {
        return assertionConsumerService;
    }

    public void setAssertionConsumerService(String assertionConsumerService) {
        this.assertionConsumerService = assertionConsumerService;
    }
}
