/*
 * Persists one authentication method set up for an organization. It holds the method's name, SAML
 * authentication context, score, order and flags. It has a read-only eager link to the AuthType
 * row whose name equals authMethodName, and it is the inverse side of a many-to-many with
 * IdentityProviders. Rows sit in Hibernate's second-level cache with non-strict read-write
 * concurrency. getAuthTypeIdOrUuid builds on getAuthTypeId, which yields a value only for default
 * methods, and otherwise falls back to the entity's own uuid.
 */
package com.norrolio.saas.persist.ds.hibernate.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.google.common.annotations.VisibleForTesting;
import com.vmware.vidm.audit.annotations.ObjectName;
import com.vmware.vidm.audit.annotations.OrganizationId;
import com.vmware.vidm.audit.annotations.SuppressAudit;

import java.util.HashSet;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Transient;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;

/**
 * Authentication methods for different organizations. This table specifies
 * different authentication methods available for an Organization's users.
 * 
 */
@Entity
@SequenceGenerator(name = "idgen", sequenceName = "AuthenticationMethod_id_seq")
@Cache(region = "HW-110737.com.norrolio.saas.persist.ds.hibernate.entity.AuthenticationMethod", usage = CacheConcurrencyStrategy.NONSTRICT_READ_WRITE)
public class AuthenticationMethod extends TimeStampedRecordBase {
  private static final long serialVersionUID = 1L;

  /**
   * Display names and SAML authentication context class URNs kept as shared constants; none of
   * these strings is read inside this class.
   */
  public static final String PASSWORD = "Password";
  public static final String KERBEROS = "Kerberos";
  public static final String SECURID = "SecurId";
  public static final String TLS_CLIENT = "Certificate";
  public static final String ADAPTIVE_AUTH = "Adaptive Auth";
  public static final String ADAPTIVE_AUTH_AUTHN_CTX = "urn:vmware:names:ac:classes:adaptive";
  public static final String RADIUS = "Radius";
  public static final String RADIUS_AUTH_AUTHN_CTX = "urn:vmware:names:ac:classes:radius";

  public static final String WINDOWS_AUTH_AUTHN_CTX = "urn:federation:authentication:windows";
  public static final String KDC_KERBEROS_AUTH = "KDC Auth";
  public static final String KDC_KERBEROS_AUTH_AUTHN_CTX = "urn:vmware:names:ac:classes:KdcKerberosAuth";

  /**
   * Starting value of domainRequired, so both the no-argument constructor and the deprecated
   * constructor give true.
   */
  public static final boolean DEFAULT_ADAPTER_REQUIRES_DOMAIN = true;

  public static final String PASSWORD_AUTH_METHOD_NAME = "PasswordIdpAdapter";
  public static final String SECURID_AUTH_METHOD_NAME = "SecurIDIdpAdapter";
  public static final String RADIUS_AUTH_METHOD_NAME = "RadiusAuthAdapter";
  public static final String RSAA_ADAPTIVE_AUTH_METHOD_NAME = "RSAAAIdpAdapter";

  @Nonnull
  private String authMethodName;
  @Nonnull
  private String samlAuthnContext;
  @Nonnull
  private Integer authScore;
  @Nonnull
  private Integer idOrganization;
  @Nonnull
  private Integer authMethodOrder;
  /**
   * The entity's own identifier, returned by getAuthTypeIdOrUuid when no auth type id applies; the
   * deprecated constructor fills it with a random UUID.
   */
  private UUID uuid;
  private boolean defaultMethod;
  private boolean remoteApiAuth;
  private boolean domainRequired = DEFAULT_ADAPTER_REQUIRES_DOMAIN;

  /**
   * Joined from this row's authMethodName column to AuthType.name. Because insertable and
   * updatable are false, the column is written only through the authMethodName field, and
   * setAuthType changes the in-memory link, not the stored name.
   */
  @JsonIgnore
  @ManyToOne(fetch = FetchType.EAGER)
  @JoinColumn(name = "authMethodName", referencedColumnName = "name", insertable = false, updatable = false)
  private AuthType authType;

  /**
   * Inverse side: IdentityProviders.authenticationMethods owns the join, so JPA does not write
   * changes made only to this set; it is loaded lazily.
   */
  @JsonIgnore
  @ManyToMany(fetch = FetchType.LAZY, mappedBy = "authenticationMethods")
  private Set<IdentityProviders> identityProviders = new HashSet<>();

  /**
   * Explicit auth type id; when it is non-null, getAuthTypeId returns it ahead of the joined
   * authType's id.
   */
  private UUID authTypeUuid;

  @VisibleForTesting
  public AuthenticationMethod() {
  }

  /**
   * Delegates with remoteApiAuth false, domainRequired true, a fresh random uuid and no auth type
   * uuid.
   */
  @Deprecated
  public AuthenticationMethod(@Nonnull Integer idOrganization, @Nonnull String authMethodName,
      @Nonnull String samlAuthnContext, @Nonnull Integer authScore, @Nonnull Integer authMethodOrder, boolean defaultMethod) {
    this(idOrganization, authMethodName, samlAuthnContext, authScore, authMethodOrder, defaultMethod,
            false, DEFAULT_ADAPTER_REQUIRES_DOMAIN, UUID.randomUUID(), Optional.empty());
  }

