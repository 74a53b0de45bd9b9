/*
 * Describes the outcome of resetting one cache: its name, an optional size and a status string,
 * with SUCCESS_STATUS supplying the value for the success case.
 */
package com.vmware.horizon.system;

public class ResetCacheEntry {

    public static final String SUCCESS_STATUS = "SUCCESS";

    private String cacheName;
    private Integer size;
    private String status;

    public ResetCacheEntry() {
        this(null, null, null);
    }

    /**
     * Delegates to the three-argument constructor with size left null; the no-arg form likewise
     * passes null for all three.
     */
    public ResetCacheEntry(String cacheName, String status) {
        this(cacheName, null, status);
    }

    public ResetCacheEntry(String cacheName, Integer size, String status) {
        this.cacheName = cacheName;
        this.size = size;
        this.status = status;
    }

    public String getCacheName() {
        return cacheName;
    }

    public Integer getSize() {
        return size;
    }

    public String getStatus() {
        return status;
    }

}
