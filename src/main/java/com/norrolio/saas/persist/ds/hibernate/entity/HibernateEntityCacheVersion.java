/*
 * JPA entity pairing an entity name with an integer version number. Only the version can be
 * changed after construction, since entityName has no setter and is fixed when the row is created
 * or loaded. Its ids come from the HibEntCacheVer_id_seq sequence.
 */
package com.norrolio.saas.persist.ds.hibernate.entity;

import com.vmware.vidm.audit.annotations.SuppressAudit;

import javax.persistence.Entity;
import javax.persistence.SequenceGenerator;

@SuppressAudit
@Entity(name="HibernateEntityCacheVersion")
@SequenceGenerator(name = "idgen", sequenceName = "HibEntCacheVer_id_seq")
public class HibernateEntityCacheVersion extends TimeStampedRecordBase
{

    private int    version;
    private String entityName;

    /**
     * No-arg constructor used by Hibernate. It leaves version at 0 and entityName null.
     */
    public HibernateEntityCacheVersion()
    {

    }

    public HibernateEntityCacheVersion(int version, String entityName)
    {
        this.version = version;
        this.entityName = entityName;
    }

    public int getVersion()
    {
        return version;
    }

    public String getEntityName()
    {
        return entityName;
    }

    public void setVersion(int version)
    {
        this.version = version;
    }
}
