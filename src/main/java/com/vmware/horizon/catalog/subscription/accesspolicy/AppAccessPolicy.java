/*
 * Holds the result of an app access policy: a policy action, whether access is allowed, and what
 * authentication is needed, expressed as an auth score, a flat list of auth method ids, or chained
 * groups of methods done in order. It also holds the credential lifetime, a forced-auth flag, and
 * error resolution details as name-value pairs. Each narrow constructor fills one kind of
 * requirement, while the full constructor sets every field. Equality and hashing work by
 * reflection over all instance fields.
 */
package com.vmware.horizon.catalog.subscription.accesspolicy;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class AppAccessPolicy {

  /** Error message */
  public static final String CUSTOM_ERROR_MESSAGE_TEXT = "messageText";

  /** Error link text */
  public static final String CUSTOM_ERROR_LINK_TEXT = "customErrorLinkText";

  /** Error link url */
  public static final String CUSTOM_ERROR_LINK_URL = "customErrorLinkUrl";

  /**
   * Null unless set through the full constructor or the setter, since no narrower constructor
   * assigns it.
   */
  private PolicyActionTO policyActionTO;
  /**
   * List of chained groups of auth methods. Each group has a sequenced set of auth methods
   * which need to be completed in sequence. E.g. [[password, otp], [certificate, password, smartcard]]
   */
  private List<ChainedPolicyMethods> chainedPolicyMethodsList;

  /**
   * Boxed, so null means no score was given; only the (Integer, Long) and full constructors set
   * it.
   */
  private Integer authScore;
  /**
   * List of Auth Methods Ids
   */
  private List<Integer> authMethods;

  /**
   * Error resolution error link details in the form of error name and its corresponding value
   */
  private Map<String, String> resolutionDetails;

  /**
   * Every constructor without an accessAllowed argument leaves this false, either explicitly or by
   * the field default.
   */
  private boolean accessAllowed;
  /** Auth Credential Time To Live in sec */
  private Long ttlInSec;

  /** A flag indicating whether auth is forced. */
  private boolean forceAuth;

  public AppAccessPolicy() {
  }

  /**
   * Flat method-list form: sets the credential lifetime and method ids with accessAllowed false,
   * leaving the chain, score and action null.
   */
  public AppAccessPolicy( Long ttlInSec, List<Integer> authMethods) {
    this.ttlInSec = ttlInSec;
    this.authMethods = authMethods;
    this.accessAllowed = false;
  }

  /**
   * Chained form: only the chain list is set and accessAllowed is false, so ttlInSec, score and
   * action stay null.
   */
  public AppAccessPolicy( List<ChainedPolicyMethods> chainedPolicyMethodsList) {
    this.chainedPolicyMethodsList = chainedPolicyMethodsList;
    this.accessAllowed = false;
  }

  /**
   * Score form: sets the score and credential lifetime, with accessAllowed false and no method
   * list.
   */
  public AppAccessPolicy(Integer authScore, Long ttlInSec) {
    this.authScore = authScore;
    this.ttlInSec = ttlInSec;
    this.accessAllowed = false;
  }

  /**
   * Sets only the flag, so ttlInSec stays null; the (boolean, Long) form lets callers supply it as
   * well.
   */
  public AppAccessPolicy(boolean accessAllowed) {
    this.accessAllowed = accessAllowed;
  }

  public AppAccessPolicy(boolean accessAllowed, Long ttlInSec) {
    this.accessAllowed = accessAllowed;
    this.ttlInSec = ttlInSec;
  }

  /**
   * Stores every argument as given, lists and map by reference, so later changes the caller makes
   * to them show through this object.
   */
  public AppAccessPolicy(PolicyActionTO policyActionTO, Integer authScore, Long ttlInSec, boolean accessAllowed,
                         List<Integer> authMethods, List<ChainedPolicyMethods> chainedPolicyMethodsList, boolean forceAuth,
                         Map<String, String> resolutionDetails) {
    this.policyActionTO = policyActionTO;
    this.authScore = authScore;
    this.ttlInSec = ttlInSec;
    this.accessAllowed = accessAllowed;
    this.authMethods = authMethods;
    this.chainedPolicyMethodsList = chainedPolicyMethodsList;
    this.forceAuth = forceAuth;
    this.resolutionDetails = resolutionDetails;
  }

  public Integer getAuthScore() {
    return authScore;
  }

  public void setAuthScore(Integer authScore) {
    this.authScore = authScore;
  }

  public boolean isAccessAllowed() {
    return accessAllowed;
  }

  public void setAccessAllowed(boolean accessAllowed) {
    this.accessAllowed = accessAllowed;
  }

  public Long getTtlInSec() {
    return ttlInSec;
  }

  public void setTtlInSec(Long ttlInSec) {
    this.ttlInSec = ttlInSec;
  }

  public List<Integer> getAuthMethods() {
    return authMethods;
  }

  public void setAuthMethods(List<Integer> authMethods) {
    this.authMethods = authMethods;
  }

  public List<ChainedPolicyMethods> getChainedPolicyMethodsList() {
    return chainedPolicyMethodsList;
  }

  public void setChainedPolicyMethodsList(List<ChainedPolicyMethods> chainedPolicyMethodsList) {
    this.chainedPolicyMethodsList = chainedPolicyMethodsList;
  }

  public PolicyActionTO getPolicyActionTO() {
    return policyActionTO;
  }

  public void setPolicyActionTO(PolicyActionTO policyActionTO) {
    this.policyActionTO = policyActionTO;
  }

  public Map<String, String> getResolutionDetails() {
    return resolutionDetails;
  }

  public void setResolutionDetails(Map<String, String> resolutionDetails) {
    this.resolutionDetails = resolutionDetails;
  }

  @Override
  public boolean equals(Object o) {
    // Reflection compares each non-static, non-transient field with its own equals, so a policy
    // holding an empty list differs from one holding null.
    return EqualsBuilder.reflectionEquals(this, o);
  }

  @Override
  public int hashCode() {
    // Covers the same fields as equals, so changing any field after adding the object to a
    // hash-based collection makes it unfindable there.
    return HashCodeBuilder.reflectionHashCode(this);
  }

  public boolean isForceAuth() {
    return forceAuth;
  }

  public void setForceAuth(boolean forceAuth) {
    this.forceAuth = forceAuth;
  }
}
