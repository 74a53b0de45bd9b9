/*
 * Wraps an ICAArtifact as a REST media type so it can be carried as JSON or XML; the artifact is
 * set once through the constructor and afterwards only read.
 */
package com.vmware.horizon.catalog.rest.media.xenapp;

import com.fasterxml.jackson.annotation.JsonUnwrapped;
import com.vmware.horizon.api.v2.catalog.xenapp.ICAArtifact;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class ICAArtifactMediaType extends AbstractMediaType {
    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.xenapp.icaartifact+json";

    /**
     * JsonUnwrapped writes the artifact's own properties at the top level of the JSON body instead
     * of nesting them under an icaArtifact key.
     */
    @JsonUnwrapped
    private ICAArtifact icaArtifact;

    /**
     * Default constructor required for serialization.
     */
    public ICAArtifactMediaType() {
    }

    public ICAArtifactMediaType(ICAArtifact icaArtifact) {
        this.icaArtifact = icaArtifact;
    }

    public ICAArtifact getIcaArtifact() {
        return icaArtifact;
    }
}
