/*
 * Carries an integration configuration transfer object as a resource-sync REST media type. Jackson
 * writes the wrapped object's properties flat in the enclosing JSON because of @JsonUnwrapped. The
 * XML annotations put the type in the shared namespace. The object is set once, through the
 * constructor, and read back through the getter.
 */
package com.vmware.horizon.connector.management.rest.media.resourcesync;

import com.fasterxml.jackson.annotation.JsonUnwrapped;
import com.vmware.horizon.connector.management.model.IntegrationConfigurationTO;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class IntegrationConfiguration extends AbstractMediaType {

    /**
     * Content type identifier for this media, built from two string literals.
     */
    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager." +
            "connector.management.resourcesync.integration.configuration+json";

    @JsonUnwrapped
    private IntegrationConfigurationTO integrationConfigurationTO;


    /**
     * Empty instance for reflective creation; the wrapped object stays null until it is bound.
     */
    public IntegrationConfiguration() {}

    public IntegrationConfiguration(IntegrationConfigurationTO integrationConfigurationTO) {
        this.integrationConfigurationTO = integrationConfigurationTO;
    }

    public IntegrationConfigurationTO getIntegrationConfigurationTO() {
        return integrationConfigurationTO;
    }

    @Override
    public String toString() {
        // The label printed is "IntegrationConfig" rather than the class name, and the wrapped
        // object's own toString supplies the body, or "null" when nothing is wrapped.
        return "IntegrationConfig{" +
                "integrationConfigurationTO=" + integrationConfigurationTO +
                '}';
    }
}
