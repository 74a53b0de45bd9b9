/*
 * One name and value pair of tenant configuration. JAXB binds it directly on its two fields in the
 * v2.0 namespace, and Jackson binds it with unknown keys skipped. With no setters, Java callers
 * fix both values at construction.
 */
package com.vmware.horizon.tenant.rest.media;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * One configuration parameter of a tenant: its name and value.
 */
@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
@XmlAccessorType(XmlAccessType.FIELD)
@JsonIgnoreProperties(ignoreUnknown = true)
public class ConfigParameter extends AbstractMediaType {

    private String name;
    private String value;

    /**
     * JAXB needs a no-argument constructor to create the object before filling its fields; the
     * public one chains to it.
     */
    protected ConfigParameter() {
    }

    public ConfigParameter(String name, String value) {
        this();
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
