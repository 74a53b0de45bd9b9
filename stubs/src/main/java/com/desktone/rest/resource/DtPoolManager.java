/*
 * Stand-in for the DaaS tenant Java REST client (com.desktone.rest): the tenant's pools, user
 * entitlements and static desktop assignment.
 */
package com.desktone.rest.resource;

import com.desktone.rest.client.bindings.DtServer;
import com.desktone.rest.security.DtDomain;
import com.desktone.rest.security.DtUser;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.http.HttpStatus;
import org.springframework.web.client.HttpClientErrorException;

public class DtPoolManager {
    private final DtServer server;
    private final List<DtPool> pools = new ArrayList<>();

    public DtPoolManager(DtServer server) {
        this.server = server;
    }

    public Collection<DtPool> getPools() {
        server.checkSession();
        return new ArrayList<>(pools);
    }

    /**
     * Gives the user a desktop of the static pool: the one already assigned to them, else the first
     * free one. Fails (404, 400, 403, 409) for an unknown pool, a pool that is not static, a user
     * not entitled to it, and a pool with no free desktop.
     */
    public DtStaticDesktopPattern assignUserToStaticDesktopPattern(String poolId, String user) {
        server.checkSession();
        DtPool pool = pools.stream().filter(p -> p.getId().equals(poolId)).findFirst()
                .orElseThrow(() -> fail(HttpStatus.NOT_FOUND, "No pool " + poolId));
        if (pool.getPatternType() != DtPatternType.S) {
            throw fail(HttpStatus.BAD_REQUEST, "Pool " + poolId + " is not a static pool");
        }
        DtUser dtUser = findUser(user);
        if (dtUser == null || !pool.entitles(dtUser)) {
            throw fail(HttpStatus.FORBIDDEN, "User " + user + " is not entitled to pool " + poolId);
        }
        List<DtStaticDesktopPattern> desktops = pool.patterns().stream().filter(DtStaticDesktopPattern.class::isInstance)
                .map(DtStaticDesktopPattern.class::cast).collect(Collectors.toList());
        for (DtStaticDesktopPattern desktop : desktops) {
            if (desktop.isAssignedTo(dtUser)) {
                return desktop;
            }
        }
        DtStaticDesktopPattern free = desktops.stream().filter(DtStaticDesktopPattern::isFree).findFirst()
                .orElseThrow(() -> fail(HttpStatus.CONFLICT, "No free desktop in pool " + poolId));
        free.assign(dtUser);
        return free;
    }

    /** The pools each user is entitled to, by login name; unknown users map to an empty list. */
    public Map<String, Collection<DtPool>> getPoolsOfUsers(Collection<String> users) {
        server.checkSession();
        Map<String, Collection<DtPool>> result = new HashMap<>();
        for (String user : users) {
            DtUser dtUser = findUser(user);
            result.put(user, pools.stream().filter(p -> dtUser != null && p.entitles(dtUser)).collect(Collectors.toList()));
        }
        return result;
    }

    private DtUser findUser(String loginName) {
        for (DtDomain domain : server.getSecurityManager().getDomains()) {
            DtUser user = domain.getUserByLoginName(loginName);
            if (user != null) {
                return user;
            }
        }
        return null;
    }

    private HttpClientErrorException fail(HttpStatus status, String message) {
        server.reportError(message);
        return new HttpClientErrorException(status, message);
    }

    public DtPool addPool(DtPool pool) {
        pools.add(pool);
        return pool;
    }
}
