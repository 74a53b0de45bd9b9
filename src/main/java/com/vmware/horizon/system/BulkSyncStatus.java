/*
 * Media type reporting whether bulk sync is disabled.
 */
package com.vmware.horizon.system;

import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class BulkSyncStatus extends AbstractMediaType {

    public static final String MEDIA_TYPE_NAME =
            "application/vnd.vmware.horizon.manager.system.tuning.bulksync.status+json";

    private boolean disabled;

    /**
     * For JAXB; disabled defaults to false here.
     */
    private BulkSyncStatus() {
    }

    /**
     * The parameter is stored as the disabled flag, so true means disabled: new
     * BulkSyncStatus(true).isDisabled() returns true.
     */
    public BulkSyncStatus(boolean status) {
        this.disabled = status;
    }

    public boolean isDisabled() {
        return disabled;
    }

}
