/*
 * Hibernate entity that holds a Long version under a composite key of type and value. The key uses
 * an assigned generator, so no id is ever generated and the public constructor must build it.
 * Second-level caching is turned off for this entity.
 */
package com.norrolio.saas.persist.ds.hibernate.entity;

import com.vmware.vidm.audit.annotations.SuppressAudit;

import java.io.Serializable;

import javax.persistence.Entity;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.hibernate.annotations.GenericGenerator;

@Entity
@SuppressAudit
@GenericGenerator(name = "idgen", strategy = "assigned")
@Cache(usage = CacheConcurrencyStrategy.NONE)
public class CacheControl extends RecordBase<CacheControlId> implements Serializable{
    private static final long serialVersionUID = 7789408015619244042L;
    private Long version;
    
    /**
     * Used by Hibernate; it leaves id and version null.
     */
    protected CacheControl(){}
    
    public CacheControl(Integer type, Integer value, Long version){
        this.id = new CacheControlId(type, value);
        this.version = version;
    }

    /**
     * @return the version
     */
    public Long getVersion() {
        return version;
    }

    /**
     * @param version
     *            the version to set
     */
    public void setVersion(Long version) {
        this.version = version;
    }
}
