/*
 * Builds a directory resource that points at another resource. It stores the id, reference,
 * display text, type and distinguished name as named attributes on the DirectoryResource base, and
 * reads four of them back through typed getters.
 */
package com.vmware.horizon.restapi.manager.media.directory;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class DirectoryResourceReference extends DirectoryResource {
    
    /**
     * Named nulls that the three-argument constructor uses to leave type and distinguished name
     * unset.
     */
    private static final String UNKNOWN_DN = null;
    private static final String UNKNOWN_TYPE = null;

    /**
     * No-argument form for reflective deserialization only.
     */
    private DirectoryResourceReference() {
    }

    public DirectoryResourceReference(String value, String ref, String display) {
        this(value, ref, display, UNKNOWN_TYPE, UNKNOWN_DN);
    }

    /**
     * The keys written here are the same literals the getters below read, so a key must be changed
     * in both places together.
     */
    public DirectoryResourceReference(String value, String ref, String display, String type, String dn) {
        super();
        setAttribute("value", value);
        setAttribute("$ref", ref);
        setAttribute("display", display);
        setAttribute("TYPE", type);
        setAttribute("distinguishedName", dn);
    }
    
    public String getValue() {
        return getValue("value");
    }
    
    public String getRef() {
        return getValue("$ref");
    }
    
    public String getDisplay() {
        return getValue("display");
    }
    
    public String getType() {
        return getValue("TYPE");
    }
}
