/*
 * Adds an OpenID discovery URL and an OP endpoint to the inherited identity provider fields, both
 * null until set, and is exposed to XML binding as a root element.
 */
package com.vmware.horizon.rest.entity;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Identity provider of type openId.
 */

@XmlRootElement
public class OpenIdIdentityProvider extends IdentityProvider {
  private String discoveryUrl = null;
  private String opEndPoint = null;

  public String getDiscoveryUrl() {
    return discoveryUrl;
  }

  public void setDiscoveryUrl(String discoveryUrl) {
    this.discoveryUrl = discoveryUrl;
  }

  public String getOpEndPoint() {
    return opEndPoint;
  }

  public void setOpEndPoint(String opEndPoint) {
    this.opEndPoint = opEndPoint;
  }
}
