/*
 * JPA entity storing raw image bytes, with an optional tenant id. It is marked @SuppressAudit and
 * is not second-level cached.
 */
package com.norrolio.saas.persist.ds.hibernate.entity;

import com.vmware.vidm.audit.annotations.SuppressAudit;

import javax.annotation.Nullable;
import javax.persistence.Entity;
import javax.persistence.SequenceGenerator;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;

@SuppressAudit
@Entity
@SequenceGenerator(name = "idgen", sequenceName = "ImageArtifact_id_seq")
@Cache(usage = CacheConcurrencyStrategy.NONE)
public class ImageArtifact extends TimeStampedRecordBase {
	
	private static final long serialVersionUID = 1L;

	private byte[] data;

	@Nullable
	private String tenantId;

	public String getTenantId() {
		return tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

	public ImageArtifact(){};

	/**
	 * Assigns the inherited id field directly, so this id is kept only if the id generator does
	 * not replace it at save time.
	 */
	public ImageArtifact (Integer id, byte[] data) {
		this.id = id;
		this.data = data;
	}

	/**
	 * Returns the stored array itself, so writing to it changes the entity's data.
	 */
	@SuppressAudit
	public byte[] getData() {
		return data;
	}

	public void setData(byte[] data) {
		this.data = data;
	}
}
