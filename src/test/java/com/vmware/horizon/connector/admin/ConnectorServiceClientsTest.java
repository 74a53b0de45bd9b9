/*
 * Tests the connector's REST clients from the /hc Spring beans against a ServiceStandIn started on
 * a free loopback port. The first test builds the ConnectorServiceApiConfig context on a temporary
 * state directory, points token validation at the service and fills in a tenant's MOL URL and
 * client credentials. It then gets a suite token, seeds an entitlement and a connector resource
 * with direct HTTP posts, and reads or updates them through EntitlementPullEngine and
 * ConnectorVersionClient. The second test drives RestClient alone with a token the service no
 * longer takes and expects the request to succeed after renewal.
 */
package com.vmware.horizon.connector.admin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vmware.horizon.ConnectorServiceApiConfig;
import com.vmware.horizon.client.rest.Api;
import com.vmware.horizon.common.utils.system.ApplianceUtil;
import com.vmware.horizon.connector.admin.connectormanagement.ConnectorVersionClient;
import com.vmware.horizon.connector.admin.service.TokenGenerationService;
import com.vmware.horizon.connector.admin.service.TokenValidationService;
import com.vmware.horizon.connector.exception.HorizonException;
import com.vmware.horizon.connector.exception.PushEngineException;
import com.vmware.horizon.connector.model.State;
import com.vmware.horizon.connector.model.TenantStateId;
import com.vmware.horizon.connector.utils.Messages;
import com.vmware.horizon.connector.utils.RestClient;
import com.vmware.horizon.pullengine.EntitlementPullEngine;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Properties;
import java.util.UUID;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.support.PropertySourcesPlaceholderConfigurer;
import org.springframework.test.util.ReflectionTestUtils;

import standin.service.ServiceStandIn;

/**
 * A pull engine and a connector management client of the /hc beans read and write what the
 * service stand-in holds, with the suite token the token generation service got by signing in with
 * the tenant's client credentials.
 */
class ConnectorServiceClientsTest {

    /**
     * JUnit creates this directory for each test, and it becomes connector.state.directory, so
     * tenant state goes to a fresh folder.
     */
    @TempDir
    Path stateDir;

