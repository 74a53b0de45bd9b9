/*
 * Wraps a provisioning state entity so callers read and write its fields through typed accessors,
 * and optionally carries the user's name details alongside it. The status is stored in the entity
 * as the enum constant's name and turned back into the enum on read. Every setter writes straight
 * into the wrapped entity, so changes show up in the object returned by getProvisioningState.
 */
package com.norrolio.saas.to.siteprovision;

import com.vmware.horizon.entitlement.model.ProvisioningFailureCause;
import com.vmware.horizon.entitlement.persist.entity.ProvisioningState;

import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Wraps a provisioning state entity together with optional user details.
 */
public class ProvisioningStateTO {

	private ProvisioningState provisioningState;
	private String username;
	private String firstName;
	private String lastName;
	
	/**
	 * Leaves username, firstName and lastName null, so the three user-name getters return null for
	 * objects built this way.
	 */
	public ProvisioningStateTO( @Nonnull ProvisioningState provisioningState) {
		this.provisioningState = provisioningState;
	}
	
	public ProvisioningStateTO( @Nonnull ProvisioningState provisioningState,
			@Nonnull String username, @Nonnull String firstName, @Nonnull String lastName) {
		this.provisioningState = provisioningState;
		this.username = username;
		this.firstName = firstName;
		this.lastName = lastName;
	}
	
	public UUID getResourceUuid() {
		return provisioningState.getResourceUuid();
	}
	
	public Integer getUserId() {
		return provisioningState.getUserId();
	}
	
	public Integer getOrgId() {
		return provisioningState.getOrgId();
	}
	
	public int getIdUserAuthData() {
		return provisioningState.getIdUserAuthData();
	}
	
	/**
	 * Stores the constant's name string, which getStatus later parses back.
	 */
	public void setStatus(ProvisioningState.Status status) {
		provisioningState.setStatus(status.name());
	}

	public ProvisioningState.Status getStatus() {
		// Enum valueOf throws IllegalArgumentException if the stored string matches no constant
		// name, and NullPointerException if it is null.
		return ProvisioningState.Status.valueOf(provisioningState.getStatus());
	}

	/**
	 * Sets status and message together, so a failure status and its explanation are written in one
	 * call.
	 */
	public void setErrorMessage(ProvisioningState.Status status, String message) {
		provisioningState.setStatus(status.name());
		provisioningState.setMessage(message);
	}
	
	/**
	 * Returns the wrapped entity itself, not a copy, so edits made through this object and through
	 * the entity affect the same state.
	 */
	public ProvisioningState getProvisioningState() {
		return provisioningState;
	}
	
	public int getIdProvisioningState() {
		return provisioningState.getId();
	}
	
	public String getErrorMessage() {
		return provisioningState.getMessage();
	}
	
	/**
	 * Passes the array through as the entity returns it.
	 */
	public byte[] getUserAttributeHash() {
		return provisioningState.getUserAttributeHash();
	}
	
	public void setUserAttributeHash(byte[] hash) {
		provisioningState.setUserAttributeHash(hash);
		
	}
	
	@Nullable
	public String getStrLastEventResult() {
		return provisioningState.getStrLastEventResult();
	}
	
	public void setStrLastEventResult(@Nullable String strLastEventResult) {
		provisioningState.setStrLastEventResult(strLastEventResult);
	}
	
	@Nullable
	public String getUsername() {
		return username;
	}
	
	@Nullable
	public String getUserFirstName() {
		return firstName;
	}
	
	@Nullable
	public String getUserLastName() {
		return lastName;
	}

	@Nullable
	public ProvisioningFailureCause getProvisioningFailureCause() {
		return provisioningState.getCauseOfFailure();
	}

	public void setProvisioningFailureCause(@Nullable ProvisioningFailureCause provisioningFailureCause){
		provisioningState.setCauseOfFailure( provisioningFailureCause);
	}
}
