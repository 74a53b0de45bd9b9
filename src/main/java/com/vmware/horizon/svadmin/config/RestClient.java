package com.vmware.horizon.svadmin.config;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.vmware.horizon.svadmin.exception.AdminPortalException;

import java.io.IOException;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.validation.constraints.NotNull;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.DependsOn;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.stereotype.Component;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;

/**
 * Client for calling REST webservices.
 */
@Component("svaRestClient")
@DependsOn("restTemplate")
public class RestClient {

    private static final Logger log = LoggerFactory.getLogger(RestClient.class);

    private ObjectMapper mapper = new ObjectMapper();

    private RestTemplate restTemplate;

    /**
     * Per-thread Accept-Language value. It starts as null, so setupDefaultHeaders adds no
     * Accept-Language header until a value is set on the calling thread.
     */
    private  ThreadLocal<String> acceptLanguage =
                            new ThreadLocal<String>() {
        @Override protected String initialValue() {
            return null;
        }
    };

    @Autowired
    public RestClient(@Qualifier("restTemplate") RestTemplate restTemplate) throws Exception {
        this.restTemplate = restTemplate;

        // useSystemProperties makes the client take proxy and TLS settings from JVM system
        // properties; expired and idle pooled connections are evicted in the background.
        HttpClient httpClient = HttpClientBuilder.create()
                .evictExpiredConnections()
                .useSystemProperties()
                .evictIdleConnections(0L, TimeUnit.SECONDS)
                .build();

        ((HttpComponentsClientHttpRequestFactory) restTemplate.getRequestFactory()).setHttpClient(httpClient);
    }

    /**
     * Makes a GET request to the specified URL and returns the response as JSON.
     * @param url
     * @return JSON response from the server.
     * @throws AdminPortalException
     */
    public JSONObject getForJsonResponse(@NotNull String url) throws AdminPortalException {
        return getForJsonResponse(url, null);
    }

    /**
     * Makes a GET request to the specified URL and returns the response parsed as JSON.
     * @param url
     * @param headers
     * @return JSON response from the server.
     * @throws AdminPortalException
     */
    public JSONObject getForJsonResponse(@NotNull String url, @Nullable HttpHeaders headers) throws AdminPortalException {
        return getJson(JSONObject.class, url, headers);
    }

    /**
     * Makes a GET request to the specified URL and returns the response body as a string.
     * @param url
     * @param headers
     * @return response body from the server.
     * @throws AdminPortalException
     */
    @NotNull
    public String getForBodyResponse(@NotNull String url, @Nullable HttpHeaders headers) throws AdminPortalException {
        // Does not use setupDefaultHeaders, so Accept is text/html and no Accept-Language is
        // added. A caller-supplied Accept replaces text/html.
        HttpHeaders requestHeaders = new HttpHeaders();
        requestHeaders.setAccept(Collections.singletonList(MediaType.TEXT_HTML));

        if (headers != null) {
            requestHeaders.putAll(headers);
        }

        HttpEntity<?> requestEntity = new HttpEntity(requestHeaders);

        // Unlike the JSON getters, the status code is not checked and the body is returned as is.
        ResponseEntity<String> response = restTemplate.exchange(url, HttpMethod.GET, requestEntity, String.class);

        return response.getBody();
    }

    /**
     * Returns JSON response as a POJO.
     * @param clazz Class object of the POJO
     * @param url to be hit
     * @param <T> POJO class type
     * @return POJO object containing JSON response
     * @throws AdminPortalException
     */
    public <T> T getJson(@NotNull Class<T> clazz, @NotNull String url) throws AdminPortalException {
        return getJson(clazz, url, null);
    }

