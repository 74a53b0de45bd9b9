/*
 * Persistent license record for one resource UUID within one organization, holding charge period,
 * charge model, cost, limit and a start and end timestamp. The six-argument constructor fills the
 * organization, resource and charge values and leaves both timestamps null. Audit annotations mark
 * the organization id and resource UUID getters.
 */
package com.norrolio.saas.persist.ds.hibernate.entity;

import com.vmware.vidm.audit.annotations.ObjectName;
import com.vmware.vidm.audit.annotations.OrganizationId;

import java.sql.Timestamp;
import java.util.UUID;

import javax.persistence.Entity;
import javax.persistence.SequenceGenerator;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;

/**
 * Ids come from the ActiveServiceLicense_id_seq sequence under the generator name idgen, and
 * caching is turned off for this entity.
 */
@Entity
@SequenceGenerator(name = "idgen", sequenceName = "ActiveServiceLicense_id_seq")
@Cache(usage = CacheConcurrencyStrategy.NONE)
public class ActiveServiceLicense extends TimeStampedRecordBase implements Cloneable {
    
    /**
     * A fixed serialVersionUID keeps serialized instances compatible when the class is recompiled.
     */
    private static final long serialVersionUID = -2119317115803359105L;
    /**
     * The fields are package-private, so classes in this package can read and write them without
     * the accessors.
     */
    Integer orgId;
    UUID resourceUuid;

    /**
     * The charge values are nullable Integer objects, so an unset value stays null rather than
     * becoming zero.
     */
    Integer nChargePeriod;
    Integer nChargeModel;
    Integer nCost;
    Integer nLimit;
    Timestamp dtStart;
    Timestamp dtEnd;

    /**
     * The no-argument constructor, which JPA requires, leaves every field of this class null.
     */
    public ActiveServiceLicense() {
        super();
    }
    
    /**
     * This constructor passes null to the TimeStampedRecordBase constructor. It leaves dtStart and
     * dtEnd null, so callers set them through their setters.
     */
    public ActiveServiceLicense (Integer orgId, UUID resourceUuid, Integer chargeperiod, Integer chargemodel, Integer cost, Integer limit) {
        super(null);
        this.orgId = orgId;
        this.resourceUuid = resourceUuid;
        this.nChargePeriod = chargeperiod;
        this.nChargeModel = chargemodel;
        this.nCost = cost;
        this.nLimit = limit;
    }

    public Integer getnChargePeriod() {
        return nChargePeriod;
    }

    public void setnChargePeriod(Integer nChargePeriod) {
        this.nChargePeriod = nChargePeriod;
    }

    public Integer getnChargeModel() {
        return nChargeModel;
    }

    public void setnChargeModel(Integer nChargeModel) {
        this.nChargeModel = nChargeModel;
    }

    public Integer getnCost() {
        return nCost;
    }

    public void setnCost(Integer nCost) {
        this.nCost = nCost;
    }

    public Integer getnLimit() {
        return nLimit;
    }

    public void setnLimit(Integer nLimit) {
        this.nLimit = nLimit;
    }

    public Timestamp getDtStart() {
        return dtStart;
    }

    public void setDtStart(Timestamp dtStart) {
        this.dtStart = dtStart;
    }

    public Timestamp getDtEnd() {
        return dtEnd;
    }

    public void setDtEnd(Timestamp dtEnd) {
        this.dtEnd = dtEnd;
    }
    

    @OrganizationId
    public Integer getOrgId() {
        return orgId;
    }
    
    public void setOrgId(Integer orgId) {
        this.orgId = orgId;
    }
    
    @ObjectName
    public UUID getResourceUuid() {
        return resourceUuid;
    }
    
    public void setResourceUuid(UUID resoureceUuid) {
        this.resourceUuid = resoureceUuid;
    }      

}
