package com.vmware.horizon.components.view;

import com.vmware.horizon.common.api.components.view.ViewConnectionServiceWebClient;
import com.vmware.horizon.common.api.components.view.exception.ViewClientAccessURLNotReachableException;
import com.vmware.horizon.common.api.exception.ServiceException;
import com.vmware.horizon.view.api.v90.entities.Broker;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import javax.annotation.Nonnull;
import javax.ws.rs.ProcessingException;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.client.Client;
import javax.ws.rs.client.ClientBuilder;
import javax.ws.rs.client.ClientRequestContext;
import javax.ws.rs.client.ClientRequestFilter;
import javax.ws.rs.client.ClientResponseContext;
import javax.ws.rs.client.ClientResponseFilter;
import javax.ws.rs.client.Entity;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.NewCookie;
import javax.ws.rs.core.Response;

/**
 * The XML broker API of a connection server: each client is bound to one server address (its base URL)
 * and keeps the session cookies the server sets, so that the requests after a login (reset-desktop,
 * do-logout) run in that login's session. postData posts the broker message as text/xml to
 * {address}/broker/xml and returns the broker answer.
 */
public class ViewConnectionServiceWebClientImpl implements ViewConnectionServiceWebClient {

    private static final String BROKER_XML_PATH = "broker/xml";
    private static final String ADDRESS_PROPERTY = ViewConnectionServiceWebClientImpl.class.getName() + ".address";

    @Nonnull
    @Override
    public Client getViewConnectionServerWebClient(@Nonnull String viewConnServerAddr) {
        return ClientBuilder.newBuilder()
                .property(ADDRESS_PROPERTY, viewConnServerAddr)
                .register(new SessionCookies())
                .build();
    }

    @Nonnull
    @Override
    public Broker postData(@Nonnull Client client, @Nonnull Broker desktopBroker) throws ServiceException {
        Object address = client.getConfiguration().getProperty(ADDRESS_PROPERTY);
        try (Response response = client.target(String.valueOf(address)).path(BROKER_XML_PATH)
                .request(MediaType.TEXT_XML).post(Entity.entity(desktopBroker, MediaType.TEXT_XML))) {
            if (response.getStatusInfo().getFamily() != Response.Status.Family.SUCCESSFUL) {
                throw new ViewClientAccessURLNotReachableException(address + " answered " + response.getStatus());
            }
            return response.readEntity(Broker.class);
        } catch (ProcessingException | WebApplicationException e) {
            throw new ViewClientAccessURLNotReachableException(e, address);
        }
    }

    /**
     * The cookies of one client: stored from each answer, sent with each request.
     */
    private static class SessionCookies implements ClientRequestFilter, ClientResponseFilter {
        private final Map<String, String> cookies = new ConcurrentHashMap<>();

        @Override
        public void filter(ClientRequestContext requestContext) {
            if (!cookies.isEmpty()) {
                requestContext.getHeaders().add(HttpHeaders.COOKIE, cookies.entrySet().stream()
                        .map(cookie -> cookie.getKey() + "=" + cookie.getValue()).collect(Collectors.joining("; ")));
            }
        }

        @Override
        public void filter(ClientRequestContext requestContext, ClientResponseContext responseContext) {
            for (NewCookie cookie : responseContext.getCookies().values()) {
                cookies.put(cookie.getName(), cookie.getValue());
            }
        }
    }
}
