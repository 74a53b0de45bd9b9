package com.vmware.vidm.audit.model;

import java.util.UUID;
import java.util.function.Consumer;

import javax.annotation.Nonnull;

/**
 * Fluent builder over one document: each with method hands a value to a setter of the document
 * and returns the concrete builder.
 */
public abstract class DocumentBaseBuilder<T extends DocumentBase, B extends DocumentBaseBuilder<T, B>> {

    protected final T document;

    protected DocumentBaseBuilder(@Nonnull T document) {
        this.document = document;
    }

    @SuppressWarnings("unchecked")
    protected <V> B with(@Nonnull Consumer<V> setter, V value) {
        setter.accept(value);
        return (B) this;
    }

    protected B withUuid(UUID uuid) {
        return with(document::setUuid, uuid);
    }

    public B withTenantId(String tenantId) {
        return with(document::setTenantId, tenantId);
    }

    @Nonnull
    public T build() {
        return document;
    }
}
