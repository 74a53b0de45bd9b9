/*
 * Entity for one key/value setting of a named service; rows are created with the three-argument
 * constructor and afterwards only read through getters, since the class declares no setters.
 */
package com.norrolio.saas.persist.ds.hibernate.entity;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.SequenceGenerator;

/**
 * One setting shared by the instances of a service: the service's name, the setting's key and
 * its value.
 */
@Entity
@SequenceGenerator(name = "idgen", sequenceName = "SharedServiceConfig_id_seq")
public class SharedServiceConfig extends TimeStampedRecordBase {

    private static final long serialVersionUID = 1L;

    private String serviceName;
    private String key;
    /**
     * TEXT instead of the default length-limited string column, so long values fit; the value may
     * also be null.
     */
    @Column(columnDefinition = "TEXT")
    private String value;

    /**
     * Public no-argument constructor that Hibernate needs to load rows.
     */
    public SharedServiceConfig() {
    }

    /**
     * The annotations mark serviceName and key as required and value as optional; nothing here
     * checks them at runtime.
     */
    public SharedServiceConfig(@Nonnull String serviceName, @Nonnull String key, @Nullable String value) {
        this.serviceName = serviceName;
        this.key = key;
        this.value = value;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
