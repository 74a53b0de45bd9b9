/*
 * Mapped superclass that adds the three Artifact columns to the id and timestamps of
 * TimeStampedRecordBase; it has no table of its own, so each subclass entity maps these fields
 * into its own table.
 */
package com.norrolio.saas.persist.ds.hibernate.entity;

import java.sql.Timestamp;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;

/**
 * Common part of the artifact rows of users and organizations: the artifact's type, its subtype
 * (the name of a setting or attribute) and its data as text.
 */
@MappedSuperclass
public class BaseArtifact extends TimeStampedRecordBase implements Artifact {
    private static final long serialVersionUID = 1L;

    protected Integer idArtifactType;
    protected String strArtifactSubtype;
    /**
     * Declared as TEXT rather than the default 255-character string column, so long data fits.
     */
    @Column(columnDefinition = "TEXT")
    protected String strData;

    /**
     * No-argument constructor Hibernate uses to instantiate subclass entities when loading rows.
     */
    public BaseArtifact() {
    }

    /**
     * Id and both timestamps go to TimeStampedRecordBase; all values are stored as given, with no
     * null checks.
     */
    public BaseArtifact(Integer id, Integer idArtifactType, String strArtifactSubtype, String strData, Date createdDate,
            Timestamp timestamp) {
        super(id, createdDate, timestamp);
        this.idArtifactType = idArtifactType;
        this.strArtifactSubtype = strArtifactSubtype;
        this.strData = strData;
    }

    /**
     * Accessor names of the form "get" plus the field name match the Artifact interface methods
     * this class implements.
     */
    public Integer getidArtifactType() {
        return idArtifactType;
    }

    public void setidArtifactType(Integer idArtifactType) {
        this.idArtifactType = idArtifactType;
    }

    public String getstrArtifactSubtype() {
        return strArtifactSubtype;
    }

    public void setstrArtifactSubtype(String strArtifactSubtype) {
        this.strArtifactSubtype = strArtifactSubtype;
    }

    public String getstrData() {
        return strData;
    }

    public void setstrData(String strData) {
        this.strData = strData;
    }
}
