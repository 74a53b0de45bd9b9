/*
 * Base data holder for a catalog application, with string id, name, description, version and type
 * plus two integer activation fields, all exposed as bean properties. Subclasses set their type
 * string during construction. Binding can overwrite it afterwards through setType.
 */
package com.vmware.horizon.rest.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Catalog application as the REST API carries it. The type names the subclass
 * (see Utils.convertToApp); the version is the ETag of the last read or write.
 */
@XmlRootElement
@JsonIgnoreProperties(ignoreUnknown = true)
public class Application {

    private String id;
    private String name;
    private String description;
    private String version;
    private String type;
    /**
     * The activation fields are boxed Integers, so a value missing from the input stays null
     * instead of becoming 0.
     */
    private Integer activationPolicy;
    private Integer activationState;

    /**
     * Empty constructor for binding; every field starts null until a setter runs.
     */
    public Application() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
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

    public String getType() {
        return type;
    }

    /**
     * Subclass initializers call this to stamp their type, and binding may call it again with the
     * incoming value, so the last call wins.
     */
    public void setType(String type) {
        this.type = type;
    }

    public Integer getActivationPolicy() {
        return activationPolicy;
    }

    public void setActivationPolicy(Integer activationPolicy) {
        this.activationPolicy = activationPolicy;
    }

    public Integer getActivationState() {
        return activationState;
    }

    public void setActivationState(Integer activationState) {
        this.activationState = activationState;
    }

}