    /**
     * Returns JSON response as a POJO.
     * @param clazz Class object of the POJO
     * @param url to be hit
     * @param <T> POJO class type
     * @param headers
     * @return POJO object containing JSON response
     * @throws AdminPortalException
     */
    public <T> T getJson(@NotNull Class<T> clazz, @NotNull String url, @Nullable HttpHeaders headers) throws AdminPortalException {
        // Response must be 200 or 201 (see parseJsonResponse) or AdminPortalException is thrown.
        HttpHeaders requestHeaders = setupDefaultHeaders(headers);
        HttpEntity<?> requestEntity = new HttpEntity(requestHeaders);

        ResponseEntity<String> response = restTemplate.exchange(url, HttpMethod.GET, requestEntity, String.class);
        return parseJsonResponse(response, clazz);
    }


    /**
     * To get non-JSON response. For example, the response may be an empty string.
     *
     * @param url
     * @param jsonBody
     * @param headers
     * @return
     * @throws AdminPortalException
     */
    public String postJsonForBodyResponse(@NotNull String url, @NotNull JSONObject jsonBody, @Nullable HttpHeaders headers) throws AdminPortalException {
        HttpHeaders requestHeaders = setupDefaultHeaders(headers);
        // Set after the defaults are merged, so it replaces any Content-Type the caller passed.
        requestHeaders.setContentType(MediaType.APPLICATION_JSON);
        String body = jsonBody.toString();
        HttpEntity<String> entity = new HttpEntity<>(body, requestHeaders);

        // No status check; used when the body may be empty, in which case null can come back.
        ResponseEntity<String> response = restTemplate.postForEntity(url, entity, String.class);

        return response.getBody();
    }

    /**
     * Makes a POST request to the specified URL and returns the response parsed as JSON.
     *
     * @param url
     * @param jsonBody
     * @return
     * @throws AdminPortalException
     */
    @Nonnull
    public JSONObject postJsonForJsonResponse(@NotNull String url, @NotNull JSONObject jsonBody) throws AdminPortalException {
        return postJsonForJsonResponse(url, jsonBody, null);
    }

    /**
     * Makes a POST request to the specified URL and returns the response parsed as JSON.
     * @param url
     * @param jsonBody
     * @param headers
     * @return
     * @throws AdminPortalException
     */
    public JSONObject postJsonForJsonResponse(@NotNull String url, @NotNull JSONObject jsonBody, @Nullable HttpHeaders headers) throws AdminPortalException {
        return postJson(url, jsonBody, JSONObject.class, headers);
    }


    /**
     * Posts JSON body and returns a JSONObject.
     * It is assumed response from API is JSON.
     *
     * @param url
     * @param jsonBody
     * @return
     * @throws AdminPortalException
     */
    @Nonnull
    public JSONObject postJson(@NotNull String url, @NotNull Object jsonBody) throws AdminPortalException {
        return postJson(url, jsonBody, (HttpHeaders) null);
    }

    /**
     * Posts JSON body and returns a JSONObject.
     * It is assumed response from API is JSON.
     *
     * @param url
     * @param jsonBody
     * @param headers
     * @return
     * @throws AdminPortalException
     */
    @Nonnull
    public JSONObject postJson(@NotNull String url, @NotNull Object jsonBody, @NotNull HttpHeaders headers) throws AdminPortalException {
        return postJson(url, jsonBody, JSONObject.class, headers);
    }

    /**
     * Posts JSON body to server and returns the response converted in responseClazz.
     *
     * Also, if object is already a JSONObject or JSONArray, it is used as is.
     * Jackson object mapper is used to convert POJO to JSON.
     *
     * @param url API url
     * @param object POJO to be converted to JSON.
     * @param responseClazz
     * @param headers
     * @param <T>
     * @return
     * @throws AdminPortalException
     */
    public <T> T postJson(@NotNull String url, @NotNull Object object, @NotNull Class<T> responseClazz, @Nullable HttpHeaders headers) throws AdminPortalException {
        HttpHeaders requestHeaders = setupDefaultHeaders(headers);
        // Set after merging, so this Content-Type always wins over one in the caller's headers.
        requestHeaders.set("Content-Type", "application/json; charset=UTF-8");

        String body;
        try {
            // If the request is already a JSON object or JSON array then use that directly.
            if (object instanceof JSONArray || object instanceof JSONObject) {
                body = object.toString();
            } else {
                // Support POJO to JSON as well.
                body = mapper.writeValueAsString(object);
            }

            HttpEntity<String> entity = new HttpEntity<>(body, requestHeaders);

            ResponseEntity<String> response = restTemplate.postForEntity(url, entity, String.class);

            return parseJsonResponse(response, responseClazz);
        } catch (IOException e) {
            log.error("Error occurred in parsing JSON.", e);
            throw new AdminPortalException(e);
        }
    }
    /**
     * Makes a POST request to the url with the form data.
     * @param url the url to post to.
     * @param formData
     * @return the response as a JSONObject
     * @throws AdminPortalException
     */
    @Nonnull
    public JSONObject postFormForJsonResponse(@NotNull String url, @NotNull MultiValueMap formData) throws AdminPortalException {
        return postFormForJsonResponse(url, formData, null);
    }

