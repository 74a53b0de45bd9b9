/*
 * Stand-in for the DaaS tenant Java REST client (com.desktone.rest): the entitlement policy of a
 * pool: the groups assigned to it.
 */
package com.desktone.rest.resource;

import com.desktone.rest.client.bindings.DtServer;
import com.desktone.rest.common.DtResource;
import com.desktone.rest.security.DtGroup;

import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

public class DtPoolPolicy extends DtResource {
    private final List<DtGroup> groups;

    public DtPoolPolicy(DtServer server, String id, List<DtGroup> groups) {
        super(server, id, id);
        this.groups = groups;
    }

    public Collection<String> getAssignedGroupNames() {
        server.checkSession();
        return groups.stream().map(DtGroup::getName).collect(Collectors.toList());
    }
}
