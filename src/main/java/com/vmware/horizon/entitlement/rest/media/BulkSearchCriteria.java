/*
 * Holds the criteria for a bulk entitlement search: the user IDs to look up and an optional set of
 * catalog type groups. Values are set once through the public constructor and only read
 * afterwards, since there are no setters.
 */
package com.vmware.horizon.entitlement.rest.media;

import com.vmware.horizon.entitlement.model.CatalogTypeGroup;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import java.util.List;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class BulkSearchCriteria extends AbstractMediaType {

    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager." +
            "entitlements.search.bulk+json";

    private List<String> userIds;
    private Set<CatalogTypeGroup> catalogTypes;

    private BulkSearchCriteria() {
    }

    /**
     * userIds is marked non-null and catalogTypes may be null, but neither is checked or copied
     * here, so the caller's collections are held directly.
     */
    public BulkSearchCriteria(@Nonnull List<String> userIds, @Nullable Set<CatalogTypeGroup> catalogTypes) {
        this.userIds = userIds;
        this.catalogTypes = catalogTypes;
    }

    public List<String> getUserIds() {
        return userIds;
    }

    public Set<CatalogTypeGroup> getCatalogTypes() {
        return catalogTypes;
    }
}
