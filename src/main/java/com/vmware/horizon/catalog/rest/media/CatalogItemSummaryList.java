package com.vmware.horizon.catalog.rest.media;

import com.vmware.horizon.restapi.manager.media.AbstractListingMedia;

import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Represents a paged result containing a list of catalog items and the total number.
 *
 */
@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class CatalogItemSummaryList extends AbstractListingMedia<CatalogItemSummary> {
    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.catalog.summary.list+json";
    /**
     * Total across the whole collection, independent of the page held in items. For example, a
     * page of 20 items can carry a totalSize of 135.
     */
    private int totalSize;

    /**
     * Default constructor, only required by JAXB.
     */
    protected CatalogItemSummaryList() {
    }

    /**
     * Creates the list of catalog items with the provided parameters. 
     *
     * @param catalogItems the list of catalog items.
     * @param totalSize the total size of the collection of catalog items (not just paged size).
     */
    public CatalogItemSummaryList(List<CatalogItemSummary> catalogItems, int totalSize) {
        // Stored as given and never checked against the size of catalogItems.
        this.totalSize = totalSize;
        setItems(catalogItems);
    }

    public int getTotalSize() {
        return totalSize;
    }
}
