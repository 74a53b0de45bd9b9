package com.vmware.horizon.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static java.nio.file.StandardOpenOption.APPEND;
import static java.nio.file.StandardOpenOption.CREATE;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import com.vmware.horizon.common.api.components.OrgResourceRef;
import com.vmware.horizon.common.api.components.entitlements.ActivationPolicy;
import com.vmware.horizon.common.api.datastore.userRuleCompiler.AttributeOperations;
import com.vmware.horizon.common.api.datastore.userRuleCompiler.UserAttributeRule;
import com.vmware.horizon.common.context.TenantContext;
import com.vmware.horizon.common.utils.config.ConfigEncrypterImpl;
import com.vmware.horizon.connector.admin.StateService;
import com.vmware.horizon.datastore.impl.PostgresDatastore;
import com.vmware.horizon.entitlement.persist.compiler.EntitlementRule;
import com.vmware.horizon.entitlement.persist.ds.AppEntitlementDataService;
import com.vmware.horizon.entitlement.persist.ds.UserAuthDataService;
import com.vmware.horizon.entitlement.persist.entity.UserAuthData;
import com.vmware.horizon.svadmin.config.ConfigHelper;

import org.apache.catalina.startup.Tomcat;
import org.hibernate.SessionFactory;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.web.context.WebApplicationContext;

/**
 * Starts the launcher's Tomcat on a free loopback port and checks the beans of its three contexts.
 * A connector bean (StateService) in /hc and /cfg, the configurator's in /cfg, the datastore's in /SAAS.
 */
class LauncherTest {

