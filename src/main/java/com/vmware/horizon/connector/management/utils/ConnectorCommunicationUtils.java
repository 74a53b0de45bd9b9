package com.vmware.horizon.connector.management.utils;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.vmware.horizon.common.utils.Messages;
import com.vmware.horizon.connector.management.exception.CommandExecutionException;
import com.vmware.horizon.connector.management.exception.InvalidCommandException;
import com.vmware.horizon.connector.management.exception.InvalidSignatureException;
import com.vmware.horizon.connector.management.model.CommandRequestTO;
import com.vmware.horizon.connector.management.model.CommandResponseTO;
import com.vmware.horizon.connector.management.rest.media.communication.CommandRequest;
import com.vmware.horizon.connector.management.rest.media.communication.CommandResponse;
import com.vmware.horizon.messaging.model.MessageTO;
import com.vmware.horizon.messaging.rest.media.Message;
import com.vmware.horizon.security.utils.SSLUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.log4j.Logger;

/**
 * Common utility methods used within connectors for a variety of use cases including:
 * <p>
 * -- Parse and handle Horizon messaging envelopes
 * -- Execute HTTP request by translating Horizon command payloads into HTTP requests/response
 */
public class ConnectorCommunicationUtils {

    public static final String FAIL_PARSING_JSON_REQUEST_AT_SERVICE = "fail.parsing.json.request.at.service";
    public static final String FAIL_PARSING_JSON_RESPONSE_FROM_CONNECTOR = "fail.parsing.json.response.from.connector";
    public static final String FAIL_RESPONSE_FROM_CONNECTOR = "fail.response.from.connector";
    public static final String EMPTY_ERROR_KEY_FROM_CONNECTOR = "empty.error.key.from.connector";
    /**
     * Resolved through Messages in executeCommand when the outbound call times out.
     */
    public static final String REQUEST_TIMEOUT = "errors.request.timed.out";

    private static final Logger log = Logger.getLogger(ConnectorCommunicationUtils.class);

    public static final String CUSTOM_HOST_HEADER = "x-host";
    // The UTF8 encoding we use for all communications here.
    private static final String UTF_ENC = "UTF-8";
    // Null header map, passed where no extra request headers are added.
    private static final Map<String, String> NO_RESPONSE_HEADERS = null;
    // Create a static object mapper for all unmarshalling.
    private static final ObjectMapper objectMapper = new ObjectMapper();
    /**
     * One shared instance builds a fresh HTTP client for every executeCommand and sendResponse
     * call.
     */
    private static final SSLUtils sslUtils = new SSLUtils();

    /**
     * Parse a Horizon message envelope into object format
     *
     * @param messageString - JSON string envelope delivered on the command queue
     * @return a valid message object
     * @throws InvalidCommandException if the JSON is not valid and cannot be deserialized
     */
    @Nonnull
    public static Message deserializeMessage(@Nonnull String messageString) throws InvalidCommandException {
        try {
            // A Jackson ObjectMapper may be shared across threads for reading once configured, so
            // one static instance serves all calls.
            return objectMapper.readValue(messageString, Message.class);
        } catch (IOException e) {
            // Jackson parse and mapping errors are IOExceptions, so any malformed envelope ends
            // here.
            throw new InvalidCommandException("invalid.message.object", e);
        }
    }

    /**
     * Gets the signature included on the Horizon message envelope
     *
     * @param message - Horizon message object
     * @return The signature on the envelope contents.
     * @throws InvalidSignatureException if the value in the message is null or empty
     */
    @Nonnull
    public static String getSignature(@Nonnull Message message) throws InvalidSignatureException {
        String signature = message.getProperty("signature");

        // Null, empty and whitespace-only values all count as missing. Only presence is checked
        // here, not validity.
        if (StringUtils.isBlank(signature)) {
            throw new InvalidSignatureException();
        }

        return signature;
    }

    /**
     * @param message - Horizon message object
     * @return The fully qualified URL of the queue endpoint used for returning results back to Horizon via a POST.
     * @throws InvalidCommandException if the value in the message is null or empty
     */
    @Nonnull
    public static String getResponseDestination(@Nonnull Message message) throws InvalidCommandException {
        String responseDestination = message.getProperty("responseDestination");

        // Null, empty and whitespace-only values all count as missing.
        if (StringUtils.isBlank(responseDestination)) {
            throw new InvalidCommandException("missing.response.destination");
        }

        return responseDestination;
    }

