/*
 * Keeps one SockJS connection to the server alive. start builds the transports, a channel handler
 * and a connection manager carrying the configured headers, then a daemon timer connects at once.
 * Ten seconds later, a check either schedules a delayed reconnect and counts the failure, or
 * switches to a repeating check that calls reconnect (stop, then start) whenever the client is not
 * running. Liveness comes from isRunning, which combines the isConnecting flag with the handler's
 * heartbeat-based isConnected. start and stop synchronize on the client, and the connect task does
 * the same, comparing the timer it was scheduled on with the current one.
 */
package com.vmware.horizon.messaging.client.sockjs;

import com.google.common.annotations.VisibleForTesting;
import com.vmware.horizon.messaging.client.CommandProcessor;
import com.vmware.horizon.pki.util.CertUtilities;
import com.vmware.horizon.security.utils.SSLUtils;

import java.io.IOException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import javax.annotation.Nonnull;

import org.apache.http.client.HttpClient;
import org.apache.http.client.config.CookieSpecs;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.log4j.Logger;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.socket.client.WebSocketConnectionManager;
import org.springframework.web.socket.client.standard.StandardWebSocketClient;
import org.springframework.web.socket.sockjs.client.RestTemplateXhrTransport;
import org.springframework.web.socket.sockjs.client.SockJsClient;
import org.springframework.web.socket.sockjs.client.Transport;
import org.springframework.web.socket.sockjs.client.WebSocketTransport;

public class HorizonSockJSClient {

   private static final Logger logger = Logger.getLogger(HorizonSockJSClient.class);

   /**
    * Delay before the first connection check after each connect attempt.
    */
   @VisibleForTesting
   public static final int DELAY_TO_CHECK_CONNECTION_IN_SECONDS = 10;

   /**
    * Count of consecutive failed checks: the first check of each connect attempt raises it, and
    * isConnected resets it to zero whenever it sees a live connection. reconnect does not reset
    * it, so the backoff keeps growing across restarts.
    */
   private volatile int errorsInRow = 0;
   private final ClientConfig clientConfig;
   private SockJSChannelHandler sockJSChannelHandler;

   // data members.
   @VisibleForTesting
   WebSocketConnectionManager webSocketConnectionManager;
   /**
    * True from the start of start() until the connect task has scheduled its check; isRunning
    * counts it as running, so a start that overlaps another does nothing.
    */
   private boolean isConnecting = false;

   /**
    * Daemon timer owned by the latest start; its identity tells pending tasks whether they still
    * belong to the current run.
    */
   private Timer timer;

   public HorizonSockJSClient(ClientConfig clientConfig) {
      this.clientConfig = clientConfig;
   }

