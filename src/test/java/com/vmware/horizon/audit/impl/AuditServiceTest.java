/*
 * Starts the /SAAS audit configuration on a fresh PostgreSQL schema, subscribes a reader to the
 * analytics destination, and drives AuditService through it. start builds the schema from the
 * packaged SQL, then registers the launcher's /SAAS configuration classes with datastore
 * properties naming that schema. It refreshes the context and starts a daemon thread that puts
 * each published message into a queue. The single test reads batches in order: a login, an entity
 * update, and, after settings saved in the database are reloaded, nothing. stop shuts the
 * subscriber down, closes the context and drops the schema.
 */
package com.vmware.horizon.audit.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.norrolio.saas.persist.ds.hibernate.entity.GlobalConfigParameters;
import com.norrolio.saas.to.GlobalConfigTO.ConfigArtifact;
import com.vmware.horizon.audit.AuditService;
import com.vmware.horizon.datastore.impl.PostgresDatastore;
import com.vmware.horizon.launcher.Launcher;
import com.vmware.horizon.messaging.model.MessageTO;
import com.vmware.horizon.messaging.provider.MessageSubscriber;
import com.vmware.horizon.messaging.provider.local.LocalMessagingProvider;
import com.vmware.horizon.messaging.provider.model.DistributionModel;
import com.vmware.horizon.messaging.provider.model.MessagingConfig;
import com.vmware.vidm.audit.model.Action;
import com.vmware.vidm.audit.model.Audit;
import com.vmware.vidm.audit.model.DocumentBase;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.Statement;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.core.env.MapPropertySource;

/**
 * The audit beans of the /SAAS context as the launcher configures it (ServiceConfig's scan of the
 * audit and messaging packages, its SessionFactory), on the datastore's PostgreSQL in a schema of this
 * test's own: events of AuditServiceImpl go through the publisher and WorkspaceAuditEventPublisherAdapter
 * to the "analytics" destination of the LOCAL messaging provider; WorkspaceAuditConfiguration re-reads
 * its settings from GlobalConfigParameters.
 */
class AuditServiceTest {

    /** Own schema per test JVM, so parallel runs on the one database don't clash; dropped at the end. */
    private static final String SCHEMA = "m1_audit_" + ProcessHandle.current().pid();

    /**
     * Parses the message envelope and then, from its body, the list of audit documents.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper();
    private static AnnotationConfigApplicationContext context;
    /**
     * The subscriber thread adds to it, and the test polls it with timeouts.
     */
    private static final BlockingQueue<String> analytics = new LinkedBlockingQueue<>();
    private static MessageSubscriber<String> subscriber;

