/*
 * Three independent tests cover the messaging module. The first builds a plain Spring context from
 * a component scan of the messaging package. Through it, it sends one-way and request/reply
 * messages, reads them from a subscriber that pushes each delivered string into a queue, and
 * checks the producer's per-destination count and rejections. The second only writes two
 * health-status objects with Java serialization. The third starts embedded Tomcat on a free port
 * with a SockJS endpoint and waits for a SockJSClientManager to hand a server command to its
 * processor.
 */
package com.vmware.horizon.messaging;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.vmware.horizon.messaging.api.MessageProducerService;
import com.vmware.horizon.messaging.client.sockjs.ClientConfig;
import com.vmware.horizon.messaging.client.sockjs.SockJSClientManager;
import com.vmware.horizon.messaging.exception.DestinationNotFoundException;
import com.vmware.horizon.messaging.exception.InvalidMessageException;
import com.vmware.horizon.messaging.impl.MessageProducerServiceImpl;
import com.vmware.horizon.messaging.model.ConsumersHealthStatus;
import com.vmware.horizon.messaging.model.MessageTO;
import com.vmware.horizon.messaging.model.MessagingHealthStatus;
import com.vmware.horizon.messaging.model.ProducersHealthStatus;
import com.vmware.horizon.messaging.provider.MessageSubscriber;
import com.vmware.horizon.messaging.provider.MessagingProvider;
import com.vmware.horizon.messaging.provider.model.DistributionModel;
import com.vmware.horizon.messaging.provider.model.MessagingConfig;
import com.vmware.horizon.messaging.provider.model.PublisherHealthStatus;
import com.vmware.horizon.messaging.provider.model.SubscriberHealthStatus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectOutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.catalina.Context;
import org.apache.catalina.connector.Connector;
import org.apache.catalina.startup.Tomcat;
import org.apache.tomcat.websocket.server.WsSci;
import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.context.support.AnnotationConfigWebApplicationContext;
import org.springframework.web.servlet.DispatcherServlet;
import org.springframework.web.socket.TextMessage;
import org.springframework.web.socket.WebSocketSession;
import org.springframework.web.socket.config.annotation.EnableWebSocket;
import org.springframework.web.socket.config.annotation.WebSocketConfigurer;
import org.springframework.web.socket.config.annotation.WebSocketHandlerRegistry;
import org.springframework.web.socket.handler.TextWebSocketHandler;

/**
 * Producer and consumer through the messaging beans of /SAAS (MessageProducerServiceImpl over
 * the LOCAL provider), and the SockJS client manager against Spring's own SockJS server on
 * embedded Tomcat at 127.0.0.1.
 */
class MessagingTest {

    /**
     * The scan registers whatever beans the messaging package declares, so the producer and
     * provider below are wired as /SAAS would wire them.
     */
    @Configuration
    @ComponentScan("com.vmware.horizon.messaging")
    static class SaasMessaging {
    }

    private static final ObjectMapper MAPPER = new ObjectMapper();

    /**
     * Subscribes as a work-queue reader with id `<destination>-reader`. Every message string
     * handed to the callback is appended to `into`, so callers read deliveries with `poll()`.
     */
    private static MessageSubscriber<String> subscribe(MessagingProvider provider, String destination,
                                                       BlockingQueue<String> into) throws Exception {
        MessagingConfig config = new MessagingConfig();
        config.setId(destination + "-reader");
        config.setDestination(destination);
        config.setDistributionModel(DistributionModel.WORK_QUEUE);
        return provider.createMessageSubscriber(config, into::add);
    }

