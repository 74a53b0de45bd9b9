/*
 * A single POST endpoint at /connector/activate takes the activation code as the raw request body
 * and answers with the connector's activation details as JSON.
 */
package com.vmware.horizon.api.v2.rest.connector;

import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

@Path("/connector/activate")
public interface ActivationService {
    @POST @Produces(MediaType.APPLICATION_JSON) ConnectorActivationDetails activateConnector(String activationCode);
}
