package com.vmware.horizon.common.context;

import javax.annotation.Nullable;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * A context specific for the current connector activity.
 * During a API call, this class carries information regarding the tenant, host name and port.
 * This allows the service to communicate specifically with the tenant's instance.
 */
@Component(value = "tenantContext")
@Scope("singleton")
public class TenantContext {

    /**
     * These are static ThreadLocals, so each thread sees only its own values even though the bean
     * is a singleton. Values set on one thread are not visible to worker or async threads.
     */
    private static final ThreadLocal<String> _tenantId = new ThreadLocal<String>();
    private static final ThreadLocal<String> _hostname = new ThreadLocal<String>();
    private static final ThreadLocal<Integer> _port = new ThreadLocal<Integer>();

    /**
     * Default constructor.
     */
    public TenantContext() { }

    public String getTenantId() {
        return _tenantId.get();
    }
    public static void setTenantId(@Nullable String tenantId) {
        _tenantId.set(tenantId);
    }

    /**
     * Gets the hostname of the current tenant instance.
     * @return string containing the instance's hostname.
     */
    public String getHostname() { return _hostname.get(); }
    /**
     * Setter for the hostname.
     */
    public static void setHostname(@Nullable String hostname) {
        _hostname.set(hostname);
    }

    /**
     * Gets the port number of the current tenant instance
     * @return the port number, or null if not set.
     */
    public Integer getPort() { return _port.get(); }
    /**
     * Setter for the port number.
     */
    public static void setPort(@Nullable Integer port) {
        _port.set(port);
    }

    /**
     * Clears the tenant context. This should be called when a API call ends.
     */
    public static void clear() {
        // Pooled threads keep ThreadLocal values, so without this the next request on the thread
        // would see the previous tenant. The getters return null afterwards, the same as never
        // set.
        _tenantId.set(null);
        _hostname.set(null);
        _port.set(null);
    }
}
