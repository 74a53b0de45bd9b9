/*
 * A Hibernate entity that keeps a use count and a timestamp for one tenant and user, stored under
 * a UUID id. The "assigned" id generator means no id is generated on save. The caller supplies it
 * through the three-argument constructor, which hands it to RecordBase. Equality and hash code use
 * only tenantId, userUuid, useCount and timestamp, not that id.
 */
package com.norrolio.saas.persist.ds.hibernate.entity.auth;

import com.norrolio.saas.persist.ds.hibernate.entity.RecordBase;

import java.sql.Timestamp;
import java.util.UUID;

import javax.persistence.Entity;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.Type;

@Entity
@GenericGenerator (name = "idgen", strategy = "assigned")
public class TokenAuthState extends RecordBase<UUID> {

	private String tenantId;
	
	private UUID userUuid;

	private int useCount;
	
	@Type(type = "com.vmware.horizon.datastore.impl.helpers.LongTimestampType")
	protected Timestamp timestamp;
	
	// No-argument constructor for JPA to use when loading; it leaves the id and every field unset.
	public TokenAuthState() {

	}
	
	public TokenAuthState(String tenantId, UUID uuid, UUID userUuid) {
		super(uuid);
		this.tenantId = tenantId;
		this.userUuid = userUuid;
	}
	
	public int getUseCount() {
		return useCount;
	}

	public void setUseCount(int useCount) {
		this.useCount = useCount;
	}

	public String getTenantId() {
		return tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

	public UUID getUserUuid() {
		return userUuid;
	}

	public void setUserUuid(UUID userUuid) {
		this.userUuid = userUuid;
	}

	public Timestamp getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(Timestamp timestamp) {
		this.timestamp = timestamp;
	}
	
	// Records with different ids but the same four values compare equal. Since the values are
	// mutable, changing one while the object is a hash set member or map key breaks lookups.
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		TokenAuthState tokenAuthState = (TokenAuthState) o;
		return new EqualsBuilder()
				.append(useCount, tokenAuthState.useCount)
				.append(tenantId, tokenAuthState.tenantId)
				.append(userUuid, tokenAuthState.userUuid)
				.append(timestamp, tokenAuthState.timestamp)
				.isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder(17, 37)
				.append(tenantId)
				.append(userUuid)
				.append(useCount)
				.append(timestamp)
				.toHashCode();
	}

}
