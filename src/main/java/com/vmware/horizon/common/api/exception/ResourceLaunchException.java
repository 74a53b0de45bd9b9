package com.vmware.horizon.common.api.exception;

import java.util.UUID;

/**
 * Always 500. It carries the resource name and UUID as fields for callers, rather than as message
 * arguments.
 */
public class ResourceLaunchException extends ServiceException {
    private static final String KEY = "cannot.launch.catalogitem";

    /**
     * Only the four-argument constructor sets this; otherwise it stays null.
     */
    private String auditMessage;
    private String resourceName;
    private UUID resourceUUID;

    /**
     * Resource Launch exception constructor
     * @param name Node name
     * @param uuid Node UUID
     */
    public ResourceLaunchException(String name, UUID uuid) {
        // No message arguments are passed, so the name and UUID reach callers only through the
        // getters.
        super(HttpStatus.INTERNAL_SERVER_ERROR, KEY);
        resourceName = name;
        resourceUUID = uuid;
    }

    /**
     * Resource Launch exception constructor
     * @param name Node name
     * @param uuid Node UUID
     * @param cause cause
     */
    public ResourceLaunchException(String name, UUID uuid, Throwable cause) {
        super(HttpStatus.INTERNAL_SERVER_ERROR, KEY, cause);
        resourceName = name;
        resourceUUID = uuid;
    }

    /**
     * Resource Launch exception constructor
     * @param name Node name
     * @param uuid Node UUID
     * @param audit Audit message used custom entitlement error scenarios to log msg keys/values
     * @param cause cause
     */
    public ResourceLaunchException(String name, UUID uuid, String audit, Throwable cause) {
        super(HttpStatus.INTERNAL_SERVER_ERROR, KEY, cause);
        auditMessage = audit;
        resourceName = name;
        resourceUUID = uuid;
    }

    /**
     * Resource Launch exception constructor
     * @param name Node name
     * @param key failureMessage's key
     * @param uuid Node UUID
     */
    public ResourceLaunchException(String name, String key, UUID uuid) {
        // Here the caller's key replaces the default one. The argument order (name, key, uuid)
        // tells this apart from the other forms.
        super(HttpStatus.INTERNAL_SERVER_ERROR, key);
        resourceName = name;
        resourceUUID = uuid;
    }

    public String getAuditMessage() {
        return auditMessage;
    }

    public String getResourceName() {
        return resourceName;
    }

    public UUID getResourceUUID() {
        return resourceUUID;
    }
}
