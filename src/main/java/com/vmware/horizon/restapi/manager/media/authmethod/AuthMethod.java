/*
 * Describes an authentication method with its name, SAML authentication context, score, order,
 * default and remote-API flags, domain requirement and UUID. Bean Validation annotations constrain
 * the name, context and score when an instance is validated. Its constructors set progressively
 * more fields.
 */
package com.vmware.horizon.restapi.manager.media.authmethod;

import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import java.util.UUID;

import javax.validation.constraints.Min;
import javax.validation.constraints.Size;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

import org.hibernate.validator.constraints.NotBlank;

/**
 * Represents an authentication method.
 */
@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class AuthMethod extends AbstractMediaType
{
  public final static String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.authmethod+json";

  /**
   * Value that the six-argument constructor passes for domainRequired.
   */
  public final static boolean DEFAULT_ADAPTER_REQUIRES_DOMAIN = true;

  /**
   * Must contain non-whitespace text and at most 255 characters. Both rules report the same
   * message key.
   */
  @NotBlank(message="manageAuthMethods.authMethodName.size")
  @Size(max=255, message="manageAuthMethods.authMethodName.size")
  private String authMethodName;
  @NotBlank(message="manageAuthMethods.samlContext.size")
  @Size(max=255, message="manageAuthMethods.samlContext.size")
  private String samlAuthnContext;
  /**
   * Bean Validation treats a null value as valid for Min, so only a negative score fails.
   */
  @Min(value=0, message="manageAuthMethods.authScore.value")
  private Integer authScore;
  private boolean defaultMethod;

  private Integer authMethodId;
  private Integer authMethodOrder;
  private boolean remoteApiAuth;
  private boolean domainRequired; // Does the adapter require a domain name to identify the source of the credentials
  private UUID uuid;

  /**
   * Used only by frameworks and by the other constructors through this().
   */
  @SuppressWarnings("unused")
  private AuthMethod()
  {

  }

  /**
   * Delegates with remoteApiAuth false and domainRequired set to DEFAULT_ADAPTER_REQUIRES_DOMAIN
   * (true). uuid stays null.
   */
  public AuthMethod(Integer authMethodId,
                    String authMethodName,
                    String samlAuthnContext,
                    Integer authScore,
                    Integer authMethodOrder,
                    boolean defaultMethod)
  {
    this(authMethodId, authMethodName, samlAuthnContext, authScore, authMethodOrder, defaultMethod, false, DEFAULT_ADAPTER_REQUIRES_DOMAIN);
  }

  /**
   * Sets every field except uuid, which stays null.
   */
  public AuthMethod(Integer authMethodId,
                    String authMethodName,
                    String samlAuthnContext,
                    Integer authScore,
                    Integer authMethodOrder,
                    boolean defaultMethod,
                    boolean remoteApiAuth,
					boolean domainRequired)
  {
    this();

    this.authMethodId = authMethodId;
    this.authMethodName = authMethodName;
    this.samlAuthnContext = samlAuthnContext;
    this.authScore = authScore;
    this.authMethodOrder = authMethodOrder;
    this.defaultMethod= defaultMethod;
    this.remoteApiAuth = remoteApiAuth;
    this.domainRequired = domainRequired;
  }

  /**
   * Repeats the assignments instead of calling the eight-argument constructor. A new field must
   * therefore be added to both constructors.
   */
  public AuthMethod(Integer authMethodId,
          String authMethodName,
          String samlAuthnContext,
          Integer authScore,
          Integer authMethodOrder,
          boolean defaultMethod,
          boolean remoteApiAuth,
		  boolean domainRequired,
		  UUID uuid)
  {
    this();

    this.authMethodId = authMethodId;
    this.authMethodName = authMethodName;
    this.samlAuthnContext = samlAuthnContext;
    this.authScore = authScore;
    this.authMethodOrder = authMethodOrder;
    this.defaultMethod= defaultMethod;
    this.remoteApiAuth = remoteApiAuth;
    this.domainRequired = domainRequired;
    this.uuid = uuid;
  }

  public String getAuthMethodName()
  {
    return authMethodName;
  }

  public void setAuthMethodName(String authMethodName)
  {
    this.authMethodName = authMethodName;
  }

  public String getSamlAuthnContext()
  {
    return samlAuthnContext;
  }

  public void setSamlAuthnContext(String samlAuthnContext)
  {
    this.samlAuthnContext = samlAuthnContext;
  }

  public Integer getAuthScore()
  {
    return authScore;
  }

  public void setAuthScore(Integer authScore)
  {
    this.authScore = authScore;
  }

  public boolean isDefaultMethod()
  {
    return defaultMethod;
  }

  public void setDefaultMethod(boolean defaultMethod)
  {
    this.defaultMethod = defaultMethod;
  }

  public Integer getAuthMethodId()
  {
    return authMethodId;
  }

  public void setAuthMethodId(Integer authMethodId)
  {
    this.authMethodId = authMethodId;
  }

  public Integer getAuthMethodOrder()
  {
    return authMethodOrder;
  }

  public void setAuthMethodOrder(Integer authMethodOrder)
  {
    this.authMethodOrder = authMethodOrder;
  }

  /**
   * Named with get rather than is, but Jackson still exposes it as the property remoteApiAuth.
   */
  public boolean getRemoteApiAuth()
  {
    return remoteApiAuth;
  }

  public void setRemoteApiAuth(boolean remoteApiAuth)
  {
    this.remoteApiAuth = remoteApiAuth;
  }

  public boolean isDomainRequired()
  {
	return domainRequired;
  }

  public void setDomainRequired(boolean domainRequired)
  {
	this.domainRequired = domainRequired;
  }

  public UUID getUuid() {
	  return uuid;
  }

  public void setUuid(UUID uuid) {
	  this.uuid = uuid;
  }

}
