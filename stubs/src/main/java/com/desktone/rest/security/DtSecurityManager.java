/*
 * Stand-in for the DaaS tenant Java REST client (com.desktone.rest): the tenant's registered domains.
 */
package com.desktone.rest.security;

import com.desktone.rest.client.bindings.DtServer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class DtSecurityManager {
    private final DtServer server;
    private final List<DtDomain> domains = new ArrayList<>();

    public DtSecurityManager(DtServer server) {
        this.server = server;
    }

    /**
     * Copies the list addDomain fills rather than querying the tenant.
     */
    public Collection<DtDomain> getDomains() {
        server.checkSession();
        return new ArrayList<>(domains);
    }

    public DtDomain addDomain(String name) {
        DtDomain domain = new DtDomain(server, name);
        domains.add(domain);
        return domain;
    }
}
