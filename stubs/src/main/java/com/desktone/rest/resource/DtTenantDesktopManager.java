/*
 * Stand-in for the DaaS tenant Java REST client (com.desktone.rest): a desktop manager appliance of
 * the tenant.
 */
package com.desktone.rest.resource;

import com.desktone.rest.client.bindings.DtServer;
import com.desktone.rest.common.DtResource;

public class DtTenantDesktopManager extends DtResource {
    public DtTenantDesktopManager(DtServer server, String id, String name) {
        super(server, id, name);
    }
}
