/*
 * Response body carrying one suite token string, bound for JAXB under a fixed XML namespace and
 * ignoring unknown JSON properties when read.
 */
package com.vmware.horizon.restapi.manager.media.auth;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace="http://www.vmware.com/hws/v2.0")
@XmlType(namespace="http://www.vmware.com/hws/v2.0")
@JsonIgnoreProperties(ignoreUnknown=true)
public class OTATokenResponseMediaType extends AbstractMediaType {

    /**
     * Content type that identifies this JSON representation.
     */
    public static final String MEDIA_TYPE_NAME =
            "application/vnd.vmware.horizon.manager.ota.token.response+json";

    private String suiteToken;

    /**
     * No-argument constructor for reflective frameworks such as JAXB; application code uses the
     * token constructor.
     */
    private OTATokenResponseMediaType() {
    }

    public OTATokenResponseMediaType(String suiteToken) {
        this.suiteToken = suiteToken;
    }

    public String getSuiteToken() {
        return suiteToken;
    }

    public void setSuiteToken(String suiteToken) {
        this.suiteToken = suiteToken;
    }
}
