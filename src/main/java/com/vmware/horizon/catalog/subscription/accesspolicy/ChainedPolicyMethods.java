/*
 * Wraps an ordered list of auth methods that must all be completed in sequence, and renders the
 * chain as a string of method ids joined by " & ".
 */
package com.vmware.horizon.catalog.subscription.accesspolicy;

import java.util.ArrayList;
import java.util.List;

/** A chain of auth methods sequenced in a specific order in which they have to be authed */
public class ChainedPolicyMethods {

  /**
   * Collection of methods which do authentication in chained/sequenced order
   */
  private List<PolicyAuthMethod> chainedAuthmethods;

  /**
   * Starts with an empty, modifiable list, so methods can be added through the getter.
   */
  public ChainedPolicyMethods() {
    this.chainedAuthmethods = new ArrayList<>();
  }

  public ChainedPolicyMethods(List<PolicyAuthMethod> chainedAuthmethods) {
    this.chainedAuthmethods = chainedAuthmethods;
  }

  public List<PolicyAuthMethod> getChainedAuthmethods() {
    return chainedAuthmethods;
  }

  public void setChainedAuthMethods(List<PolicyAuthMethod> chainedAuthmethods) {
    this.chainedAuthmethods = chainedAuthmethods;
  }

  @Override
  public String toString() {
    // A null list yields an empty string instead of throwing.
    if (null == chainedAuthmethods) {
      return "";
    }

    StringBuilder stringBuilder = new StringBuilder();
    // Parentheses are added only for more than one method: ids 3 and 5 give "(3 & 5)", id 3 alone
    // gives "3", and an empty list gives "".
    boolean multipleAuthMethods = chainedAuthmethods.size() > 1;
    if (multipleAuthMethods) {
      stringBuilder.append("(");
    }

    boolean firstAuthMethod = true;
    for (PolicyAuthMethod policyAuthMethod: chainedAuthmethods) {
      if (!firstAuthMethod) {
        stringBuilder.append(" & ");
      }

      firstAuthMethod = false;
      // A null id prints as "null"; authMethodOrder is ignored, so the output follows list order.
      stringBuilder.append(policyAuthMethod.getAuthMethoId());
    }

    if (multipleAuthMethods) {
      stringBuilder.append(")");
    }

    return stringBuilder.toString();
  }
}
