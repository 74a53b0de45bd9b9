/*
 * A desktop reset request specialized for static desktop assignment. It pairs an
 * AssignStaticDesktop with a tenant admin user name, domain, password and port. Every constructor
 * passes through the no-argument one, so the inherited resource type is always set to
 * DesktoneDesktop at construction. The credential fields come from a DesktoneTenant through
 * addTenantAdminCredentialDetails, called either by the two-argument constructor or later by the
 * caller, or they can be set one at a time through setters. Until one of these happens the
 * credential fields are null.
 */
package com.vmware.horizon.connector.model;

import com.vmware.horizon.api.v2.catalog.ResourceType;
import com.vmware.horizon.connector.model.resourcesync.desktone.DesktoneTenant;

import javax.annotation.Nonnull;

public class AssignStaticDesktopData extends ResetDesktopRequestTO {
    private AssignStaticDesktop assignStaticDesktop;
    /**
     * A boxed Integer, so it reads as null rather than 0 until a tenant's port is copied in.
     */
    private Integer tenantPort;
    private String tenantAdminUserName;
    private String tenantAdminDomain;
    private String tenantAdminPassword;

    /**
     * The other constructors call this() first so that they also get the DesktoneDesktop resource
     * type.
     */
    public AssignStaticDesktopData() {
        setResourceType(ResourceType.DesktoneDesktop.name());
    }

    public AssignStaticDesktopData(@Nonnull AssignStaticDesktop assignStaticDesktop,
                                   @Nonnull DesktoneTenant desktoneTenant) {
        this();
        this.assignStaticDesktop = assignStaticDesktop;
        addTenantAdminCredentialDetails(desktoneTenant);
    }

    /**
     * Leaves the port and all credentials null. Call addTenantAdminCredentialDetails before the
     * request needs them.
     */
    public AssignStaticDesktopData(@Nonnull AssignStaticDesktop assignStaticDesktop) {
        this();
        this.assignStaticDesktop = assignStaticDesktop;
    }

    /**
     * Copies the four values as they are at call time. Later reassignments on the tenant are not
     * seen here, and calling this method again overwrites all four fields.
     */
    public void addTenantAdminCredentialDetails(@Nonnull DesktoneTenant desktoneTenant) {
        this.tenantAdminDomain = desktoneTenant.getTenantAdminDomain();
        this.tenantAdminPassword = desktoneTenant.getTenantAdminPassword();
        this.tenantPort = desktoneTenant.getDesktoneTenantPort();
        this.tenantAdminUserName = desktoneTenant.getTenantAdminUserName();
    }

    public AssignStaticDesktop getAssignStaticDesktop() {
        return assignStaticDesktop;
    }

    public void setAssignStaticDesktop(AssignStaticDesktop assignStaticDesktop) {
        this.assignStaticDesktop = assignStaticDesktop;
    }

    public String getTenantAdminDomain() {
        return tenantAdminDomain;
    }

    public void setTenantAdminDomain(String tenantAdminDomain) {
        this.tenantAdminDomain = tenantAdminDomain;
    }

    public String getTenantAdminPassword() {
        return tenantAdminPassword;
    }

    public void setTenantAdminPassword(String tenantAdminPassword) {
        this.tenantAdminPassword = tenantAdminPassword;
    }

    public String getTenantAdminUserName() {
        return tenantAdminUserName;
    }

    public void setTenantAdminUserName(String tenantAdminUserName) {
        this.tenantAdminUserName = tenantAdminUserName;
    }

    public Integer getTenantPort() {
        return tenantPort;
    }

    public void setTenantPort(Integer tenantPort) {
        this.tenantPort = tenantPort;
    }
}
