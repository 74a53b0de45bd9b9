package com.vmware.horizon.restapi.manager.media.directory;

/**
 * A page of a directory query: the index of its first result and the most results it holds.
 */
public class Pagination {

    private final int startIndex;
    private final int count;

    public Pagination(int startIndex, int count) {
        this.startIndex = startIndex;
        this.count = count;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public int getCount() {
        return count;
    }
}