   public synchronized void start() {
      logger.info(String.format("Starting HorizonSockJSClient[name: %s]...", clientConfig.getName()));
      // Returns before the timer is replaced, so a call made while connecting or connected leaves
      // the existing tasks untouched.
      if (isRunning()) {
         logger.info("Did nothing, this client is already connected ");
         return;
      }

      isConnecting = true;

      try {
         List<Transport> supportedTransports = composeSupportedTransports();
         SockJsClient sockJsClient = new SockJsClient(supportedTransports);
         // The handler is created before the manager because the manager delivers connection
         // events to it, and isConnected reads the handler later.
         sockJSChannelHandler = createSockJSHandler(this, clientConfig.getCommandProcessor());
         webSocketConnectionManager = new WebSocketConnectionManager(sockJsClient, sockJSChannelHandler,
                                                                     clientConfig.getEndpoint(), new Object[0]);
         // The token provider runs before the header copy below, so a token it puts into the
         // header map is sent; its return value is not used.
         if (clientConfig.getSecurityTokenProvider() != null) {
            clientConfig.getSecurityTokenProvider().refreshSecurityTokenIfNeeded(clientConfig);
         }

         if (clientConfig.getHeader() != null) {
            for (Map.Entry<String, String> entry : clientConfig.getHeader().entrySet()) {
               webSocketConnectionManager.getHeaders().add(entry.getKey(), entry.getValue());
            }
         }
      } catch (Exception e) {
         // If setup fails, the connect task below still runs: its start call throws and is logged,
         // and the check task it schedules then retries through the backoff.
         isConnecting = false;
         webSocketConnectionManager = null;
         logger.error("Failed to create webSocketConnectionManager for " + clientConfig, e);
      }

      // Cancelling the old timer discards any tasks from an earlier run before new ones are
      // scheduled.
      if (timer != null) {
         timer.cancel();
      }
      // Runs on a daemon thread, so the timer does not keep the JVM alive.
      timer = new Timer(true);
      final Timer connectTimer = timer;

      // connect immediately; the connection check starts
      // DELAY_TO_CHECK_CONNECTION_IN_SECONDS later.

      timer.schedule(new TimerTask() {
         @Override
         public void run() {
            // Holding the client's lock keeps stop and start from running between the timer
            // comparison and the connect call.
            synchronized (HorizonSockJSClient.this) {
               // Nothing to do if stop, or a later start, replaced the timer of this task.
               if (timer != connectTimer) {
                  return;
               }
               try {
                  webSocketConnectionManager.start();
               } catch (Exception e) {
                  logger.error("Failed to start SockJS this time for " + clientConfig, e);
               } finally {
                  // schedule a task to reconnect this sockjs client if it has been dropped.
                  timer.schedule(new TimerTask() {
                     @Override
                     public void run() {
                        // Once the error limit is reached, this check returns without scheduling
                        // anything, so nothing more runs on this timer until start is called
                        // again.
                        if (errorsInRow >= clientConfig.getMaxAllowedErrorsInRow()) {
                           return;
                        }
                        // isRunning calls isConnected, which also advances the heartbeat counter
                        // and may send a heartbeat.
                        if (!isRunning()) {
                           // With the defaults, failures 1 to 5 wait 10 s, the 6th waits 2 min and
                           // the 7th waits 4 min.
                           errorsInRow++;

                           // schedule reconnecting with a delay
                           timer.schedule(new TimerTask() {
                              @Override
                              public void run() {
                                 // reconnect stops this run, which cancels this timer, and then
                                 // starts a new run with a fresh timer.
                                 reconnect();
                              }
                           }, getDelayForNextRetry(errorsInRow));
                        } else {
                           // The connection is live after the first check, so the client switches
                           // to the repeating check on the same timer.
                           scheduleRegularCheck();
                        }
                     }

                     @Override
                     public boolean cancel() {
                        if (logger.isDebugEnabled()) {
                           logger.debug("Cancel checking connection of SockJS client:" + clientConfig);
                        }
                        return super.cancel();
                     }
                  }, DELAY_TO_CHECK_CONNECTION_IN_SECONDS * 1000);

                  // Cleared only after the check is scheduled and while the lock is held, so
                  // isRunning stays true for the whole connect step.
                  isConnecting = false;
               }
            }
         }
      }, 0);
   }

   /**
    * Cancelling and clearing the timer makes any pending connect task return at its timer
    * comparison; clearing the handler makes isConnected return false until the next start.
    */
   public synchronized void stop() {
      if (logger.isDebugEnabled()) {
         logger.debug("Stop HorizonSockJSClient with config: " + clientConfig);
      }

      if (timer != null) {
         timer.cancel();
         timer = null;
      }
      isConnecting = false;
      sockJSChannelHandler = null;
      // The manager reference is kept here; the next start replaces it.
      if (webSocketConnectionManager != null) {
         webSocketConnectionManager.stop();
      }
   }

   /**
    * Not synchronized itself, but stop and start each take the lock. errorsInRow is kept, so the
    * retry delay continues from the current count.
    */
   public void reconnect() {
      logger.info(String.format("Reconnecting SockJS server for: %s. Retry times: %s", clientConfig, errorsInRow));
      stop();
      start();
   }

   @VisibleForTesting
   protected SockJSChannelHandler createSockJSHandler(@Nonnull HorizonSockJSClient horizonSockJSClient,
                                                      @Nonnull CommandProcessor commandProcessor) {
      return new SockJSChannelHandler(horizonSockJSClient, commandProcessor);
   }

   /**
    * Repeats every checkConnectionInSeconds, with the first run one period after scheduling; it
    * needs a non-null current timer, which it has when called from the first check.
    */
   @VisibleForTesting
   protected void scheduleRegularCheck() {
      timer.schedule(new TimerTask() {
         @Override
         public void run() {
            // Each run makes one isConnected call, so with the defaults of 5 s and factor 12 a
            // heartbeat goes out about once a minute.
            if (!isRunning()) {
               reconnect();
            }
         }

         @Override
         public boolean cancel() {
            if (logger.isDebugEnabled()) {
               logger.debug("Cancel regular check for connection of SockJS client: " + clientConfig);
            }
            return super.cancel();
         }
      }, clientConfig.getCheckConnectionInSeconds() * 1000, clientConfig.getCheckConnectionInSeconds() * 1000);
   }

   /**
    * A live connection resets errorsInRow, so after a later drop the retry delay starts again from
    * the first interval.
    */
   public boolean isConnected() {
      boolean connected = sockJSChannelHandler != null && sockJSChannelHandler.isConnected();
      if (connected) {
         errorsInRow = 0;
      }
      return connected;
   }

