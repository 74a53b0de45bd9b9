/*
 * Builds federation configuration objects for tests. The defaults are a fixed post URL, an
 * audience and a one-element list holding a broker built with all broker defaults. The
 * with-methods replace only the broker list, and build() copies the three fields onto a new
 * object. Post URL and audience have no with-method, so they always keep their defaults.
 */
package com.vmware.horizon.common.api.testutils.builders;

import com.vmware.horizon.common.api.components.desktone.DesktoneBrokerTO;
import com.vmware.horizon.common.api.components.desktone.DesktoneFederationConfigurationTO;

import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.builder.Builder;

public class DesktoneFederationConfigurationTOBuilder implements Builder<DesktoneFederationConfigurationTO> {

    private String postURL = "https://10.143.8.212:443";

    private String audience = "some-audience";

    /**
     * This list is built once per builder instance, and build() passes the same fixed-size list to
     * each result.
     */
    private List<DesktoneBrokerTO> desktoneBrokerTOs = Arrays.asList(DesktoneBrokerTOBuilder.aDesktoneBrokerTO().build());

    private DesktoneFederationConfigurationTOBuilder() {
    }

    public static DesktoneFederationConfigurationTOBuilder aDesktoneFederationConfiguration() {
        return new DesktoneFederationConfigurationTOBuilder();
    }

    @Override
    public DesktoneFederationConfigurationTO build() {
        DesktoneFederationConfigurationTO desktoneFederationConfigurationTO = new DesktoneFederationConfigurationTO();
        desktoneFederationConfigurationTO.setPostURL(postURL);
        desktoneFederationConfigurationTO.setAudience(audience);
        desktoneFederationConfigurationTO.setDesktoneBrokers(desktoneBrokerTOs);
        return desktoneFederationConfigurationTO;
    }

    public DesktoneFederationConfigurationTOBuilder withDesktoneBrokerTO(DesktoneBrokerTO desktoneBrokerTO) {
        // Wraps the single broker in a new one-element fixed-size list, replacing any earlier
        // list.
        this.desktoneBrokerTOs = Arrays.asList(desktoneBrokerTO);
        return this;
    }

    public DesktoneFederationConfigurationTOBuilder withDesktoneBrokerTOs(List<DesktoneBrokerTO> desktoneBrokerTOs) {
        this.desktoneBrokerTOs = desktoneBrokerTOs;
        return this;
    }


}
