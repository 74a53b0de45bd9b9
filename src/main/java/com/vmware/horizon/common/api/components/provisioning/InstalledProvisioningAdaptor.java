/*
 * A JPA entity for one installed provisioning adaptor: its implementation version, display name,
 * class name and the integer id of a bundle. Rows get ids from the InstalledProvAdaptor_id_seq
 * sequence, registered under the generator name idgen. The three constructors fill none, one or
 * all four fields, and setters let persistence or callers fill the rest later.
 */
package com.vmware.horizon.common.api.components.provisioning;

import com.google.common.base.Function;
import com.norrolio.saas.persist.ds.hibernate.entity.TimeStampedRecordBase;
import com.vmware.vidm.audit.annotations.ObjectName;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.persistence.Entity;
import javax.persistence.SequenceGenerator;

/**
 * List of supported provisioning adaptors
 */
@Entity
@SequenceGenerator(name = "idgen", sequenceName = "InstalledProvAdaptor_id_seq")
public class InstalledProvisioningAdaptor extends TimeStampedRecordBase {

    /**
     * Guava function that maps an adaptor to its class name and passes null through as null, so
     * transforming a list that holds nulls does not throw.
     */
    public static final Function<InstalledProvisioningAdaptor, String> TO_CLASS_NAME = new Function<InstalledProvisioningAdaptor, String>() {
        @Override
        public String apply(@Nullable InstalledProvisioningAdaptor from) {
            return from != null ? from.getClassName() : null;
        }
    };

    /**
     * Boxed Integer, so an unset version stays null rather than defaulting to zero.
     */
    private Integer implementationVersion;
    private String displayName;
    private String className;
    /**
     * Stored as a plain Integer column rather than a JPA association, so reading it does not load
     * another entity.
     */
    private Integer bundleId;


    /**
     * JPA requires a no-argument constructor to instantiate entities when loading rows.
     */
    public InstalledProvisioningAdaptor() {
    }

    /**
     * Sets only the version, leaving display name, class name and bundle id null until their
     * setters are called.
     */
    public InstalledProvisioningAdaptor(@Nonnull Integer implementationVersion) {
        this.implementationVersion = implementationVersion;
    }

    public InstalledProvisioningAdaptor(Integer implementationVersion, String displayName, String className, Integer bundleId) {
        this.implementationVersion = implementationVersion;
        this.displayName = displayName;
        this.className = className;
        this.bundleId = bundleId;
    }

    public Integer getImplementationVersion() {
        return implementationVersion;
    }

    public void setImplementationVersion(Integer implementationVersion) {
        this.implementationVersion = implementationVersion;
    }

    @ObjectName
    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public Integer getBundleId() {
        return bundleId;
    }

    public void setBundleId(Integer bundleId) {
        this.bundleId = bundleId;
    }

}
