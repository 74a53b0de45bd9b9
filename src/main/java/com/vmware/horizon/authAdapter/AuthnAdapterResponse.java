/*
 * Carries an adapter's answer for one authentication step. It holds an AuthnStatus outcome and a
 * ResponseType, error code and message, user identity fields, a SAML assertion, and attribute
 * lists. It also holds configAttributes, which describe the adapter's input fields. Setters store
 * the given references directly, and list setters replace the list rather than copy into it.
 * removeProtectedFields strips protected entries from configAttributes in place and returns their
 * names mapped to their default values.
 */
package com.vmware.horizon.authAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;

public class AuthnAdapterResponse {
  public enum AuthnStatus {
    SUCCESS, IN_PROGRESS, FAILURE, DENY
  }

  public enum ResponseType {
    VIEW, RAW_RESPONSE
  }

  private AuthnStatus status;
  private ResponseType responseType;
  private int errorCode;
  private String nameId;
  private String email;
  private String nameIdFormat;
  private String firstname;
  private String lastname;
  private String domain;
  private String samlAssertion;
  /**
   * Defaults to false, so JIT stays off unless setJITEnabled(true) is called.
   */
  private boolean isJITEnabled = false;
  private String password;
  private String errorMessage;
  /**
   * additionalAttributes, configAttributes and samlResponseAttributes start as empty mutable
   * collections, so their getters return non-null until a setter replaces them.
   * adapterResponseAttributes starts as null.
   */
  private Map<String, String> additionalAttributes = new HashMap<>();
  private List<ConfigAttribute> configAttributes = new ArrayList<>();
  private List<SamlAttribute> samlResponseAttributes = new ArrayList<>();
  private List<Attribute> adapterResponseAttributes;

  public AuthnAdapterResponse() {
    // EMPTY : This constructor allows plugin to set properties via setters instead of constructor
  }

  /**
   * Sets only these four fields. responseType and the string fields other than nameId and
   * errorMessage stay null, and the collections keep their initial values.
   */
  public AuthnAdapterResponse(AuthnStatus status, int errorCode, String nameId, String errorMessage) {
    this.status = status;
    this.errorCode = errorCode;
    this.nameId = nameId;
    this.errorMessage = errorMessage;
  }

  public AuthnStatus getStatus() {
    return status;
  }

  public void setStatus(AuthnStatus status) {
    this.status = status;
  }

  public ResponseType getResponseType() {
    return responseType;
  }

  public void setResponseType(ResponseType responseType) {
    this.responseType = responseType;
  }

  public int getErrorCode() {
    return errorCode;
  }

  public void setErrorCode(int errorCode) {
    this.errorCode = errorCode;
  }

  public String getNameId() {
    return nameId;
  }

  public void setNameId(String nameId) {
    this.nameId = nameId;
  }

  public String getErrorMessage() {
    return errorMessage;
  }

  public void setErrorMessage(String errorMessage) {
    this.errorMessage = errorMessage;
  }

  public String getEmail() {
    return email;
  }

  public void setEmail(String email) {
    this.email = email;
  }

  public String getNameIdFormat() {
    return nameIdFormat;
  }

  public void setNameIdFormat(String nameIdFormat) {
    this.nameIdFormat = nameIdFormat;
  }

  public String getFirstname() {
    return firstname;
  }

  public void setFirstname(String firstname) {
    this.firstname = firstname;
  }

  public String getLastname() {
    return lastname;
  }

  public void setLastname(String lastname) {
    this.lastname = lastname;
  }

  public Map<String, String> getAdditionalAttributes() {
    return additionalAttributes;
  }

  public void setAdditionalAttributes(Map<String, String> additionalAttributes) {
    this.additionalAttributes = additionalAttributes;
  }

  public List<ConfigAttribute> getConfigAttributes() {
    return configAttributes;
  }

  public void setConfigAttributes(List<ConfigAttribute> configAttributes) {
    this.configAttributes = configAttributes;
  }

  public String getDomain() {
    return domain;
  }

  public void setDomain(String domain) {
    this.domain = domain;
  }

  public String getSamlAssertion() {
    return samlAssertion;
  }

  public void setSamlAssertion(String samlAssertion) {
    this.samlAssertion = samlAssertion;
  }

  public List<SamlAttribute> getSamlResponseAttributes() {
    return samlResponseAttributes;
  }

  public void setSamlResponseAttributes(List<SamlAttribute> samlResponseAttributes) {
    this.samlResponseAttributes = samlResponseAttributes;
  }

  public List<Attribute> getAdapterResponseAttributes() {
    return adapterResponseAttributes;
  }

  public void setAdapterResponseAttributes(List<Attribute> adapterResponseAttributes) {
    this.adapterResponseAttributes = adapterResponseAttributes;
  }

  public String getPassword() {
    return password;
  }

  public void setPassword(String password) {
    this.password = password;
  }

  public boolean isJITEnabled() {
    return isJITEnabled;
  }

  public void setJITEnabled(boolean JITEnabled) {
    isJITEnabled = JITEnabled;
  }

  /**
   * Remove all protected fields (isProtected = true) from the response.
   *
   * @return Map containing names and default values of the protected fields.
   */
  @Nonnull
  public Map<String, String> removeProtectedFields() {
    // Works on this response's own list, so the protected entries are gone from
    // getConfigAttributes afterwards.
    return removeProtectedFields(this.configAttributes);
  }

  /**
   * Remove all protected attributes from the list of config attributes passed as
   * in.
   *
   * @param attributes list of attributes returned by the adapter as response.
   * @return map containing names and default values of the protected fields.
   */
  @Nonnull
  public static Map<String, String> removeProtectedFields(@Nonnull List<ConfigAttribute> attributes) {
    final Map<String, String> fields = new HashMap<>();
    // A null or empty list returns a new empty map, and nothing is touched.
    if (attributes == null || attributes.isEmpty()) {
      return fields;
    }
    // Removal goes through the iterator so the list can shrink while it is walked; the list must
    // therefore support remove. For example, with [a (protected, default "x"), b (unprotected), c
    // (protected, default null)], the map becomes {a="x", c=null} and the list becomes [b].
    Iterator<ConfigAttribute> itr = attributes.iterator();
    while (itr.hasNext()) {
      ConfigAttribute attribute = itr.next();
      if (attribute.isProtected()) {
        // If two protected attributes share a name, both leave the list, but the map keeps only
        // the later default.
        fields.put(attribute.getName(), attribute.getDefaultValue());
        itr.remove();
      }
    }
    return fields;
  }
}
