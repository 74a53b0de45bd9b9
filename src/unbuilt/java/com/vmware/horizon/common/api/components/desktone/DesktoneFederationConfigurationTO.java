/*
 * Mutable holder for a federation setup: a post URL, an audience and the list of broker
 * descriptions it covers. Each field is marked @NotNull for Bean Validation, which applies only
 * when a validator runs.
 */
package com.vmware.horizon.common.api.components.desktone;

import java.util.List;

import javax.validation.constraints.NotNull;

/**
 * Pojo containing Desktone federation configuration.
 */
public class DesktoneFederationConfigurationTO {
    @NotNull private String postURL;
    @NotNull private String audience;
    /**
     * Each element describes one broker with its own port, certificate and SAML settings.
     */
    @NotNull private List<DesktoneBrokerTO> desktoneBrokers;

    public String getPostURL() {
        return postURL;
    }

    public void setPostURL(String postURL) {
        this.postURL = postURL;
    }

    public String getAudience() {
        return audience;
    }

    public void setAudience(String audience) {
        this.audience = audience;
    }

    public List<DesktoneBrokerTO> getDesktoneBrokers() {
        return desktoneBrokers;
    }

    /**
     * Stores the list as given, so getDesktoneBrokers returns the same list the caller passed in.
     */
    public void setDesktoneBrokerTOs(List<DesktoneBrokerTO> desktoneBrokerTOs) {
        this.desktoneBrokers = desktoneBrokerTOs;
    }
}
