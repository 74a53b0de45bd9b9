/*
 * Stand-in for the DaaS tenant Java REST client (com.desktone.rest): the gold image a pool's
 * desktops are made from.
 */
package com.desktone.rest.resource;

import com.desktone.rest.client.bindings.DtServer;

public class DtGoldPattern extends DtPattern {
    private final String osType;

    public DtGoldPattern(DtServer server, String id, String name, String osType) {
        super(server, id, name);
        this.osType = osType;
    }

    public String getOsType() {
        return live(osType);
    }
}
