package com.vmware.horizon.restapi.manager.media.directory;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

import static com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility.ANY;
import static com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility.NONE;
import static com.vmware.horizon.restapi.manager.media.directory.DirectoryAttributeKeys.*;

/**
 * This class is specifically for creating resource references.
 */
@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
@JsonAutoDetect(fieldVisibility= ANY, getterVisibility=NONE, setterVisibility=NONE)
public class DirectoryResourceReference extends  DirectoryResource {
    /**
     * All four placeholders are null. The short constructor therefore passes null to setAttribute
     * for type, DN, domain and external id instead of skipping those keys.
     */
    private static final String UNKNOWN_DN = null;
    private static final String UNKNOWN_TYPE = null;
    private static final String UNKNOWN_DOMAIN = null;
    private static final String UNKNOWN_EXTERNAL_ID = null;

    // Empty ctor for Jackson.
    private DirectoryResourceReference() {
        // Empty.
    }

    /**
     * A resource reference contains the UUID and display name of the resource
     * it points to.  The display name can be overridden to be more explicit in
     * some circumstances.
     *
     * @param value resource UUID
     * @param ref self ref
     * @param display display name
     */
    public DirectoryResourceReference(String value, String ref, String display) {
        // Delegating keeps both constructors writing the same seven keys in the same order.
        this(value, ref, display, UNKNOWN_TYPE, UNKNOWN_DN, UNKNOWN_DOMAIN, UNKNOWN_EXTERNAL_ID);
    }

    /**
     * Each argument is stored under its DirectoryAttributeKeys key. No argument is checked or
     * converted.
     */
    public DirectoryResourceReference(String value, String ref, String display, String type, String dn, String domain, String externalId) {
        setAttribute(VALUE, value);
        setAttribute(REF, ref);
        setAttribute(DISPLAY, display);
        setAttribute(TYPE, type);
        setAttribute(DISTINGUISHED_NAME, dn);
        setAttribute(DOMAIN, domain);
        setAttribute(EXTERNAL_ID, externalId);
    }

    public String getValue() {
        return getValue(VALUE);
    }

    public String getRef() {
        return getValue(REF);
    }

    public String getDisplay() {
        return getValue(DISPLAY);
    }

    public String getType() {
        return getValue(TYPE);
    }

    public String getDomain() {
        return getValue(DOMAIN);
    }

    public String getExternalId() { return getValue(EXTERNAL_ID); }
}
