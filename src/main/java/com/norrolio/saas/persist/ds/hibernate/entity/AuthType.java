/*
 * Persistent authentication type keyed by a UUID that the caller supplies, carrying a name, a SAML
 * authentication context, service and implementation strings, and its required association types.
 * Hibernate does not generate the id, so it must be set before saving. Bean Validation size limits
 * apply to four of the strings, and instances are cached in a named region.
 */
package com.norrolio.saas.persist.ds.hibernate.entity;

import com.vmware.vidm.audit.annotations.SuppressAudit;

import java.util.UUID;

import javax.persistence.Entity;
import javax.validation.constraints.Size;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.hibernate.annotations.GenericGenerator;

/**
 * The assigned strategy takes whatever id the object already holds. The NONSTRICT_READ_WRITE cache
 * can briefly serve stale copies after an update.
 */
@Entity
@SuppressAudit
@GenericGenerator(name = "idgen", strategy = "assigned")
@Cache(region = "HW-104710.com.norrolio.saas.persist.ds.hibernate.entity.AuthType", usage = CacheConcurrencyStrategy.NONSTRICT_READ_WRITE)
public class AuthType extends RecordBase<UUID> {
	private static final long serialVersionUID = 1L;

	@Size(max = 255)
	private String name;

	@Size(max = 255)
	private String samlAuthnContext;

	/**
	 * Service and implementation are limited to 36 characters, while name and samlAuthnContext
	 * allow up to 255.
	 */
	@Size(max = 36)
	private String service;

	@Size(max = 36)
	private String implementation;

	/**
	 * Has no size limit and holds all association types in a single string.
	 */
	private String requiredAssociationTypes;


	/**
	 * The no-argument constructor leaves the id null, so it must be set before the record is
	 * saved.
	 */
	public AuthType() {
	}

	public AuthType(UUID id, String name, String samlAuthnContext, String service, String implementation, String requiredAssociationTypes) {
	    this();
		// The inherited id field is written directly because the assigned generator needs the id
		// present before saving.
		super.id = id;
		this.name = name;
		this.samlAuthnContext = samlAuthnContext;
		this.service = service;
		this.implementation = implementation;
		this.requiredAssociationTypes = requiredAssociationTypes;

	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSamlAuthnContext() {
		return samlAuthnContext;
	}

	public void setSamlAuthnContext(String samlAuthnContext) {
		this.samlAuthnContext = samlAuthnContext;
	}

	public String getService() {
		return service;
	}

	public void setService(String service) {
		this.service = service;
	}

	/**
	 * The getter and setter are deprecated, but the field is still read and written like the
	 * others.
	 */
	@Deprecated
	public String getImplementation() {
		return implementation;
	}

	@Deprecated
	public void setImplementation(String implementation) {
		this.implementation = implementation;
	}

	public String getRequiredAssociationTypes() {
		return requiredAssociationTypes;
	}

	public void setRequiredAssociationTypes(String requiredAssociationTypes) {
		this.requiredAssociationTypes = requiredAssociationTypes;
	}
}
