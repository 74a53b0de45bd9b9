/*
 * A GET at /oauth2/session that returns the current session state as JSON through login().
 */
package com.vmware.horizon.api.v2.rest.oauth2;

import com.vmware.horizon.api.v2.HorizonSessionState;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

@Path("/oauth2/session")
@Produces(MediaType.APPLICATION_JSON)
public interface SessionService {

    @GET HorizonSessionState login();
}
