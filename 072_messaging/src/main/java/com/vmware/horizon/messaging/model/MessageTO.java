package com.vmware.horizon.messaging.model;

import java.io.Serializable;
import java.util.Date;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * A message on a queue: the type of its body, how long it lives (milliseconds), its properties
 * (such as the signature or where to send the answer), the body and when it was created.
 */
public class MessageTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String type;

    private final long expiration;

    private final Map<String, String> properties;

    private final String body;

    private Date timestamp = new Date();

    public MessageTO(String type, long expiration, Map<String, String> properties, String body) {
        this.type = type;
        this.expiration = expiration;
        this.properties = properties;
        this.body = body;
    }

    public String getType() {
        return type;
    }

    public long getExpiration() {
        return expiration;
    }

    public Map<String, String> getProperties() {
        return properties;
    }

    /**
     * The value of one property, or null when the message has no properties or not this one.
     */
    @Nullable
    public String getProperty(@Nonnull String key) {
        return properties == null ? null : properties.get(key);
    }

    public String getBody() {
        return body;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        return "MessageTO{type='" + type + "', expiration=" + expiration + ", properties=" + properties
            + ", timestamp=" + timestamp + '}';
    }
}
