/*
 * Request body listing group DNs for a sync profile, plus an optional link to the sync status
 * resource.
 */
package com.vmware.horizon.connector.management.rest.media.directoryconfig.eds.sync;

import com.vmware.horizon.restapi.manager.media.AbstractMediaType;
import com.vmware.horizon.restapi.manager.media.Link;

import java.net.URI;
import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://www.schemas.example/hws/v2.0")
@XmlType(namespace = "http://www.schemas.example/hws/v2.0")
public class EnterpriseGroupDnRequest extends AbstractMediaType {

    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.connector.management.directory.sync.profile.group.v2+json";

    /**
     * Relation name under which setDirSyncStatusUri stores the status link; there is no getter
     * here, so reading the link back goes through the inherited lookup by this name.
     */
    public static final String REL_SYNC_STATUS = "hw-sync-status";

    /**
     * Held exactly as given: a null list stays null, and duplicates are kept.
     */
    private List<String> groupDNs;

    public void setDirSyncStatusUri(URI syncStatusUri) {
        addLink(REL_SYNC_STATUS, new Link(syncStatusUri));
    }

    public List<String> getGroupDNs() {
        return groupDNs;
    }

    public void setGroupDNs(List<String> groupDNs) {
        this.groupDNs = groupDNs;
    }

}
