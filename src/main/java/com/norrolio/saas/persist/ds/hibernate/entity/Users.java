/*
 * Maps a user row as an audited, cached Hibernate entity whose soft delete is tied to status code
 * 3. Status changes go through setNotDeleted, which keeps strNotDeleted in step with idUserStatus;
 * equals and hashCode read that field, so moving a user to or from deleted also changes its
 * equality and hash. Roles are loaded eagerly in batches and can be rebuilt from role ids, the
 * status checks delegate to UserWithStatus, and USERNAME_COMPARATOR sorts users by username
 * ignoring case.
 */
package com.norrolio.saas.persist.ds.hibernate.entity;

import com.google.common.base.Preconditions;
import com.norrolio.saas.persist.PersistenceRuntimeException;
import com.vmware.horizon.restapi.manager.media.sync.entity.MembershipDirectness;
import com.vmware.vidm.audit.annotations.Auditable;
import com.vmware.vidm.audit.annotations.Encrypted;
import com.vmware.vidm.audit.annotations.ObjectName;
import com.vmware.vidm.audit.annotations.OrganizationId;
import com.vmware.vidm.audit.annotations.SoftDelete;
import com.vmware.vidm.audit.annotations.SuppressAudit;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.persistence.AttributeOverride;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Transient;

import org.hibernate.annotations.BatchSize;
import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;

@Auditable(objectType = "User")
@Entity
@org.hibernate.annotations.Entity(dynamicInsert = true, dynamicUpdate = true)
@Cache(usage = CacheConcurrencyStrategy.NONSTRICT_READ_WRITE)
@SequenceGenerator(name = "idgen", sequenceName = "Users_id_seq")
@AttributeOverride(name = "id", column = @Column(name = "idUser"))
public class Users extends TimeStampedRecordBase implements Serializable {
  private static final long serialVersionUID = 5368526669534630596L;

  @Nonnull
  private UUID uuid;
  private String strUsername;
  private Integer idOrganization;
  private Integer idUserStatus;
  private Integer idEncryptionMethod;
  private String strFirstName;
  private String strLastName;
  private String strEmail;
  private String strPhone;
  /**
   * Not persisted; the value lives only as long as this object.
   */
  @Transient
  private String strCountry;
  private String strActivationCode;
  private String strNotDeleted;

  private String strExternalId;

  private UUID userStoreUuid;

  private String domain;

  /**
   * Loaded together with the user, fetching the role sets of up to 100 users per query.
   */
  @OneToMany(mappedBy = "idUser", fetch = FetchType.EAGER)
  @BatchSize(size = 100)
  private Set<UserRole> userRoles = new HashSet<>(0);

  /**
   * Read-only view of the organization: the idOrganization field owns the column, so setting this
   * reference alone does not change the stored organization.
   */
  @ManyToOne
  @JoinColumn(name = "idOrganization", nullable = false, insertable = false, updatable = false)
  private Organizations organization;

  /**
   * Written on insert only, so later setUserType calls are not saved. Stored by constant name, so
   * renaming a UserType constant leaves existing rows unreadable.
   */
  @Column(updatable = false)
  @Enumerated(EnumType.STRING)
  @Nonnull
  private UserType userType;

  @OneToMany(mappedBy = "idUser", fetch = FetchType.LAZY)
  private Set<UserArtifacts> userArtifacts;

  @OneToMany(mappedBy = "idUser", fetch = FetchType.LAZY)
  private Set<UserGroup> userGroups;


  public Users() {
  }

  /**
   * Each call gets a fresh random UUID, and strNotDeleted is derived from idUserStatus rather than
   * passed in. A null userType throws NullPointerException from Preconditions before any field is
   * set.
   */
  public Users(Integer idOrganization, String strUsername, Integer idUserStatus,
               String strFirstName, String strLastName, String strEmail, String strPhone,
               Integer idEncryptionMethod, String strExternalId, UUID userStoreUuid, @Nonnull UserType userType, String domain)
          throws PersistenceRuntimeException {
    Preconditions.checkNotNull(userType);
    this.uuid = UUID.randomUUID();
    this.strUsername = strUsername;
    this.idOrganization = idOrganization;
    this.idUserStatus = idUserStatus;
    this.strFirstName = strFirstName;
    this.strLastName = strLastName;
    this.strEmail = strEmail;
    this.strPhone = strPhone;
    this.idEncryptionMethod = idEncryptionMethod;
    setNotDeleted(idUserStatus);
    this.strExternalId = strExternalId;
    this.userStoreUuid = userStoreUuid;
    this.userType = userType;
    this.domain = domain;
  }

