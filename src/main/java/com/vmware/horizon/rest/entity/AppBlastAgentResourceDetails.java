/*
 * Resource-details subtype carrying an agent URL, whose type string matches the agent
 * application's type.
 */
package com.vmware.horizon.rest.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Resource details of an application published through a Blast agent.
 */
@XmlRootElement
@JsonIgnoreProperties(ignoreUnknown = true)
public class AppBlastAgentResourceDetails extends ResourceDetails {

    private String agentUrl;

    public AppBlastAgentResourceDetails() {
    }

    /**
     * Reads AppBlastAgent.TYPE when this class initializes, so the details and the application
     * carry the same type value.
     */
    public static String TYPE = AppBlastAgent.TYPE;

    {
        // Runs for every construction, so each instance starts with TYPE before any setter is
        // called.
        setType(TYPE);
    }

    public String getAgentUrl() {
        return agentUrl;
    }

    public void setAgentUrl(String agentUrl) {
        this.agentUrl = agentUrl;
    }

}
