package com.vmware.vidm.audit.publish;

import com.vmware.vidm.audit.model.DocumentBase;

import java.util.Collection;
import java.util.concurrent.CompletableFuture;

/**
 * Sends a batch of documents to where they are stored; the future tells whether that worked.
 */
public interface AuditEventPublisherAdapter {

    CompletableFuture<Boolean> publish(Collection<? extends DocumentBase> documents);
}
