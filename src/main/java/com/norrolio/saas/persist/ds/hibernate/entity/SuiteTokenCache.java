/*
 * Persists token records keyed by a caller-assigned string id, recording principal, client,
 * subject, workspace, expiry, revocation and optional links to a parent and a refresh token. The
 * constructors build a fresh, unrevoked record, and setters exist for the stored fields so
 * Hibernate and callers can fill or change them. The class is kept out of second-level caching.
 * equalsTo gives a field-by-field comparison without overriding equals or hashCode, so collections
 * keep whatever equality the base class provides.
 */
package com.norrolio.saas.persist.ds.hibernate.entity;

import com.vmware.vidm.audit.annotations.SuppressAudit;

import java.sql.Timestamp;

import javax.persistence.Entity;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.Type;

@SuppressAudit
@Entity
@GenericGenerator(name = "idgen", strategy = "assigned")
@Cache(usage = CacheConcurrencyStrategy.NONE)
public class SuiteTokenCache extends RecordBase<String> {

	private static final long serialVersionUID = 1L;
	private String principal;
	private String clientId;
	private boolean revoked;
	private long expires;
	private String parentId;
	private Integer idRefreshToken;
	private String subject;
	private String workspaceId;	
	
	/**
	 * Mapped through the custom Hibernate type named here rather than a default column mapping.
	 */
	@Type(type = "com.vmware.horizon.datastore.impl.helpers.LongTimestampType")
	protected Timestamp timestamp;
	
	public SuiteTokenCache() {}
	
	/**
	 * Starts every new token as not revoked. parentId and idRefreshToken stay null unless the
	 * eight-argument constructor is used.
	 */
	public SuiteTokenCache(String id, String principal, String clientId, long expires, String subject, String workspaceId) {
		this.id = id;
		this.principal = principal;
		this.clientId = clientId;
		this.revoked = false;
		this.expires = expires;
		this.subject = subject;
		this.workspaceId = workspaceId;
	}
	
	public SuiteTokenCache(String id, String principal, String clientId, long expires, String parentId, Integer idRefreshToken, String subject, String workspaceId) {
		this(id, principal, clientId, expires, subject, workspaceId);
		this.parentId = parentId;
		this.idRefreshToken = idRefreshToken;
	}

	@Override
	public String getId() {
		return id;
	}
	@Override
	public void setId(String id) {
		this.id = id;
	}
	public String getPrincipal() {
		return principal;
	}
	public void setPrincipal(String principal) {
		this.principal = principal;
	}
	public String getClientId() {
		return clientId;
	}
	public void setClientId(String clientId) {
		this.clientId = clientId;
	}
	public boolean getRevoked() {
		return revoked;
	}
	public void setRevoked(boolean revoked) {
		this.revoked = revoked;
	}
	public long getExpires() {
		return expires;
	}
	public void setExpires(long expires) {
		this.expires = expires;
	}
	public String getParentId() {
		return parentId;
	}
	public void setParentId(String parentId) {
		this.parentId = parentId;
	}
	public Integer getIdRefreshToken() {
		return idRefreshToken;
	}
	public void setIdRefreshToken(Integer idRefreshToken) {
		this.idRefreshToken = idRefreshToken;
	}
	public String getSubject() {
		return subject;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public String getWorkspaceId() {
		return workspaceId;
	}
	public void setWorkspaceId(String workspaceId) {
		this.workspaceId = workspaceId;
	}
	public void setTimestamp(Timestamp timestamp){
		this.timestamp = timestamp;
	}
	
	/**
	 * Compares every field the constructors set, but not timestamp. The instanceof test runs
	 * first, so a null argument yields false. Primitives compare by value and object fields
	 * through equals, with two nulls counting as equal. For example, two records that differ only
	 * in timestamp return true.
	 */
	public boolean equalsTo(Object obj) {
		if(!(obj instanceof SuiteTokenCache)){
			return false;
		}
		if(this == obj){
			return true;
		}
		SuiteTokenCache otherObject = (SuiteTokenCache) obj;
		EqualsBuilder equalsBuilder = new EqualsBuilder();
		return equalsBuilder.append(this.id, otherObject.id)
				.append(this.principal, otherObject.principal)
				.append(this.clientId, otherObject.clientId)
				.append(this.revoked, otherObject.revoked)
				.append(this.expires, otherObject.expires)
				.append(this.parentId, otherObject.parentId)
				.append(this.idRefreshToken, otherObject.idRefreshToken)
				.append(this.subject, otherObject.subject)
				.append(this.workspaceId, otherObject.workspaceId)
				.isEquals();
	}
}
