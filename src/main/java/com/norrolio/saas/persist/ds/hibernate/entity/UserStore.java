/*
 * Persists a user store as a second-level-cached Hibernate entity with an organization id, a UUID,
 * a name, a flag for whether the store name takes part in authentication, and an optional sync
 * OAuth2 client id. Its user domains are owned and cascaded from here, while its identity-provider
 * links are owned by the other side of the mapping. Equality and hash use only the name and the
 * organization id, so two stores with the same name in one organization compare equal whatever
 * their UUIDs.
 */
package com.norrolio.saas.persist.ds.hibernate.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.vmware.vidm.audit.annotations.ObjectName;
import com.vmware.vidm.audit.annotations.OrganizationId;
import com.vmware.vidm.audit.annotations.SuppressAudit;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToMany;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.SequenceGenerator;

import org.hibernate.annotations.BatchSize;
import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;

@Entity
@SequenceGenerator(name = "idgen", sequenceName = "UserStore_id_seq")
@Cache(usage = CacheConcurrencyStrategy.NONSTRICT_READ_WRITE, region = "HW-106768.com.norrolio.saas.persist.ds.hibernate.entity.UserStore")
public class UserStore extends TimeStampedRecordBase {
  private static final long serialVersionUID = 1L;

  @Nonnull
  private Integer idOrganization;

  @Nonnull
  private UUID uuid;

  @Nonnull
  private String name;

  private boolean userStoreNameUsedForAuth;

  /**
   * Holds only the client id copied from the OAuth2Client given to the constructor, not a
   * reference to the client itself.
   */
  @Nullable
  private String syncOAuth2ClientId;

  /**
   * Inverse side owned by IdentityProviders.userStores, so adding to this set alone is not written
   * to the database; the owning side must change too. Loaded lazily, for up to 20 stores per
   * query.
   */
  @JsonIgnore
  @ManyToMany(fetch = FetchType.LAZY, mappedBy = "userStores")
  @BatchSize(size = 20)
  private Set<IdentityProviders> authenticatingIdentityProviders = new HashSet<>();

  @JsonIgnore
  @OneToMany(mappedBy = "userStore", cascade = CascadeType.ALL, fetch = FetchType.EAGER, orphanRemoval = true)
  @OrderBy
  private Set<UserDomain> userDomains = new HashSet<>();

  public UserStore() {
  }

  /**
   * Delegates with userStoreNameUsedForAuth set to false.
   */
  public UserStore(@Nonnull Integer idOrganization,
                   @Nonnull UUID uuid,
                   @Nonnull String name,
                   @Nullable OAuth2Client syncClient) {
    this(idOrganization, uuid, name, false, syncClient);
  }

  public UserStore(@Nonnull Integer idOrganization,
                   @Nonnull UUID uuid,
                   @Nonnull String name,
                   boolean userStoreNameUsedForAuth,
                   @Nullable OAuth2Client syncClient) {
    this.uuid = uuid;
    this.idOrganization = idOrganization;
    this.name = name;
    this.userStoreNameUsedForAuth = userStoreNameUsedForAuth;
    // A null sync client leaves the id null; otherwise only its client id is kept.
    this.syncOAuth2ClientId = syncClient == null ? null : syncClient.getClientId();
  }

  @OrganizationId
  @Nonnull
  public Integer getIdOrganization() {
    return idOrganization;
  }

  public void setIdOrganization(@Nonnull Integer idOrganization) {
    this.idOrganization = idOrganization;
  }

  @ObjectName
  @Nonnull
  public String getName() {
    return name;
  }

  public void setName(@Nonnull String name) {
    this.name = name;
  }

  @Nonnull
  public UUID getUuid() {
    return uuid;
  }

  public void setUuid(@Nonnull UUID uuid) {
    this.uuid = uuid;
  }

  @SuppressAudit
  public Set<IdentityProviders> getAuthenticatingIdentityProviders() {
    return authenticatingIdentityProviders;
  }

  public void setAuthenticatingIdentityProviders(Set<IdentityProviders> authenticatingIdentityProviders) {
    this.authenticatingIdentityProviders = authenticatingIdentityProviders;
  }

  public Set<UserDomain> getUserDomains() {
    return userDomains;
  }

  public void setUserDomains(Set<UserDomain> userDomains) {
    this.userDomains = userDomains;
  }

  @Nonnull
  public boolean isUserStoreNameUsedForAuth() {
    return userStoreNameUsedForAuth;
  }

  public void setUserStoreNameUsedForAuth(boolean userStoreNameUsedForAuth) {
    this.userStoreNameUsedForAuth = userStoreNameUsedForAuth;
  }

  @Nullable
  public String getSyncOAuth2ClientId() {
    return syncOAuth2ClientId;
  }

  public void setSyncOAuth2ClientId(@Nullable String syncOAuth2ClientId) {
    this.syncOAuth2ClientId = syncOAuth2ClientId;
  }

  /**
   * Only name and organization id decide equality, each compared null-safely where null matches
   * only null; uuid, the auth flag, the client id and both collections are ignored.
   */
  @Override
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    } else if (other == null || getClass() != other.getClass()) {
      return false;
    }

    UserStore userStore = (UserStore) other;
    if (name != null ? !name.equals(userStore.name) : userStore.name != null) {
      return false;
    } else if (idOrganization != null ? !idOrganization.equals(userStore.idOrganization) : userStore.idOrganization != null) {
      return false;
    } else {
      return true;
    }
  }

  /**
   * Built from the same two fields as equals, for example 31 * name.hashCode() +
   * idOrganization.hashCode(). Changing name or organization while the store sits in a hash set
   * breaks lookups there.
   */
  @Override
  public int hashCode() {
    int result = name != null ? name.hashCode() : 0;
    result = 31 * result + (idOrganization != null ? idOrganization.hashCode() : 0);
    return result;
  }
}
