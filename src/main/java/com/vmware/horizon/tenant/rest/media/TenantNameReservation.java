/*
 * Wraps a tenant name reservation transfer object as a REST media body, exposing it only through
 * its getter.
 */
package com.vmware.horizon.tenant.rest.media;

import com.fasterxml.jackson.annotation.JsonUnwrapped;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;
import com.vmware.horizon.tenant.model.TenantNameReservationTO;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class TenantNameReservation extends AbstractMediaType {

    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.tenants.tenant.name.reservation+json";

    /**
     * Jackson's JsonUnwrapped writes the wrapped object's properties directly into this object's
     * JSON instead of nesting them under a field name, and reads them back the same way.
     */
    @JsonUnwrapped
    private TenantNameReservationTO tenantNameReservationTO;

    private TenantNameReservation() {

    }

    public TenantNameReservation(TenantNameReservationTO tenantNameReservationTO) {
        this.tenantNameReservationTO = tenantNameReservationTO;
    }

    public TenantNameReservationTO getTenantNameReservationTO() {
        return tenantNameReservationTO;
    }
}
