/*
 * Mutable carrier for a callout request already serialized to a string, together with the name of
 * its media type, a callback URI and an optional credential string. It can be filled through the
 * constructors, or through setters starting from the empty constructor, and no field is validated.
 */
package com.vmware.horizon.entitlement.model;

import java.net.URI;

public class ConnectorCalloutRequestTO {

   private String serializedCalloutRequest;
   private String mediaTypeName;
   private URI callbackURI;
   private String basicUsernamePassword;

   public ConnectorCalloutRequestTO() {
   }

   public ConnectorCalloutRequestTO(String serializedCalloutRequest, String mediaTypeName, URI callbackURI) {
      this.serializedCalloutRequest = serializedCalloutRequest;
      this.mediaTypeName = mediaTypeName;
      this.callbackURI = callbackURI;
   }

   /**
    * Delegates to the three-argument form and then adds the credential string; with the
    * three-argument form getBasicUsernamePassword returns null.
    */
   public ConnectorCalloutRequestTO(String serializedCalloutRequest, String mediaTypeName, URI callbackURI, String basicUsernamePassword) {
      this(serializedCalloutRequest, mediaTypeName, callbackURI);
      this.basicUsernamePassword = basicUsernamePassword;
   }

   public String getSerializedCalloutRequest() {
      return serializedCalloutRequest;
   }

   public String getMediaTypeName() {
      return mediaTypeName;
   }

   public URI getCallbackURI() {
      return callbackURI;
   }

   public String getBasicUsernamePassword() {
      return basicUsernamePassword;
   }

   public void setSerializedCalloutRequest(String serializedCalloutRequest) {
      this.serializedCalloutRequest = serializedCalloutRequest;
   }

   public void setMediaTypeName(String mediaTypeName) {
      this.mediaTypeName = mediaTypeName;
   }

   public void setCallbackURI(URI callbackURI) {
      this.callbackURI = callbackURI;
   }

   public void setBasicUsernamePassword(String basicUsernamePassword) {
      this.basicUsernamePassword = basicUsernamePassword;
   }
}
