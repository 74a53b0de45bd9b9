/*
 * Describes an auth provider, of type Saml2AuthProvider by default: its name, metadata URLs,
 * whether responses and assertions are signed, and the accounts it serves. JSON uses snake_case
 * names for most fields and skips unknown properties.
 */
package com.vmware.horizon.connector.model.resourcesync;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;
import javax.validation.constraints.NotNull;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FrameAuthProvider implements Serializable {

  /**
   * Written as "provider_type"; a value in the JSON replaces the default.
   */
  @NotNull
  @JsonProperty("provider_type")
  private String providerType = "Saml2AuthProvider";

  @NotNull
  private String name;
  @NotNull
  @JsonProperty("metadata_url")
  private String metadataUrl;

  /**
   * Optional; unlike metadataUrl, it may be null.
   */
  @JsonProperty("frame_metadata_url")
  @Nullable
  private String frameMetadataUrl;

  /**
   * Both signing flags default to true, so a JSON body that omits them leaves them true.
   */
  @JsonProperty("signed_response")
  private boolean signedResponse = true;
  @JsonProperty("signed_assertion")
  private boolean signedAssertion = true;
  /**
   * The account list starts empty; a setter call can replace it with any list, including null.
   */
  @NotNull
  private List<String> accounts = new ArrayList<String>();

  public List<String> getAccounts() {
    return accounts;
  }

  public void setAccounts(@NotNull List<String> accounts) {
    this.accounts = accounts;
  }

  public String getMetadataUrl() {
    return metadataUrl;
  }

  public void setMetadataUrl(@NotNull String metadataUrl) {
    this.metadataUrl = metadataUrl;
  }

  public String getFrameMetadataUrl() {
    return frameMetadataUrl;
  }

  public void setFrameMetadataUrl(@Nullable String frameMetadataUrl) {
    this.frameMetadataUrl = frameMetadataUrl;
  }


  public String getName() {
    return name;
  }

  public void setName(@NotNull String name) {
    this.name = name;
  }

  public String getProviderType() {
    return providerType;
  }

  public void setProviderType(@NotNull String providerType) {
    this.providerType = providerType;
  }

  public boolean isSignedAssertion() {
    return signedAssertion;
  }

  public void setSignedAssertion(boolean signedAssertion) {
    this.signedAssertion = signedAssertion;
  }

  public boolean isSignedResponse() {
    return signedResponse;
  }

  public void setSignedResponse(boolean signedResponse) {
    this.signedResponse = signedResponse;
  }

}
