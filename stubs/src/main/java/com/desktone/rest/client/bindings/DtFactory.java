/*
 * Stand-in for the DaaS tenant Java REST client (com.desktone.rest): the entry point: one factory per
 * tenant address and admin account, logging in to the tenant held by DtServer and handing out its
 * managers.
 */
package com.desktone.rest.client.bindings;

import com.desktone.rest.common.DtPlatform;
import com.desktone.rest.common.DtSystemManager;
import com.desktone.rest.common.DtVersion;
import com.desktone.rest.common.errors.DtErrorInfo;
import com.desktone.rest.installation.DtInstallManager;
import com.desktone.rest.resource.DtInfrastructureManager;
import com.desktone.rest.resource.DtPoolManager;
import com.desktone.rest.security.DtSecurityManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands out managers from the in-process DtServer registry, with no network call: login only
 * compares the stored account with the registered tenant, and an unregistered address gives false
 * plus an error to the handlers, where a REST client would send a request to the login URI.
 */
public class DtFactory {
    private static final List<DtErrorHandler> ERROR_HANDLERS = new CopyOnWriteArrayList<>();

    private final String address;
    private final String domain;
    private final String user;
    private final String password;
    private final DtPlatform platform;

    private DtFactory(String address, String domain, String user, String password) {
        this.address = address;
        this.domain = domain;
        this.user = user;
        this.password = password;
        this.platform = new DtPlatform(address);
    }

    public static DtFactory getInstance(String address, String domain, String user, String password) {
        return new DtFactory(address, domain, user, password);
    }

    public static void addErrorHandler(DtErrorHandler errorHandler) {
        ERROR_HANDLERS.add(errorHandler);
    }

    static void fireError(DtErrorInfo errorInfo) {
        for (DtErrorHandler handler : ERROR_HANDLERS) {
            handler.onError(errorInfo);
        }
    }

    public DtPlatform getPlatform() {
        return platform;
    }

    /** Logs in with the stored account; false when the address has no tenant or the account is refused. */
    public boolean login(DtVersion version) {
        DtServer server = DtServer.at(address);
        if (server == null) {
            String host = address.contains(":") ? address.substring(0, address.lastIndexOf(':')) : address;
            fireError(new DtErrorInfo(host, "No DaaS tenant reachable at " + version.getLoginURI()));
            return false;
        }
        return server.authenticate(domain, user, password);
    }

    private DtServer server() {
        DtServer server = DtServer.at(address);
        if (server == null) {
            throw new IllegalStateException("No DaaS tenant at " + address);
        }
        server.checkSession();
        return server;
    }

    public DtInfrastructureManager getInfrastructureManager() {
        return server().getInfrastructureManager();
    }

    public DtInstallManager getInstallManager() {
        server();
        return new DtInstallManager();
    }

    public DtPoolManager getPoolManager() {
        return server().getPoolManager();
    }

    public DtSecurityManager getSecurityManager() {
        return server().getSecurityManager();
    }

    public DtSystemManager getSystemManager() {
        server();
        return new DtSystemManager();
    }
}
