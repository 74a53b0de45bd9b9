/*
 * Pairs an adaptor that is already installed, together with the name of the bundle holding it,
 * with a new adaptor that replaces it. Instances are not persisted; the three fields are public
 * and final and are also exposed through getters. Two Guava Functions map an override to its new
 * adaptor or to that adaptor's class name, so lists of overrides can be handled like
 * InstalledAdaptor lists.
 */
package com.vmware.horizon.common.api.components.adaptor;

import com.google.common.base.Function;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class OverriddenAdaptor {
    
    public static Function<OverriddenAdaptor, String> TO_CLASS_NAME =
        new Function<OverriddenAdaptor, String>() {
        @Override
        public String apply(@Nullable OverriddenAdaptor from) {
            // Reads the new adaptor, never the original one; a null override maps to null.
            return from != null ? from.newAdaptor.getClassName() : null;
        }
    };

    public static Function<OverriddenAdaptor, InstalledAdaptor> TO_NEW_ADAPTOR =
        new Function<OverriddenAdaptor, InstalledAdaptor>() {
        @Override
        public InstalledAdaptor apply(@Nullable OverriddenAdaptor from) {
            return from != null ? from.newAdaptor : null;
        }
    };

    public final @Nonnull InstalledAdaptor originalAdaptor;
    public final @Nonnull String originalAdaptorBundleName;
    public final @Nonnull InstalledAdaptor newAdaptor;
    
    public OverriddenAdaptor(@Nonnull InstalledAdaptor originalAdaptor,
                @Nonnull String originalAdaptorBundleName,
                @Nonnull InstalledAdaptor newAdaptor) { 
        this.originalAdaptor = originalAdaptor;
        this.originalAdaptorBundleName = originalAdaptorBundleName;
        this.newAdaptor = newAdaptor;
    }
    
    @Nonnull
    public InstalledAdaptor getOriginalAdaptor() {
        return originalAdaptor;
    }

    @Nonnull
    public String getOriginalAdaptorBundleName() {
        return originalAdaptorBundleName;
    }

    @Nonnull
    public InstalledAdaptor getNewAdaptor() {
        return newAdaptor;
    }

}
