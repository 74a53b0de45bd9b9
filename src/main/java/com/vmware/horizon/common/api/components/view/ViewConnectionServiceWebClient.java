/*
 * Two steps go together: first get a JAX-RS client for a connection server address, then pass that
 * client to postData to post a Broker and get a non-null Broker back.
 */
package com.vmware.horizon.common.api.components.view;

import com.vmware.horizon.common.api.exception.ServiceException;
import com.vmware.horizon.view.api.v90.entities.Broker;

import javax.annotation.Nonnull;
import javax.ws.rs.client.Client;

public interface ViewConnectionServiceWebClient {

    @Nonnull
    Client getViewConnectionServerWebClient( @Nonnull String viewConnServerAddr );

    @Nonnull
    Broker postData(
            @Nonnull Client client,
            @Nonnull Broker desktopBroker
    ) throws ServiceException;

}
