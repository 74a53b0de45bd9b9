package com.vmware.horizon.restapi.manager.media;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.net.URI;
import java.util.List;

/**
 * Base class of the media types that hold a list of items, possibly one page of a larger result.
 * The items are written to JSON as {@code items}. The next page, if any, is the {@code next} link.
 *
 * @param <T> the type of the listed items
 */
public abstract class AbstractListingMedia<T> extends AbstractMediaType {

    /**
     * Relation name of the link to the next page.
     */
    public static final String REL_NEXT = "next";

    /**
     * Kept by reference, not copied. Null until setItems is called.
     */
    protected List<T> items;

    protected AbstractListingMedia() {
    }

    /**
     * @return the listed items, as stored; null if none were set
     */
    public List<T> getItems() {
        return items;
    }

    /**
     * Stores the list by reference.
     *
     * @param items the listed items
     */
    public void setItems(List<T> items) {
        this.items = items;
    }

    /**
     * @return the URI of the next page, or null if this is the last page
     */
    @JsonIgnore
    public URI getNextURI() {
        return getUri(REL_NEXT);
    }
}
