/*
 * Application subtype that adds an agent URL and sets its type string to TYPE whenever an instance
 * is constructed.
 */
package com.vmware.horizon.rest.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * An application published through a Blast agent.
 */
@XmlRootElement
@JsonIgnoreProperties(ignoreUnknown = true)
public class AppBlastAgent extends Application {

    private String agentUrl;

    public AppBlastAgent() {
    }

    public static String TYPE = "APPBLAST";

    {
        // The instance initializer runs before the constructor body, so even an object created
        // empty for deserialization starts with this type; a later setType call can still replace
        // it.
        setType(TYPE);
    }

    public String getAgentUrl() {
        return agentUrl;
    }

    public void setAgentUrl(String agentUrl) {
        this.agentUrl = agentUrl;
    }

}
