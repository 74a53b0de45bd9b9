package com.vmware.horizon.catalog.rest.media;

import com.fasterxml.jackson.annotation.JsonUnwrapped;
import com.vmware.horizon.catalog.model.GlobalCatalogItemSummaryTO;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Represents a GlobalCatalogItemSummary object returned from the REST API.
 *
 */
@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class GlobalCatalogItemSummary extends AbstractMediaType {

    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.globalcatalogitem+json";

    @JsonUnwrapped
    private GlobalCatalogItemSummaryTO globalCatalogItemSummaryTO;


    /**
     * Default constructor.
     */
    private GlobalCatalogItemSummary() {
    }

    /**
     * Constructor that sets all values.
     *
     * @param globalCatalogItemSummaryTO Object containing single catalog item properties
     */
    public GlobalCatalogItemSummary(GlobalCatalogItemSummaryTO globalCatalogItemSummaryTO) {
        this.globalCatalogItemSummaryTO = globalCatalogItemSummaryTO;
    }

    /**
     * Gets the global catalog item summary transfer object
     * @return globalCatalogItemSummaryTO
     */
    public GlobalCatalogItemSummaryTO getGlobalCatalogItemSummaryTO() {
        return globalCatalogItemSummaryTO;
    }

}
