/*
 * Stand-in for the DaaS tenant Java REST client (com.desktone.rest): a desktop pattern (template or
 * desktop) of a pool.
 */
package com.desktone.rest.resource;

import com.desktone.rest.client.bindings.DtServer;
import com.desktone.rest.common.DtResource;

public class DtPattern extends DtResource {
    public DtPattern(DtServer server, String id, String name) {
        super(server, id, name);
    }
}
