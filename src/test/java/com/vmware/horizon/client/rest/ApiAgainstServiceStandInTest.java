package com.vmware.horizon.client.rest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.vmware.horizon.client.rest.Exception.ApiException;
import com.vmware.horizon.rest.entity.TemporaryAdmin;
import com.vmware.horizon.rest.entity.TemporaryAdminConfiguration;
import com.vmware.horizon.rest.entity.UserSession;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.service.ServiceStandIn;

/**
 * The connector's REST client signs in with client credentials at the service stand-in and
 * makes calls with the token it was given.
 */
class ApiAgainstServiceStandInTest {

    private ServiceStandIn service;

    @BeforeEach
    void startService() throws Exception {
        service = new ServiceStandIn(0, "/SAAS", 3600);
        service.addClient("connector-1", "s3cret");
        service.start();
    }

    @AfterEach
    void stopService() {
        service.stop();
    }

    @Test
    void signsInAndCallsWithTheIssuedToken() throws Exception {
        Api api = new Api();
        UserSession session = api.signIn(service.getBaseUrl(), "connector-1", "s3cret", "1.0");
        assertNotNull(session.getSessionToken());
        assertEquals(service.getBaseUrl(), session.getServerUrl());

        TemporaryAdminConfiguration config = new TemporaryAdminConfiguration();
        config.setOrgName("acme");
        config.setUserName("tmpadmin");
        TemporaryAdmin admin = api.createTemporaryAdmin(session, config);
        assertEquals("tmpadmin", admin.getUserName());

        // The mistake: a wrong secret is refused by the token endpoint.
        assertThrows(ApiException.class, () -> api.signIn(service.getBaseUrl(), "connector-1", "wrong", "1.0"));
        // A token the service never issued is refused on a call.
        assertThrows(ApiException.class,
            () -> api.createTemporaryAdmin(new UserSession("forged", service.getBaseUrl()), config));
    }

    @Test
    void renewsTheSessionOfClientCredentialsWithUnderscores() throws Exception {
        service.addClient("connector_2", "s3_cret");
        Api api = new Api();
        UserSession session = api.signIn(service.getBaseUrl(), "connector_2", "s3_cret", "1.0");

        UserSession renewed = api.reauthenticateAndStoreToken(session.getSessionToken());
        assertNotNull(renewed);
        assertEquals(service.getBaseUrl(), renewed.getServerUrl());
        TemporaryAdminConfiguration config = new TemporaryAdminConfiguration();
        config.setOrgName("acme");
        config.setUserName("tmpadmin2");
        assertEquals("tmpadmin2", api.createTemporaryAdmin(renewed, config).getUserName());
    }
}
