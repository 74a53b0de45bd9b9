package com.vmware.horizon.restapi.manager.media;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A role as exposed by the REST API. Listed by {@link Roles}; the id is the one that
 * {@link GroupRole} refers to as its role id.
 */
@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
@XmlAccessorType(XmlAccessType.FIELD)
public class Role extends AbstractMediaType {

    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.role+json";

    /**
     * Primitive int, so an instance built through the no-arg constructor holds 0 until it is
     * filled.
     */
    private int id;
    private String name;
    private String description;

    /**
     * Private no-arg constructor that JAXB and Jackson can call when deserializing.
     */
    private Role() {
    }

    public Role(int id, String name, String description) {
        this.id = id;
        this.name = name;
        this.description = description;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }
}
