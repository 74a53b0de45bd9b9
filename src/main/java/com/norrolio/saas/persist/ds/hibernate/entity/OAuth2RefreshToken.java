/*
 * Maps one refresh token to a Hibernate entity. It holds the token value, an authentication kept
 * as a plain string, an expiry date, and user and client ids. The timestamps come from the
 * inherited base record. Audit is suppressed, and instances use a read-write second-level cache.
 */
package com.norrolio.saas.persist.ds.hibernate.entity;

import com.vmware.horizon.audit.annotations.OrganizationId;
import com.vmware.horizon.audit.annotations.SuppressAudit;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.SequenceGenerator;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.hibernate.annotations.Type;

@SuppressAudit
@Entity
@SequenceGenerator(name = "idgen", sequenceName = "OAuth2RefreshToken_id_seq")
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE)
public class OAuth2RefreshToken extends TimeStampedRecordBase
{

	private static final long serialVersionUID = 1L;
	private String value;

	/**
	 * Kept as an opaque String; nothing in this class converts it to or from an authentication
	 * object.
	 */
	private String oAuth2Authentication;

	/**
	 * Expiration is mapped through this named custom Hibernate type instead of the default Date
	 * mapping.
	 */
	@Type(type="com.vmware.horizon.datastore.impl.helpers.NonStupidDateType")
	private Date expiration;

	private Integer idUser;         
	private Integer idClient;

	public Integer getIdUser()
	{
		return idUser;
	}

	/**
	 * The annotation sits on the setter and names the Users entity as what this id refers to.
	 */
	@OrganizationId("com.norrolio.saas.persist.ds.hibernate.entity.Users")
	public void setIdUser(Integer idUser)
	{
		this.idUser = idUser;
	}

	public Integer getIdClient()
	{
		return idClient;
	}

	public void setIdClient(Integer idClient)
	{
		this.idClient = idClient;
	}

	public String getValue()
	{
		return value;
	}

	/**
	 * The parameter name differs from the field, but it sets value, which getValue returns.
	 */
	public void setValue(String refreshToken)
	{
		this.value = refreshToken;
	}

	public String getoAuth2Authentication()
	{
		return oAuth2Authentication;
	}

	public void setoAuth2Authentication(String authentication)
	{
		this.oAuth2Authentication = authentication;
	}

	public Date getExpiration()
	{
		return expiration;
	}

	public void setExpiration(Date expiration)
	{
		this.expiration = expiration;
	}

}
