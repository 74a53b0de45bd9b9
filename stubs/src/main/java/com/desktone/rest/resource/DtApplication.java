/*
 * Stand-in for the DaaS tenant Java REST client (com.desktone.rest): an application published by a
 * session pool.
 */
package com.desktone.rest.resource;

import com.desktone.rest.client.bindings.DtServer;
import com.desktone.rest.common.DtResource;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class DtApplication extends DtResource {
    private final String applicationFilePath;
    private final Long poolId;
    private final List<DtApplicationIcon> icons = new ArrayList<>();

    public DtApplication(DtServer server, String id, String name, String applicationFilePath, Long poolId) {
        super(server, id, name);
        this.applicationFilePath = applicationFilePath;
        this.poolId = poolId;
    }

    public String getApplicationName() {
        return getName();
    }

    public String getApplicationFilePath() {
        return live(applicationFilePath);
    }

    public Long getPoolId() {
        return live(poolId);
    }

    public Collection<DtApplicationIcon> getIcons() {
        return live(icons.isEmpty() ? null : new ArrayList<>(icons));
    }

    public DtApplication addIcon(DtApplicationIcon icon) {
        icons.add(icon);
        return this;
    }
}