    @BeforeAll
    static void start() throws Exception {
        try (Connection c = PostgresDatastore.connect(); Statement st = c.createStatement();
             InputStream in = AuditServiceTest.class.getResourceAsStream("/db/postgresql-schema.sql")) {
            st.execute("CREATE SCHEMA " + SCHEMA);
            // With search_path set, the script's unqualified tables are created in the new schema,
            // not in the default one.
            st.execute("SET search_path TO " + SCHEMA);
            // The whole script runs as a single execute on the same connection, so the search_path
            // above applies to it.
            st.execute(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        context = new AnnotationConfigApplicationContext();
        // As runtime-config.properties gives them to /SAAS.
        context.getEnvironment().getPropertySources().addFirst(new MapPropertySource("runtime-config", Map.of(
                "datastore.jdbc.url", PostgresDatastore.URL, "datastore.jdbc.userName", PostgresDatastore.USER,
                "datastore.jdbc.password", PostgresDatastore.PASSWORD, "datastore.schema", SCHEMA)));
        // Every configuration class the launcher lists for /SAAS is registered by name, and
        // refresh then builds all their beans.
        for (String configuration : Launcher.CONTEXTS.get("/SAAS")) {
            context.register(Class.forName(configuration));
        }
        context.refresh();
        // A PUB_SUB subscriber on the audit service's analytics destination, created from the
        // context's local provider, so it receives what the audit publisher sends there.
        MessagingConfig config = new MessagingConfig();
        config.setId("analytics-reader");
        config.setDestination(AuditService.ANALYTICS_DESTINATION);
        config.setDistributionModel(DistributionModel.PUB_SUB);
        subscriber = context.getBean(LocalMessagingProvider.class).createMessageSubscriber(config, analytics::add);
        Thread reader = new Thread(subscriber, "analytics-reader");
        // As a daemon, the reader thread cannot keep the JVM alive; stop still shuts the
        // subscriber down explicitly.
        reader.setDaemon(true);
        reader.start();
    }

    @AfterAll
    static void stop() throws Exception {
        // The null checks let cleanup run after a start that failed partway. The schema is dropped
        // last, once nothing uses it.
        if (subscriber != null) {
            subscriber.shutdown(true);
        }
        if (context != null) {
            context.close();
        }
        try (Connection c = PostgresDatastore.connect(); Statement st = c.createStatement()) {
            // CASCADE also drops every table the script created in the schema.
            st.execute("DROP SCHEMA " + SCHEMA + " CASCADE");
        }
    }

    /**
     * Waits up to 10 seconds for the next message, fails if none arrives, checks the envelope
     * type, and parses the body as a list of audit documents. Batches are read in the order they
     * were published.
     */
    private static List<DocumentBase> nextBatch() throws Exception {
        String json = analytics.poll(10, TimeUnit.SECONDS);
        assertNotNull(json, "no audit batch reached the analytics destination");
        MessageTO message = MAPPER.readValue(json, MessageTO.class);
        assertEquals("application/vnd.vmware.horizon.manager.analytics.list+json", message.getType());
        return MAPPER.readValue(message.getBody(), new TypeReference<List<DocumentBase>>() { });
    }

    @Test
    void eventsReachMessagingAndSettingsAreReread() throws Exception {
        AuditService auditService = context.getBean("auditService", AuditService.class);
        // User info with id 7 and name alice is set first; those are the actor values the login
        // document must carry.
        auditService.setUserInfo(7, "alice", null, null, null, null, "example.com", 3, false, null, "127.0.0.1");
        auditService.auditLoginSuccess(3, "tenant1", 7, "alice", "not-a-uuid", "example.com", "127.0.0.1", "ext-7",
                                       null, null, Collections.singletonList("password"), null);
        // Only the first document of the batch is checked.
        Action login = (Action) nextBatch().get(0);
        assertEquals("LOGIN", login.getObjectType());
        assertEquals("alice", login.getActorUserName());
        assertEquals(Integer.valueOf(7), login.getActorId());
        assertEquals("password", login.getValues().get("authMethods"));
        assertEquals("true", login.getValues().get("success"));

        // An entity change: only the changed property is recorded, with its previous value.
        auditService.audit(new GlobalConfigParameters(ConfigArtifact.IS_AUDIT_DISABLED, "true"),
                           new GlobalConfigParameters(ConfigArtifact.IS_AUDIT_DISABLED, "false"), Audit.Type.UPDATE);
        Audit change = (Audit) nextBatch().get(0);
        assertEquals(Audit.Type.UPDATE, change.getType());
        assertEquals("GlobalConfigParameters", change.getObjectType());
        assertEquals("IS_AUDIT_DISABLED", change.getObjectId());
        // The config row's value is recorded under the property name encryptedData.
        assertEquals(Collections.singletonMap("encryptedData", "true"), change.getValues());
        assertEquals(Collections.singletonMap("encryptedData", "false"), change.getPreviousValues());

        // Refresh from the database: auditing turned off; a negative queue capacity is refused.
        WorkspaceAuditConfiguration configuration = context.getBean(WorkspaceAuditConfiguration.class);
        // Taken before the reload and compared after it, since the stored -5 must not change the
        // capacity.
        int capacity = configuration.getPublisherQueueCapacity();
        // The rows are saved in a separate session and committed, so updateConfiguration finds
        // them in the database.
        Session session = context.getBean("sessionFactory", SessionFactory.class).openSession();
        try {
            session.beginTransaction();
            session.save(new GlobalConfigParameters(ConfigArtifact.IS_AUDIT_DISABLED, "true"));
            session.save(new GlobalConfigParameters(ConfigArtifact.MAX_AUDITS_IN_QUEUE_BEFORE_DROPPING, "-5"));
            session.getTransaction().commit();
        } finally {
            session.close();
        }
        // The reload takes the disable flag and leaves the negative capacity out.
        configuration.updateConfiguration();
        assertTrue(auditService.isAuditDisabled());
        assertEquals(capacity, configuration.getPublisherQueueCapacity());
        // With auditing disabled this change must publish nothing, so the queue stays empty for
        // 1.5 seconds.
        auditService.audit(new GlobalConfigParameters(ConfigArtifact.IS_AUDIT_DISABLED, "false"),
                           new GlobalConfigParameters(ConfigArtifact.IS_AUDIT_DISABLED, "true"), Audit.Type.UPDATE);
        assertNull(analytics.poll(1500, TimeUnit.MILLISECONDS));
    }
}
