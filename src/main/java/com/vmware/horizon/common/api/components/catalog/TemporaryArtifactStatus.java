package com.vmware.horizon.common.api.components.catalog;

/**
 * Status of a temporary artifact.
 */
public enum TemporaryArtifactStatus {

    /**
     * ordinal() and compareTo follow declaration order, so new constants belong at the end.
     */
    ACTIVE,

    INVALID,

    PROCESSING

}
