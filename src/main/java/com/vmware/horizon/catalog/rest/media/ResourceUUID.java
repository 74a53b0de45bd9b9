/*
 * Media type that carries one UUID, bound to JAXB as a root element in a fixed namespace. The
 * value is only read and written through a plain getter and setter, with no checks.
 */
package com.vmware.horizon.catalog.rest.media;

import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import java.util.UUID;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Holds the UUID of a catalog item.
 */
@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class ResourceUUID extends AbstractMediaType{

    /**
     * Content type string this class is exchanged under. Nothing in the class reads it.
     */
    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.catalog.item-uuid+json";

    /**
     * Null until setUuid is called. The setter accepts null as well.
     */
    private UUID uuid;

    public UUID getUuid() {
        return uuid;
    }

    public void setUuid(UUID uuid) {
        this.uuid = uuid;
    }
}
