/*
 * Media type carrying a federation post URL, an audience and a list of DesktoneBroker entries. The
 * public constructor sets all three fields, and no setters are shown, so the getters are the only
 * way they are read.
 */
package com.vmware.horizon.restapi.manager.media.federationartifact;

import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import java.util.List;

import javax.validation.constraints.NotNull;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class DesktoneFederationConfiguration extends AbstractMediaType {

    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.desktonefederationconfiguration+json";

    @NotNull
    private String postURL;
    
    @NotNull
    private String audience;
    
    @NotNull
    private List<DesktoneBroker> desktoneBrokers;

    private DesktoneFederationConfiguration() {
    }

    public DesktoneFederationConfiguration(String postURL, String audience, List<DesktoneBroker> desktoneBrokers) {
        // Chains to the private constructor, which does nothing, before assigning the fields.
        this();
        this.postURL = postURL;
        this.audience = audience;
        this.desktoneBrokers = desktoneBrokers;
    }

    /**
     * Returns the stored list itself, so changes made by callers show up in this object.
     */
    public List<DesktoneBroker> getDesktoneBrokers() {
        return desktoneBrokers;
    }
    
    public String getPostURL() {
        return postURL;
    }

    public String getAudience() {
        return audience;
    }

}
