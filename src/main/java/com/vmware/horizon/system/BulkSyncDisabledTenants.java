/*
 * Media type listing tenant ids for the bulk-sync disabled-tenants resource. The list is kept by
 * reference as passed, so later changes to the caller's list show through getTenantIds.
 */
package com.vmware.horizon.system;

import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class BulkSyncDisabledTenants extends AbstractMediaType {

    public static final String MEDIA_TYPE_NAME =
            "application/vnd.vmware.horizon.manager.system.tuning.bulksync.disabled.tenants+json";

    private List<String> tenantIds;

    /**
     * JAXB needs a no-argument constructor; tenantIds stays null here.
     */
    private BulkSyncDisabledTenants() {
    }

    public BulkSyncDisabledTenants(List<String> tenantIds) {
        this.tenantIds = tenantIds;
    }

    public List<String> getTenantIds() {
        return tenantIds;
    }

}
