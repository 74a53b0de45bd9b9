/*
 * Holds one access policy as a mutable bean that JAXB maps to an XML root element in the hws v2.0
 * namespace. Each field is read and written through a plain getter and setter pair with no checks,
 * so any value, including null, is stored as given. Auth methods are held both as a flat
 * AuthMethod list and as a list of ChainedAuthMethods, each of which wraps its own AuthMethod
 * list.
 */
package com.vmware.horizon.restapi.manager.media.accesspolicy;

import com.vmware.horizon.restapi.manager.media.authmethod.AuthMethod;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
/**
 * Access Policy
 */
public class AccessPolicy
{
  private String name;

  private UUID uuid;

  /**
   * Defaults to null, while networkName and deviceType default to the empty string, so an unset
   * network UUID reads back as null but the unset name fields read back as "".
   */
  private UUID networkUuid = null;

  private String networkName = "";

  private String deviceType = "";

  /**
   * Like ttlInSec and priority, this is 0 until set, and no range is enforced on it.
   */
  private int authScore;

  private long ttlInSec;

  private int priority;

  private List<AuthMethod> authMethods;

  private List<ChainedAuthMethods> chainedAuthMethodsList;

  private String customError;

  private String customErrorLinkText;

  private String customErrorLinkUrl;

  @Nonnull
  public String getName()
  {
    return this.name;
  }

  public void setName(String name)
  {
    this.name = name;
  }

  public UUID getUuid()
  {
    return this.uuid;
  }

  public void setUuid(UUID uuid)
  {
    this.uuid = uuid;
  }

  public String getDeviceType()
  {
    return this.deviceType;
  }

  public void setDeviceType(String deviceType)
  {
    this.deviceType = deviceType;
  }

  public int getAuthScore()
  {
    return this.authScore;
  }

  public void setAuthScore(int authScore)
  {
    this.authScore = authScore;
  }

  public long getTtlInSec()
  {
    return this.ttlInSec;
  }

  public void setTtlInSec(long ttlInSec)
  {
    this.ttlInSec = ttlInSec;
  }

  public int getPriority()
  {
    return this.priority;
  }

  public void setPriority(int priority)
  {
    this.priority = priority;
  }

  public UUID getNetworkUuid()
  {
    return this.networkUuid;
  }

  public void setNetworkUuid(UUID networkUuid)
  {
    this.networkUuid = networkUuid;
  }

  public String getNetworkName()
  {
    return this.networkName;
  }

  public void setNetworkName(String networkName)
  {
    this.networkName = networkName;
  }

  public List<AuthMethod> getAuthMethods()
  {
    return this.authMethods;
  }

  public void setAuthMethods(List<AuthMethod> authMethods)
  {
    // Keeps the caller's list itself, not a copy, so later changes to that list show through this
    // policy.
    this.authMethods = authMethods;
  }

  public List<ChainedAuthMethods> getChainedAuthMethodsList()
  {
    return this.chainedAuthMethodsList;
  }

  public void setChainedAuthMethodsList(List<ChainedAuthMethods> chainedAuthMethodsList)
  {
    // Stores the outer list reference as given; each element's inner AuthMethod list is likewise
    // shared, not copied.
    this.chainedAuthMethodsList = chainedAuthMethodsList;
  }

  /**
   * Sets the custom error message.
   */
  public void setCustomError(String customError)
  {
    this.customError = customError;
  }

  /**
   * Gets the custom error.
   */
  public String getCustomError()
  {
    return this.customError;
  }

  /**
   * Gets the custom error link text.
   */
  public String getCustomErrorLinkText()
  {
    return this.customErrorLinkText;
  }

  /**
   * Gets the custom error link url.
   */
  public String getCustomErrorLinkUrl()
  {
    return this.customErrorLinkUrl;
  }

  /**
   * Sets the custom error link text.
   */
  public void setCustomErrorLinkText(String customErrorLinkText)
  {
    this.customErrorLinkText = customErrorLinkText;
  }

  /**
   * Sets the custom error link url.
   */
  public void setCustomErrorLinkUrl(String customErrorLinkUrl)
  {
    // Like the other custom error setters, this stores the string without checking its format.
    this.customErrorLinkUrl = customErrorLinkUrl;
  }
}
