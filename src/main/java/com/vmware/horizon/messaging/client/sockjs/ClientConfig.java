/*
 * Holds the settings of one SockJS messaging client: the endpoint, headers, command processor and
 * optional PEM certificate that the client reads when it starts, plus the timing and transport
 * options for connection checks, heartbeats and reconnection. Several setters ignore values that
 * are not positive and keep the previous value. setEndpointByServerUrl builds the websocket
 * endpoint from a server URL and embeds a heartbeat interval computed from the current timing
 * fields, so those fields should be set before it is called. The security token provider may write
 * into the header map before each connection, and the client copies that map into its connection
 * headers afterwards.
 */
package com.vmware.horizon.messaging.client.sockjs;

import com.vmware.horizon.messaging.client.CommandProcessor;
import com.vmware.horizon.messaging.client.SecurityTokenProvider;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.lang3.StringUtils;

public class ClientConfig {

   /**
    * Charset used to URL-encode the client and destination names appended to the endpoint query.
    */
   private static final String ENCODING = "UTF-8";

   // simple setting
   private String endpoint;
   /**
    * Extra headers copied into the connection headers on each start; when null, no extra headers
    * are added.
    */
   private Map<String, String> header;
   /**
    * Receives every text message from the server that is not a heartbeat.
    */
   private CommandProcessor commandProcessor;
   /**
    * PEM text of a server certificate; when non-null, the XHR transport uses an HTTP client that
    * accepts this certificate by its thumbprint instead of the default truststore.
    */
   private String pemCert;

   // advanced setting
   private int checkConnectionInSeconds = 5;
   /**
    * One heartbeat is sent on every this-many connection checks; with the defaults of 5 s and 12,
    * that is one heartbeat per minute.
    */
   private int checkConnectionHeartbeatFactor = 12;
   /**
    * Number of heartbeat periods that may pass without a received heartbeat before the connection
    * is judged lost; it feeds getMaxAllowedHeartbeatInterval.
    */
   private int maxAllowedHeartbeatMissing = 3;
   /**
    * Retry delay for the first five failed connection checks; later retries use a growing delay
    * computed by the client.
    */
   private int intervalForFirst5ReconnectionInSeconds = 10;
   /**
    * Once the failed-check count reaches this value, the client's first check after a connect
    * attempt stops scheduling any retry.
    */
   private int maxAllowedErrorsInRow = 50;
   /**
    * Text message size limit of 262144 (1024 * 256), applied to each session when it is
    * established.
    */
   private int maxTextMessageSizeLimit = 1024 * 256;
   private boolean enableWebsocket = true;
   private boolean websocketPreferred = true;
   private boolean enableStreamingAndPolling = false;
   /**
    * Adds an XHR transport with streaming turned off; enableStreamingAndPolling adds the same
    * transport with streaming left on.
    */
   private boolean enablePolling = true;// enable polling only
   @Nullable
   private SecurityTokenProvider securityTokenProvider;

   // other info
   private String name;

   public String getEndpoint() {
      return endpoint;
   }

   public void setEndpoint(String endpoint) {
      this.endpoint = endpoint;
   }

   public Map<String, String> getHeader() {
      return header == null ? null : header;
   }

   public void setHeader(Map<String, String> header) {
      this.header = header;
   }

   public CommandProcessor getCommandProcessor() {
      return commandProcessor;
   }

   public void setCommandProcessor(CommandProcessor commandProcessor) {
      this.commandProcessor = commandProcessor;
   }

   public String getPemCert() {
      return pemCert;
   }

   public void setPemCert(String pemCert) {
      this.pemCert = pemCert;
   }

   public int getMaxAllowedErrorsInRow() {
      return maxAllowedErrorsInRow;
   }

   public void setMaxAllowedErrorsInRow(int maxAllowedErrorsInRow) {
      this.maxAllowedErrorsInRow = maxAllowedErrorsInRow;
   }

   public int getCheckConnectionInSeconds() {
      return checkConnectionInSeconds;
   }

   public void setCheckConnectionInSeconds(int checkConnectionInSeconds) {
      // Zero or negative values are ignored; this value is the period of the repeating connection
      // check, and java.util.Timer rejects a non-positive period.
      if (checkConnectionInSeconds > 0) {
         this.checkConnectionInSeconds = checkConnectionInSeconds;
      }
   }

   public int getCheckConnectionHeartbeatFactor() {
      return checkConnectionHeartbeatFactor;
   }

   public void setCheckConnectionHeartbeatFactor(int checkConnectionHeartbeatFactor) {
      // Zero or negative values are ignored; the factor is used as a modulus when deciding whether
      // to send a heartbeat, so zero would throw ArithmeticException.
      if (checkConnectionHeartbeatFactor > 0) {
         this.checkConnectionHeartbeatFactor = checkConnectionHeartbeatFactor;
      }
   }

   public int getMaxAllowedHeartbeatMissing() {
      return maxAllowedHeartbeatMissing;
   }

   public void setMaxAllowedHeartbeatMissing(int maxAllowedHeartbeatMissing) {
      this.maxAllowedHeartbeatMissing = maxAllowedHeartbeatMissing;
   }

