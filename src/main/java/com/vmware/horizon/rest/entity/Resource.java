/*
 * Describes one catalog resource with a UUID id, name, description, version, link and internal
 * flag. Two public constructors build different subsets, and a protected empty one serves
 * subclasses. Setters let binding fill any field.
 */
package com.vmware.horizon.rest.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.util.UUID;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * A catalog resource as listed by the admin catalog endpoint.
 */
@XmlRootElement
@JsonIgnoreProperties(ignoreUnknown = true)
public class Resource {

    /**
     * A UUID rather than a String, so incoming ids must parse as UUIDs during deserialization.
     */
    private UUID id;
    private String name;
    private String description;
    private String version;
    private String href;
    /**
     * A primitive boolean, so it reads false unless it is set.
     */
    private boolean internal;

    /**
     * Protected, so outside the package only subclasses can create an empty instance; other
     * callers use a full constructor.
     */
    protected Resource() {
    }

    /**
     * Version form: href stays null and internal stays false.
     */
    public Resource(UUID id, String name, String description, String version) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.version = version;
    }

    /**
     * Link form: version stays null, so callers must pick the constructor that matches the fields
     * they need.
     */
    public Resource(UUID id, String name, String description, String href, boolean internal) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.href = href;
        this.internal = internal;
    }

    public UUID getId() {
        return id;
    }

    public void setId(UUID id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public boolean isInternal() {
        return internal;
    }

    public void setInternal(boolean internal) {
        this.internal = internal;
    }

}
