/*
 * Carries the result of evaluating a resource bundle: the bundle's details and the resources split
 * into ones to add and ones to update. CatalogService.evaluateBundleUpdate and
 * getResourceBundleEvaluationForImport return it, and executeBundleUpdate and importCatalogItem
 * take it.
 */
package com.vmware.horizon.common.api.components.catalog;

import com.vmware.horizon.api.v2.catalog.Resource;

import java.util.List;

import javax.annotation.Nonnull;

/**
 * Holder for ResourceBundle evaluation results.
 */
public class ResourceBundleEvaluation {

    @Nonnull
    private final ResourceBundleInfo resourceBundleInfo;

    @Nonnull
    private final List<Resource> resourcesToAdd;

    @Nonnull
    private final List<Resource> resourcesToUpdate;

    public ResourceBundleEvaluation(
            @Nonnull ResourceBundleInfo resourceBundleInfo,
            @Nonnull List<Resource> resourcesToAdd,
            @Nonnull List<Resource> resourcesToUpdate
    ) {
        // The lists are stored as passed in, not copied, so later changes the caller makes to them
        // show through the getters.
        this.resourceBundleInfo = resourceBundleInfo;
        this.resourcesToAdd = resourcesToAdd;
        this.resourcesToUpdate = resourcesToUpdate;
    }

    @Nonnull
    public ResourceBundleInfo getResourceBundleInfo() {
        return resourceBundleInfo;
    }

    @Nonnull
    public List<Resource> getResourcesToAdd() {
        return resourcesToAdd;
    }

    @Nonnull
    public List<Resource> getResourcesToUpdate() {
        return resourcesToUpdate;
    }

}
