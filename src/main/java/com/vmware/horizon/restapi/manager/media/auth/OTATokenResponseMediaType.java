/*
 * Response carrying a suite token and an optional maxAge. It is built from the token, with maxAge
 * added fluently or through its setter. Unknown JSON properties are ignored when reading it.
 */
package com.vmware.horizon.restapi.manager.media.auth;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
@JsonIgnoreProperties(ignoreUnknown = true)
public class OTATokenResponseMediaType extends AbstractMediaType
{
  public final static String MEDIA_TYPE_NAME =
    "application/vnd.vmware.horizon.manager.ota.token.response+json";

  private String suiteToken;

  private Integer maxAge;

  /**
   * Private no-argument constructor kept for the marshalling frameworks. Application code must
   * supply a suite token.
   */
  @SuppressWarnings("unused")
  private OTATokenResponseMediaType(){}

  public OTATokenResponseMediaType(String suiteToken)
  {
    super();
    this.suiteToken = suiteToken;
  }

  public String getSuiteToken() {
    return suiteToken;
  }

  public void setSuiteToken(String suiteToken) {
    this.suiteToken = suiteToken;
  }

  /**
   * Returns this so that a call can be chained, for example new
   * OTATokenResponseMediaType(token).withMaxAge(300). If it is never called, maxAge stays null.
   */
  public OTATokenResponseMediaType withMaxAge(Integer maxAge) {
    this.maxAge = maxAge;
    return this;
  }

  public Integer getMaxAge() {
    return maxAge;
  }

  public void setMaxAge(Integer maxAge) {
    this.maxAge = maxAge;
  }
}
