/*
 * JAX-RS interface for /admin/approvals that returns JSON. It lists outstanding callout requests
 * with optional filters and paging, records a response to an approval via PUT, and fetches one
 * request by the id given in the path.
 */
package com.vmware.horizon.api.v2.rest.admin;

import com.vmware.horizon.api.v2.activation.CalloutRequest;
import com.vmware.horizon.api.v2.activation.CalloutResponse;

import java.util.List;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;

@Path("/admin/approvals")
@Produces(MediaType.APPLICATION_JSON)
public interface CalloutService {
    /**
     * All four query parameters are boxed Integers, so any of them may be left out and then
     * arrives as null.
     */
    @GET List<CalloutRequest> getOutstandingRequests(@QueryParam("userId") Integer userId, @QueryParam("appId") Integer appId,
                                                    @QueryParam("start") Integer start, @QueryParam("size") Integer size);
    /**
     * The JSON request body is bound to CalloutResponse, and the affected request is returned.
     */
    @PUT @Consumes(MediaType.APPLICATION_JSON) CalloutRequest updateApprovalWithResponse(CalloutResponse approvalResponse);
    @GET @Path("/{requestId}") CalloutRequest getApprovalByRequestId(@PathParam("requestId") String requestId);
}
