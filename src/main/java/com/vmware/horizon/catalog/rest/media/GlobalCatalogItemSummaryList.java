package com.vmware.horizon.catalog.rest.media;

import com.vmware.horizon.restapi.manager.media.AbstractListingMedia;

import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Represents a paged result containing a list of global catalog items and the {@code totalCountOfGlobalCatalogItems}
 *
 */
@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class GlobalCatalogItemSummaryList extends AbstractListingMedia<GlobalCatalogItemSummary>  {
    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.globalcatalogitem.list+json";
    /**
     * Count of the whole collection, independent of how many summaries this page holds.
     */
    private  int totalCountOfGlobalCatalogItems;

    /**
     * Default constructor, required by JAXB
     */
    protected GlobalCatalogItemSummaryList(){
    }

    /**
     * Creates the list of global catalog items and their total count with the given parameters.
     *
     * @param globalCatalogItemSummaries List of global catalog items
     * @param totalCountOfGlobalCatalogItems the total count of the collection of global catalog items
     */
    public GlobalCatalogItemSummaryList(
            List<GlobalCatalogItemSummary> globalCatalogItemSummaries,
            int totalCountOfGlobalCatalogItems
    ){
        // Both values are stored as given. The count is never checked against the size of the
        // list.
        setItems(globalCatalogItemSummaries);
        this.totalCountOfGlobalCatalogItems = totalCountOfGlobalCatalogItems;
    }

    /**
     * Gets the total count of global catalog items
     * @return totalCountOfGlobalCatalogItems
     */
    public int getTotalCountOfGlobalCatalogItems() {
        return totalCountOfGlobalCatalogItems;
    }
}
