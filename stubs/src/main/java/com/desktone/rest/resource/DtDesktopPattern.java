/*
 * Stand-in for the DaaS tenant Java REST client (com.desktone.rest): a desktop pattern a user can be
 * given.
 */
package com.desktone.rest.resource;

import com.desktone.rest.client.bindings.DtServer;

public class DtDesktopPattern extends DtPattern {
    public DtDesktopPattern(DtServer server, String id, String name) {
        super(server, id, name);
    }
}
