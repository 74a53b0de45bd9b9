/*
 * JPA entity for one adaptor class stored in the database: its implementation version, display
 * name, class name and a bundle id. The bundle id is a plain Integer column rather than a mapped
 * association to AdaptorBundle. Ids come from the InstalledAdaptor_id_seq sequence through the
 * generator named idgen. TO_CLASS_NAME is a shared Guava Function that maps adaptors to their
 * class names for transforms over adaptor collections.
 */
package com.vmware.horizon.common.api.components.adaptor;

import com.google.common.base.Function;
import com.norrolio.saas.persist.ds.hibernate.entity.TimeStampedRecordBase;
import com.vmware.vidm.audit.annotations.ObjectName;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.persistence.Entity;
import javax.persistence.SequenceGenerator;

@Entity
@SequenceGenerator(name="idgen", sequenceName="InstalledAdaptor_id_seq")
public class InstalledAdaptor extends TimeStampedRecordBase {

    /**
     * Stateless, so one instance serves every caller; a null element maps to null instead of
     * throwing.
     */
    public static final Function<InstalledAdaptor,String> TO_CLASS_NAME =
        new Function<InstalledAdaptor,String>() {
        @Override
        public String apply(@Nullable InstalledAdaptor from) {
            return from != null ? from.getClassName() : null;
        }
    };

    /**
     * Boxed so that unset values stay null; the int constructor autoboxes its argument and leaves
     * every other field null.
     */
    private Integer implementationVersion;
    private String displayName;
    private String className;

    private Integer bundleId;

    public InstalledAdaptor() {}

    public InstalledAdaptor(int implementationVersion) {
        this.implementationVersion = implementationVersion;
    }
    
    public InstalledAdaptor(@Nonnull Integer implementationVersion,
                            @Nonnull String displayName,
                            @Nonnull String className,
                            @Nonnull Integer bundleId) { 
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
