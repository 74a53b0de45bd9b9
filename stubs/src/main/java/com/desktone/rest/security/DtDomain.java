/*
 * Stand-in for the DaaS tenant Java REST client (com.desktone.rest): a directory domain registered
 * with the tenant, with its users and groups.
 */
package com.desktone.rest.security;

import com.desktone.rest.client.bindings.DtServer;
import com.desktone.rest.common.DtResource;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

public class DtDomain extends DtResource {
    private final List<DtUser> users = new ArrayList<>();
    private final List<DtGroup> groups = new ArrayList<>();
    private final String domainName;

    public DtDomain(DtServer server, String name) {
        super(server, name, name);
        this.domainName = name;
    }

    public Collection<String> getUserNames() {
        server.checkSession();
        return users.stream().map(DtUser::getName).collect(Collectors.toList());
    }

    /** The user with the login name (case-insensitive), or null. */
    public DtUser getUserByLoginName(String loginName) {
        server.checkSession();
        return users.stream().filter(u -> u.getName().equalsIgnoreCase(loginName)).findFirst().orElse(null);
    }

    public Collection<DtGroup> getUserGroups() {
        return live(new ArrayList<>(groups));
    }

    public DtUser addUser(String id, String loginName, String userDn) {
        DtUser user = new DtUser(server, id, loginName, domainName, userDn);
        users.add(user);
        return user;
    }

    public DtGroup addGroup(String id, String name) {
        DtGroup group = new DtGroup(server, id, name);
        groups.add(group);
        return group;
    }
}
