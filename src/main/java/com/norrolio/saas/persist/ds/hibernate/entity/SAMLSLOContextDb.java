/*
 * Stores a request context string for a tenant under an assigned id, excluded from auditing and
 * from second-level caching.
 */
package com.norrolio.saas.persist.ds.hibernate.entity;

import com.vmware.vidm.audit.annotations.SuppressAudit;

import javax.annotation.Nonnull;
import javax.persistence.Entity;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.hibernate.annotations.GenericGenerator;

@SuppressAudit
@Entity(name = "SAMLSLOContext")
@GenericGenerator(name = "idgen", strategy = "assigned")
@Cache(usage = CacheConcurrencyStrategy.NONE)
public class SAMLSLOContextDb
    extends RecordBase<String>
{
    private static final long serialVersionUID = 1L;

    /**
     * Tenant of the request
     */
    @Nonnull
    private String tenantId;

    /**
     * Context of the request
     */
    @Nonnull
    private String context;

    public SAMLSLOContextDb() {

    }

    /**
     * The arguments run tenant, id, context, so the id is the middle one; swapping it with the
     * tenant would key the row by tenant.
     */
    public SAMLSLOContextDb(String tenantId, String id, String context) {
        this.tenantId = tenantId;
        this.id = id;
        this.context = context;
    }

    @Nonnull
    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(@Nonnull String tenantId) {
        this.tenantId = tenantId;
    }

    @Nonnull
    public String getContext() {
        return context;
    }

    public void setContext(@Nonnull String context) {
        this.context = context;
    }
}
