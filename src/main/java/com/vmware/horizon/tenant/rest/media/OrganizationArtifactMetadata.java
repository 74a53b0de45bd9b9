/*
 * Wraps an OrgArtifactsMetadataTO for REST responses and flattens its properties into this
 * object's JSON through @JsonUnwrapped. Equality and hashing use the same two inputs, the
 * superclass result and the wrapped object, so equal instances also hash the same.
 */
package com.vmware.horizon.tenant.rest.media;

import com.fasterxml.jackson.annotation.JsonUnwrapped;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;
import com.vmware.horizon.tenant.model.OrgArtifactsMetadataTO;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * This class is a REST wrapper for the {@link OrgArtifactsMetadataTO}
 */
@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class OrganizationArtifactMetadata extends AbstractMediaType {
    public static final String MEDIA_TYPE_NAME =
        "application/vnd.vmware.horizon.manager.org.artifact.metadata+json";

    /**
     * Transfer object for the artifact metadata.
     */
    @JsonUnwrapped
    private OrgArtifactsMetadataTO orgArtifactsMetadataTO;

    private OrganizationArtifactMetadata() {}

    public OrganizationArtifactMetadata(OrgArtifactsMetadataTO orgArtifactsMetadataTO) {
        this.orgArtifactsMetadataTO = orgArtifactsMetadataTO;
    }

    public OrgArtifactsMetadataTO getOrgArtifactsMetadataTO() {
        return orgArtifactsMetadataTO;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Comparing exact runtime classes means a subclass instance is never equal to a plain one,
        // even when both wrap the same object.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        OrganizationArtifactMetadata that = (OrganizationArtifactMetadata) o;
        // Both the superclass equals and the wrapped objects must match; two wrappers around null
        // are equal at this step.
        return new EqualsBuilder()
            .appendSuper(super.equals(o))
            .append(orgArtifactsMetadataTO, that.orgArtifactsMetadataTO)
            .isEquals();
    }

    @Override
    public int hashCode() {
        // HashCodeBuilder requires both seed numbers to be odd and non-zero. It mixes in the
        // superclass hash first and then the wrapped object's hash.
        return new HashCodeBuilder(7, 47)
            .appendSuper(super.hashCode())
            .append(orgArtifactsMetadataTO)
            .toHashCode();
    }

    @Override
    public String toString() {
        return "OrganizationArtifactMetadata{" +
               "orgArtifactsMetadataTO=" + orgArtifactsMetadataTO +
               '}';
    }
}
