/*
 * Exposes a DirectorySyncProfileUserConfigTO as a sync profile media type that builds on
 * AbstractSyncProfileInfo and puts the transfer object's fields inline in its JSON. Unlike the
 * other wrappers here it is mutable, because the wrapped object can be replaced after
 * construction. The no-argument constructor leaves it null until a value is set.
 */
package com.vmware.horizon.connector.management.rest.media.syncprofile.eds;

import com.fasterxml.jackson.annotation.JsonUnwrapped;
import com.vmware.horizon.connector.management.model.eds.users.DirectorySyncProfileUserConfigTO;
import com.vmware.horizon.connector.management.rest.media.syncprofile.AbstractSyncProfileInfo;

import io.swagger.annotations.ApiModel;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
@ApiModel(description = "Object representing a User DN configuration to sync the users.")
public class DirectorySyncProfileUserConfigMedia extends AbstractSyncProfileInfo {
    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.connector.management.directory.sync.profile.users" + 
        ".v2+json";

    /**
     * The transfer object's fields appear at the top level of the payload, beside whatever the
     * base class serializes.
     */
    @JsonUnwrapped
    private DirectorySyncProfileUserConfigTO directorySyncProfileUserConfigTO;

    private DirectorySyncProfileUserConfigMedia() {
        super();
    }

    public DirectorySyncProfileUserConfigMedia(DirectorySyncProfileUserConfigTO directorySyncProfileUserConfigTO) {
        // Keeps the caller's reference, so later changes to the same object show through the
        // getter.
        this.directorySyncProfileUserConfigTO = directorySyncProfileUserConfigTO;
    }

    public DirectorySyncProfileUserConfigTO getDirectorySyncProfileUserConfigTO() {
        return directorySyncProfileUserConfigTO;
    }

    public void setDirectorySyncProfileUserConfigTO(DirectorySyncProfileUserConfigTO directorySyncProfileUserConfigTO) {
        this.directorySyncProfileUserConfigTO = directorySyncProfileUserConfigTO;
    }
}
