/*
 * Request body for starting a directory sync, holding only whether safeguards are ignored for that
 * run; the public constructor or the setter fills the flag.
 */
package com.vmware.horizon.connector.management.rest.media.directoryconfig.eds.sync;

import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://www.schemas.example/hws/v2.0")
@XmlType(namespace = "http://www.schemas.example/hws/v2.0")
public class EnterpriseDirectorySyncTriggerConfigMedia extends AbstractMediaType {

    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.connector.management.directory.sync.trigger.v2+json";

    /**
     * A primitive boolean, so it defaults to false and is never null.
     */
    private boolean ignoreSafeguards;

    public boolean isIgnoreSafeguards() {
        return ignoreSafeguards;
    }

    public void setIgnoreSafeguards(boolean ignoreSafeguards) {
        this.ignoreSafeguards = ignoreSafeguards;
    }

    /**
     * Private, so other code must choose the flag through the public constructor.
     */
    private EnterpriseDirectorySyncTriggerConfigMedia() {
    }

    public EnterpriseDirectorySyncTriggerConfigMedia(boolean ignoreSafeguards) {
        this.ignoreSafeguards = ignoreSafeguards;
    }

}
