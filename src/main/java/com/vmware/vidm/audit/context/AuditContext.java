/*
 * Keeps one mutable context per thread in a ThreadLocal: getOrCreate lazily installs an empty one,
 * set replaces or clears it, and the with-methods change fields in place and return the same
 * object for chaining. Chained setters therefore change the object any other code on the thread
 * already holds; clone gives a separate copy that set can install. Every field holds an immutable
 * value type, so the field-by-field copy made by clone shares no mutable state with the original.
 */
package com.vmware.vidm.audit.context;

import java.util.UUID;

/**
 * Who is acting on this thread: user, tenant, client, device and source address, read by every
 * audit record created on the thread. A user id of -1 means no known user.
 */
public class AuditContext implements Cloneable {

    /**
     * Each thread sees only its own value; set(null) clears it, after which getOrCreate builds a
     * new empty context.
     */
    private static final ThreadLocal<AuditContext> CURRENT = new ThreadLocal<>();

    /**
     * Starts at -1 rather than null, so a fresh context reports no known user.
     */
    private Integer userId = -1;
    private String userName;
    private UUID userUUID;
    private String userDomain;
    private String userExternalId;
    private Integer usersOrganizationId;
    private String tenantId;
    private String clientId;
    private String workspaceId;
    private String deviceId;
    private String deviceType;
    private String sourceIp;
    private Boolean actorOperator;

    /**
     * The context of this thread, created empty when there is none.
     */
    public static AuditContext getOrCreate() {
        AuditContext context = CURRENT.get();
        // The first call on a thread stores the new instance, so later calls on that thread return
        // the same object.
        if (context == null) {
            context = new AuditContext();
            CURRENT.set(context);
        }
        return context;
    }

    public static void set(AuditContext context) {
        CURRENT.set(context);
    }

    @Override
    public AuditContext clone() {
        try {
            // The class implements Cloneable, so Object.clone does not throw here; the catch only
            // satisfies the checked signature.
            return (AuditContext) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    public AuditContext withUserId(Integer userId) {
        this.userId = userId;
        return this;
    }

    public AuditContext withUserName(String userName) {
        this.userName = userName;
        return this;
    }

    /**
     * A malformed UUID is kept as none.
     */
    public AuditContext withUserUUID(String userUUID) {
        // Any earlier UUID is overwritten even when the new text is null or malformed; for example
        // "not-a-uuid" leaves the field null.
        UUID uuid = null;
        if (userUUID != null) {
            try {
                uuid = UUID.fromString(userUUID);
            } catch (IllegalArgumentException e) {
                uuid = null;
            }
        }
        this.userUUID = uuid;
        return this;
    }

    public AuditContext withUserDomain(String userDomain) {
        this.userDomain = userDomain;
        return this;
    }

    public AuditContext withUserExternalId(String userExternalId) {
        this.userExternalId = userExternalId;
        return this;
    }

    public AuditContext withUsersOrganizationId(Integer usersOrganizationId) {
        this.usersOrganizationId = usersOrganizationId;
        return this;
    }

    public AuditContext withTenantId(String tenantId) {
        this.tenantId = tenantId;
        return this;
    }

    public AuditContext withClientId(String clientId) {
        this.clientId = clientId;
        return this;
    }

    public AuditContext withWorkspaceId(String workspaceId) {
        this.workspaceId = workspaceId;
        return this;
    }

    public AuditContext withDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public AuditContext withDeviceType(String deviceType) {
        this.deviceType = deviceType;
        return this;
    }

    public AuditContext withSourceIp(String sourceIp) {
        this.sourceIp = sourceIp;
        return this;
    }

    public AuditContext withActorOperator(Boolean actorOperator) {
        this.actorOperator = actorOperator;
        return this;
    }

    public Integer getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public UUID getUserUUID() {
        return userUUID;
    }

    public String getUserDomain() {
        return userDomain;
    }

    public String getUserExternalId() {
        return userExternalId;
    }

    public Integer getUsersOrganizationId() {
        return usersOrganizationId;
    }

    public String getTenantId() {
        return tenantId;
    }

    public String getClientId() {
        return clientId;
    }

    public String getWorkspaceId() {
        return workspaceId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getSourceIp() {
        return sourceIp;
    }
}
