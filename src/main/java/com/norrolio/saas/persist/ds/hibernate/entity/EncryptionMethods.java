/*
 * JPA entity for an encryption method record that holds a friendly name and a description. Its id
 * sequence is declared as EncryptionMethods_id_seq under the generator name idgen, and the class
 * carries @SuppressAudit.
 */
package com.norrolio.saas.persist.ds.hibernate.entity;

import com.vmware.vidm.audit.annotations.SuppressAudit;

import javax.persistence.Entity;
import javax.persistence.SequenceGenerator;

@SuppressAudit
@Entity
@SequenceGenerator(name = "idgen", sequenceName = "EncryptionMethods_id_seq")
public class EncryptionMethods extends RecordBase<Integer> {
	private static final long serialVersionUID = -8223896593517694933L;
	
	/**
	 * Both fields are package-private and are read and written only through the accessors with the
	 * lowercase "str" prefix, such as getstrFriendlyName.
	 */
	String strFriendlyName;
	
	public String getstrFriendlyName() {
		return strFriendlyName;
	}

	public void setstrFriendlyName(String strFriendlyName) {
		this.strFriendlyName = strFriendlyName;
	}

	public String getstrDescription() {
		return strDescription;
	}

	public void setstrDescription(String strDescription) {
		this.strDescription = strDescription;
	}

	String strDescription;

}
