/*
 * Entity for one cluster instance whose fields Hibernate fills from the row; it declares no
 * constructor or setters, so code only reads the values through getters.
 */
package com.norrolio.saas.persist.ds.hibernate.entity;

import com.vmware.horizon.common.api.components.cluster.ServiceInstanceStatus;

import java.util.UUID;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.SequenceGenerator;

/**
 * One running instance of the service in the cluster: its id, name, data center, version,
 * status, state and number of virtual CPUs.
 */
@Entity
@SequenceGenerator(name = "idgen", sequenceName = "ServiceInstance_id_seq")
public class ServiceInstance extends TimeStampedRecordBase {

    private static final long serialVersionUID = 1L;

    private UUID uuid;
    private String serviceInstanceName;
    private String dataCenter;
    private String version;
    /**
     * Stored as the constant's name, not its ordinal, so reordering ServiceInstanceStatus
     * constants is harmless, while renaming one breaks rows stored under the old name.
     */
    @Enumerated(EnumType.STRING)
    private ServiceInstanceStatus status;
    /**
     * state is a primitive int while vCpu is an Integer, so only vCpu can hold a missing value as
     * null.
     */
    private int state;
    private Integer vCpu;

    /**
     * Overrides the inherited getUuid to return this entity's own uuid column.
     */
    @Override
    public UUID getUuid() {
        return uuid;
    }

    public String getServiceInstanceName() {
        return serviceInstanceName;
    }

    public String getDataCenter() {
        return dataCenter;
    }

    public String getVersion() {
        return version;
    }

    public ServiceInstanceStatus getStatus() {
        return status;
    }

    public int getState() {
        return state;
    }

    public Integer getvCpu() {
        return vCpu;
    }
}
