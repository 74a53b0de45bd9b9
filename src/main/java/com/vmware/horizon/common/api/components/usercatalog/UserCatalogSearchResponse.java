/*
 * Wraps one page of catalog search results together with its paging info and an overall count.
 * totalResults is a separate int that nothing ties to catalogItems.size(), so it can describe more
 * items than the list holds.
 */
package com.vmware.horizon.common.api.components.usercatalog;

import com.vmware.horizon.common.api.PagingInfo;

import java.util.List;

import javax.annotation.Nullable;

public class UserCatalogSearchResponse {

    private List<UserCatalogItem> catalogItems;
    private PagingInfo pagingInfo;
    private int totalResults;

    public UserCatalogSearchResponse(List<UserCatalogItem> catalogItems, PagingInfo pagingInfo, int totalResults) {
        this.catalogItems = catalogItems;
        this.pagingInfo = pagingInfo;
        this.totalResults = totalResults;
    }

    public List<UserCatalogItem> getCatalogItems() {
        return catalogItems;
    }

    @Nullable
    public PagingInfo getPagingInfo() {
        return pagingInfo;
    }

    public int getTotalResults() {
        return totalResults;
    }
}
