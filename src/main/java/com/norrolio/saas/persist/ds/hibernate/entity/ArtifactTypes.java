/*
 * Persistent lookup record describing one artifact type by name, description, content type and a
 * flag for Base64 content. Auditing is suppressed, and ids come from the ArtifactTypes_id_seq
 * sequence with caching turned off.
 */
package com.norrolio.saas.persist.ds.hibernate.entity;

import com.vmware.vidm.audit.annotations.SuppressAudit;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.SequenceGenerator;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;

@Entity
@SuppressAudit
@SequenceGenerator(name = "idgen", sequenceName = "ArtifactTypes_id_seq")
@Cache(usage = CacheConcurrencyStrategy.NONE)
public class ArtifactTypes extends RecordBase<Integer> implements Serializable {
    private static final long serialVersionUID = -8223896593517694933L;

    /**
     * The fields are package-private, so classes in this package can read and write them without
     * the accessors.
     */
    String strName;
    String strDescription;
    String strContentType; 	
    /**
     * Boolean rather than boolean, so an unset flag stays null and is distinct from false.
     */
    Boolean bIsBase64;

    public String getstrName() {
        return strName;
    }

    public void setstrName(String name) {
        this.strName = name;
    }

    public String getstrDescription() {
        return strDescription;
    }

    public void setstrDescription(String description) {
        this.strDescription = description;
    }

    public String getstrContentType() {
        return strContentType;
    }

    public void setstrContentType(String contentType) {
        this.strContentType = contentType;
    }

    public Boolean getbIsBase64() {
        return bIsBase64;
    }

    public void setbIsBase64(Boolean isBase64) {
        this.bIsBase64 = isBase64;
    }

}
