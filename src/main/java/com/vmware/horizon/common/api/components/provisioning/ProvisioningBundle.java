/*
 * A JPA entity for an uploaded provisioning bundle: its name, jar file name, a hash of the jar
 * bytes and the jar itself as a Blob. Ids come from ProvisioningBundle_id_seq under the generator
 * name idgen.
 */
package com.vmware.horizon.common.api.components.provisioning;

import com.norrolio.saas.persist.ds.hibernate.entity.TimeStampedRecordBase;
import com.vmware.vidm.audit.annotations.ObjectName;

import java.sql.Blob;

import javax.persistence.Entity;
import javax.persistence.SequenceGenerator;

@Entity
@SequenceGenerator(name = "idgen", sequenceName = "ProvisioningBundle_id_seq")
public class ProvisioningBundle extends TimeStampedRecordBase {

    /**
     * Fields are package-private, so classes in this package can read and write them without the
     * accessors.
     */
    String name;
    String jarName;
    byte[] jarHash;
    /**
     * Not set by the three-argument constructor; it stays null until setJar is called.
     */
    Blob jar;

    public ProvisioningBundle() {
    }

    /**
     * Fills the descriptive fields only; the jar content must be attached separately through
     * setJar.
     */
    public ProvisioningBundle(String name, String jarName, byte[] jarHash) {
        this.name = name;
        this.jarName = jarName;
        this.jarHash = jarHash;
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