    /**
     * Get the suite-api issued SuiteToken from the HTTP Authorization header
     *
     * @param commandRequestTO attributes of the incoming HTTP request including its HTTP header list
     * @return suite token valid on suite-api
     * @throws InvalidCommandException if no such header (or null value) exists, or it carries no token
     */
    @Nonnull
    public static String getSuiteToken(@Nonnull CommandRequestTO commandRequestTO) throws InvalidCommandException {
        String authorization = null;
        if (commandRequestTO.getRequestHeaders() != null) {
            // Looks up exactly the key "Authorization".
            authorization = commandRequestTO.getRequestHeaders().get("Authorization");
        }

        if (StringUtils.isBlank(authorization)) {
            throw new InvalidCommandException("missing.authorization.header");
        }

        String suiteToken = null;
        // Only these two prefixes are accepted, case-sensitive and with one space. Any other
        // scheme leaves suiteToken null and fails below.
        if (authorization.startsWith("HZN ")) {
            suiteToken = StringUtils.removeStart(authorization, "HZN ");
        } else if (authorization.startsWith("Bearer ")) {
            suiteToken = StringUtils.removeStart(authorization, "Bearer ");
        }
        // "Bearer " with nothing after it passes the blank check above but strips to "", so it
        // fails here.
        if (StringUtils.isBlank(suiteToken)) {
            throw new InvalidCommandException("missing.suite.token");
        }

        return suiteToken;
    }

    /**
     * Translate envelope contents of a Horizon message into a request object
     *
     * @param message envelope for a requested command as received via the command queue
     * @return Command request TO
     * @throws InvalidCommandException if the payload is not a valid command request envelope
     */
    @Nonnull
    public static CommandRequestTO deserializeRequestMessage(@Nonnull Message message) throws InvalidCommandException {
        // The type is checked before parsing, so a body of another type is never deserialized.
        if (!"application/vnd.vmware.horizon.manager.connector.management.request+json".equals(message.getType())) {
            throw new InvalidCommandException("invalid.message.type");
        }

        CommandRequest commandRequest;
        try {
            commandRequest = objectMapper.readValue(message.getBody(), CommandRequest.class);
        } catch (IOException e) {
            throw new InvalidCommandException("invalid.commandrequest.object", e);
        }

        return commandRequest.getCommandRequestTO();
    }

    /**
     * Returns a Command Response from a Command Response Message object
     *
     * @param messageTO A valid command response message object.
     * @return a TO representing the Command response
     * @throws InvalidCommandException if the HorizonMessage body cannot be converted to a Command
     */
    @Nonnull
    public static CommandResponseTO deserializeResponseMessage(@Nonnull MessageTO messageTO) throws InvalidCommandException {
        if (!"application/vnd.vmware.horizon.manager.connector.management.response+json".equals(messageTO.getType())) {
            throw new InvalidCommandException("invalid.message.type");
        }

        CommandResponse commandResponse;
        try {
            commandResponse = objectMapper.readValue(messageTO.getBody(), CommandResponse.class);
            // Built inside the try; only IOException from readValue is mapped to
            // InvalidCommandException.
            return new CommandResponseTO(commandResponse.getResponseHeaders(), commandResponse.getResponseCode(), commandResponse.getResponseBody());
        } catch (IOException e) {
            throw new InvalidCommandException("invalid.command.response.object", e);
        }
    }

