package com.vmware.horizon.rest.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * One named, multi-valued attribute of a synced user or group.
 */
@XmlRootElement
@JsonIgnoreProperties(ignoreUnknown = true)
public class SyncAttribute {

    private String name;
    private List<String> values;

    public SyncAttribute() {
    }

    /**
     * A single-valued attribute. A null value gives an attribute with no values.
     */
    public SyncAttribute(String name, String value) {
        this.name = name;
        this.values = new ArrayList<String>();
        if (value != null) {
            this.values.add(value);
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getValues() {
        return values;
    }

    public void setValues(List<String> values) {
        this.values = values;
    }

}
