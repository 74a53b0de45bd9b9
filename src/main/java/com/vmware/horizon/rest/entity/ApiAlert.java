/*
 * Holds one alert as four plain strings (category, level, message, source), each with a getter and
 * setter, so JSON or XML binding can fill and read it. Unknown JSON properties are skipped on
 * read, and nothing here checks the values.
 */
package com.vmware.horizon.rest.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * An alert raised by the connector and posted to the service.
 */
@XmlRootElement
@JsonIgnoreProperties(ignoreUnknown = true)
public class ApiAlert {

    private String category;
    private String level;
    private String message;
    private String source;

    /**
     * The no-argument constructor lets the binding libraries create an empty instance and then
     * fill it through the setters.
     */
    public ApiAlert() {
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

}
