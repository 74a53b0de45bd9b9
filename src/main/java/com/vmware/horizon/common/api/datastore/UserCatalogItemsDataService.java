/*
 * Declares user catalog reads: a search mapping a request object to a non-null response, and a
 * single-item load by org and UUID.
 */
package com.vmware.horizon.common.api.datastore;

import com.vmware.horizon.common.api.components.usercatalog.UserCatalogItem;
import com.vmware.horizon.common.api.components.usercatalog.UserCatalogSearchRequest;
import com.vmware.horizon.common.api.components.usercatalog.UserCatalogSearchResponse;
import com.vmware.horizon.common.api.exception.NotFoundException;

import java.util.UUID;

import javax.annotation.Nonnull;

public interface UserCatalogItemsDataService {

    @Nonnull UserCatalogSearchResponse searchUserCatalogItems(UserCatalogSearchRequest searchRequest);

    /**
     * Signals absence with NotFoundException rather than a null return.
     */
    @Nonnull UserCatalogItem getUserCatalogItem(int orgId, UUID fabricId) throws NotFoundException;
}
