/*
 * Search response that returns the matching ApprovalRequest items together with the criteria that
 * produced them; the items go through the inherited setItems rather than a field declared here.
 */
package com.vmware.horizon.entitlement.rest.media.approvals;

import com.vmware.horizon.restapi.manager.media.AbstractListingMedia;

import java.util.List;

import javax.annotation.Nonnull;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class ApprovalsSearchResult extends AbstractListingMedia<ApprovalRequest> {
    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.approvals.search.result+json";

    private ApprovalsSearchCriteria searchCriteria;

    // Reflection
    private ApprovalsSearchResult() {}

    public ApprovalsSearchResult(@Nonnull ApprovalsSearchCriteria searchCriteria, @Nonnull List<ApprovalRequest> items){
        this();
        this.searchCriteria = searchCriteria;
        setItems(items);
    }

    /**
     * Returns the criteria as passed in, so the client sees which filters produced the list.
     */
    public ApprovalsSearchCriteria getSearchCriteria() {
        return searchCriteria;
    }
}