   public int getIntervalForFirst5ReconnectionInSeconds() {
      return intervalForFirst5ReconnectionInSeconds;
   }

   public void setIntervalForFirst5ReconnectionInSeconds(int intervalForFirst5ReconnectionInSeconds) {
      if (intervalForFirst5ReconnectionInSeconds > 0) {
         this.intervalForFirst5ReconnectionInSeconds = intervalForFirst5ReconnectionInSeconds;
      }
   }

   public int getMaxTextMessageSizeLimit() {
      return maxTextMessageSizeLimit;
   }

   public void setMaxTextMessageSizeLimit(int maxTextMessageSizeLimit) {
      if (maxTextMessageSizeLimit > 0) {
         this.maxTextMessageSizeLimit = maxTextMessageSizeLimit;
      }
   }

   public boolean isEnableWebsocket() {
      return enableWebsocket;
   }

   public void setEnableWebsocket(boolean enableWebsocket) {
      this.enableWebsocket = enableWebsocket;
   }

   public boolean isWebsocketPreferred() {
      return websocketPreferred;
   }

   public void setWebsocketPreferred(boolean websocketPreferred) {
      this.websocketPreferred = websocketPreferred;
   }

   public boolean isEnableStreamingAndPolling() {
      return enableStreamingAndPolling;
   }

   public void setEnableStreamingAndPolling(boolean enableStreamingAndPolling) {
      this.enableStreamingAndPolling = enableStreamingAndPolling;
   }

   public boolean isEnablePolling() {
      return enablePolling;
   }

   public void setEnablePolling(boolean enablePolling) {
      this.enablePolling = enablePolling;
   }

   public void setEndpointByServerUrl(@Nonnull String serverUrl, @Nonnull String clientName,
                                      @Nullable String destinationName) throws UnsupportedEncodingException {

      // The query string is split off so the SockJS path can go before it; for example, a base
      // ending in /svc with query ?a=1 gives .../svc/messaging/sockjs?a=1&clientName=...
      int queryStart = serverUrl.indexOf('?');
      String baseUrl = queryStart >= 0 ? serverUrl.substring(0, queryStart) : serverUrl;
      // Only the first occurrence is replaced, so http becomes ws and https becomes wss.
      StringBuilder endpoint = new StringBuilder(baseUrl.replaceFirst("http", "ws"));
      // Avoids a double slash before the SockJS path.
      if (baseUrl.endsWith("/")) {
         endpoint.append("messaging/sockjs");
      } else {
         endpoint.append("/").append("messaging/sockjs");
      }
      if (queryStart >= 0) {
         endpoint.append(serverUrl.substring(queryStart));
      }

      // clientName is appended in every case, so the parameters after it can always start with &.
      if (endpoint.indexOf("?") >= 0) {
         endpoint.append("&clientName=").append(URLEncoder.encode(clientName, ENCODING));
      } else {
         endpoint.append("?clientName=").append(URLEncoder.encode(clientName, ENCODING));
      }

      // A null or blank destination name is left out.
      if (!StringUtils.isBlank(destinationName)) {
         endpoint.append("&destination=").append(URLEncoder.encode(destinationName, ENCODING));
      }

      // The interval is computed from the timing fields at this moment; for example, 5 * 12 * 3 =
      // 180 s is sent as 180000.
      endpoint.append("&maxAllowedHeartbeatInterval=").append(getMaxAllowedHeartbeatInterval());
      endpoint.append("&twoWayHeartbeat=").append(true);
      this.endpoint = endpoint.toString();
   }

   /**
    * Check period times heartbeat factor times allowed misses, converted to milliseconds; the
    * product is computed in int before the conversion.
    */
   public long getMaxAllowedHeartbeatInterval() {
      return TimeUnit.SECONDS.toMillis(
         checkConnectionInSeconds * checkConnectionHeartbeatFactor * maxAllowedHeartbeatMissing);
   }

   @Nullable
   public SecurityTokenProvider getSecurityTokenProvider() {
      return securityTokenProvider;
   }

   public void setSecurityTokenProvider(@Nullable SecurityTokenProvider securityTokenProvider) {
      this.securityTokenProvider = securityTokenProvider;
   }

   public String getName() {
      return name;
   }

   public void setName(String name) {
      this.name = name;
   }

   /**
    * Headers are reported only as a present-or-absent flag, never by their contents.
    */
   @Override
   public String toString() {
      StringBuilder sb = new StringBuilder();
      sb.append("name: ").append(getName())
        .append(", endpoint: ").append(getEndpoint())
        .append(", enableWebsocket: ").append(isEnableWebsocket())
        .append(", websocketPreferred: ").append(isWebsocketPreferred())
        .append(", enableStreamingAndPolling: ").append(isEnableStreamingAndPolling())
        .append(", enablePolling: ").append(isEnablePolling())
        .append(", certificate: ").append(getPemCert())
        .append(", hasHeader: ").append(header != null && !header.isEmpty());
      return sb.toString();
   }

}
