package com.vmware.horizon.connector.management.rest.media.syncprofile;

import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * This media type represents a flag made known to Resource Connector that
 * Service-Initiated Sync is configured or not.
 */
@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class ServiceInitiatedSyncConfigStatus extends AbstractMediaType {
    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.connector.management.service.initiated.sync.configured"
                                                 + "+json";

    /**
     * Defaults to false until setConfigured is called.
     */
    private boolean isConfigured;

    /**
     * @return the isConfigured
     */
    public boolean isConfigured() {
        // With bean naming, this getter and setConfigured form the property "configured". Renaming
        // either method changes that name.
        return isConfigured;
    }

    /**
     * @param isConfigured the isConfigured to set
     */
    public void setConfigured(boolean isConfigured) {
        this.isConfigured = isConfigured;
    }
}