  public AuthenticationMethod(@Nonnull Integer idOrganization, @Nonnull String authMethodName,
                              @Nonnull String samlAuthnContext, @Nonnull Integer authScore,
                              @Nonnull Integer authMethodOrder, boolean defaultMethod,
                              boolean remoteApiAuth, boolean domainRequired, UUID uuid, Optional<UUID> authTypeUuid) {
    this.idOrganization = idOrganization;
    this.authMethodName = authMethodName;
    this.samlAuthnContext = samlAuthnContext;
    this.authScore = authScore;
    this.authMethodOrder = authMethodOrder;
    this.defaultMethod = defaultMethod;
    this.uuid = uuid;
    this.remoteApiAuth = remoteApiAuth;
    this.domainRequired = domainRequired;
    // An empty Optional stores null, which makes getAuthTypeId fall back to the joined authType.
    this.authTypeUuid = authTypeUuid.orElse(null);
  }

  @ObjectName
  @Nonnull
  public String getAuthMethodName() {
    return authMethodName;
  }

  public void setAuthMethodName(@Nonnull String authMethodName) {
    this.authMethodName = authMethodName;
  }

  @Nonnull
  public String getSamlAuthnContext() {
    return samlAuthnContext;
  }

  public void setSamlAuthnContext(@Nonnull String samlAuthnContext) {
    this.samlAuthnContext = samlAuthnContext;
  }

  @Nonnull
  public Integer getAuthScore() {
    return authScore;
  }

  public void setAuthScore(@Nonnull Integer authScore) {
    this.authScore = authScore;
  }

  @OrganizationId
  @Nonnull
  public Integer getIdOrganization() {
    return idOrganization;
  }

  public void setIdOrganization(@Nonnull Integer idOrganization) {
    this.idOrganization = idOrganization;
  }

  public boolean isDefaultMethod() {
    return defaultMethod;
  }

  public void setDefaultMethod(boolean defaultMethod) {
    this.defaultMethod = defaultMethod;
  }

  @SuppressAudit
  public Set<IdentityProviders> getIdentityProviders() {
    return identityProviders;
  }

  @Transient
  @SuppressAudit
  public UUID getAuthTypeIdOrUuid() {
    // Example: a non-default method gets null from getAuthTypeId, so this returns getUuid(); a
    // default method with authTypeUuid set returns that value instead.
    return Optional.ofNullable(getAuthTypeId()).orElseGet(this::getUuid);
  }

  @Transient
  @Nullable
  @SuppressAudit
  public UUID getAuthTypeId() {
    // Non-default methods always yield null. For a default method the stored authTypeUuid wins;
    // otherwise the id of the eagerly loaded authType is used, and the result is null if neither
    // is present.
    return defaultMethod ?
      Optional.ofNullable(this.authTypeUuid).orElseGet(() -> Optional.ofNullable(this.authType).map(AuthType::getId).orElse(null))
            :
      null;
  }

  public void setIdentityProviders(Set<IdentityProviders> identityProviders) {
    this.identityProviders = identityProviders;
  }

  @Nonnull
  public Integer getAuthMethodOrder() {
    return authMethodOrder;
  }

  public void setAuthMethodOrder(@Nonnull Integer authMethodOrder) {
    this.authMethodOrder = authMethodOrder;
  }

  public boolean isRemoteApiAuth() {
    return remoteApiAuth;
  }

  public void setRemoteApiAuth(boolean remoteApiAuth) {
    this.remoteApiAuth = remoteApiAuth;
  }

  public boolean isDomainRequired() {
    return domainRequired;
  }

  public void setDomainRequired(boolean domainRequired) {
    this.domainRequired = domainRequired;
  }

  @VisibleForTesting
  public void setAuthType(AuthType authType) {
    this.authType = authType;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof AuthenticationMethod)) {
      return false;
    }

    AuthenticationMethod other = (AuthenticationMethod)obj;
    // Compares defaultMethod, name, SAML context, organization, score and the two flags. It
    // ignores uuid, authMethodOrder, authTypeUuid, authType and the identity providers, so two
    // rows that differ only in order are equal.
    return new EqualsBuilder()
            .append(defaultMethod, other.defaultMethod)
            .append(authMethodName, other.authMethodName)
            .append(samlAuthnContext, other.samlAuthnContext)
            .append(idOrganization, other.idOrganization)
            .append(authScore, other.authScore)
            .append(remoteApiAuth, other.remoteApiAuth)
            .append(domainRequired, other.domainRequired)
            .isEquals();
  }

  @Override
  public int hashCode() {
    // Uses exactly the fields that equals compares, so equal objects hash alike; keep the two
    // lists in step.
    return new HashCodeBuilder()
            .append(defaultMethod)
            .append(authMethodName)
            .append(samlAuthnContext)
            .append(idOrganization)
            .append(authScore)
            .append(remoteApiAuth)
            .append(domainRequired)
            .toHashCode();
  }

  public UUID getUuid() {
    return uuid;
  }

  public void setUuid(UUID uuid) {
    this.uuid = uuid;
  }
}