    @Test
    void pullsAndPushesWithTheTenantsSuiteToken() throws Exception {
        // Port 0 lets the service choose a free port, read back with getPort; the last argument is
        // 3600 here and 1 in the second test, where a 1.5 s sleep makes the token unusable.
        ServiceStandIn service = new ServiceStandIn(0, "/SAAS", 3600);
        // Registers the credentials the tenant's state uses below; the wrong secret at the end is
        // checked against this entry.
        service.addClient("connector-1", "s3cret");
        service.start();
        Properties props = new Properties();
        props.setProperty("connector.state.directory", stateDir.toString() + File.separator);
        PropertySourcesPlaceholderConfigurer placeholders = new PropertySourcesPlaceholderConfigurer();
        placeholders.setProperties(props);
        try (AnnotationConfigApplicationContext hc = new AnnotationConfigApplicationContext()) {
            // The placeholder configurer is added before refresh, so connector.state.directory is
            // set when the beans are created.
            hc.addBeanFactoryPostProcessor(placeholders);
            hc.register(ConnectorServiceApiConfig.class, ApplianceUtil.class);
            hc.refresh();
            // Points the suite token configuration at the service root on loopback, without the
            // /SAAS path that the MOL URL carries.
            hc.getBean(TokenValidationService.class).initializeSuiteTokenConfiguration("http://127.0.0.1:" + service.getPort());
            TenantStateId tenant = new TenantStateId("acme", "connector-1");
            // getState with true creates the tenant's state if it is absent; the fields set below
            // change this same object, which the token service then reads.
            State state = hc.getBean(StateService.class).getState(tenant, true);
            state.getMol().setUrl(service.getBaseUrl());
            state.getMol().setClientId("connector-1");
            state.getMol().setClientSecret("s3cret");

            // Signs in at the MOL URL with the tenant's client id and secret; the token is then
            // sent as "HZN " plus the token in the Authorization header.
            String token = hc.getBean(TokenGenerationService.class).getSuiteToken(tenant);
            HttpURLConnection post = (HttpURLConnection) new URL(service.getBaseUrl() + "/API/1.0/REST/admin/entitlements").openConnection();
            post.setRequestMethod("POST");
            post.setDoOutput(true);
            post.setRequestProperty("Authorization", "HZN " + token);
            // Seeds entitlement res-1 at version 7 directly at the service, so the pull below has
            // something to read back.
            post.getOutputStream().write("{\"id\":\"res-1\",\"version\":\"7\",\"external\":true,\"userEntitlements\":[]}"
                    .getBytes(StandardCharsets.UTF_8));
            assertEquals(200, post.getResponseCode());

            // The pull engine fetches res-1 for the tenant with the same token and should return
            // the seeded version and external flag.
            com.vmware.horizon.rest.entity.EntitlementDefinition pulled = hc.getBean(EntitlementPullEngine.class)
                    .getEntitlementDefinitionForResource(tenant, "res-1", token);
            assertEquals("7", pulled.getVersion());
            assertTrue(pulled.isExternal());

            // The connector's version goes to its resource at the service; a connector it does not know is refused.
            UUID connector = UUID.randomUUID();
            String connectors = service.getBaseUrl() + "/jersey/manager/api/connectormanagement/connectors/";
            // The connector resource is created at the service first, because updateVersion is
            // refused for a connector the service does not hold.
            post = (HttpURLConnection) new URL(connectors + connector).openConnection();
            post.setRequestMethod("POST");
            post.setDoOutput(true);
            post.setRequestProperty("Authorization", "HZN " + token);
            post.getOutputStream().write("{\"id\":\"version\"}".getBytes(StandardCharsets.UTF_8));
            assertEquals(200, post.getResponseCode());
            // Writes version "2.1" for the created connector; the service's version resource then
            // contains that string in quotes.
            hc.getBean(ConnectorVersionClient.class).updateVersion(service.getBaseUrl(), connector, "2.1", 3, token);
            assertTrue(service.get("/jersey/manager/api/connectormanagement/connectors/" + connector + "/version").contains("\"2.1\""));
            // A random UUID never created at the service makes updateVersion throw
            // PushEngineException.
            assertThrows(PushEngineException.class, () -> hc.getBean(ConnectorVersionClient.class)
                    .updateVersion(service.getBaseUrl(), UUID.randomUUID(), "2.1", 3, token));

            // The mistake: a wrong client secret in the tenant's state gets no token.
            state.getMol().setClientSecret("wrong");
            // The next getSuiteToken uses the changed secret and throws HorizonException, so no
            // earlier token is handed back.
            assertThrows(HorizonException.class, () -> hc.getBean(TokenGenerationService.class).getSuiteToken(tenant));
        } finally {
            // The service is stopped in finally, after the context has closed, so a failed
            // assertion does not leave its port open.
            service.stop();
        }
    }

    @Test
    void answersWithTheRetryAfterRenewingARefusedToken() throws Exception {
        // With 1 as the last argument, the token signed in below has lapsed at the service by the
        // time of the request.
        ServiceStandIn service = new ServiceStandIn(0, "/SAAS", 1);
        service.addClient("connector-1", "s3cret");
        service.start();
        try {
            Api api = new Api();
            RestClient restClient = new RestClient();
            // RestClient is built without Spring, so its api and messages fields are set by
            // reflection; the Api it gets is the same one that signs in below.
            ReflectionTestUtils.setField(restClient, "api", api);
            ReflectionTestUtils.setField(restClient, "messages", new Messages());
            String token = api.signIn(service.getBaseUrl(), "connector-1", "s3cret", null).getSessionToken();
            // The service no longer takes the token: the client renews it and sends the request again.
            Thread.sleep(1500);

            // The null argument before the token is passed as is; a 200 and res-2 in the body show
            // the retried request reached the service.
            JSONObject result = restClient.sendRequestBase(service.getBaseUrl() + "/API/1.0/REST/admin/entitlements",
                    "{\"id\":\"res-2\"}", "application/json", "application/json", "POST", null, token);
            assertEquals(200, result.getInt(RestClient.RESPONSE_CODE));
            assertTrue(result.getString(RestClient.RESPONSE_BODY).contains("res-2"));
        } finally {
            service.stop();
        }
    }
}
