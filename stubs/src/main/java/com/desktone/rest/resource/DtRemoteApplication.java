/*
 * Stand-in for the DaaS tenant Java REST client (com.desktone.rest): a remote application of a
 * desktop pool.
 */
package com.desktone.rest.resource;

import com.desktone.rest.client.bindings.DtServer;

public class DtRemoteApplication extends DtApplication {
    public DtRemoteApplication(DtServer server, String id, String name, String applicationFilePath, Long poolId) {
        super(server, id, name, applicationFilePath, poolId);
    }
}
