/*
 * Wraps a PeopleSearchAttributesTO for JAX-RS transfer, with @JsonUnwrapped merging its properties
 * into this object's JSON. The public no-arg constructor leaves the wrapped value null, and the
 * class has no setter for it.
 */
package com.vmware.horizon.tenant.rest.media;

import com.fasterxml.jackson.annotation.JsonUnwrapped;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;
import com.vmware.horizon.tenant.model.PeopleSearchAttributesTO;

/**
 * JAX-RS wrapper for {@link PeopleSearchAttributesTO}
 */

public class PeopleSearchAttributes extends AbstractMediaType {
    /**
     * The literals join into a single media type ending in '.peoplesearch.attributes+json'.
     */
    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.tenant.peoplesearch" +
            ".attributes+json";

    @JsonUnwrapped
    private PeopleSearchAttributesTO peopleSearchAttributesTO;

    public PeopleSearchAttributes() {
    }

    public PeopleSearchAttributes(PeopleSearchAttributesTO peopleSearchAttributesTO) {
        this.peopleSearchAttributesTO = peopleSearchAttributesTO;
    }

    public PeopleSearchAttributesTO getPeopleSearchAttributesTO() {
        return peopleSearchAttributesTO;
    }
}
