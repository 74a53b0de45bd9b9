/*
 * Read-only holder that pairs a UserArtifacts record with the tenant id it belongs to; both values
 * are fixed by the constructor.
 */
package com.norrolio.saas.persist.ds.hibernate.entity;

public class UserArtifactAndOrg {
	private String tenantId;
	private UserArtifacts userArtifact;

	public UserArtifactAndOrg(String tenantId, UserArtifacts userArtifact) {
		this.tenantId = tenantId;
		this.userArtifact = userArtifact;
	}
	
	public String getTenantId() {
		return tenantId;
	}
	public UserArtifacts getUserArtifact() {
		return userArtifact;
	}
}
