/*
 * Wraps a Safeguards object as a media type whose JSON shows the safeguard fields inline. The
 * private constructor leaves the field null, while the public one takes the value that
 * getSafeguards returns.
 */
package com.vmware.horizon.connector.management.rest.media.syncprofile.eds;

import com.fasterxml.jackson.annotation.JsonUnwrapped;
import com.vmware.horizon.connector.model.Safeguards;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class DirectorySafeguardMedia extends AbstractMediaType {

    public static final String MEDIA_TYPE_NAME =
        "application/vnd.vmware.horizon.manager.connector.management.directory.sync.profile.safeguards.v2" + "+json";

    /**
     * Jackson unwraps this field, so the payload has no nested safeguards key.
     */
    @JsonUnwrapped
    private Safeguards safeguards;

    private DirectorySafeguardMedia() {
        super();
    }

    public DirectorySafeguardMedia(final Safeguards safeguards) {
        super();
        this.safeguards = safeguards;
    }

    public Safeguards getSafeguards() {
        return safeguards;
    }
}