    @Test
    void producerToConsumerAndReply() throws Exception {
        try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(SaasMessaging.class)) {
            MessageProducerService producer = context.getBean(MessageProducerService.class);
            MessagingProvider provider = context.getBean(MessagingProvider.class);
            BlockingQueue<String> commands = new LinkedBlockingQueue<>();
            MessageSubscriber<String> consumer = subscribe(provider, "tenant1.commands", commands);

            producer.sendMessage("tenant1", "commands", new MessageTO("text/plain", 0L, null, "sync now"));
            // `poll()` on the next line does not wait. The message must already be in the queue
            // once this call returns, or `readValue` gets null.
            consumer.getOneMessage(2000L);
            MessageTO received = MAPPER.readValue(commands.poll(), MessageTO.class);
            assertEquals("sync now", received.getBody());
            assertEquals("text/plain", received.getType());

            // Request and reply: a responder answers on the temporary destination named in replyTo.
            Thread responder = new Thread(() -> {
                // This second delivery to the same subscriber is the request that
                // `sendSynchronousMessage` publishes to `tenant1.commands`.
                consumer.getOneMessage(5000L);
                try {
                    MessageTO request = MAPPER.readValue(commands.poll(), MessageTO.class);
                    // The reply destination is taken from the request's `REPLY_TO` property and
                    // sent under the same tenant, so the reply reaches the synchronous caller.
                    String replyTo = request.getProperty(MessageProducerServiceImpl.REPLY_TO);
                    producer.sendMessage("tenant1", replyTo, new MessageTO("text/plain", 0L, null, "done: " + request.getBody()));
                } catch (Exception e) {
                    // A Runnable cannot throw checked exceptions. A failure here ends only the
                    // responder thread; the main thread sees it only as a missing or wrong reply.
                    throw new IllegalStateException(e);
                }
            });
            // Started before the synchronous send, so it is already waiting on the subscriber when
            // the request arrives.
            responder.start();
            MessageTO reply = producer.sendSynchronousMessage("tenant1", "commands",
                                                               new MessageTO("text/plain", 0L, null, "status"), 5000L);
            assertNotNull(reply);
            assertEquals("done: status", reply.getBody());
            // Two messages went to `tenant1.commands`: "sync now" and the "status" request. The
            // reply went to the reply-to destination, so it is not counted here.
            assertEquals(2L, producer.checkHealth().getProducerStatus().values().stream()
                                      .filter(s -> s.getDestination().equals("tenant1.commands"))
                                      .findFirst().get().getMessageCount());

            // tenant2 has no destination named `commands`. The second message is the same except
            // for -1 instead of 0 as its second constructor argument, and it is rejected.
            assertThrows(DestinationNotFoundException.class,
                         () -> producer.sendMessage("tenant2", "commands", new MessageTO("text/plain", 0L, null, "x")));
            assertThrows(InvalidMessageException.class,
                         () -> producer.sendMessage("tenant1", "commands", new MessageTO("text/plain", -1L, null, "x")));
        }
    }

    @Test
    void healthStatusIsJavaSerializable() throws Exception {
        MessagingHealthStatus status = new MessagingHealthStatus("h", "Connected",
                new ProducersHealthStatus(1, new HashMap<>(Map.of("d", new PublisherHealthStatus())), true),
                new ConsumersHealthStatus(1, new HashMap<>(Map.of("d", new SubscriberHealthStatus())), true));
        // `writeObject` throws `NotSerializableException` if any reachable field is not
        // serializable, so the test passes by not throwing. The bytes are discarded.
        try (ObjectOutputStream out = new ObjectOutputStream(new ByteArrayOutputStream())) {
            out.writeObject(new MessagingHealthStatus());
            out.writeObject(status);
        }
    }

    @Configuration
    @EnableWebSocket
    static class SockJsServer implements WebSocketConfigurer {
        /**
         * Static, because the handler lives inside Spring-created configuration while the test
         * reads this queue directly. It holds one session URI per connection and lasts for the
         * whole JVM.
         */
        static final BlockingQueue<String> clientNames = new LinkedBlockingQueue<>();

        @Override
        public void registerWebSocketHandlers(WebSocketHandlerRegistry registry) {
            registry.addHandler(new TextWebSocketHandler() {
                @Override
                public void afterConnectionEstablished(WebSocketSession session) throws Exception {
                    clientNames.add(String.valueOf(session.getUri()));
                    // "hb" is sent before the command, yet the test expects the command as the
                    // first processor input. That holds only if the client does not pass "hb" to
                    // the command processor.
                    session.sendMessage(new TextMessage("hb"));
                    session.sendMessage(new TextMessage("{\"command\":\"sync\"}"));
                }
            }, "/" + SockJSClientManager.DEFAULT_ENDPOINT_PATH).withSockJS();
        }
    }

    @Test
    void sockJsClientManagerReceivesCommands() throws Exception {
        Tomcat tomcat = new Tomcat();
        tomcat.setBaseDir(new File("target/tomcat-sockjs").getAbsolutePath());
        Connector connector = new Connector();
        // Port 0 lets the system pick a free port, which is read back with `getLocalPort()` once
        // Tomcat has started.
        connector.setPort(0);
        connector.setProperty("address", "127.0.0.1");
        tomcat.setConnector(connector);
        Context root = tomcat.addContext("", new File("target").getAbsolutePath());
        // Installs Tomcat's WebSocket server container in this context, so WebSocket upgrade
        // requests can be handled.
        root.addServletContainerInitializer(new WsSci(), null);
        AnnotationConfigWebApplicationContext web = new AnnotationConfigWebApplicationContext();
        web.register(SockJsServer.class);
        // Spring's SockJS service needs async support on the servlet, as its HTTP streaming and
        // polling transports hold requests open.
        Tomcat.addServlet(root, "dispatcher", new DispatcherServlet(web)).setAsyncSupported(true);
        root.addServletMappingDecoded("/*", "dispatcher");
        tomcat.start();
        SockJSClientManager manager = null;
        try {
            BlockingQueue<String> commands = new LinkedBlockingQueue<>();
            ClientConfig config = new ClientConfig();
            config.setName("connector-1");
            config.setCommandProcessor((message, clientConfig) -> commands.add(clientConfig.getName() + ":" + message));
            // The endpoint is built from the server URL, client name and destination. The server
            // records the resulting URI, and the check below expects it to carry `clientName` and
            // `destination` query parameters.
            config.setEndpointByServerUrl("http://127.0.0.1:" + connector.getLocalPort(), "connector-1", "commands");
            manager = new SockJSClientManager(Collections.singletonList(config));
            manager.start();

            // Waits up to 20 seconds for connect and delivery. The processor prefixes each message
            // with the client name.
            assertEquals("connector-1:{\"command\":\"sync\"}", commands.poll(20, TimeUnit.SECONDS));
            String uri = SockJsServer.clientNames.poll(1, TimeUnit.SECONDS);
            assertTrue(uri.contains("clientName=connector-1") && uri.contains("destination=commands"), uri);
            assertTrue(manager.getSockJSClient("connector-1").isConnected());
        } finally {
            // The manager is still null if building the config or constructing the manager threw.
            if (manager != null) {
                manager.stop();
            }
            // `stop` closes the connector, and `destroy` then releases Tomcat's components.
            tomcat.stop();
            tomcat.destroy();
        }
    }
}