  @ObjectName
  public String getstrUsername() {
    return strUsername;
  }

  public void setstrUsername(String strUsername) {
    this.strUsername = strUsername;
  }

  @OrganizationId
  public Integer getidOrganization() {
    return idOrganization;
  }

  public void setidOrganization(Integer idOrganization) {
    this.idOrganization = idOrganization;
  }

  /**
   * Marks status value 3 as the soft-delete state for auditing.
   */
  @SoftDelete("3")
  public Integer getidUserStatus() {
    return idUserStatus;
  }

  /**
   * Updates strNotDeleted first so the marker and the status always change together.
   */
  public void setidUserStatus(Integer idUserStatus) throws PersistenceRuntimeException {
    setNotDeleted(idUserStatus);
    this.idUserStatus = idUserStatus;
  }

  public String getstrFirstName() {
    return strFirstName;
  }

  public void setstrFirstName(String strFirstName) {
    this.strFirstName = strFirstName;
  }

  public String getstrLastName() {
    return strLastName;
  }

  public void setstrLastName(String strLastName) {
    this.strLastName = strLastName;
  }

  public String getstrEmail() {
    return strEmail;
  }

  public void setstrEmail(String strEmail) {
    this.strEmail = strEmail;
  }

  public String getstrPhone() {
    return strPhone;
  }

  public void setstrPhone(String strPhone) {
    this.strPhone = strPhone;
  }

  @SuppressAudit
  public Integer getidEncryptionMethod() {
    return idEncryptionMethod;
  }

  public void setidEncryptionMethod(Integer idEncryptionMethod) {
    this.idEncryptionMethod = idEncryptionMethod;
  }

  @Encrypted
  public String getstrActivationCode() {
    return strActivationCode;
  }

  public void setstrActivationCode(String strActivationCode) {
    this.strActivationCode = strActivationCode;
  }

  public String getStrExternalId() {
    return strExternalId;
  }

  public void setStrExternalId(String strExternalId) {
    this.strExternalId = strExternalId;
  }

  @SuppressAudit
  public Set<UserRole> getUserRoles() {
    return userRoles;
  }

  /**
   * A null set throws NullPointerException; give an empty set for a user without roles.
   */
  public void setUserRoles(@Nonnull Set<UserRole> userRoles) {
    Preconditions.checkNotNull(userRoles);
    this.userRoles = userRoles;
  }

  @SuppressAudit
  public List<Integer> getRoleIds() {
    List<Integer> roleIds = new ArrayList<>();
    if (userRoles != null) {
      for (UserRole r : userRoles) {
        roleIds.add(r.getIdRole());
      }
    }
    return roleIds;
  }

  /**
   * Discards the old set object and builds new direct-membership UserRole objects from
   * organizationId, this user's current id and each role id; null or empty roleIds leaves the user
   * with an empty role set.
   */
  public void setUserRoles(int organizationId, List<Integer> roleIds) {
    this.userRoles = new HashSet<>(0);
    if (roleIds != null && !roleIds.isEmpty()) {
      for (Integer i : roleIds) {
        this.userRoles.add(new UserRole(organizationId, this.id, i, MembershipDirectness.DIRECT));
      }
    }
  }

  @SuppressAudit
  public String getstrCountry() {
    return strCountry;
  }

  public void setstrCountry(String strCountry) {
    this.strCountry = strCountry;
  }

  @Deprecated
  @SuppressAudit
  public String getstrNotDeleted() {
    return strNotDeleted;
  }

  /**
   * strNotDeleted is normally derived by setNotDeleted; setting it directly can leave it out of
   * step with idUserStatus and changes equals and hashCode.
   */
  @Deprecated
  public void setstrNotDeleted(String strNotDeleted) {
    this.strNotDeleted = strNotDeleted;
  }

