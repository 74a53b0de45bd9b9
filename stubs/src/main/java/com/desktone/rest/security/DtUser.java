/*
 * Stand-in for the DaaS tenant Java REST client (com.desktone.rest): a user of a tenant domain.
 */
package com.desktone.rest.security;

import com.desktone.rest.client.bindings.DtServer;
import com.desktone.rest.common.DtResource;
import com.desktone.rest.resource.DtDesktopPattern;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class DtUser extends DtResource {
    private final String domainName;
    private final String userDn;
    private final List<DtDesktopPattern> desktopPatterns = new ArrayList<>();

    public DtUser(DtServer server, String id, String loginName, String domainName, String userDn) {
        super(server, id, loginName);
        this.domainName = domainName;
        this.userDn = userDn;
    }

    public String getUserDn() {
        return live(userDn);
    }

    /**
     * Lists only desktops given through addDesktopPattern, which static desktop assignment calls,
     * not the tenant's records.
     */
    public Collection<DtDesktopPattern> getDesktopPatterns() {
        return live(new ArrayList<>(desktopPatterns));
    }

    public String getDomainName() {
        return domainName;
    }

    public void addDesktopPattern(DtDesktopPattern pattern) {
        desktopPatterns.add(pattern);
    }
}
