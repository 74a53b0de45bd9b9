/*
 * Extends the config parameter listing with a tenant name and a list of nested responses for
 * sub-tenants, so a tree of tenant configurations can be returned. Its items list is created on
 * first read when unset.
 */
package com.vmware.horizon.tenant.rest.media;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class TenantConfigResponse extends ConfigParameters {
    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.tenants.config+json";

    private String tenant = null;
    /**
     * Starts empty instead of null, though setSubTenants can replace it with null.
     */
    private List<TenantConfigResponse> subTenants = new ArrayList<>();

    public TenantConfigResponse() {
        // Default constructor.
    }

    public TenantConfigResponse(List<ConfigParameter> items) {
        this();
        setItems(items);
    }

    public TenantConfigResponse(ConfigParameters params) {
        this();
        setItems(params.getItems());
    }

    /**
     * Creates and stores an empty list when items is null, so callers get a list they can add to,
     * and their changes stay in this object.
     */
    @Override
    public List<ConfigParameter> getItems() {
        if (this.items == null) {
            this.items = new ArrayList<>();
        }

        return items;
    }

    public String getTenant() {
        return tenant;
    }

    public void setTenant(String tenant) {
        this.tenant = tenant;
    }

    public List<TenantConfigResponse> getSubTenants() {
        return subTenants;
    }

    public void setSubTenants(List<TenantConfigResponse> subTenants) {
        this.subTenants = subTenants;
    }
}
