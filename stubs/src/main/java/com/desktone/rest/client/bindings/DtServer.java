/*
 * Stand-in for the DaaS tenant Java REST client (com.desktone.rest): the state of the DaaS
 * tenant appliances the client talks to, one per "host:port" address. A stand-in of the server side,
 * not part of the client: tests and runs register a tenant here and fill its security, pool and
 * infrastructure managers; the client objects answer from that state. A session is live after a
 * successful login until expireSessions(); every resource read outside a live session fails with 401.
 */
package com.desktone.rest.client.bindings;

import com.desktone.rest.common.errors.DtErrorInfo;
import com.desktone.rest.resource.DtInfrastructureManager;
import com.desktone.rest.resource.DtPoolManager;
import com.desktone.rest.security.DtSecurityManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.http.HttpStatus;
import org.springframework.web.client.HttpServerErrorException;

public class DtServer {
    private static final Map<String, DtServer> SERVERS = new ConcurrentHashMap<>();

    private final String address;
    private final String adminDomain;
    private final String adminUser;
    private final String adminPassword;
    private final DtSecurityManager securityManager = new DtSecurityManager(this);
    private final DtPoolManager poolManager = new DtPoolManager(this);
    private final DtInfrastructureManager infrastructureManager = new DtInfrastructureManager(this);
    private volatile boolean sessionLive;

    private DtServer(String address, String adminDomain, String adminUser, String adminPassword) {
        this.address = address;
        this.adminDomain = adminDomain;
        this.adminUser = adminUser;
        this.adminPassword = adminPassword;
    }

    /** Registers (or replaces) the tenant appliance at "host:port" with its admin account. */
    public static DtServer register(String address, String adminDomain, String adminUser, String adminPassword) {
        DtServer server = new DtServer(address, adminDomain, adminUser, adminPassword);
        SERVERS.put(address, server);
        return server;
    }

    static DtServer at(String address) {
        return SERVERS.get(address);
    }

    boolean authenticate(String domain, String user, String password) {
        sessionLive = adminDomain.equalsIgnoreCase(domain) && adminUser.equals(user) && adminPassword.equals(password);
        if (!sessionLive) {
            reportError("Authentication failed for " + domain + "\\" + user);
        }
        return sessionLive;
    }

    /** Ends every session, as the appliance does when its tokens time out. */
    public void expireSessions() {
        sessionLive = false;
    }

    /** Throws the client's 401 when no session is live. */
    public void checkSession() {
        if (!sessionLive) {
            reportError("Session expired or not logged in");
            throw new HttpServerErrorException(HttpStatus.UNAUTHORIZED);
        }
    }

    /** Hands an error to the client's registered error handlers. */
    public void reportError(String message) {
        DtFactory.fireError(new DtErrorInfo(getHost(), message));
    }

    public String getAddress() {
        return address;
    }

    /** The host part of the address, without the port. */
    public String getHost() {
        int colon = address.lastIndexOf(':');
        return colon < 0 ? address : address.substring(0, colon);
    }

    public DtSecurityManager getSecurityManager() {
        return securityManager;
    }

    public DtPoolManager getPoolManager() {
        return poolManager;
    }

    public DtInfrastructureManager getInfrastructureManager() {
        return infrastructureManager;
    }
}
