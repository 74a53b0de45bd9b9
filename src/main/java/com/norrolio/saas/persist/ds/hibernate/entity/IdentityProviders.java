/*
 * JPA entity for an identity provider configuration within an organization. Its persisted columns
 * include auth type, order, status, activation token and version. It has three eagerly loaded
 * many-to-many links, to authentication methods, org networks and user stores, each kept in its
 * own join table keyed by idpId. artifacts and idpURL are transient and exist only in memory.
 * Equality and hashing use only name and organization id. Instances use a named second-level cache
 * region with NONSTRICT_READ_WRITE.
 */
package com.norrolio.saas.persist.ds.hibernate.entity;

import com.vmware.horizon.common.api.components.IdentityProviderTypeDb;
import com.vmware.vidm.audit.annotations.Auditable;
import com.vmware.vidm.audit.annotations.ObjectName;
import com.vmware.vidm.audit.annotations.OrganizationId;
import com.vmware.vidm.audit.annotations.SuppressAudit;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Nullable;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Transient;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;

@Auditable(objectType="IdentityProvider")
@Entity
@SequenceGenerator(name = "idgen", sequenceName = "IdentityProviders_id_seq")
@Cache(region = "HW-105158.com.norrolio.saas.persist.ds.hibernate.entity.IdentityProviders", usage = CacheConcurrencyStrategy.NONSTRICT_READ_WRITE)

public class IdentityProviders extends TimeStampedRecordBase {

	/**
	 * Values stored in nAuthType. getProfileString maps only myOneLogin, SAML11_POST and
	 * SAML20_POST to a string, and PRIMARY and API_AUTH map to null.
	 */
	public final static Integer PRIMARY = 0;
	public final static Integer myOneLogin = 1;
	public final static Integer SAML11_POST = 2;
	public final static Integer SAML20_POST = 3;
	public final static Integer API_AUTH = 4;

	public final static String strMyOneLogin = "Horizon";
	public final static String strSAML11_POST = "SAML11_POST";
	public final static String strSAML20_POST = "SAML20_POST";

	/**
	 * Not persisted. It starts as an empty list and is filled in memory through setArtifacts or
	 * addArtifact.
	 */
	@Transient
	private List <FederationArtifacts> artifacts = new ArrayList<FederationArtifacts>();

	private static final long serialVersionUID = 7271269126187579287L;
	protected Integer idOrganization;
	protected String strName;
	protected Integer nAuthType;
	protected String strFriendlyName;
	protected String strDescription;
	protected Integer nIDPOrder;
	protected Integer nIDPStatus;
	protected Integer activationTokenId;
	protected Integer version;
	/**
	 * Not persisted, so after a load it is null until setIdpURL is called.
	 */
	@Transient
	protected String idpURL;
	/**
	 * Loaded eagerly from the IDPAuthMethod join table. Together with the two sets below, fetching
	 * one provider also fetches all of its methods, networks and user stores.
	 */
	@ManyToMany(fetch = FetchType.EAGER)
	@JoinTable(name = "IDPAuthMethod", joinColumns = @JoinColumn(name = "idpId"), inverseJoinColumns = @JoinColumn(name = "authMethodId"))
	private Set<AuthenticationMethod> authenticationMethods = new HashSet<AuthenticationMethod>();
	@ManyToMany(fetch = FetchType.EAGER)
	@JoinTable(name = "IDPOrgNetwork", joinColumns = @JoinColumn(name = "idpId"), inverseJoinColumns = @JoinColumn(name = "networkId"))
	private Set<OrgNetwork> orgNetworks = new HashSet<OrgNetwork>();
	@ManyToMany(fetch = FetchType.EAGER)
    @JoinTable(name = "IDPUserStore", joinColumns = @JoinColumn(name = "idpId"), inverseJoinColumns = @JoinColumn(name = "userStoreId"))
    private Set<UserStore> userStores = new HashSet<UserStore>();
    private boolean isJitEnabled; 
    /**
     * Stored as the enum name and may be null.
     */
    @Enumerated(EnumType.STRING)
    @Nullable
    private IdentityProviderTypeDb identityProviderType;
	public IdentityProviders() {
	}

	public IdentityProviders(Integer idOrganization,
				Integer id,
				Integer authType,
				String strName,
				String friendlyName,
				String description,
				Integer idpOrder, 
				Integer idpStatus,
				Integer activationTokenId,
				String idpURL) {
		// Passes id to TimeStampedRecordBase. The three link sets keep their empty defaults, and
		// isJitEnabled starts false.
		super(id);
		this.idOrganization = idOrganization; 
		this.nAuthType = authType;
		this.strName = strName;
		this.strFriendlyName = friendlyName;
		this.strDescription = description;
		this.nIDPOrder = idpOrder;
		this.nIDPStatus = idpStatus;
		this.activationTokenId = activationTokenId;
		this.idpURL = idpURL; 
	}

	@OrganizationId
	public Integer getidOrganization() {
		return idOrganization;
	}

