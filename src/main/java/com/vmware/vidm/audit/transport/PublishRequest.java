/*
 * Carries a body string and string properties for a publish call, built through the nested
 * Builder, serializable as Java and as JSON; unknown JSON fields are ignored on read.
 */
package com.vmware.vidm.audit.transport;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PublishRequest implements Serializable
{
    private static final long serialVersionUID = 1L;
    public static final String MEDIA_TYPE_NAME =
            "application/vnd.vmware.vidm.analytics.publish.request+json";
    private Map<String, String> properties = new HashMap<>();
    private String body;

    private PublishRequest() {}

    public Map<String, String> getProperties()
    {
        // Never returns null: a null map set through withProperties comes back as an empty map,
        // and callers cannot modify the view.
        return Collections.unmodifiableMap(properties != null ? properties : Collections.emptyMap());
    }

    public String getBody()
    {
        return body;
    }

    public static class Builder
    {
        /**
         * The Builder changes one shared instance, so build returns the same object each time and
         * later with calls also alter requests already built.
         */
        private final PublishRequest request = new PublishRequest();

        public Builder withBody(String body)
        {
            request.body = body;
            return this;
        }

        public Builder withProperty(String key, String value)
        {
            if (request.properties == null)
            {
                request.properties = new HashMap<>();
            }
            request.properties.put(key, value);
            return this;
        }

        public Builder withProperties(Map<String, String> properties)
        {
            // Keeps the caller's map itself rather than a copy and replaces any earlier
            // properties; null is accepted and handled later by withProperty and getProperties.
            request.properties = properties;
            return this;
        }

        public PublishRequest build()
        {
            return request;
        }
    }
}
