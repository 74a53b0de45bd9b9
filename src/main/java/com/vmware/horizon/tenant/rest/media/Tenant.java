/*
 * REST media object for a tenant, holding name, type, state, expiry settings and alias as plain
 * fields, plus an internal row id kept out of JSON. The two URI setters store nothing in fields;
 * they add links under fixed relation names through the inherited addLink. Unknown JSON properties
 * are ignored on read instead of causing a failure.
 */
package com.vmware.horizon.tenant.rest.media;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;
import com.vmware.horizon.restapi.manager.media.Link;
import com.vmware.horizon.tenant.model.TenantState;
import com.vmware.horizon.tenant.model.TenantType;
import com.vmware.vidm.common.validations.AllowedCharConstraint;

import java.net.URI;

import javax.annotation.Nullable;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAX-RS wrapper class for a tenant.
 */

@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
@JsonIgnoreProperties(ignoreUnknown = true)
public class Tenant extends AbstractMediaType {

    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.tenants.tenant+json";
    /**
     * Relation names under which setTempAdminUri and setConfigUri register their links.
     */
    public static final String REL_TEMPADMIN = "hw-tempadmin";
    public static final String REL_CONFIG = "hw-config";
    protected static final String UNAUTHENTICATED_FEATURE_FLAG = "unauthenticated";

    /**
     * The constraint declares letters, digits and hyphen as the allowed characters, a maximum of
     * 64 and the flag defined above; its message key reports a violation.
     */
    @AllowedCharConstraint(message = "tenant.name.validation", allowedCharPattern = "a-zA-Z0-9\\-", max = 64,
                           flag = UNAUTHENTICATED_FEATURE_FLAG)
    private String name;
    private Integer expirationPeriodInDays;
    private TenantType tenantType;
    private TenantState tenantState;
    private Long expirationTimestamp;
    private String alias;

    @JsonIgnore
    private Integer rowId;

    protected Tenant() {
    }

    public Tenant(String name) {
        this.name = name;
    }

    /**
     * Leaves tenantState, alias and rowId null.
     */
    public Tenant(String name, TenantType tenantType, Integer expirationPeriodInDays, Long expirationTimestamp) {
        this.name = name;
        this.tenantType = tenantType;
        this.expirationPeriodInDays = expirationPeriodInDays;
        this.expirationTimestamp = expirationTimestamp;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getRowId() {
        return rowId;
    }

    public void setRowId(Integer rowId) {
        this.rowId = rowId;
    }

    /**
     * Adds a link under REL_TEMPADMIN instead of storing a field, which is why no matching getter
     * exists here.
     */
    public void setTempAdminUri(URI uri) {
        addLink(REL_TEMPADMIN, new Link(uri));
    }

    public void setConfigUri(URI uri) {
        addLink(REL_CONFIG, new Link(uri));
    }

    public Integer getExpirationPeriodInDays() {
        return expirationPeriodInDays;
    }

    public void setExpirationPeriodInDays(Integer expirationPeriodInDays) {
        this.expirationPeriodInDays = expirationPeriodInDays;
    }

    public TenantType getTenantType() {
        return tenantType;
    }

    public void setTenantType(TenantType tenantType) {
        this.tenantType = tenantType;
    }

    public TenantState getTenantState() {
        return tenantState;
    }

    public void setTenantState(TenantState tenantState) {
        this.tenantState = tenantState;
    }

    public Long getExpirationTimestamp() {
        return expirationTimestamp;
    }

    public void setExpirationTimestamp(Long expirationTimestamp) {
        this.expirationTimestamp = expirationTimestamp;
    }

    /**
     * The alias is optional: callers must handle null from the getter and may pass null to the
     * setter.
     */
    @Nullable
    public String getAlias() {
        return alias;
    }

    public void setAlias(@Nullable String alias) {
        this.alias = alias;
    }
}
