/*
 * JPA entity recording one adaptor bundle: its kind, name, jar file name, a hash of the jar and
 * the jar bytes as a Blob. Ids come from the AdaptorBundle_id_seq sequence through the generator
 * named idgen. The four-argument constructor leaves the jar unset, so the Blob has to be supplied
 * separately through setJar.
 */
package com.vmware.horizon.common.api.components.adaptor;

import com.norrolio.saas.persist.ds.hibernate.entity.TimeStampedRecordBase;
import com.vmware.vidm.audit.annotations.ObjectName;

import java.sql.Blob;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.SequenceGenerator;

@Entity
@SequenceGenerator(name="idgen", sequenceName="AdaptorBundle_id_seq")
public class AdaptorBundle extends TimeStampedRecordBase {

    /**
     * Stored as the constant's name rather than its ordinal, and left out of UPDATE statements, so
     * changing the type after the first insert is not written to the database.
     */
    @Column(updatable = false)
    @Enumerated(EnumType.STRING)
    private AdaptorBundleType type;

    private String name;
    private String jarName;
    private byte[] jarHash;
    private Blob jar;
    
    public AdaptorBundle() {}

    public AdaptorBundle(AdaptorBundleType type, String name, String jarName, byte[] jarHash) {
        this.type = type;
        this.name = name;
        this.jarName = jarName;
        this.jarHash = jarHash;
    }

    public AdaptorBundleType getType() {
        return type;
    }

    public void setType(AdaptorBundleType type) {
        this.type = type;
    }

    @ObjectName
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getJarName() {
        return jarName;
    }

    public void setJarName(String jarName) {
        this.jarName = jarName;
    }

    public byte[] getJarHash() {
        return jarHash;
    }

    public void setJarHash(byte[] jarHash) {
        this.jarHash = jarHash;
    }

    public Blob getJar() {
        return jar;
    }

    public void setJar(Blob jar) {
        this.jar = jar;
    }
 
}
