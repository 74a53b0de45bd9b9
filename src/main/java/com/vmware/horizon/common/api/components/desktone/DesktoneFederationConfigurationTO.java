/*
 * Carries a federation setup: a post URL, an audience and a list of broker entries. Jackson skips
 * unknown JSON properties instead of failing, and all three fields are marked not-null for bean
 * validation.
 */
package com.vmware.horizon.common.api.components.desktone;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

import javax.validation.constraints.NotNull;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DesktoneFederationConfigurationTO {

    @NotNull
    private String postURL;

    @NotNull
    private String audience;

    @NotNull
    private List<DesktoneBrokerTO> desktoneBrokers;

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
     * Stores the caller's list reference unchanged, so later changes to that list show through
     * getDesktoneBrokers().
     */
    public void setDesktoneBrokers(List<DesktoneBrokerTO> desktoneBrokers) {
        this.desktoneBrokers = desktoneBrokers;
    }
}
