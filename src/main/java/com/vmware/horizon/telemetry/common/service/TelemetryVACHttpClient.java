/*
 * Posts a list of telemetry records as JSON to an HTTPS endpoint on a given host. The public send
 * method validates its inputs, builds the URI with collector and instance query parameters, and
 * serializes the list with the instance's ObjectMapper. A helper then executes the POST on the one
 * HttpClient the instance reuses and releases the connection.
 */
package com.vmware.horizon.telemetry.common.service;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.vmware.horizon.exceptions.HorizonException;
import com.vmware.horizon.security.utils.SSLUtils;
import com.vmware.horizon.ssl.SSLConst;
import com.vmware.horizon.telemetry.common.rest.media.VIDMTelemetry;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.ws.rs.core.Response;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.EntityBuilder;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.entity.ContentType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TelemetryVACHttpClient {

   private static final String HTTPS_SCHEMA = SSLConst.HTTPS;
   private static final String COLLECTOR_ID = "vidm";
   private static final String VAC_API_PATH = "api/hyper/send";
   private static final String COLLECTOR = "_c";
   private static final String INSTANCE = "_i";
   private final ObjectMapper objectMapper;
   private final HttpClient httpClient;

   private final static Logger logger = LoggerFactory.getLogger(TelemetryVACHttpClient.class);

   /**
    * Both collaborators are created once per instance, and creating the HTTP client is where the
    * two declared security exceptions can come from.
    */
   public TelemetryVACHttpClient() throws KeyManagementException, NoSuchAlgorithmException {
      this.objectMapper = new ObjectMapper();
      this.httpClient = SSLUtils.createHttpClient();
   }

   @Nonnull
   public HttpResponse sendVIDMTelemetrytoVAC(@Nonnull String vacServer, @Nonnull List<VIDMTelemetry> vidmTelemetry,
                                              @Nonnull UUID clusterId)
         throws URISyntaxException, IOException, HorizonException {
      logger.debug("Begin sending data to VAC");
      // Validation runs before any URI or body is built, so a null host or a null or empty list
      // fails with a bad-request HorizonException and nothing is sent.
      validateTelemetryData(vacServer, vidmTelemetry);

      URIBuilder uriBuilder = new URIBuilder();

      // For host h and cluster id c, the URI uses the HTTPS scheme and the send path, with query
      // parameters _c=vidm and _i set to c's UUID string form.
      URI createVacCommunicationURI = uriBuilder.setHost(vacServer).setScheme(HTTPS_SCHEMA)
                                                .setPath(VAC_API_PATH)
                                                .setParameter(COLLECTOR, COLLECTOR_ID)
                                                .setParameter(INSTANCE, String.valueOf(clusterId)).build();
      HttpPost sendVIDMDirectoryDataToVacRequest = new HttpPost(createVacCommunicationURI);

      // The whole list becomes one JSON array whose elements use the names from VIDMTelemetry's
      // getter annotations, such as "@id" and "isOnPremises".
      HttpEntity requestEntity = EntityBuilder.create().setContentType(ContentType.APPLICATION_JSON)
                                              .setText(objectMapper.writeValueAsString(vidmTelemetry))
                                              .build();
      sendVIDMDirectoryDataToVacRequest.setEntity(requestEntity);

      return executeAndCloseHttpRequest(sendVIDMDirectoryDataToVacRequest);
   }

   /**
    * The finally block logs the end and releases the connection whether execute returns a response
    * or throws an IOException.
    */
   private HttpResponse executeAndCloseHttpRequest(HttpRequestBase httpRequestBase) throws IOException {
      try {
         return httpClient.execute(httpRequestBase);
      } finally {
         logger.debug("End sending data to VAC");
         httpRequestBase.releaseConnection();
      }
   }

   /**
    * Only a null host and a null or empty list are rejected; a blank host string and null list
    * elements both pass.
    */
   private void validateTelemetryData(String vacServer, List<VIDMTelemetry> telemetry)
         throws HorizonException {
      if (vacServer == null) {
         throw new HorizonException("invalid.telemetry.parameters")
               .addParameter(vacServer, Response.Status.BAD_REQUEST);
      }
      if (telemetry == null || telemetry.isEmpty()) {
         throw new HorizonException("invalid.telemetry.parameters")
               .addParameter(vacServer, Response.Status.BAD_REQUEST);
      }
   }
}
