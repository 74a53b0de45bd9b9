package com.vmware.vidm.audit.config;

/**
 * Settings of the audit layer. The defaults hold until an implementation reads others.
 */
public interface AuditConfiguration {

    /**
     * Documents waiting to be published beyond this number are dropped.
     */
    default int getPublisherQueueCapacity() {
        return 10000;
    }

    default boolean isAuditingDisabled() {
        return false;
    }
}