    /**
     * Every HTTP status is returned as a response. Plain I/O failures come back as a synthetic
     * 503, timeouts and other errors throw CommandExecutionException. An unknown method, a body on
     * GET or DELETE, or a malformed URL throws IllegalArgumentException, because the request is
     * built before the try.
     */
    @Nonnull
    public static CommandResponseTO executeCommand(@Nonnull String baseApiUrl, @Nonnull CommandRequestTO commandRequestTO, @Nullable String sslCert) throws CommandExecutionException {
        Map<String, String> responseHeaders;
        int responseCode;
        String responseBody;

        // Now construct the URL for the call.
        String outboundRequestURL = baseApiUrl + commandRequestTO.getRequestUrl();

        // A whitespace-only body becomes null, so a GET or DELETE carrying one does not throw in
        // getHttpRequest.
        String requestBody = StringUtils.isNotBlank(commandRequestTO.getRequestBody()) ? commandRequestTO.getRequestBody() : null;
        HttpRequestBase httpMethod = getHttpRequest(commandRequestTO.getRequestMethod(), outboundRequestURL, commandRequestTO.getRequestHeaders(), requestBody);
        if (!isWithinBaseUrl(baseApiUrl, httpMethod.getURI())) {
            throw new CommandExecutionException("Invalid request URL: " + commandRequestTO.getRequestUrl());
        }

        // The timeout is narrowed to int, so it must fit in an int to keep its value.
        try (CloseableHttpClient httpClient = getHttpClient(sslCert, (int) commandRequestTO.getTimeout())) {
            HttpResponse response = httpClient.execute(httpMethod);
            Header[] headers = response.getAllHeaders();
            if (headers != null) {
                responseHeaders = new HashMap<>(headers.length);
                for (Header header : headers) {
                    // With repeated header names only the last value is kept.
                    responseHeaders.put(header.getName(), header.getValue());
                }
            } else {
                responseHeaders = null;
            }
            // 204 and 304 carry no body; 503 gets a fixed message instead of the body
            responseCode = response.getStatusLine().getStatusCode();
            if (responseCode == 204 || responseCode == 304) {
                responseBody = "";
            }else if(responseCode == 503){
                responseBody = "Response Timed out. Please try again.";
            }else {
                // Other statuses are read as UTF-8 text. If the entity is null, the
                // NullPointerException is wrapped by the last catch.
                responseBody = IOUtils.toString(response.getEntity().getContent(), UTF_ENC);
            }
        } catch (SocketTimeoutException e) {
            log.error("Request time out to connector", e);
            throw new CommandExecutionException(e, Messages.getMessage(REQUEST_TIMEOUT));
        } catch (IOException e) {
            log.error("Unable to execute REST API: " + e.getMessage(), e);
            // An I/O failure is reported as a 503 response instead of thrown; the body is the
            // exception message and may be null.
            return new CommandResponseTO(null, 503, e.getMessage());
        } catch (Exception e) {
            log.error("Unable to execute REST API: " + e.getMessage(), e);
            throw new CommandExecutionException(e, "Unable to execute REST API: " + e.getMessage());
        }

        return new CommandResponseTO(responseHeaders, responseCode, responseBody);
    }

    /**
     * Sends a command response back to the service.
     *
     * @param responseUrl        The URL to send the response to.
     * @param commandResponseTO  The content of the URL response.
     * @param ttl                The amount of time that the response will be available for retrieval.
     * @param suiteToken         The suitetoken or bearer token to be used during execution.
     * @throws IOException If something goes wrong.
     */
    public static void sendResponse(@Nonnull String responseUrl, @Nonnull CommandResponseTO commandResponseTO, long ttl, @Nonnull String suiteToken, @Nullable String sslCert) throws IOException {
        // The response is JSON-encoded, then wrapped as the string body of a Message envelope and
        // encoded again. The envelope type is the one deserializeResponseMessage requires.
        CommandResponse commandResponse = new CommandResponse(commandResponseTO.getResponseHeaders(), commandResponseTO.getResponseCode(), commandResponseTO.getResponseBody());
        // ttl serves both as the message lifetime and, below, as the client timeout.
        Message message = new Message("application/vnd.vmware.horizon.manager.connector.management.response+json", ttl, null, objectMapper.writeValueAsString(commandResponse));

        String requestBody = objectMapper.writeValueAsString(message);
        // NO_RESPONSE_HEADERS is null, so only the three headers added next are sent.
        HttpRequestBase httpMethod = getHttpRequest("POST", responseUrl, NO_RESPONSE_HEADERS, requestBody);
        httpMethod.addHeader("Accept", "application/vnd.vmware.horizon.manager.messaging.message+json");
        httpMethod.addHeader("Content-Type", "application/vnd.vmware.horizon.manager.messaging.message+json");
        httpMethod.addHeader("Authorization", "Bearer " + suiteToken);

        try (CloseableHttpClient httpClient = getHttpClient(sslCert, (int) ttl)) {
            int responseStatus;
            try {
                HttpResponse response = httpClient.execute(httpMethod);
                responseStatus = response.getStatusLine().getStatusCode();
                if (log.isDebugEnabled()) {
                    // The reply body is read only when debug logging is on.
                    log.debug(String.format("POST command response result[%s] to %s", IOUtils.toString(response.getEntity().getContent(), UTF_ENC), responseUrl));
                }
            } catch (IOException e) {
                log.error("Unable to send the command response to " + responseUrl, e);
                // Rethrown after logging so the caller still sees the failure.
                throw e;
            }
            // Only exactly 200 is success. 201 or 204 from the server also throws.
            if (responseStatus != 200) {
                throw new IOException(String.format("Got an error response[status=%s, url=%s] from the server.", responseStatus, responseUrl));
            }
        }
    }