  /**
   * Status 3 gives null and every other value, including a null status, gives "1"; for example
   * status 2 gives "1".
   */
  private void setNotDeleted(Integer idUserStatus) {
    this.strNotDeleted = idUserStatus != null && idUserStatus == 3 ? null : "1";
  }

  public UUID getUserStoreUuid() {
    return userStoreUuid;
  }

  public void setUserStoreUuid(UUID userStoreUuid) {
    this.userStoreUuid = userStoreUuid;
  }

  public void setUserType(@Nonnull UserType userType) {
    this.userType = userType;
  }

  public UserType getUserType() {
    return userType;
  }

  /**
   * These checks unbox idUserStatus, so they must only be called once a status is set.
   */
  public boolean isDeleted() {
    return UserWithStatus.isDeleted(idUserStatus.intValue());
  }

  public boolean isEnabled() {
    return UserWithStatus.isEnabled(idUserStatus.intValue());
  }

  public boolean isDisabled() {
    return UserWithStatus.isDisabled(idUserStatus.intValue());
  }

  public boolean isActive() {
    return UserWithStatus.isActive(idUserStatus.intValue());
  }

  public UUID getUuid() {
    return this.uuid;
  }


  public void setUuid(UUID uuid) {
    this.uuid = uuid;
  }

  public String getDomain() {
    return this.domain;
  }

  public void setDomain(String domain) {
    this.domain = domain;
  }

  /**
   * Return a comparator for comparing users by their username.
   */
  public static final Comparator<Users> USERNAME_COMPARATOR = new Comparator<Users>() {
    // Null users sort before non-null ones, then a null username before a non-null one, and the
    // rest compare by their lowercase forms in the default locale; for example "alice" against
    // "Bob" compares "alice" with "bob" and returns a negative result.
    @Override
    public int compare(Users lhs, Users rhs) {
      if (lhs == null && rhs == null) {
        return 0;
      }

      if (lhs == null || rhs == null) {
        return (lhs == null) ? -1 : 1;
      }

      String lhsUserName = lhs.getstrUsername();
      String rhsUserName = rhs.getstrUsername();

      if (lhsUserName == null) {
        return (rhsUserName == null) ? 0 : -1;
      }

      if (rhsUserName == null) {
        return 1;
      }

      // return result of case insensitive compare
      return lhsUserName.toLowerCase().compareTo(rhsUserName.toLowerCase());
    }
  };

  /**
   * Compares uuid, username, organization id, the not-deleted marker, external id and domain, each
   * null-safely; names, email, phone, status and roles are left out, though deletion matters
   * through strNotDeleted.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    } else if (o == null || getClass() != o.getClass()) {
      return false;
    }

    Users users = (Users) o;

    if (uuid != null ? !uuid.equals(users.uuid) : users.uuid != null) {
      return false;
    } else if (strUsername != null ? !strUsername.equals(users.strUsername) : users.strUsername != null) {
      return false;
    } else if (idOrganization != null ? !idOrganization.equals(users.idOrganization) : users.idOrganization != null) {
      return false;
    } else if (strNotDeleted != null ? !strNotDeleted.equals(users.strNotDeleted) : users.strNotDeleted != null) {
      return false;
    } else if (strExternalId != null ? !strExternalId.equals(users.strExternalId) : users.strExternalId != null) {
      return false;
    } else {
      return domain != null ? domain.equals(users.domain) : users.domain == null;
    }
  }

  /**
   * Chains the same six fields as equals, multiplying by 31 at each step, so changing any of them
   * while the user is in a hash set breaks lookups there.
   */
  @Override
  public int hashCode() {
    int result = uuid != null ? uuid.hashCode() : 0;
    result = 31 * result + (strUsername != null ? strUsername.hashCode() : 0);
    result = 31 * result + (idOrganization != null ? idOrganization.hashCode() : 0);
    result = 31 * result + (strNotDeleted != null ? strNotDeleted.hashCode() : 0);
    result = 31 * result + (strExternalId != null ? strExternalId.hashCode() : 0);
    result = 31 * result + (domain != null ? domain.hashCode() : 0);
    return result;
  }
}
