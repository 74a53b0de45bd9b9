/*
 * Links one user id to one group id as a persisted membership row, with lazy read-only
 * associations to the Group and Users entities on the same columns. The organization id is
 * transient: it is held only in memory, set from the three-argument constructor or setOrgId.
 * Equality and hashing rest on the user and group ids. The static Guava functions and the
 * transient getters expose those ids to other code.
 */
package com.norrolio.saas.persist.ds.hibernate.entity;

import com.google.common.base.Function;
import com.vmware.horizon.datastore.impl.model.UserAndGroupAware;
import com.vmware.vidm.audit.annotations.Auditable;
import com.vmware.vidm.audit.annotations.ObjectName;
import com.vmware.vidm.audit.annotations.OrganizationId;
import com.vmware.vidm.audit.annotations.SuppressAudit;

import javax.annotation.Nonnull;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Transient;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;

@Auditable(link = "User.getIdUser,Group.getIdGroup", isStateless = true)
@Entity
@SequenceGenerator(name = "idgen", sequenceName = "UserGroup_id_seq")
@Cache(usage = CacheConcurrencyStrategy.NONE)
public class UserGroup extends TimeStampedRecordBase implements UserAndGroupAware {

	private static final long serialVersionUID = 6715393693232445451L;
	/**
	 * Guava Function that maps a membership to its user id, for example inside a transform.
	 */
	public static final Function<UserGroup, Integer> TO_USER_ID = new Function<UserGroup, Integer>() {
		@Override
		public Integer apply(@Nonnull UserGroup from) {
			return from.getIdUser();
		}
	};

	public static final Function<UserGroup, Integer> TO_GROUP_ID = new Function<UserGroup, Integer>() {
		@Override
		public Integer apply(@Nonnull UserGroup from) {
			return from.getIdGroup();
		}
	};

	private Integer idUser;
	private Integer idGroup;

	/**
	 * Not insertable or updatable, so the idGroup field alone writes the column and these lazy
	 * links only read.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "idGroup", insertable = false, updatable = false)
	private Group group;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "idUser", insertable = false, updatable = false)
	private Users user;
	/**
	 * Not stored, so after a load from the database it stays null until setOrgId is called.
	 */
	@Transient
	private Integer orgId;

	public UserGroup() {
	}

    public UserGroup(Integer orgId, Integer idUser, Integer idGroup) {
    	this(idUser, idGroup);	
    	this.orgId = orgId;
    	
	}
    public UserGroup(Integer idUser, Integer idGroup) {
    	this.idUser = idUser;
    	this.idGroup = idGroup;
	}
    

    @OrganizationId("com.norrolio.saas.persist.ds.hibernate.entity.Users")
    @ObjectName("com.norrolio.saas.persist.ds.hibernate.entity.Users")
	public Integer getIdUser() {
		return idUser;
	}

	public void setIdUser(Integer idUser) {
		this.idUser = idUser;
	}

	public Integer getIdGroup() {
		return idGroup;
	}

	public void setIdGroup(Integer idGroup) {
		this.idGroup = idGroup;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}

		// Uses instanceof rather than an exact class match, so a subclass instance with the same
		// ids compares equal.
		if (!(o instanceof UserGroup)) {
			return false;
		}

		UserGroup userGroup = (UserGroup) o;

		if (this.idGroup != null ? !this.idGroup.equals(userGroup.idGroup) : userGroup.idGroup != null) {
			return false;
		}

		if (this.idUser != null ? !this.idUser.equals(userGroup.idUser) : userGroup.idUser != null) {
			return false;
		}

		return true;
	}

	@Override
	public int hashCode() {
		// Hashes the same two ids as equals, with null counting as 0; for idUser 5 and idGroup 7
		// the result is 31 * 5 + 7 = 162.
		int result = idUser != null ? idUser.hashCode() : 0;
		result = 31 * result + (idGroup != null ? idGroup.hashCode() : 0);
		return result;
	}

	/**
	 * Transient, so this getter is not mapped as a separate property; it returns the id held by
	 * the base record.
	 */
	@Transient
	public Integer getObjectId() {
		return getId();
	}

	@Transient
	public Integer getGroupId() {
		return getIdGroup();
	}

	@Transient
	public Integer getUserId() {
		return getIdUser();
	}
	@Transient
	public Integer getOrgId() {
		return orgId;
	}
	
	public void setOrgId(Integer orgId) {
		this.orgId= orgId;
	}

	@SuppressAudit
	public Group getGroup() {
		return group;
	}	
}
