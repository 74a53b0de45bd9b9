package com.norrolio.saas.persist.ds.hibernate.entity;

import java.util.List;

/**
 * Identity provider info together with the ids of the authentication
 * methods it matched.
 * 
 */
public class DiscoveredIdentityProviderInfo {
  private IdentityProviderInfo idpInfo;
  
  private List<Integer> matchedAuthMethodIds;
  
  /**
   * The list is stored and returned as given, with no copy, so later changes by the caller show
   * through.
   */
  public DiscoveredIdentityProviderInfo(IdentityProviderInfo idpInfo, List<Integer> matchedAuthMethodIds) {
    this.idpInfo = idpInfo;
    this.matchedAuthMethodIds = matchedAuthMethodIds;
  }

  public List<Integer> getMatchedAuthMethodIds() {
    return matchedAuthMethodIds;
  }

  public IdentityProviderInfo getIdpInfo() {
    return idpInfo;
  }
}