    /**
     * Makes a POST request to the url with the form data.
     * @param url the url to post to.
     * @param formData
     * @param headers
     * @return the response as a JSONObject
     * @throws AdminPortalException
     */
    @Nonnull
    public JSONObject postFormForJsonResponse(@NotNull String url, @NotNull MultiValueMap formData, @Nullable HttpHeaders headers) throws AdminPortalException {
        // No Content-Type is set here; it comes from the caller's headers or from the
        // RestTemplate's converter for the MultiValueMap.
        HttpHeaders requestHeaders = setupDefaultHeaders(headers);

        HttpEntity<MultiValueMap> formEntity = new HttpEntity<>(formData, requestHeaders);
        ResponseEntity<String> response = restTemplate.postForEntity(url, formEntity, String.class);

        return parseResponseAsJson(response);
    }

    /**
     * Used when the POST request body is not JSON.
     * @param url
     * @param body
     * @return
     * @throws AdminPortalException
     */
    public String postBodyForBodyResponse(@NotNull String url, @NotNull String body) throws AdminPortalException {
        return postBodyForBodyResponse(url, body, null);
    }

    /**
     * Used when the POST request body is not JSON.
     * @param url
     * @param body
     * @param headers
     * @return
     * @throws AdminPortalException
     */
    public String postBodyForBodyResponse(@NotNull String url, @NotNull String body, @Nullable HttpHeaders headers) throws AdminPortalException {
        HttpHeaders requestHeaders = setupDefaultHeaders(headers);
        // Set after merging, so text/plain replaces a caller-supplied Content-Type.
        requestHeaders.setContentType(MediaType.TEXT_PLAIN);

        HttpEntity<String> entity = new HttpEntity<>(body, requestHeaders);

        ResponseEntity<String> response = restTemplate.postForEntity(url, entity, String.class);

        return response.getBody();
    }

    /**
     * Used when the POST request body is not JSON.
     * @param url
     * @param body
     * @return
     * @throws AdminPortalException
     */
    public JSONObject postBodyForJsonResponse(@NotNull String url, @NotNull String body) throws AdminPortalException {
        return postBodyForJsonResponse(url, body ,null);
    }

    /**
     * Used when the POST request body is not JSON.
     * @param url
     * @param body
     * @param headers
     * @return
     * @throws AdminPortalException
     */
    public JSONObject postBodyForJsonResponse(@NotNull String url, @NotNull String body, @Nullable HttpHeaders headers) throws AdminPortalException {
        // No Content-Type is set; only the caller's headers or the RestTemplate decide it, while
        // Accept is still application/json.
        HttpHeaders requestHeaders = setupDefaultHeaders(headers);
        HttpEntity<String> stringHttpEntity = new HttpEntity<String>(body, requestHeaders);
        ResponseEntity<String> response = restTemplate.postForEntity(url, stringHttpEntity, String.class);

        return parseResponseAsJson(response);
    }

