/*
 * Media type holding a label's name and an optional integer id, mapped to XML in the hws v2.0
 * namespace and read only through getters.
 */
package com.vmware.horizon.catalog.rest.media.label;

import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class Label extends AbstractMediaType {
    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.label+json";
    private Integer id;
    private String name;

    @SuppressWarnings("unused")
    private Label() {
        // used by Jackson and JAX-B Media providers
    }

    /**
     * Both public constructors run the private no-arg one first. This one leaves id null.
     */
    public Label(final String name) {
        this();
        this.name = name;
    }

    public Label(final Integer id, final String name) {
        this();
        this.id = id;
        this.name = name;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

}
