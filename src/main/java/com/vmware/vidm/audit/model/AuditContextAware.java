package com.vmware.vidm.audit.model;

import java.util.UUID;

/**
 * Takes the actor and client details that the thread's audit context carries.
 */
public interface AuditContextAware {

    AuditContextAware withActorId(Integer actorId);

    AuditContextAware withActorUserName(String username);

    AuditContextAware withActorDomain(String domain);

    AuditContextAware withActorUuid(UUID uuid);

    AuditContextAware withClientId(String clientId);

    AuditContextAware withDeviceId(String deviceId);

    AuditContextAware withWorkspaceId(String workspaceId);

    AuditContextAware withSourceIp(String sourceIp);
}
