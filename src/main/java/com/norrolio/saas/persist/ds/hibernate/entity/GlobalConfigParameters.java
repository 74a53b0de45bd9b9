/*
 * Entity for one global setting whose String key is the enum constant's name given at
 * construction; GlobalConfigServiceImpl loads it by that key and reads encryptedData, falling back
 * to a default when the row or its data is missing.
 */
package com.norrolio.saas.persist.ds.hibernate.entity;

import com.norrolio.saas.to.GlobalConfigTO;

import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.Entity;

import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.Type;

/**
 * One global setting: the id is the artifact name, assigned, not generated.
 */
@Entity(name = "GlobalConfigParameters")
@GenericGenerator(name = "idgen", strategy = "assigned")
public class GlobalConfigParameters extends RecordBase<String> {
    private static final long serialVersionUID = 1L;

    /**
     * Limited to 4000 characters, unlike the TEXT data columns of the other artifact entities.
     */
    @Column(length = 4000)
    private String encryptedData;

    /**
     * Mapped through a custom Hibernate type instead of the default timestamp mapping.
     */
    @Type(type = "com.vmware.horizon.datastore.impl.helpers.LongTimestampType")
    private Timestamp timestamp;

    /**
     * Protected no-argument constructor for Hibernate; application code goes through the artifact
     * constructor, so the key is set.
     */
    protected GlobalConfigParameters() {
    }

    public GlobalConfigParameters(GlobalConfigTO.ConfigArtifact artifact, String encryptedData) {
        // The enum name becomes the key, for example READ_ONLY_MODE, the same key
        // GlobalConfigServiceImpl passes to session.get.
        super(artifact.getArtifactName());
        this.encryptedData = encryptedData;
    }

    public String getEncryptedData() {
        return encryptedData;
    }

    public void setEncryptedData(String encryptedData) {
        this.encryptedData = encryptedData;
    }

    public Timestamp getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Timestamp timestamp) {
        this.timestamp = timestamp;
    }
}