    @Test
    void startsTheThreeContextsWithTheirBeans(@TempDir Path home) throws Exception {
        String stateDirectory = System.getProperty("connector.state.directory");
        // /SAAS on the PostgreSQL of .ci/run, with the tables the datastore tests create in their schema.
        PostgresDatastore.sessionFactory();
        // The README's URL: the schema comes from datastore.schema alone.
        System.setProperty("datastore.jdbc.url", PostgresDatastore.URL.split("\\?")[0]);
        System.setProperty("datastore.jdbc.userName", PostgresDatastore.USER);
        System.setProperty("datastore.schema", PostgresDatastore.SCHEMA);
        // The password as the configurator's first-run step stores it in runtime-config.properties.
        Path runtimeConfig = Paths.get(com.vmware.idm.common.constants.Const.runtimeConfigProperties);
        byte[] runtimeConfigBefore = Files.exists(runtimeConfig) ? Files.readAllBytes(runtimeConfig) : null;
        Files.createDirectories(runtimeConfig.getParent());
        Files.writeString(runtimeConfig, "\nsecure.datastore.jdbc.password="
                + ConfigEncrypterImpl.getInstance().encrypt(PostgresDatastore.PASSWORD) + "\n", CREATE, APPEND);
        // A fresh home as to the configurator's settings: no system-config.properties yet.
        Path systemConfig = runtimeConfig.resolveSibling("system-config.properties");
        byte[] systemConfigBefore = Files.exists(systemConfig) ? Files.readAllBytes(systemConfig) : null;
        Files.deleteIfExists(systemConfig);
        Launcher launcher = Launcher.start(home.toFile(), 0);
        try {
            assertEquals(Arrays.asList(), launcher.failedContexts());
            assertTrue(new File(com.vmware.idm.common.constants.Const.runtimeConfigProperties).isFile());

            WebApplicationContext hc = launcher.getSpringContext("/hc");
            assertNotNull(hc.getBean("suiteTokenConfiguration"));
            assertNotNull(hc.getBean("tenantUrlUtils"));
            assertNotNull(hc.getBean(StateService.class));

            WebApplicationContext cfg = launcher.getSpringContext("/cfg");
            assertNotNull(cfg.getBean("svaRestClient"));
            assertNotNull(cfg.getBean("restTemplate"));
            assertNotNull(cfg.getBean("workspacePreAuthFilter"));
            assertNotNull(cfg.getBean(StateService.class));
            // A setter's value is read by the ConfigHelper of the next start.
            cfg.getBean(ConfigHelper.class).setTenantHostName("tenant.example.test");
            ConfigHelper next = cfg.getAutowireCapableBeanFactory().createBean(ConfigHelper.class);
            next.reloadProperties();
            assertEquals("tenant.example.test", next.getTenantHostName());

            WebApplicationContext saas = launcher.getSpringContext("/SAAS");
            assertFalse(saas.getBean("writeSessionFactory", SessionFactory.class).getMetamodel().getEntities().isEmpty());
            assertEquals(5000L, saas.getBean("driftTime", Long.class));
            assertNotNull(saas.getBean(com.norrolio.saas.validator.PasswordPolicyValidator.class));
            // A DAO's @Transactional methods run in the transactions of /SAAS.
            UserAuthDataService userAuth = saas.getBean("userAuthDataService", UserAuthDataService.class);
            int org = (int) (System.nanoTime() & 0x3fffffff);
            UUID app = UUID.randomUUID();
            userAuth.add(new UserAuthData(org, app, org));
            assertNotNull(userAuth.loadByUserAndResource(org, new OrgResourceRef(org, app)));
            // The entitlement rules' SQL names its tables without a schema, so it runs on the connection's.
            AppEntitlementDataService entitlements = saas.getBean("appEntitlementDataService", AppEntitlementDataService.class);
            List<EntitlementRule> rules = Arrays.asList(new EntitlementRule(ActivationPolicy.userActivated,
                    new UserAttributeRule("firstName", AttributeOperations.equals, "Ann", null, null)));
            assertEquals(0, entitlements.countEntitlementRuleResults(org, rules, false));
            assertTrue(entitlements.runEntitlementRules(org, rules, false, null).isEmpty());
            // The token gateway with the beans it autowires; audit and messaging: AuditServiceTest.
            assertNotNull(saas.getBean(com.vmware.horizon.common.token.gateway.OAuth2TokenGateway.class));

            // Cross-context on: /cfg's servlet context reaches /hc's.
            assertNotNull(cfg.getServletContext().getContext("/hc"));
            // A request reaches each context: Tomcat redirects the bare context path to it.
            for (String path : Launcher.CONTEXTS.keySet()) {
                HttpURLConnection connection = (HttpURLConnection)
                        new URL("http://127.0.0.1:" + launcher.getPort() + path).openConnection();
                connection.setInstanceFollowRedirects(false);
                assertEquals(302, connection.getResponseCode(), path);
                assertTrue(connection.getHeaderField("Location").endsWith(path + "/"), path);
                connection.disconnect();
            }
            // The tenant of a /t/{tenant}/ path reaches the code behind the tenant filter; no
            // controller of /SAAS is in the build, so this servlet stands for one.
            Tomcat.addServlet(launcher.getContext("/SAAS"), "tenant", new HttpServlet() {
                @Override
                protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
                    response.getWriter().print(new TenantContext().getTenantId());
                }
            });
            launcher.getContext("/SAAS").addServletMappingDecoded("/t/*", "tenant");
            HttpURLConnection tenant = (HttpURLConnection)
                    new URL("http://127.0.0.1:" + launcher.getPort() + "/SAAS/t/acme/x").openConnection();
            assertEquals("acme", new String(tenant.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        } finally {
            launcher.stop();
            if (runtimeConfigBefore == null) {
                Files.delete(runtimeConfig);
            } else {
                Files.write(runtimeConfig, runtimeConfigBefore);
            }
            if (systemConfigBefore == null) {
                Files.delete(systemConfig);
            } else {
                Files.write(systemConfig, systemConfigBefore);
            }
            for (String setting : new String[] {"url", "userName", "password"}) {
                System.clearProperty("datastore.jdbc." + setting);
            }
            System.clearProperty("datastore.schema");
            if (stateDirectory == null) {
                System.clearProperty("connector.state.directory");
            }
        }
        assertFalse(launcher.getContext("/hc").getState().isAvailable());
    }
}
