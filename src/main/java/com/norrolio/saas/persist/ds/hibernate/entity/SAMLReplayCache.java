/*
 * Records a SAML message id with its expiry time, using the message id itself as the assigned
 * primary key, so at most one row exists per message id. The entity is excluded from auditing and
 * from second-level caching.
 */
package com.norrolio.saas.persist.ds.hibernate.entity;

import com.vmware.vidm.audit.annotations.SuppressAudit;

import java.sql.Timestamp;

import javax.persistence.Entity;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.hibernate.annotations.GenericGenerator;

@SuppressAudit
@Entity
@GenericGenerator(name = "idgen", strategy = "assigned")
@Cache(usage = CacheConcurrencyStrategy.NONE)
public class SAMLReplayCache
    extends RecordBase<String>
{
    private static final long serialVersionUID = -1444541190667468903L;

    /**
     * SAML message expire time
     */
    protected Timestamp dtExpireTime;

    public SAMLReplayCache() {
    }

    /**
     * The id comes only from the caller; nothing generates one.
     */
    public SAMLReplayCache(String messageId, Timestamp dtExpireTime) {
        this.id = messageId;
        this.dtExpireTime = dtExpireTime;
    }

    public Timestamp getDtExpireTime() {
        return dtExpireTime;
    }

    public void setDtExpireTime(Timestamp dtExpireTime) {
        this.dtExpireTime = dtExpireTime;
    }
}
