package com.vmware.horizon.rest.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * User record exchanged during directory sync. Profile fields live in the attributes list under
 * the name constants below.
 */
@XmlRootElement
@JsonIgnoreProperties(ignoreUnknown = true)
public class SyncUser {

    private String version;

    private String externalId;

    private List<SyncAttribute> attributes;

    /**
     * The name of the sync user as configured by the sync directory.
     */
    public static final String USER_NAME         = "userName";

    /**
     * First name of the user as configured by the sync directory.
     */
    public static final String FIRST_NAME        = "firstName";

    /**
     * Last name of the user as configured by the sync directory.
     */
    public static final String LAST_NAME         = "lastName";

    /**
     * User's business email address.
     */
    public static final String EMAIL             = "email";

    /**
     * User's business phone number.
     */
    public static final String PHONE             = "phone";

    /**
     * Indicates if a Sync user is disabled or not. The value true indicates disabled, while the value false indicates enabled.
     * Use this attribute to list enabled or disabled Sync users.
     */
    public static final String DISABLED          = "disabled";

    /**
     * domain name, eg example.com
     */
    public static final String DOMAIN            = "domain";

    /**
     * Fixed-size list from Arrays.asList, so add or remove throws UnsupportedOperationException.
     * DISABLED is not part of it.
     */
    public static final List<String> BASIC_ATTRIBUTES = Arrays.asList(USER_NAME, FIRST_NAME, LAST_NAME, EMAIL, PHONE, DOMAIN);

/* get and set methods */

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getExternalId() {
        return externalId;
    }

    public void setExternalId(String externalId) {
        this.externalId = externalId;
    }

    /**
     * Created on first access. The returned list is live, so changes through it alter this user.
     */
    public List<SyncAttribute> getAttributes() {
        if (this.attributes == null) {
            this.attributes = new ArrayList<SyncAttribute>();
        }
        return this.attributes;
    }

    public void setAttributes(List<SyncAttribute> attributes) {
        this.attributes = attributes;
    }

    /**
     * First value of the first attribute with this exact name. Returns null when the name is
     * absent or has no values.
     */
    public String getAttributeSingleValue(String attributeName) {
        String value = null;
        for (SyncAttribute attribute : this.getAttributes()) {
            if (attribute.getName().equals(attributeName)) {
                List<String> values = attribute.getValues();
                if (values.size() > 0) {
                    value =  attribute.getValues().get(0);
                }
                break;
            }
        }
        return value;
    }

    /**
     * Overwrites the first same-named attribute in place or appends a new one. Later duplicates
     * are kept.
     */
    public void setAttributeSingleValue(String attributeName, String attributeValue) {
        // create replacement
        SyncAttribute newAttribute = new SyncAttribute(attributeName, attributeValue);

        // find matching attribute
        Integer found = null;
        List<SyncAttribute> syncAttributes = getAttributes();
        for (int i = 0; i < syncAttributes.size(); i++) {
            SyncAttribute attribute = syncAttributes.get(i);
            if (attribute.getName().equals(attributeName)) {
                found = i;
                break;
            }
        }

        // update or add
        if (found != null) {
            syncAttributes.set(found, newAttribute);
        }
        else {
            syncAttributes.add(newAttribute);
        }
    }

    /**
     * Derived from the userName attribute, so it is excluded from XML and JSON output.
     */
    @XmlTransient
    @JsonIgnore
    public String getName() {
        for (SyncAttribute attribute : this.getAttributes()) {
            if (attribute.getName().equals(USER_NAME)) {
                List<String> values = attribute.getValues();
                return values.isEmpty() ? null : values.get(0);
            }
        }
        return null;
    }
}
