/*
 * Stand-in for the DaaS tenant Java REST client (com.desktone.rest): the tenant's infrastructure:
 * its desktop managers.
 */
package com.desktone.rest.resource;

import com.desktone.rest.client.bindings.DtServer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class DtInfrastructureManager {
    private final DtServer server;
    private final List<DtTenantDesktopManager> desktopManagers = new ArrayList<>();

    public DtInfrastructureManager(DtServer server) {
        this.server = server;
    }

    /**
     * Reads only the in-memory list that addDesktopManager fills, not the tenant over REST.
     */
    public Collection<DtTenantDesktopManager> getTenantDesktopManagers() {
        server.checkSession();
        return new ArrayList<>(desktopManagers);
    }

    public DtTenantDesktopManager addDesktopManager(String id, String name) {
        DtTenantDesktopManager manager = new DtTenantDesktopManager(server, id, name);
        desktopManagers.add(manager);
        return manager;
    }
}
