/*
 * Holds one page of directory resources, together with the page's start index and the size of the
 * whole result set. The items list may be null: getItems, isEmpty and count treat null as empty,
 * while get indexes the stored list directly. The page size is computed from the items present
 * rather than stored.
 */
package com.vmware.horizon.restapi.manager.media.directory;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.vmware.horizon.restapi.manager.media.AbstractListingMedia;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * This class provides a list of directory resources together with the start index
 * and the total count of the items in the overall list.
 */
public class DirectoryResourceList<T> extends AbstractListingMedia<T> {

    private List<T> items;
    private int startIndex;
    private int itemsPerPage;
    private int totalResults;

    // Only default constructor (deserialize)

    public static DirectoryResourceList EMPTY() {
        // Sets an explicit zero-capacity list, so the returned instance's items field is non-null.
        DirectoryResourceList resourceList = new DirectoryResourceList();
        resourceList.setItems(new ArrayList(0));
        return resourceList;
    }

    public List<T> getItems() {
        if(items == null) {
            return Collections.emptyList();
        }
        return items;
    }

    @Override
    public void setItems(List<T> items) {
        this.items = items;
    }

    @JsonIgnore
    public boolean isEmpty() {
        return ((items == null) || items.isEmpty());
    }

    public int count() {
        if(isEmpty()) {
            return 0;
        }
        return items.size();
    }

    public T get(int index) {
        return items.get(index);
    }

    public int getStartIndex() {
        return startIndex;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    /**
     * Example: a page holding 3 items reports 3, whatever startIndex or totalResults hold; an
     * empty or null list reports 0.
     */
    public int getItemsPerPage() {
        return isEmpty() ? 0 : count();
    }

    public int getTotalResults() {
        return totalResults;
    }

    public void setTotalResults(int totalResults) {
        this.totalResults = totalResults;
    }

}