   public boolean isRunning() {
      // isConnecting covers the window before the handler reports a connection.
      return isConnecting || isConnected();
   }

   /**
    * Builds an HTTP client that accepts the configured PEM certificate, matched by its thumbprint.
    * Every failure becomes a RuntimeException, which start catches and logs because transports are
    * composed inside its try block.
    */
   @VisibleForTesting
   protected HttpClient getCustomCertHttpClient() {
      List<String> x509CertificateThumbprints = new ArrayList<>();
      X509Certificate x509Certificate = null;

      try {
         x509Certificate = CertUtilities.parsePemCertificate(clientConfig.getPemCert());
      } catch (CertificateException e) {
         throw new RuntimeException("Failed to parse PEM certificate.", e);
      }
      if (x509Certificate == null) {
         logger.fatal("Got empty x509 cert");
         throw new RuntimeException("Null PEM certificate.");
      }
      try {
         x509CertificateThumbprints.add(CertUtilities.getCertThumbPrint(x509Certificate));
      } catch (CertificateException e) {
         throw new RuntimeException("Failed to calculate certificate thumbprint.", e);
      }

      SSLUtils sslUtils = new SSLUtils();
      try {
         return sslUtils.createDefaultHttpClientForTrustedSelfSignedCerts(x509CertificateThumbprints);
      } catch (IOException e) {
         throw new RuntimeException("Failed to create HTTP client", e);
      }
   }

   /**
    * Default client with standard cookie handling, its own cookie store, and settings such as
    * proxy and truststore read from JVM system properties.
    */
   private HttpClient getHttpClient() {
      return HttpClientBuilder.create()
                              .setDefaultRequestConfig(RequestConfig.custom().setCookieSpec(CookieSpecs.STANDARD).build())
                              .setDefaultCookieStore(new BasicCookieStore())
                              .useSystemProperties()
                              .build();
   }

   /**
    * List order sets transport priority. Websocket enabled and preferred gives [websocket, xhr];
    * websocket enabled but not preferred gives [xhr, websocket]; websocket disabled gives [xhr];
    * both XHR flags off gives [websocket] only.
    */
   @VisibleForTesting
   List<Transport> composeSupportedTransports() {
      List<Transport> supportedTransports = new ArrayList<Transport>(2);
      if (clientConfig.isEnableWebsocket()) {
         supportedTransports.add(new WebSocketTransport(new StandardWebSocketClient()));
         if (logger.isDebugEnabled()) {
            logger.debug("Websocket is supported.");
         }
      }

      if (clientConfig.isEnableStreamingAndPolling() || clientConfig.isEnablePolling()) {
         RestTemplateXhrTransport xhr;
         if (clientConfig.getPemCert() != null) {
            // use custom HTTP client
            xhr = new RestTemplateXhrTransport(new RestTemplate(new HttpComponentsClientHttpRequestFactory(
               getCustomCertHttpClient())));
         } else {
            // use HTTP client with default truststore (Assume your CA is included in JRE default truststore)
            xhr = new RestTemplateXhrTransport(new RestTemplate(new HttpComponentsClientHttpRequestFactory(
               getHttpClient())));
         }

         // If only enable polling, disable XHR streaming.
         if (!clientConfig.isEnableStreamingAndPolling()) {
            xhr.setXhrStreamingDisabled(true);
            if (logger.isDebugEnabled()) {
               logger.debug("Polling is supported.");
            }
         } else {
            if (logger.isDebugEnabled()) {
               logger.debug("Streaming and polling are supported.");
            }
         }

         // websocket has highest priority if it is enabled,
         // otherwise polling has highest priority
         if (clientConfig.isEnableWebsocket() && clientConfig.isWebsocketPreferred()) {
            supportedTransports.add(xhr);
         } else {
            // Index 0 puts XHR ahead of websocket.
            supportedTransports.add(0, xhr);
         }
      }
      return supportedTransports;
   }

   /**
    * The first five retries wait the configured interval for the first five reconnections.
    * After that the delay grows by two minutes with each further retry.
    *
    * @return delay in millisecond.
    */
   private int getDelayForNextRetry(int errorsInRow) {
      // With the default interval of 10, counts up to 5 give 10000 ms; a count of 8 gives (8 - 5)
      // * 2 * 60 * 1000 = 360000 ms.
      if (errorsInRow <= 5) {
         return clientConfig.getIntervalForFirst5ReconnectionInSeconds() * 1000;
      } else {
         return (errorsInRow - 5) * 2 * 60 * 1000;
      }
   }

   public ClientConfig getClientConfig() {
      return clientConfig;
   }

   @Override
   public String toString() {
      return clientConfig.toString();
   }

}
