/*
 * Telemetry record counting the catalog resources of one type, marked with the "@type" value
 * "vidm_appCatalog". JAXB annotations place it in the given XML namespace, while the Jackson
 * annotations name its JSON keys.
 */
package com.vmware.horizon.telemetry.rest.media;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.horizon.telemetry.common.rest.media.VIDMTelemetry;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class CatalogTelemetry extends VIDMTelemetry {

    private String type = "vidm_appCatalog";
    private String resourceType;
    /**
     * A primitive int, so a count that was never set is sent as 0.
     */
    private int numOfResources;


    @JsonProperty(value = "@type")
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }


    @JsonProperty()
    public String getResourceType() {
        return resourceType;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    @JsonProperty()
    public int getNumOfResources() {
        return numOfResources;
    }

    public void setNumOfResources(int numOfResources) {
        this.numOfResources = numOfResources;
    }
}
