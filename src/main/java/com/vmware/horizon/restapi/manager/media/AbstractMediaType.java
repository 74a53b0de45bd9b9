package com.vmware.horizon.restapi.manager.media;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.net.URI;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.bind.annotation.XmlElement;

/**
 * Base class of the REST media types. Besides the data of the concrete type, every media type
 * carries a set of links to related resources, keyed by relation name (for example
 * {@code "hw-catalogitems"} or {@code "next"}). Subclasses usually wrap this in a setter that
 * stores a URI through {@link #addLink(String, Link)} and a getter that reads it back through
 * {@link #getUri(String)} under the same relation name.
 * <p>
 * In JSON the links are written as the {@code _links} object, mapping each relation name to its
 * link. The object is left out when there are no links. In XML they are the {@code links} element.
 */
public abstract class AbstractMediaType implements Serializable {

    /**
     * Links by relation name, in the order they were first added.
     */
    @JsonProperty("_links")
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    @XmlElement
    private Map<String, Link> links = new LinkedHashMap<String, Link>();

    protected AbstractMediaType() {
    }

    /**
     * Stores the link under the given relation name. A link already stored under that name is
     * replaced. A null link removes the relation.
     *
     * @param rel the relation name
     * @param link the link to store
     */
    public void addLink(String rel, Link link) {
        if (links == null) {
            links = new LinkedHashMap<String, Link>();
        }
        if (link == null) {
            links.remove(rel);
        } else {
            links.put(rel, link);
        }
    }

    /**
     * @param rel the relation name
     * @return the link stored under the relation name, or null if there is none
     */
    public Link getLink(String rel) {
        return (links == null) ? null : links.get(rel);
    }

    /**
     * @param rel the relation name
     * @return the URI of the link stored under the relation name, or null if there is none
     */
    public URI getUri(String rel) {
        Link link = getLink(rel);
        return (link == null) ? null : link.getHref();
    }
}
