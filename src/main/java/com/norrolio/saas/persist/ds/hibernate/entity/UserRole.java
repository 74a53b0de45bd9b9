/*
 * Persists a user's membership in a role within an organization, along with the
 * MembershipDirectness value that says whether the membership is direct. The organization id is a
 * stored field here. Equality and hashing cover the user, role and organization ids but not
 * directness, so two rows for the same role that differ only in directness compare equal.
 */
package com.norrolio.saas.persist.ds.hibernate.entity;

import com.google.common.base.Function;
import com.vmware.horizon.restapi.manager.media.sync.entity.MembershipDirectness;
import com.vmware.vidm.audit.annotations.Auditable;
import com.vmware.vidm.audit.annotations.ObjectName;
import com.vmware.vidm.audit.annotations.OrganizationId;

import javax.annotation.Nonnull;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;

@Auditable(link = "User.getIdUser,Role.getIdRole", isStateless = true)
@Entity
@SequenceGenerator(name = "idgen", sequenceName = "UserRole_id_seq")
@Cache(usage = CacheConcurrencyStrategy.NONE)
public class UserRole extends TimeStampedRecordBase{
    private static final long serialVersionUID = -4468027705724152304L;
    /**
     * Guava Function that maps a membership to its role id, for collecting role ids from a list of
     * memberships.
     */
    public static final Function<UserRole, Integer> USER_ROLE_TO_ROLE_ID = new Function<UserRole, Integer>() {
        @Override
        public Integer apply(@Nonnull UserRole from) {
            return from.getIdRole();
        }
    };

    private Integer idUser;
    private Integer idRole;
    private Integer orgId;

    /**
     * Stored as the enum constant's name, so renaming a constant means existing rows no longer
     * match it.
     */
    @Enumerated(EnumType.STRING)   
    private MembershipDirectness membershipDirectness;
        
    /**
     * Lazy and read-only: the idUser field writes the column, and this association only reads it.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "idUser", insertable = false, updatable = false)
    private Users user;

    public UserRole() {}

    /**
     * Sets all four fields directly, while the no-argument constructor leaves every one of them
     * null.
     */
    public UserRole(Integer orgId, Integer idUser, Integer idRole, MembershipDirectness membershipDirectness) {
    	this.orgId = orgId;
    	this.idUser = idUser;
        this.idRole = idRole;
        this.membershipDirectness = membershipDirectness;
    }

    @OrganizationId("com.norrolio.saas.persist.ds.hibernate.entity.Users")
    @ObjectName("com.norrolio.saas.persist.ds.hibernate.entity.Users")
    public Integer getIdUser() {
        return idUser;
    }
    
    public Integer getOrgId() {
		return orgId;
	}
	
	public void setOrgId(Integer orgId) {
		this.orgId = orgId;
	}

	public void setIdUser(Integer idUser) {
        this.idUser = idUser;
    }

    public Integer getIdRole() {
        return idRole;
    }

    public void setIdRole(Integer idRole) {
        this.idRole = idRole;
    }

    public MembershipDirectness getMembershipDirectness() {
        return membershipDirectness;
    }

    public void setMembershipDirectness(MembershipDirectness membershipDirectness) {
        this.membershipDirectness = membershipDirectness;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) { return true; }

        // Requires the exact class, so subclass instances never compare equal.
        if (o == null || getClass() != o.getClass()) { return false; }

        UserRole userRole = (UserRole)o;

        if (idUser != null ? !idUser.equals(userRole.idUser) : userRole.idUser != null) { return false; }
        if (idRole != null ? !idRole.equals(userRole.idRole) : userRole.idRole != null) { return false; }
        if (orgId != null ? !orgId.equals(userRole.orgId) : userRole.orgId != null) { return false; }

        return true;
    }

    @Override
    public int hashCode() {
        // Folds the three equality fields with multiplier 31, counting nulls as 0. For idUser 1,
        // idRole 2 and orgId 3: 31 * 1 + 2 = 33, then 31 * 33 + 3 = 1026.
        int result = idUser != null ? idUser.hashCode() : 0;
        result = 31 * result + (idRole != null ? idRole.hashCode() : 0);
        result = 31 * result + (orgId != null ? orgId.hashCode() : 0);
        return result;
    }

}