    /**
     * Convenience method to build an {@link HttpRequestBase} object for the given request parameters.
     * This will take the requestMethod and create the appropriate request object.
     *
     * @param requestMethod  The request method.
     * @param requestHeaders A map of headers to add to the request, or null if none.
     * @param requestBody    The content to send as the body of the request.
     * @return the request object
     */
    private static HttpRequestBase getHttpRequest(@Nonnull String requestMethod, @Nonnull String requestURL, @Nullable Map<String, String> requestHeaders, @Nullable String requestBody) {
        HttpRequestBase httpMethod;

        // All of these request classes extend HttpRequestBase, so we don't
        // have to juggle access to the request headers by getting the method class right.
        switch (requestMethod) {
            case "GET":
                httpMethod = new HttpGet(requestURL);
                break;
            case "POST":
                httpMethod = new HttpPost(requestURL);
                break;
            case "DELETE":
                httpMethod = new HttpDelete(requestURL);
                break;
            case "PUT":
                httpMethod = new HttpPut(requestURL);
                break;
            default:
                throw new IllegalArgumentException("Invalid method: " + requestMethod);
        }

        if (requestHeaders != null) {
            for (Map.Entry<String, String> header : requestHeaders.entrySet()) {
                httpMethod.addHeader(header.getKey(), header.getValue());
            }
        }

        // Only POST and PUT may carry a body. Any other method with a non-null body throws.
        if (requestBody != null) {
            if (httpMethod instanceof HttpPost) {
                ((HttpPost) httpMethod).setEntity(createRequestEntity(requestBody));
            } else if (httpMethod instanceof HttpPut) {
                ((HttpPut) httpMethod).setEntity(createRequestEntity(requestBody));
            } else {
                throw new IllegalArgumentException("Cannot have requestBody with " + requestMethod);
            }
        }

        return httpMethod;
    }

    /**
     * True only when the target has the base's scheme and authority and its normalized path starts
     * with the base path. A null target or an unparsable base gives false.
     */
    private static boolean isWithinBaseUrl(@Nonnull String baseApiUrl, @Nullable URI target) {
        if (target == null) {
            return false;
        }
        URI base;
        try {
            base = URI.create(baseApiUrl).normalize();
        } catch (IllegalArgumentException e) {
            return false;
        }
        URI normalizedTarget = target.normalize();
        if (!StringUtils.equalsIgnoreCase(base.getScheme(), normalizedTarget.getScheme())
                || !StringUtils.equalsIgnoreCase(base.getRawAuthority(), normalizedTarget.getRawAuthority())) {
            return false;
        }
        String basePath = StringUtils.defaultString(base.getRawPath());
        String targetPath = StringUtils.defaultString(normalizedTarget.getRawPath());
        // normalize keeps leading ".." segments it cannot resolve, e.g. "/../x". Those are
        // rejected here. An empty base path lets any path pass the prefix test.
        return targetPath.startsWith(basePath) && !targetPath.contains("/../") && !targetPath.endsWith("/..");
    }

    private static StringEntity createRequestEntity(@Nonnull String requestBody) {
        try {
            // The content type is left unset (null). UTF-8 is a standard charset on every JVM.
            return new StringEntity(requestBody, null, UTF_ENC);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException("Cannot have requestBody with " + requestBody, e);
        }
    }

    /**
     * Creates a {@link CloseableHttpClient} for the given PEM certificate and timeout.
     *
     * @param timeout The timeout passed to the client.
     * @return A configured {@link CloseableHttpClient} object.
     */
    private static CloseableHttpClient getHttpClient(@Nullable String pemCert, int timeout) throws IOException {
        // Each call builds a new client. Both callers close it through try-with-resources.
        return sslUtils.createHttpClientWithCertificates(pemCert, timeout);
    }
}
