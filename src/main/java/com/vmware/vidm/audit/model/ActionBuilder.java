/*
 * Fills in an Action through chained calls. Each call passes one setter, bound to the wrapped
 * document, and a value to the inherited with helper, and returns this builder's type. The
 * no-argument constructor starts from a new Action. The other constructor wraps an Action supplied
 * by the caller, which the setter references then point at.
 */
package com.vmware.vidm.audit.model;

import java.util.Map;
import java.util.UUID;

import javax.annotation.Nonnull;

public class ActionBuilder extends DocumentBaseBuilder<Action, ActionBuilder> implements AuditContextAware {

    public ActionBuilder(@Nonnull Action document) {
        super(document);
    }

    public ActionBuilder() {
        this(new Action());
    }

    @Override
    public ActionBuilder withActorId(final Integer actorId) {
        return with(document::setActorId, actorId);
    }

    @Override
    public ActionBuilder withActorUserName(final String username) {
        return with(document::setActorUserName, username);
    }

    @Override
    public ActionBuilder withActorDomain(final String domain) {
        return with(document::setActorDomain, domain);
    }

    @Override
    public ActionBuilder withActorUuid(final UUID uuid) {
        return with(document::setActorUuid, uuid);
    }

    @Override
    public ActionBuilder withClientId(final String clientId) {
        return with(document::setClientId, clientId);
    }

    @Override
    public ActionBuilder withDeviceId(final String deviceId) {
        return with(document::setDeviceId, deviceId);
    }

    @Override
    public ActionBuilder withWorkspaceId(final String workspaceId) {
        return with(document::setWorkspaceId, workspaceId);
    }

    @Override
    public ActionBuilder withSourceIp(final String sourceIp) {
        return with(document::setSourceIp, sourceIp);
    }

    public ActionBuilder withObjectType(final String objectType) {
        return with(document::setObjectType, objectType);
    }

    /**
     * Passes the map through to setValues, which keeps it by reference, so later edits to the
     * caller's map reach the document.
     */
    public ActionBuilder withValues(final Map<String, String> values) {
        return with(document::setValues, values);
    }

    public ActionBuilder withObjectId(final String objectId) {
        return with(document::setObjectId, objectId);
    }

    public ActionBuilder withObjectName(final String objectName) {
        return with(document::setObjectName, objectName);
    }
}