	public void setidOrganization(Integer idOrganization) {
		this.idOrganization = idOrganization;
	}

	@ObjectName
	public String getstrName() {
		return strName;
	}

	public void setstrName(String strName) {
		this.strName = strName;
	}

	public Integer getnAuthType() {
		return nAuthType;
	}

	public void setnAuthType(Integer authType) {
		this.nAuthType = authType;
	}

	public String getstrFriendlyName() {
		return strFriendlyName;
	}

	public void setstrFriendlyName(String friendlyName) {
		this.strFriendlyName = friendlyName;
	}
	
	public String getstrDescription() {
		return strDescription;
	}

	public void setstrDescription(String description) {
		this.strDescription = description;
	}

	public Integer getnIDPOrder() {
		return nIDPOrder;
	}

	public void setnIDPOrder(Integer idpOrder) {
		this.nIDPOrder =idpOrder;
	}

	public Integer getnIDPStatus() {
		return nIDPStatus;
	}

	public void setnIDPStatus(Integer idpStatus) {
		this.nIDPStatus = idpStatus;
	}
	
	public void setActivationTokenId(Integer activationTokenId) {
		this.activationTokenId = activationTokenId;
	}

	public Integer getActivationTokenId() {
		return this.activationTokenId;
	}
	
	public Integer getVersion() {
		return version;
	}

	public void setVersion(Integer version) {
		this.version = version;
	}

	public void setIdpURL (String idpURL) {
		this.idpURL = idpURL;
	}

	public String getIdpURL () {
		return this.idpURL;
	}

	/**
	 * Returns the list itself, so changes made by callers change this entity's transient state.
	 */
	public List <FederationArtifacts> getArtifacts() {
		return this.artifacts;
	}

	public void setArtifacts(List <FederationArtifacts> artifacts) {
		this.artifacts = artifacts; 
	}

	/**
	 * Recreates the list when setArtifacts(null) has cleared it, so adding never fails on a null
	 * list.
	 */
	public void addArtifact(FederationArtifacts artifact) {
		if (this.artifacts == null) {
			this.artifacts = new ArrayList<FederationArtifacts>();
		}
		this.artifacts.add(artifact);
	}

	/**
	 * nAuthType must be non-null because equals is called on it. For example, nAuthType 3 matches
	 * SAML20_POST and returns strSAML20_POST, while 0 or 4 falls through every branch and returns
	 * null.
	 */
	public String getProfileString() {
		if (this.nAuthType.equals(myOneLogin)) {
			return strMyOneLogin;
		} else if (this.nAuthType.equals(SAML11_POST)) {
			return strSAML11_POST;
		} else if (this.nAuthType.equals(SAML20_POST)) {
			return strSAML20_POST;
		}
		return null;
	}
	
	@SuppressAudit
	public Set<AuthenticationMethod> getAuthenticationMethods() {
		return authenticationMethods;
	}

	public void setAuthenticationMethods(Set<AuthenticationMethod> authenticationMethods) {
		this.authenticationMethods = authenticationMethods;
	}

	@SuppressAudit
	public Set<OrgNetwork> getOrgNetworks() {
		return orgNetworks;
	}

	public void setOrgNetworks(Set<OrgNetwork> orgNetworks) {
		this.orgNetworks = orgNetworks;
	}

	@SuppressAudit
	public Set<UserStore> getUserStores() {
		return userStores;
	}

	public void setUserStores(Set<UserStore> userStores) {
		this.userStores = userStores;
	}

	public boolean isJitEnabled() {
        return isJitEnabled;
    }

    public void setJitEnabled(final boolean isJITEnabled) {
        this.isJitEnabled = isJITEnabled;
    }

    public IdentityProviderTypeDb getIdentityProviderType() {
        return identityProviderType;
    }

    public void setIdentityProviderType(final IdentityProviderTypeDb identityProviderType) {
        this.identityProviderType = identityProviderType;
    }

    /**
     * Two providers are equal when their strName and idOrganization match (both null counts as a
     * match), whatever their ids, auth type or links. The class must match exactly, so an instance
     * of a subclass never equals an instance of this class.
     */
    @Override
	public boolean equals(Object other) {
		if (this == other) return true;
		if ((other == null) || (this.getClass() != other.getClass())) return false;
		IdentityProviders idp = (IdentityProviders) other;
		if (strName != null ? !strName.equals(idp.strName) : idp.strName != null) {
			return false;
		}

		if (idOrganization != null ? !idOrganization.equals(idp.idOrganization) : idp.idOrganization != null) {
			return false;
		}

		return true;
	}

	/**
	 * Uses the same two fields as equals, following the usual 31-multiplier pattern. For example,
	 * strName null and idOrganization 5 gives 31 * 0 + 5 = 5.
	 */
	@Override
	public int hashCode() {
		int result = strName != null ? strName.hashCode() : 0;
		result = 31 * result + (idOrganization != null ? idOrganization.hashCode() : 0);
		return result;
	}
}
