/*
 * Maps each syncable entity to a fixed numeric type id and a fully qualified class name string.
 * lookupByClassName finds a constant by that string, and getIntValue exposes the id through
 * NumericalEnum.
 */
package com.vmware.horizon.common.api.components.synching;

import com.vmware.horizon.api.v2.NumericalEnum;

import java.io.Serializable;

import javax.annotation.Nonnull;

public enum SyncableObjectTypes implements NumericalEnum, Serializable {

	/**
	 * Type ids are set explicitly and are not contiguous, so getIntValue stays the same if
	 * constants are reordered, unlike ordinal().
	 */
	group(1, "com.norrolio.saas.persist.ds.hibernate.entity.Group"),
	users(2, "com.norrolio.saas.persist.ds.hibernate.entity.Users"),
	userGroups(3, "com.norrolio.saas.persist.ds.hibernate.entity.UserGroup"),
	appEntitlement(5, "com.vmware.horizon.entitlement.persist.entity.AppEntitlement"),
	userAuthData(6, "com.vmware.horizon.entitlement.persist.entity.UserAuthData"),
	userEntitlement(7, "com.vmware.horizon.entitlement.persist.entity.UserEntitlement"),
	role(19, "com.norrolio.saas.persist.ds.hibernate.entity.Role"),
	userRole(20, "com.norrolio.saas.persist.ds.hibernate.entity.UserRole"),
	provisioningState(34, "com.vmware.horizon.entitlement.persist.entity.ProvisioningState"),
	organization(36, "com.norrolio.saas.persist.ds.hibernate.entity.Organizations"),
	simpleUser(37, "com.norrolio.saas.persist.ds.hibernate.entity.SimpleUser"),
	appApproval(38, "com.vmware.horizon.entitlement.persist.entity.ApplicationApproval"),
	resource(39, "com.norrolio.saas.persist.ds.hibernate.entity.ResourceDb"),
	groupProvisioningState(40, "com.vmware.horizon.provisioning.persist.entity.GroupProvisioningState"),
	groupMembershipProvisioningError(41, "com.vmware.horizon.provisioning.persist.entity.GroupMembershipProvisioningError"),
	;



	public final int typeId;
	public final String className;

	@Nonnull
	public static SyncableObjectTypes lookupByClassName(@Nonnull String className) {
		// Linear scan over all constants using an exact, case-sensitive string match. A null
		// argument matches nothing and ends in the exception below.
		for(SyncableObjectTypes o : values()) {
			if(o.className.equals(className)) {
				return o;
			}
		}
		// Any class name not listed among the constants is rejected here rather than returning
		// null.
		throw new IllegalArgumentException(className + " does not have a corresponding SyncableObjectTypes.");
	}


	private SyncableObjectTypes(int typeId, String className) {
		this.typeId = typeId;
		this.className = className;
	}


	/* (non-Javadoc)
	 * @see com.vmware.horizon.api.v2.NumericalEnum#getIntValue()
	 */
	@Override
	public int getIntValue() {
		return typeId;
	}

}
