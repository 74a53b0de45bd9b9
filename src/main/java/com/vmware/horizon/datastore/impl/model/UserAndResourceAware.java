/*
 * A record scoped to an org and tied to a user and a resource UUID, with Guava Functions that
 * extract the user id or the resource UUID. It redeclares getOrgId from OrgAware without changing
 * its contract.
 */
package com.vmware.horizon.datastore.impl.model;

import com.google.common.base.Function;
import com.vmware.vidm.audit.annotations.SuppressAudit;

import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public interface UserAndResourceAware extends OrgAware {
    Integer getUserId();

    UUID getResourceUuid();

    @SuppressAudit
    Integer getObjectId();

    @Override
    Integer getOrgId();

    /**
     * Fields declared in an interface are implicitly public static final, just like the constants
     * marked that way in the sibling interfaces.
     */
    Function<UserAndResourceAware, Integer> TO_USER_ID = new Function<UserAndResourceAware, Integer>() {
        @Override
        public Integer apply(@Nonnull UserAndResourceAware from) {
            return from.getUserId();
        }
    };

    Function<UserAndResourceAware, UUID> TO_RESOURCE_UUID = new Function<UserAndResourceAware, UUID>() {
        @Nullable
        @Override
        public UUID apply(@Nullable UserAndResourceAware entitlement) {
            return entitlement.getResourceUuid();
        }
    };
}
