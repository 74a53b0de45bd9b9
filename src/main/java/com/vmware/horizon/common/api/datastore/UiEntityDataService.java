/*
 * Adds to the time-stamped UiEntity operations one lookup returning a non-null collection of
 * entities matched by both a product id and a system role.
 */
package com.vmware.horizon.common.api.datastore;

import com.norrolio.saas.persist.ds.hibernate.entity.UiEntity;

import java.util.Collection;

import javax.annotation.Nonnull;

/**
 * Data service for {@link com.norrolio.saas.persist.ds.hibernate.entity.UiEntity} entities
 */
public interface UiEntityDataService extends TimeStampedRecordDataService<UiEntity> {

    @Nonnull Collection<UiEntity> getFeaturesAndActions(@Nonnull String productId, @Nonnull String systemRole);
}
