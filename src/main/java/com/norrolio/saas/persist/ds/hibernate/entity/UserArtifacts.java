/*
 * Persists a data artifact owned by one user, adding the user id and an encryption method to the
 * type, subtype, data and dates kept by BaseArtifact. Ids come from a database sequence, and
 * auditing ties the record to its user. The data itself lives in the base class and is exposed
 * again through getEncryptedData and setEncryptedData for the EncryptedDataProvider contract.
 */
package com.norrolio.saas.persist.ds.hibernate.entity;

import com.google.common.annotations.VisibleForTesting;
import com.vmware.horizon.common.api.EncryptedDataProvider;
import com.vmware.vidm.audit.annotations.Auditable;
import com.vmware.vidm.audit.annotations.Encrypted;
import com.vmware.vidm.audit.annotations.ObjectName;
import com.vmware.vidm.audit.annotations.OrganizationId;
import com.vmware.vidm.audit.annotations.SuppressAudit;

import java.sql.Timestamp;
import java.util.Date;

import javax.annotation.Nullable;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;

@Auditable(auditForObject = "User.getidUser")
@Entity
@SequenceGenerator(name = "idgen", sequenceName = "UserArtifacts_id_seq")
@Cache(usage = CacheConcurrencyStrategy.NONE)
public class UserArtifacts extends BaseArtifact implements EncryptedDataProvider {

	private static final long serialVersionUID = -8223796493597694914L;
	/**
	 * Lazy, and neither inserted nor updated through this association, so the idUser column is
	 * written only from the idUser field.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "idUser", insertable = false, updatable = false)
	private Users user;
	protected Integer idUser;
	protected Integer idEncryptionMethod;

	public UserArtifacts() {
	}

    public UserArtifacts(Integer id, Integer idUser, Integer idArtifactType, 
			String strArtifactSubtype, Integer idEncryptionMethod, String strData, Date createdDate, Timestamp timestamp) {
    	super(id, idArtifactType, strArtifactSubtype, strData, createdDate,  timestamp );
    	this.idUser = idUser;
    	this.idEncryptionMethod = idEncryptionMethod;
	}
    /**
     * Copies id, user, type, subtype, data, timestamp and encryption method from another artifact,
     * so the copy carries the same id as its source.
     */
    public UserArtifacts(UserArtifacts oa){
    	this.setId(oa.getId());
    	this.idUser = oa.getidUser();
    	this.idArtifactType = oa.getidArtifactType();
    	this.strArtifactSubtype = oa.getstrArtifactSubtype();
    	this.strData = oa.getstrData();
    	this.setTimestamp(oa.getTimestamp());
    	this.idEncryptionMethod = oa.idEncryptionMethod;

	}
    
    /**
     * Derives the encryption method from the sensitivity flag instead of taking it directly, and
     * leaves id and data unset.
     */
    public UserArtifacts(int idUser, int idArtifactType, String subType, boolean isSensitive){
        this.idUser = idUser;
        this.idArtifactType = idArtifactType;
        this.strArtifactSubtype = subType;
        setIsSensitive(isSensitive);
    }

    @VisibleForTesting
    public UserArtifacts(Integer id, Integer idUser, Integer idArtifactType,
                         String strArtifactSubtype, Integer idEncryptionMethod,
                         Date createdDate, Timestamp timestamp) {
        // Test-only shortcut that passes null as strData to the full constructor.
        this(id, idUser, idArtifactType, strArtifactSubtype, idEncryptionMethod, null, createdDate, timestamp);
    }

    /**
     * Maps true to encryption method 2 and false to 3, overwriting any earlier value.
     */
    public void setIsSensitive(boolean isSensitive){
        if (isSensitive){
            this.idEncryptionMethod = 2;
        } else {
            this.idEncryptionMethod = 3;
        }
    }

    @SuppressAudit
	public int getEncryptionMethod() {
        return idEncryptionMethod;
    }

	@Encrypted
    public String getEncryptedData() {
        return getstrData();
    }
    
    public void setEncryptedData(@Nullable String data) {
        setstrData(data);
    }

    @OrganizationId("com.norrolio.saas.persist.ds.hibernate.entity.Users")
    @ObjectName("com.norrolio.saas.persist.ds.hibernate.entity.Users")
	public Integer getidUser() {
		return idUser;
	}

	public void setidUser(Integer idUser) {
		this.idUser = idUser;
	}
	
    @SuppressAudit
	public Integer getIdEncryptionMethod() {
		return idEncryptionMethod;
	}

	public void setIdEncryptionMethod(Integer encrMeth) {
		this.idEncryptionMethod = encrMeth;
	}
}
