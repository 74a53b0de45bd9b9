package com.vmware.horizon.restapi.manager.media;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.net.URI;
import java.util.Objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * A link from a media type to a related resource. Media types keep their links keyed by relation
 * name (see {@link AbstractMediaType#addLink(String, Link)}), so the link itself only carries the
 * target URI and, optionally, the query parameters that go with it.
 * <p>
 * In JSON a link is written as {@code {"href": "...", "params": {...}}}; params is left out when
 * the link has none.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@XmlAccessorType(XmlAccessType.FIELD)
public class Link implements Serializable {

    @JsonProperty("href")
    private URI href;

    @JsonProperty("params")
    private LinkParams params;

    /**
     * Used by JSON and XML binding only.
     */
    protected Link() {
    }

    /**
     * @param href the target URI of the link
     */
    public Link(URI href) {
        this(href, null);
    }

    /**
     * @param href the target URI of the link
     * @param params the query parameters that go with the link, may be null
     */
    public Link(URI href, LinkParams params) {
        this.href = href;
        this.params = params;
    }

    /**
     * @return the target URI of the link
     */
    public URI getHref() {
        return href;
    }

    /**
     * @return the query parameters of the link, or null if it has none
     */
    public LinkParams getParams() {
        return params;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Link)) {
            return false;
        }
        Link other = (Link) o;
        return Objects.equals(href, other.href) && Objects.equals(params, other.params);
    }

    @Override
    public int hashCode() {
        return Objects.hash(href, params);
    }

    @Override
    public String toString() {
        return (params == null) ? String.valueOf(href) : href + " " + params;
    }
}
