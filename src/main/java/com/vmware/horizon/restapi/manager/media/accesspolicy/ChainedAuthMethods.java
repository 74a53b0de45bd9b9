/*
 * Wraps one AuthMethod list so that a policy can hold a list of such lists. The no-arg constructor
 * leaves the list null until setChainedAuthMethods is called, and both the list constructor and
 * the setter keep the caller's list itself rather than a copy.
 */
package com.vmware.horizon.restapi.manager.media.accesspolicy;

import com.vmware.horizon.restapi.manager.media.authmethod.AuthMethod;

import java.util.List;

/**
 * Wrapper class to hold the Lists of chained auth methods
 *
 */
public class ChainedAuthMethods
{
  private List<AuthMethod> chainedAuthMethods;

  public ChainedAuthMethods()
  {
    // do nothing
  }

  public ChainedAuthMethods(List<AuthMethod> chainedAuthMethods)
  {
    this.chainedAuthMethods = chainedAuthMethods;
  }

  public List<AuthMethod> getChainedAuthMethods()
  {
    return this.chainedAuthMethods;
  }

  public void setChainedAuthMethods(List<AuthMethod> chainedAuthMethods)
  {
    this.chainedAuthMethods = chainedAuthMethods;
  }

}
