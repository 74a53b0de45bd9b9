/*
 * Wraps a Role entity and reads and writes its fields directly, so any change made here lands on
 * the same Role that getRoleEntity returns. Each accessor checks for a null entity first: getters
 * then give null or false, and setters do nothing. FROM_ROLE lets Guava transforms turn Role
 * collections into these wrappers, and compareTo orders them by name.
 */
package com.norrolio.saas.to;

import com.google.common.base.Function;
import com.norrolio.saas.persist.ds.hibernate.entity.Role;

import java.io.Serializable;
import java.util.UUID;

/**
 * Transfer Object for a Role.
 */
public class RoleTO implements Serializable, Comparable<RoleTO>, IEntityTransfer {
	private static final long serialVersionUID = 1L;

	/**
	 * Wraps each Role without copying it; a null input gives a wrapper whose getters return null.
	 */
	public static Function<Role,RoleTO> FROM_ROLE=new Function<Role, RoleTO>() {
		@Override
		public RoleTO apply(Role from) {
			return new RoleTO(from);
		}
	};

	private Role role = null;

	@SuppressWarnings("unused")
	private RoleTO() {
		// Don't allow no-argument constructor.
	}

	public RoleTO(Role role) {
		this.role = role;
	}

	public RoleTO(Integer idOrganization, String strName, String strDescription, boolean bIsDefault) {
		// Builds a new entity; the default flag is not among the arguments passed here, so it is
		// set right after.
		role = new Role(idOrganization, strName, strDescription, "");
		setIsDefault(bIsDefault);
	}

	@Override
	public Integer getId() {
		// Satisfies IEntityTransfer with the same value as getIdRole.
		return getIdRole();
	}

	public Integer getIdRole() {
		if (role != null) {
			return role.getId();
		} else {
			return null;
		}
	}

	public void setIdRole(Integer idRole) {
		if (role != null) {
			role.setId(idRole);
		}
	}

	public UUID getUuid() {
		return (role != null) ? role.getUuid() : null;
	}

	public void setUuid(UUID uuid) {
		if (role != null)
			role.setUuid(uuid);
	}

	public Integer getIdOrganization() {
		if (role != null) {
			return role.getIdOrganization();
		} else {
			return null;
		}
	}

	public void setIdOrganization(Integer idOrganization) {
		if (role != null) {
			role.setIdOrganization(idOrganization);
		}
	}

	@Override
	public String getDescription() {
		if (role != null) {
			return role.getStrDescription();
		} else {
			return null;
		}
	}

	public void setDescription(String strDescription) {
		if (role != null) {
			role.setStrDescription(strDescription);
		}
	}

	@Override
	public String getName() {

		if (role != null) {
			return role.getStrName();
		} else {
			return null;
		}
	}

	public void setName(String strName) {
		if (role != null) {
			role.setStrName(strName);
		}
	}

	public void setIsDefault(boolean bIsDefault) {
		if (role != null) {
			role.setbIsDefault(bIsDefault);
		}
	}

	public boolean isDefault() {
		if (role != null) {
			return role.isbIsDefault();
		} else {
			return false;
		}
	}

	public Role getRoleEntity() {
		return role;
	}

	@Override
	public int compareTo(RoleTO o) {
		// Case-insensitive, so "Admin" and "admin" compare equal; both names must be non-null,
		// which rules out wrappers around a null Role.
		return (this.getName().compareToIgnoreCase(o.getName()));
	}


}
