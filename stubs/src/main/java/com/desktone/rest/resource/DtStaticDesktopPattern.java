/*
 * Stand-in for the DaaS tenant Java REST client (com.desktone.rest): a dedicated desktop of a static
 * pool, with its VM and the users assigned to it.
 */
package com.desktone.rest.resource;

import com.desktone.rest.client.bindings.DtServer;
import com.desktone.rest.security.DtUser;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

public class DtStaticDesktopPattern extends DtDesktopPattern {
    private final DtVirtualMachine virtualMachine;
    private final List<DtUser> assignedUsers = new ArrayList<>();

    public DtStaticDesktopPattern(DtServer server, String id, String name, DtVirtualMachine virtualMachine) {
        super(server, id, name);
        this.virtualMachine = virtualMachine;
    }

    public DtVirtualMachine getVirtualMachine() {
        return live(virtualMachine);
    }

    /** The assigned users of the given domain. */
    public Collection<DtUser> getAssignedUsers(String domainName) {
        server.checkSession();
        return assignedUsers.stream().filter(u -> u.getDomainName().equalsIgnoreCase(domainName)).collect(Collectors.toList());
    }

    boolean isFree() {
        return assignedUsers.isEmpty();
    }

    boolean isAssignedTo(DtUser user) {
        return assignedUsers.contains(user);
    }

    void assign(DtUser user) {
        assignedUsers.add(user);
        user.addDesktopPattern(this);
    }
}