    /**
     * Makes a PUT request to the url with a JSON body.
     * @param url the url to PUT to.
     * @param object POJO or JSON object to be sent.
     * @param responseClazz POJO type specifying the response type.
     * @param headers
     * @return the response converted to responseClazz.
     * @throws AdminPortalException
     */
    public <T> T putJson(@NotNull String url, @NotNull Object object, @NotNull Class<T> responseClazz, @Nullable HttpHeaders headers) throws AdminPortalException {
        // Default content type is JSON with UTF-8; use the five-argument overload to send another
        // type.
        return putJson(url, object, "application/json;charset=UTF-8", responseClazz, headers);
    }

    /**
     * Makes a PUT request to the url with the given content type.
     * @param url the url to PUT to.
     * @param object POJO or JSON object to be sent.
     * @param contentType value of the Content-Type header.
     * @param responseClazz POJO type specifying the response type.
     * @param headers
     * @return the response converted to responseClazz.
     * @throws AdminPortalException
     */
    public <T> T putJson(@NotNull String url, @NotNull Object object, @NotNull String contentType, @NotNull Class<T> responseClazz, @Nullable HttpHeaders headers) throws AdminPortalException {
        HttpHeaders requestHeaders = setupDefaultHeaders(headers);
        // The contentType argument wins over any Content-Type in the caller's headers.
        requestHeaders.set("Content-Type", contentType);

        try {
            // If the request is already a JSON object or JSON array then use that directly.
            String body;
            if (object instanceof JSONArray || object instanceof JSONObject) {
                body = object.toString();
            } else {
                // Support POJO to JSON as well.
                body = mapper.writeValueAsString(object);
            }

            HttpEntity<String> entity = new HttpEntity<>(body, requestHeaders);
            ResponseEntity<String> response = restTemplate.exchange(url, HttpMethod.PUT, entity, String.class);

            return parseJsonResponse(response, responseClazz);
        } catch (IOException e) {
            // Same handling as postJson, except the failure is not logged here.
            throw new AdminPortalException(e);
        }
    }

    /**
     * Parses the response body as a JSONObject.
     */
    @Nonnull
    private JSONObject parseResponseAsJson(@NotNull ResponseEntity<String> response) throws AdminPortalException {
        return parseJsonResponse(response, JSONObject.class);
    }

    /**
     * Parses the response body into clazz; fails unless the status is 200 or 201.
     */
    @Nonnull
    private <T> T parseJsonResponse(@NotNull ResponseEntity<String> response, @NotNull Class<T> clazz) throws AdminPortalException {
        // Only 200 and 201 pass, and the check runs before any parsing. A 204 or 202, for example,
        // throws AdminPortalException carrying the status text, even if a body came back.
        HttpStatus statusCode = response.getStatusCode();
        if (statusCode != HttpStatus.OK && statusCode != HttpStatus.CREATED) {
            throw new AdminPortalException(statusCode.toString());
        }
        try {
            // Cast it to simple types if clazz is JSONObject or a String type.
            if (clazz == JSONObject.class) {
                // JSONObject and String targets skip Jackson; a String target returns the raw
                // body, which may be null for an empty response.
                return (T) (new JSONObject(StringUtils.defaultString(response.getBody())));
            } else if (clazz == String.class) {
                return (T) response.getBody();
            }

            return mapper.readValue(StringUtils.defaultString(response.getBody()), clazz);
        } catch (JSONException je) {
            throw new AdminPortalException(je);
        } catch (IOException e) {
            throw new AdminPortalException(e);
        }
    }

    @Nonnull
    private HttpHeaders setupDefaultHeaders(HttpHeaders headers) {
        // Order matters: the JSON Accept and the thread's Accept-Language go in first, then putAll
        // lets caller headers with the same name replace them. A new HttpHeaders is always
        // returned, so the caller's object is not changed.
        HttpHeaders requestHeaders = new HttpHeaders();
        requestHeaders.setAccept(Collections.singletonList(MediaType.APPLICATION_JSON));

        String acceptLanguage = this.acceptLanguage.get();
        if(StringUtils.isNotBlank(acceptLanguage)) {
            requestHeaders.add("Accept-Language", acceptLanguage);
        }
        if (headers != null) {
            requestHeaders.putAll(headers);
        }
        return requestHeaders;
    }
}
