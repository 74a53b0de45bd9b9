/*
 * Handles SockJS traffic for one client. When a connection opens, it stores the session, marks
 * itself connected and applies the size limit. Each text message is either an hb heartbeat, which
 * only updates the receive time, or a command passed to the CommandProcessor, with any error
 * logged. A close clears the session and the connected flag. HorizonSockJSClient polls isConnected
 * on every check; that method sends a heartbeat on every Nth call and judges liveness from how
 * long ago the last heartbeat arrived.
 */
package com.vmware.horizon.messaging.client.sockjs;

import com.vmware.horizon.messaging.client.CommandProcessor;

import java.util.concurrent.atomic.AtomicInteger;

import javax.annotation.Nonnull;

import org.apache.log4j.Logger;
import org.springframework.web.socket.CloseStatus;
import org.springframework.web.socket.TextMessage;
import org.springframework.web.socket.WebSocketSession;
import org.springframework.web.socket.handler.TextWebSocketHandler;
import org.springframework.web.socket.sockjs.client.WebSocketClientSockJsSession;
import org.springframework.web.socket.sockjs.client.XhrClientSockJsSession;

public class SockJSChannelHandler extends TextWebSocketHandler {

   private static Logger logger = Logger.getLogger(SockJSChannelHandler.class);

   private static final String HEARTBEAT_MESSAGE_HB = "hb";

   private HorizonSockJSClient horizonSockJSClient;
   private CommandProcessor commandProcessor;

   private WebSocketSession session;
   /**
    * Counts isConnected calls; it is reset after every heartbeat send attempt.
    */
   private AtomicInteger heartbeatCounter = new AtomicInteger(0);
   /**
    * Epoch milliseconds at which the last hb arrived.
    */
   private volatile long receivedHeartbeatAt = 0L;
   /**
    * Fixed at construction from the config, so later config changes do not reach this handler.
    */
   private volatile long maxAllowedHeartbeatInterval = 0L;
   private volatile boolean connected = false;

   public SockJSChannelHandler(@Nonnull HorizonSockJSClient horizonSockJSClient,
                               @Nonnull CommandProcessor commandProcessor) {
      this.horizonSockJSClient = horizonSockJSClient;
      this.commandProcessor = commandProcessor;
      this.maxAllowedHeartbeatInterval = horizonSockJSClient.getClientConfig().getMaxAllowedHeartbeatInterval();
   }

   @Override
   public void afterConnectionEstablished(WebSocketSession session) throws Exception {
      // Dating it one interval ahead gives a new session two full intervals to receive its first
      // heartbeat, for example 360 s with the 180 s default.
      receivedHeartbeatAt = System.currentTimeMillis() + maxAllowedHeartbeatInterval;// make sure it is connected
      connected = true;

      session.setTextMessageSizeLimit(horizonSockJSClient.getClientConfig().getMaxTextMessageSizeLimit());
      String sessionType = "unknown";
      if (session instanceof XhrClientSockJsSession) {
         sessionType = "xhr";
      } else if (session instanceof WebSocketClientSockJsSession) {
         sessionType = "websocket";
      }
      logger.info(
         String.format("SockJS connection[client: %s, type=%s] established.",
                       horizonSockJSClient.toString(), sessionType));

      this.session = session;
   }

   @Override
   public void handleTextMessage(WebSocketSession session, TextMessage message) {
      if (logger.isDebugEnabled()) {
         logger.debug(horizonSockJSClient.getClientConfig().getName() + " received a message.");
      }

      // Only a payload exactly equal to hb counts as a heartbeat; anything else goes to the
      // command processor.
      if (HEARTBEAT_MESSAGE_HB.equals(message.getPayload())) {
         receivedHeartbeatAt = System.currentTimeMillis();
         return;
      }

      // Errors from a command are logged and not rethrown, so one failed command does not stop
      // message handling.
      try {
         commandProcessor.executeCommandMessage(message.getPayload(), horizonSockJSClient.getClientConfig());
      } catch (Exception e) {
         logger.error("Failed to execute command for: " + horizonSockJSClient.getClientConfig().getName(), e);
      }
   }

   @Override
   public void handleTransportError(WebSocketSession session, Throwable exception) throws Exception {
      // Only logged; the connected flag is left as is, so liveness is judged by the close callback
      // and the heartbeat timeout.
      logger.error(
         String.format("SockJS connection[id=%s, client: %s] is not stable now.",
                       session.getId(), horizonSockJSClient.toString()), exception);
   }

   @Override
   public void afterConnectionClosed(WebSocketSession session, CloseStatus status) throws Exception {
      logger.info(
         String.format("SockJS[Client info: %s] connection was closed: %s.", horizonSockJSClient.toString(), status));
      // Clearing both makes isConnected return false until a new connection is established.
      this.session = null;
      this.connected = false;
   }

   public boolean isConnected() {
      // Incremented before the connected test, so calls made while disconnected also advance the
      // heartbeat cadence.
      int heartbeatCounterNow = heartbeatCounter.incrementAndGet();

      if (!connected) {
         return false;
      }

      if (session != null && session.isOpen()) {
         // With factor 12, every 12th call sends hb; the counter is reset in finally whether or
         // not the send succeeds.
         boolean needSendHeartbeat =
            heartbeatCounterNow % horizonSockJSClient.getClientConfig().getCheckConnectionHeartbeatFactor() == 0;
         if (needSendHeartbeat) {
            try {
               session.sendMessage(new TextMessage(HEARTBEAT_MESSAGE_HB));
            } catch (Exception ex) {
               logger.warn("Failed to send heartbeat to server because: " + ex.getMessage());
               // A failed heartbeat send counts as disconnected.
               return false;
            } finally {
               heartbeatCounter.set(0);
            }
         }

         return isHeartbeatNormal();
      } else {
         logger.warn(String.format("Has a session? %s. Is session open: %s", (session != null),
                                   (session != null && session.isOpen())));
         return false;
      }
   }

   private boolean isHeartbeatNormal() {
      // For example, with a last heartbeat at time T and the 180000 ms default, the connection is
      // normal until T + 180000.
      long timeoutAt = receivedHeartbeatAt + maxAllowedHeartbeatInterval;
      boolean isNormal = System.currentTimeMillis() <= timeoutAt;
      if (!isNormal) {
         logger.error(
            String.format("Heartbeat missing exceeds max allowed interval. "
                          + "Received heartbeat at: %s, max interval: %s",
                          receivedHeartbeatAt, maxAllowedHeartbeatInterval));
      }
      return isNormal;
   }
}
