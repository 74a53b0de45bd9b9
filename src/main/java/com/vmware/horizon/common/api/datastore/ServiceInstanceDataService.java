package com.vmware.horizon.common.api.datastore;

import com.norrolio.saas.persist.PersistenceRuntimeException;
import com.norrolio.saas.persist.ds.hibernate.entity.ServiceInstance;
import com.vmware.horizon.common.api.components.cluster.ServiceInstanceStatus;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
* Retrieves information about Service Instances
*
*
*/
public interface ServiceInstanceDataService extends TimeStampedRecordDataService<ServiceInstance>
{
/**
* Returns the information about the Service instance identified by the ID that is passed to
* this function.
*
* @param id - the Id of the Horizon cloud Service instance.
* @return the instance identified by the Id.
*/
@Nonnull
ServiceInstance loadInstance(@Nonnull UUID id)
throws PersistenceRuntimeException;

/**
* Get the ServiceInstance for the current server
*/
@Nonnull
ServiceInstance loadInstance()
throws PersistenceRuntimeException;

/**
* Updates information about the current service instance.
*
* @param version - the current version of the Horizon cloud Service instance.
* @param status - the current status of the Horizon cloud Service instance.
* @return the instance that was updated.
*/
@Nonnull
ServiceInstance updateInstance(@Nonnull String version, @Nonnull ServiceInstanceStatus status)
throws PersistenceRuntimeException;

/**
* Updates information about the current service instance.
*
* @param version - the current version of the Horizon cloud Service instance.
* @param status - the current status of the Horizon cloud Service instance.
* @param vCpu - the maximum number of virtual CPUs that Horizon cloud should use.
* @return the instance that was updated.
*/
@Nonnull
ServiceInstance updateInstance(@Nonnull String version, @Nonnull ServiceInstanceStatus status,
@Nullable Integer vCpu)
throws PersistenceRuntimeException;

/**
* Updates information about a specific service instance.
*
* @param instanceId - the ID of the instance to update.
* @param version - the current version of the Horizon cloud Service instance.
* @param status - the current status of the Horizon cloud Service instance.
* @return the instance that was updated.
*/
@Nonnull
ServiceInstance updateInstance(@Nonnull UUID instanceId, @Nonnull String version, @Nonnull ServiceInstanceStatus status)
throws PersistenceRuntimeException;

/**
* @return a new instance identifier.
*/
@Nonnull
UUID generateInstanceId() throws PersistenceRuntimeException;

/**
* Returns a List<ServiceInstance> of all service instances in the cluster.
*
* @return a List<ServiceInstance> containing all ServiceInstances.
*/
@Nullable
List<ServiceInstance> loadInstances()
throws PersistenceRuntimeException;

/**
* Returns a List<ServiceInstance> of all service instances other than this one.
*
* @return a List<ServiceInstance> containing the other ServiceInstances.
*/
@Nullable
List<ServiceInstance> loadOtherInstances()
throws PersistenceRuntimeException;

/**
* Updates the state of id which is residing in different data center.
*
* @param id - id needs to be updated
* @param state - state of the service instance
* @return the instance that was updated.
*/
@Nonnull
ServiceInstance updateInstance(@Nonnull UUID id, int state)
throws PersistenceRuntimeException;

/**
* Returns a List<ServiceInstance> of all service instances in the given state.
*
* @return a List<ServiceInstance> containing the matching ServiceInstances.
*/
@Nullable
List<ServiceInstance> loadInstances(int state)
throws PersistenceRuntimeException;

/**
* Returns a List<ServiceInstance> of all service instances in this data center.
*
* @return a List<ServiceInstance> containing the matching ServiceInstances.
*/
@Nullable
List<ServiceInstance> loadInstancesForThisDataCenter()
throws PersistenceRuntimeException;

/**
* Returns a List<ServiceInstance> of all service instances other than this one in this data center.
*
* @return a List<ServiceInstance> containing the matching ServiceInstances.
*/
@Nullable
List<ServiceInstance> loadOtherInstancesForThisDataCenter()
throws PersistenceRuntimeException;

/**
* Returns a List<ServiceInstance> of all service instances other than the given one in its data center.
*
* @return a List<ServiceInstance> containing the matching ServiceInstances.
*/
@Nullable
List<ServiceInstance> loadOtherInstancesInDataCenter(ServiceInstance serviceInstance)
throws PersistenceRuntimeException;

/**
* Returns a List<ServiceInstance> matching the name.
*
* @return a List<ServiceInstance> containing the matching ServiceInstances.
*/
@Nonnull
List<ServiceInstance> loadInstances(@Nonnull String serviceInstanceName)
throws PersistenceRuntimeException;
}
