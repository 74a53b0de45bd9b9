package com.vmware.horizon.common.api.components.usercatalog;

import com.vmware.horizon.common.api.components.exceptions.MaxAllowedLabelsExceededException;
import com.vmware.horizon.common.api.exception.NotFoundException;

import java.util.UUID;

import javax.annotation.Nonnull;

/**
 * The User Catalog service is responsible for searching for catalog items
 * a given user would be entitled to.
 */
public interface UserCatalogService {

    /**
     * Returns the set of UserCatalogItems filtered by the parameters in the request.
     * Can be paginated based on parameters.
     * @param request DTO object capturing the filter conditions to pass when searching.
     * @return Search results obtained by filtering provided parameter
     * @throws MaxAllowedLabelsExceededException
     */
    @Nonnull
    UserCatalogSearchResponse getUserCatalogItems(UserCatalogSearchRequest request) throws MaxAllowedLabelsExceededException;


    /**
     * Fetch the details of a single catalog item
     * @param organizationId Organization that the resource ID belongs to
     * @param resourceId Resource ID to be fetched
     * @return The catalog item details
     * @throws NotFoundException
     */
    UserCatalogItem getUserCatalogItem(int organizationId, UUID resourceId) throws NotFoundException;
}
