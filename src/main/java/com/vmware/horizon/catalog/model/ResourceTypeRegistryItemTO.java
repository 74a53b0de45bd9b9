/*
 * Pairs a resource type string with optional AnyApp authentication metadata, through either a
 * public no-arg constructor with setters or the two-argument constructor.
 */
package com.vmware.horizon.catalog.model;

import com.vmware.horizon.catalog.model.anyapp.AnyAppAuthInfoMetadata;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class ResourceTypeRegistryItemTO {
    private String type;

    private AnyAppAuthInfoMetadata anyAppAuthInfoMetadata;

    public ResourceTypeRegistryItemTO() {
    }

    /**
     * The annotations state that type should be non-null and the metadata may be null, but nothing
     * here checks them at runtime.
     */
    public ResourceTypeRegistryItemTO(@Nonnull final String type,
                                      @Nullable final AnyAppAuthInfoMetadata anyAppAuthInfoMetadata) {
        this.type = type;
        this.anyAppAuthInfoMetadata = anyAppAuthInfoMetadata;
    }

    public AnyAppAuthInfoMetadata getAnyAppAuthInfoMetadata() {
        return anyAppAuthInfoMetadata;
    }

    public void setAnyAppAuthInfoMetadata(AnyAppAuthInfoMetadata anyAppAuthInfoMetadata) {
        this.anyAppAuthInfoMetadata = anyAppAuthInfoMetadata;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
