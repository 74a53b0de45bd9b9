package com.vmware.horizon.system.tuning;

import com.vmware.horizon.restapi.manager.media.AbstractMediaType;
import com.vmware.horizon.system.ActiveTenantTO;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class BulkSyncActiveTenant extends AbstractMediaType {

    /**
     * Media type name constant for {@link BulkSyncActiveTenant}.
     */
    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.active.tenant+json" ;

    /**
     * Set only by the constructor; there is no setter, so the no-arg constructor leaves it null.
     */
    private ActiveTenantTO activeTenantTO;

    /**
     * Public no-arg constructor.
     */
    public BulkSyncActiveTenant() {
    }

    /**
     * Construct a bulkSyncActiveTenant with an activeTenantTO.
     * @param activeTenantTO the active tenant
     */
    public BulkSyncActiveTenant(ActiveTenantTO activeTenantTO) {
        this.activeTenantTO = activeTenantTO;
    }


    /**
     * Jackson serializes this getter as the activeTenantTO property.
     */
    public ActiveTenantTO getActiveTenantTO() {
        return activeTenantTO;
    }
}
