/*
 * Stand-in for the DaaS tenant Java REST client (com.desktone.rest): the base of every tenant
 * object: an id and a name, read only within a live session of its tenant.
 */
package com.desktone.rest.common;

import com.desktone.rest.client.bindings.DtServer;

public abstract class DtResource {
    protected final DtServer server;
    private final String id;
    private final String name;

    protected DtResource(DtServer server, String id, String name) {
        this.server = server;
        this.id = id;
        this.name = name;
    }

    /** Returns the value once the tenant session is checked. */
    protected <T> T live(T value) {
        server.checkSession();
        return value;
    }

    public String getId() {
        return live(id);
    }

    public String getName() {
        return live(name);
    }
}
