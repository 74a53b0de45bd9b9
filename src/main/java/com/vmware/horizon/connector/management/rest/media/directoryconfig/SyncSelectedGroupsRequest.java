/*
 * Carries a list of group UUID strings, which the constructor stores both as the inherited listing
 * items and in its own groupUuids field.
 */
package com.vmware.horizon.connector.management.rest.media.directoryconfig;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.vmware.horizon.restapi.manager.media.AbstractListingMedia;

import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://schemas.example/hws/v2.0")
@XmlType(namespace = "http://schemas.example/hws/v2.0")
@JsonIgnoreProperties(ignoreUnknown = true)
public class SyncSelectedGroupsRequest extends AbstractListingMedia<String> {

    /**
     * Package-private, holding the list given to the constructor or setter.
     */
    List<String> groupUuids;

    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.connector.management.directory.sync.groups+json";

    /*
     * Required for JAXB
     */
    @SuppressWarnings("unused")
    private SyncSelectedGroupsRequest() {
    }

    public SyncSelectedGroupsRequest(List<String> groupUuids) {
        this();
        setItems(groupUuids);
        // setGroupUuids alone leaves the listing items untouched, so the two stay in step only
        // when set through this constructor.
        setGroupUuids(groupUuids);
    }

    public List<String> getGroupUuids() {
        return groupUuids;
    }

    public void setGroupUuids(List<String> groupUuids) {
        this.groupUuids = groupUuids;
    }
}
