/*
 * Groups what is known about one bundle, without persisting it: its name, jar name, jar hash, the
 * adaptors it contains, its files keyed by name and the names of files that conflict. The fields
 * are final, but the constructor keeps the caller's array, collection, map and set as given, and
 * the getters return those same objects, so a change made on either side is seen by both.
 * BundleEvaluation carries one of these alongside its add, remove, update and override lists.
 */
package com.vmware.horizon.common.api.components.adaptor;

import com.vmware.horizon.common.api.components.provisioning.BundleFileInfo;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nonnull;

/**
 * Container for holding information about an adaptor and its bundle
 */
public class AdaptorBundleInfo {

    final @Nonnull String name;
    final @Nonnull String jarName;
    final @Nonnull byte[] jarHash;
    final @Nonnull Collection<InstalledAdaptor> adaptors; // List of adaptors in the bundle
    final @Nonnull Map<String, BundleFileInfo> classList; // Files in the jar, keyed by name
    final @Nonnull Set<String> conflictingFiles; // Any files that conflict
    
    public AdaptorBundleInfo(@Nonnull String name,
            @Nonnull String jarName,
            @Nonnull byte[] jarHash,
            @Nonnull Collection<InstalledAdaptor> adaptors,
            @Nonnull Map<String, BundleFileInfo> classList,
            @Nonnull Set<String> conflictingFiles) { 
        this.name = name;
        this.jarName = jarName;
        this.jarHash = jarHash;
        this.adaptors = adaptors;
        this.classList = classList;
        this.conflictingFiles = conflictingFiles;
    }
    
    @Nonnull
    public String getName() {
        return name;
    }

    @Nonnull
    public String getJarName() {
        return jarName;
    }

    @Nonnull
    public byte[] getJarHash() {
        return jarHash;
    }

    @Nonnull
    public Collection<InstalledAdaptor> getAdaptors() {
        return adaptors; 
    }

    @Nonnull
    public Map<String, BundleFileInfo> getClassList() {
        return classList;
    }
    
    @Nonnull
    public Set<String> getConflictingFiles() {
        return conflictingFiles;
    }
}
