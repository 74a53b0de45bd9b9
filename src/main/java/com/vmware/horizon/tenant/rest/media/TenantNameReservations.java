/*
 * Lists tenant name reservations as a single REST media body; the constructor passes the given
 * list to the listing base type's setItems, which holds the items.
 */
package com.vmware.horizon.tenant.rest.media;

import com.vmware.horizon.restapi.manager.media.AbstractListingMedia;

import java.util.List;

public class TenantNameReservations extends AbstractListingMedia<TenantNameReservation> {

    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.tenants.tenant.name.reservation.list+json";

    private TenantNameReservations() {
    }

    public TenantNameReservations(List<TenantNameReservation> items) {
        this();
        setItems(items);
    }

}
