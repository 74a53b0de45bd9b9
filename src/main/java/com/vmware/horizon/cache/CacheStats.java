/*
 * Holds one cache's statistics as mutable boxed fields, filled in through setters and read back
 * through getters or rendered by toString. Every field starts as null, so a figure that was never
 * set stays null rather than zero, which lets callers tell an unknown value from a real count.
 */
package com.vmware.horizon.cache;

public class CacheStats {
    private String name;
    private Long bytesMax;
    private Long bytesUsed;
    private Long sizeMax;
    private Long sizeUsed;
    private Long hits;
    private Long misses;
    private Long expired;
    private Long evicted;
    private Boolean disabled;

    /**
     * Leaves every field null, including the name.
     */
    public CacheStats() {}

    public CacheStats(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the boxed flag, which stays null until setDisabled is called, so unboxing it into a
     * boolean before then throws NullPointerException.
     */
    public Boolean isDisabled() {
        return disabled;
    }

    /**
     * Takes a primitive, so once the flag is set it cannot be put back to null.
     */
    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public Long getBytesMax() {
        return bytesMax;
    }

    public void setBytesMax(Long bytesMax) {
        this.bytesMax = bytesMax;
    }

    public Long getBytesUsed() {
        return bytesUsed;
    }

    public void setBytesUsed(Long bytesUsed) {
        this.bytesUsed = bytesUsed;
    }

    public Long getSizeMax() {
        return sizeMax;
    }

    public void setSizeMax(Long sizeMax) {
        this.sizeMax = sizeMax;
    }

    public Long getSizeUsed() {
        return sizeUsed;
    }

    public void setSizeUsed(Long sizeUsed) {
        this.sizeUsed = sizeUsed;
    }

    public Long getHits() {
        return hits;
    }

    public void setHits(Long hits) {
        this.hits = hits;
    }

    public Long getMisses() {
        return misses;
    }

    public void setMisses(Long misses) {
        this.misses = misses;
    }

    public Long getExpired() {
        return expired;
    }

    public void setExpired(Long expired) {
        this.expired = expired;
    }

    public Long getEvicted() {
        return evicted;
    }

    public void setEvicted(Long evicted) {
        this.evicted = evicted;
    }

    @Override
    public String toString() {
        // Fields that were never set print as the word null, e.g. a fresh CacheStats("a") renders
        // as "Stats[name=a, disabled=null, bytesMax=null, ...]".
        return new StringBuilder("Stats[")
            .append("name=").append(name)
            .append(", disabled=").append(disabled)
            .append(", bytesMax=").append(bytesMax)
            .append(", bytesUsed=").append(bytesUsed)
            .append(", sizeMax=").append(sizeMax)
            .append(", sizeUsed=").append(sizeUsed)
            .append(", hits=").append(hits)
            .append(", misses=").append(misses)
            .append(", expired=").append(expired)
            .append(", evicted=").append(evicted)
            .append("]")
            .toString();
    }
}
