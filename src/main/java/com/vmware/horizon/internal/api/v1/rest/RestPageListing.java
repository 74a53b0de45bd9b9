/*
 * Base for paged REST listing bodies that carry next and previous page links. Jackson detects
 * fields of any visibility and ignores getters and setters, and RestUserListing is registered as a
 * subtype.
 */
package com.vmware.horizon.internal.api.v1.rest;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.vmware.horizon.internal.api.v1.rest.user.RestUserListing;

@JsonSubTypes({
        @JsonSubTypes.Type(RestUserListing.class)
})
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
public abstract class RestPageListing {

    // Either link may be null, for example when the no-argument constructor is used.
    protected String next;
    protected String previous;

    protected RestPageListing() {
    }

    protected RestPageListing(String next, String prev) {
        this.next = next;
        this.previous = prev;
    }

    public String getNext() {
        return next;
    }

    public String getPrevious() {
        return previous;
    }
}
