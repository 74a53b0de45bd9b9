package com.vmware.horizon.common.api.components.artifacts;

/**
 * The kinds of artifact a user keeps (the artifact type of a UserArtifacts row). None is named
 * yet.
 */
public enum UserArtifactType {
}
