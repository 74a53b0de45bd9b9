/*
 * Reports a single flag saying whether a directory sync is running; the public constructor sets
 * it, and setSyncRunning can change it later.
 */
package com.vmware.horizon.connector.management.rest.media.directoryconfig.eds.sync;

import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://www.schemas.example/hws/v2.0")
@XmlType(namespace = "http://www.schemas.example/hws/v2.0")
public class EnterpriseDirectorySyncStatus extends AbstractMediaType {

    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.connector.management.directory.sync.status.v2+json";

    private boolean isSyncRunning;

    /**
     * Private, so outside code must supply the flag through the public constructor; after this
     * constructor the flag is false until setSyncRunning runs.
     */
    private EnterpriseDirectorySyncStatus() {
    }

    public EnterpriseDirectorySyncStatus(boolean isSyncRunning) {
        this.isSyncRunning = isSyncRunning;
    }

    public boolean isSyncRunning() {
        return isSyncRunning;
    }

    public void setSyncRunning(boolean syncRunning) {
        isSyncRunning = syncRunning;
    }

}
