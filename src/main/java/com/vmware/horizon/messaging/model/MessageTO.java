/*
 * Holds one message as a serializable bean: a constructor that copies the caller's property map,
 * plain getters and setters, a property lookup that tolerates a missing map, and a toString that
 * reports the body's length instead of the body.
 */
package com.vmware.horizon.messaging.model;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * One message: its content type, how long it lives (ms, 0 for ever), properties, the body and
 * when it was created.
 */
public class MessageTO implements Serializable {
    private static final long serialVersionUID = 1L;

    private String type;
    private long expiration;
    private Map<String, String> properties;
    private String body;
    /**
     * Set when the object is built, so a message made with either constructor carries its creation
     * time until setTimestamp replaces it.
     */
    private Date timestamp = new Date();

    public MessageTO() {
    }

    public MessageTO(String type, long expiration, @Nullable Map<String, String> properties, String body) {
        this.type = type;
        this.expiration = expiration;
        // Copying means later changes to the caller's map do not show up here, and a null map
        // becomes an empty one.
        this.properties = properties == null ? new HashMap<>() : new HashMap<>(properties);
        this.body = body;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getExpiration() {
        return expiration;
    }

    public void setExpiration(long expiration) {
        this.expiration = expiration;
    }

    public Map<String, String> getProperties() {
        return properties;
    }

    public void setProperties(Map<String, String> properties) {
        this.properties = properties;
    }

    @Nullable
    public String getProperty(@Nonnull String key) {
        // The no-argument constructor leaves properties null, so this check returns null instead
        // of throwing.
        return properties == null ? null : properties.get(key);
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        // Only the body's length is printed (0 for a null body, 3 for "abc"), so the output does
        // not grow with the message.
        return "MessageTO[type=" + type + ", expiration=" + expiration + ", properties=" + properties
               + ", timestamp=" + timestamp + ", body length=" + (body == null ? 0 : body.length()) + "]";
    }
}
