/*
 * Embeddable composite key pairing a type and a value; equals and hashCode both use the two fields
 * through null-safe Objects methods, so two keys with the same pair, including null fields, match.
 */
package com.norrolio.saas.persist.ds.hibernate.entity;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Embeddable;

/**
 * Composite key of a CacheControl row: the kind of cached data and the value it is kept for.
 */
@Embeddable
public class CacheControlId implements Serializable {
    private static final long serialVersionUID = 1L;

    private Integer type;
    private Integer value;

    /**
     * Protected no-argument constructor for Hibernate, which fills the fields when loading.
     */
    protected CacheControlId() {
    }

    public CacheControlId(Integer type, Integer value) {
        this.type = type;
        this.value = value;
    }

    public Integer getType() {
        return type;
    }

    public Integer getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof is false for null, so equals(null) returns false without a separate check.
        if (!(o instanceof CacheControlId)) {
            return false;
        }
        CacheControlId other = (CacheControlId) o;
        return Objects.equals(type, other.type) && Objects.equals(value, other.value);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, value);
    }
}
