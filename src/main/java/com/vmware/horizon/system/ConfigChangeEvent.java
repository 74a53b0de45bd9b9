package com.vmware.horizon.system;

/**
 * A change of a configuration artifact, published to the components that listen for its type
 * (see {@link ConfigChangeEventListener}): which artifact changed, whether it was deleted, and its
 * new value.
 */
public class ConfigChangeEvent {

    private String artifactId;
    private boolean isDelete;
    private String artifactData;

    protected ConfigChangeEvent() {
    }

    public ConfigChangeEvent(String artifactId, boolean isDelete, String artifactData) {
        this.artifactId = artifactId;
        this.isDelete = isDelete;
        this.artifactData = artifactData;
    }

    public String getArtifactId() {
        return artifactId;
    }

    public void setArtifactId(String artifactId) {
        this.artifactId = artifactId;
    }

    public boolean isDelete() {
        return isDelete;
    }

    public void setDelete(boolean isDelete) {
        this.isDelete = isDelete;
    }

    public String getArtifactData() {
        return artifactData;
    }

    public void setArtifactData(String artifactData) {
        this.artifactData = artifactData;
    }
}
