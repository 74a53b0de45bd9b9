package com.vmware.horizon.common.api.components.uimodel;

import com.vmware.horizon.api.v2.uimodel.UiEntity;

import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nonnull;

/**
 * All results are scoped to the current authenticated user, so the same entity can yield different
 * answers per user. Every result is non-null, so callers test for emptiness rather than null.
 */
public interface UiFeatureService {

    /**
     * Given an entity, retrieves the features and actions on those features that are supported for the
     * current authenticated user in the Admin console.
     *
     * @param entity The entity
     *
     * @return Map of features to their supported actions
     */
    @Nonnull Map<Feature, Set<Action>> getFeaturesAndActions(@Nonnull UiEntity entity);

    /**
     * Given an entity, retrieves the list of features that are supported for the current authenticated user in the
     * Admin console.
     *
     * @param entity The entity
     *
     * @return List of features
     */
    @Nonnull List<Feature> getFeatures(@Nonnull UiEntity entity);

    /**
     * Given an entity and feature, retrieves the list of actions supported for the current authenticated user in the
     * Admin console.
     *
     * @param entity The entity
     * @param feature The feature
     *
     * @return List of actions
     */
    @Nonnull Set<Action> getActions(@Nonnull UiEntity entity, @Nonnull Feature feature);
}
