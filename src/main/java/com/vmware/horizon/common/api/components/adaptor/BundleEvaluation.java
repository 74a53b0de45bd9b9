/*
 * Carries the result of evaluating one bundle, with no logic of its own. It holds an existing
 * stored bundle and a conflicting stored bundle, either of which may be null, plus the bundle's
 * AdaptorBundleInfo and four lists of adaptors to add, remove, update or override. The constructor
 * only stores these values and performs no checks, and each getter returns the stored object
 * unchanged.
 */
package com.vmware.horizon.common.api.components.adaptor;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class BundleEvaluation {

    /**
     * Either bundle may be null, so callers must test before dereferencing; the other fields are
     * annotated non-null but nothing here checks them.
     */
    private final @Nullable AdaptorBundle existingBundle;
    private final @Nullable AdaptorBundle conflictingBundle;
    private final @Nonnull AdaptorBundleInfo adaptorBundleInfo;
    
    /**
     * The lists are held by reference, so whoever built them and whoever reads them through the
     * getters share the same list objects. Overrides use OverriddenAdaptor because each entry
     * pairs the replaced adaptor with its replacement.
     */
    private final @Nonnull List<InstalledAdaptor> adaptorsToAdd;
    private final @Nonnull List<InstalledAdaptor> adaptorsToRemove;
    private final @Nonnull List<InstalledAdaptor> adaptorsToUpdate;
    private final @Nonnull List<OverriddenAdaptor> adaptorsToOverride;

    
    public BundleEvaluation(@Nullable AdaptorBundle existingBundle,
            @Nullable AdaptorBundle conflictingBundle,
            @Nonnull AdaptorBundleInfo adaptorBundleInfo,
            @Nonnull List<InstalledAdaptor> adaptorsToAdd,
            @Nonnull List<InstalledAdaptor> adaptorsToRemove,
            @Nonnull List<InstalledAdaptor> adaptorsToUpdate,
            @Nonnull List<OverriddenAdaptor> adaptorsToOverride) {
        
        this.existingBundle = existingBundle;
        this.conflictingBundle = conflictingBundle;
        this.adaptorBundleInfo = adaptorBundleInfo;
        this.adaptorsToAdd = adaptorsToAdd;
        this.adaptorsToRemove = adaptorsToRemove;
        this.adaptorsToUpdate = adaptorsToUpdate;
        this.adaptorsToOverride = adaptorsToOverride;
    }
    
    @Nullable
    public AdaptorBundle getExistingBundle() {
        return existingBundle;
    }
    
    @Nullable
    public AdaptorBundle getConflictingBundle() {
        return conflictingBundle;
    }
    
    @Nonnull
    public AdaptorBundleInfo getAdaptorBundleInfo() {
        return this.adaptorBundleInfo;
    }
    
    @Nonnull
    public List<InstalledAdaptor> getAdaptorsToAdd() {
        return adaptorsToAdd;
    }

    @Nonnull
    public List<InstalledAdaptor> getAdaptorsToRemove() {
        return adaptorsToRemove;
    }

    @Nonnull
    public List<InstalledAdaptor> getAdaptorsToUpdate() {
        return adaptorsToUpdate;
    }

    @Nonnull
    public List<OverriddenAdaptor> getAdaptorsToOverride() {
        return adaptorsToOverride;
    }
    
}
