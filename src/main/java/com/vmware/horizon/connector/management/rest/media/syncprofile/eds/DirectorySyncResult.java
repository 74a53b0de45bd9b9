/*
 * Pairs an enterprise service UUID with a ConnectorSyncResult whose fields are inline in the JSON.
 * It names two media types, one for directory sync results and one for photo sync results, that
 * this single class can be labeled with. Both fields start null and are set separately through
 * plain setters.
 */
package com.vmware.horizon.connector.management.rest.media.syncprofile.eds;

import com.fasterxml.jackson.annotation.JsonUnwrapped;
import com.vmware.horizon.connector.management.rest.media.syncprofile.ConnectorSyncResult;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import java.util.UUID;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class DirectorySyncResult extends AbstractMediaType {
    public static final String MEDIA_TYPE_NAME =
        "application/vnd.vmware.horizon.manager.connector.directory.sync.result.v2" + "+json";
    public static final String PHOTO_SYNC_RESULT_MEDIA_TYPE_NAME =
        "application/vnd.vmware.horizon.manager.connector.directory.photo.sync.result.v2" + "+json";

    private UUID enterpriseServiceUUID;

    /**
     * Jackson unwraps this field, so its properties sit beside enterpriseServiceUUID instead of in
     * a nested object.
     */
    @JsonUnwrapped
    private ConnectorSyncResult connectorSyncResult;

    public ConnectorSyncResult getConnectorSyncResult() {
        return connectorSyncResult;
    }

    public void setConnectorSyncResult(ConnectorSyncResult connectorSyncResult) {
        this.connectorSyncResult = connectorSyncResult;
    }

    public UUID getEnterpriseServiceUUID() {
        return enterpriseServiceUUID;
    }

    public void setEnterpriseServiceUUID(UUID enterpriseServiceUUID) {
        this.enterpriseServiceUUID = enterpriseServiceUUID;
    }
}
