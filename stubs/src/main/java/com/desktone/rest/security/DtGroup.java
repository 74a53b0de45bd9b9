/*
 * Stand-in for the DaaS tenant Java REST client (com.desktone.rest): a group of a tenant domain.
 */
package com.desktone.rest.security;

import com.desktone.rest.client.bindings.DtServer;
import com.desktone.rest.common.DtResource;

import java.util.ArrayList;
import java.util.List;

public class DtGroup extends DtResource {
    private final List<DtUser> members = new ArrayList<>();

    public DtGroup(DtServer server, String id, String name) {
        super(server, id, name);
    }

    public DtGroup addMember(DtUser user) {
        members.add(user);
        return this;
    }

    public boolean hasMember(DtUser user) {
        return members.contains(user);
    }
}
