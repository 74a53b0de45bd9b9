/*
 * IdentityProvider subclass that adds a metadata string and a list of attribute mappings.
 */
package com.vmware.horizon.rest.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.util.List;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * A SAML identity provider: its metadata and the attributes mapped from its assertions.
 */
@XmlRootElement
@JsonIgnoreProperties(ignoreUnknown = true)
public class SamlIdentityProvider extends IdentityProvider {

    /**
     * The metadata is held as one String, and this class does not parse or check it.
     */
    private String metaData;
    /**
     * Null until set; this class only stores the mappings and does not read them.
     */
    private List<AttributeMapping> attributes;

    public SamlIdentityProvider() {
    }

    public String getMetaData() {
        return metaData;
    }

    public void setMetaData(String metaData) {
        this.metaData = metaData;
    }

    public List<AttributeMapping> getAttributes() {
        return attributes;
    }

    public void setAttributes(List<AttributeMapping> attributes) {
        this.attributes = attributes;
    }

}
