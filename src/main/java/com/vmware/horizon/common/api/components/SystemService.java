package com.vmware.horizon.common.api.components;

import com.norrolio.saas.exception.MyOneLoginException;
import com.norrolio.saas.persist.PersistenceRuntimeException;
import com.vmware.horizon.common.api.components.system.ClusterInstance;
import com.vmware.horizon.common.api.datastore.exceptions.InvalidIdException;
import com.vmware.horizon.common.api.exception.AuthenticationMethodInUseException;
import com.vmware.horizon.common.api.exception.ClusterInstanceAssociationNotFound;
import com.vmware.horizon.common.api.exception.ConnectorInstanceDeleteException;
import com.vmware.horizon.common.api.exception.ConnectorInstanceDomainJoinConflictException;
import com.vmware.horizon.common.api.exception.ForbiddenException;
import com.vmware.horizon.common.api.exception.MultipleConnectorInstancesFoundException;
import com.vmware.horizon.common.api.exception.ServiceInstanceDeletionException;
import com.vmware.horizon.common.api.exception.ServiceInstanceNotFoundException;
import com.vmware.horizon.common.api.exception.ServiceInstanceUpdateException;
import com.vmware.horizon.common.api.exception.SyncConnectorDeassociationException;
import com.vmware.horizon.restapi.manager.media.directory.User;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.json.JSONObject;

public interface SystemService {

    /**
     * Get the version registered to the system
     *
     * @throws PersistenceRuntimeException
     */
    @Nullable
    String getRegisteredVersion() throws PersistenceRuntimeException;

    /**
     * Set the version registered to the system
     *
     * @param version
     * @throws PersistenceRuntimeException
     * @throws InvalidIdException
     */
    void setRegisteredVersion(String version) throws PersistenceRuntimeException, InvalidIdException;

    /**
     * Finds the oldest version amongst all cluster nodes
     *
     * @return the oldest system version
     * @throws MyOneLoginException if cannot get cluster info from ehcache
     */
    @Nullable
    String getOldestVersionInCluster() throws MyOneLoginException;

    /**
     * Finds the newest version amongst all cluster nodes
     *
     * @return the newest system version
     * @throws MyOneLoginException if cannot get cluster info from ehcache
     */
    @Nullable
    String getNewestVersionInCluster() throws MyOneLoginException;

    /**
     * Retrieve the ID of the current data center
     *
     * @return datacenter id, or -1 if not set
     * @throws MyOneLoginException if cannot get local cluster node info
     */
    int getCurrentDatacenterId() throws MyOneLoginException;

    /**
     * Get all cluster instances in current system
     * @return all cluster instances, never null
     * @throws MyOneLoginException
     */
    @Nonnull
    public List<ClusterInstance> getClusterInstances() throws MyOneLoginException;

    /**
     * Get cluster instances in current system.
     *
     * @param includeLocal true if local cluster instances should be included
     * @param includeRemote true if remote cluster instances should be included
     * @return local cluster instances, if includeLocal argument is true, and/or
     * remote cluster instances, if includeRemote argument is true
     * @throws MyOneLoginException
     */
    public List<ClusterInstance> getClusterInstances(boolean includeLocal, boolean includeRemote)
            throws MyOneLoginException;

    /**
     * Get cluster instances in current system.
     *
     * @param includeLocal true if local cluster instances should be included
     * @param datacenterId dataCenterId on which remoteCluster should be queried
     * @return local cluster instances, if includeLocal argument is true, and/or
     * remote cluster instances of the given datacenter
     * @throws MyOneLoginException
     */
    public List<ClusterInstance> getClusterInstances(boolean includeLocal, int datacenterId)
            throws MyOneLoginException;

    /**
     * Sets the dataCenter Id of current cluster
     *
     * @param clusterInstanceId the instance ID of the current cluster
     * @param datacenterId datacenter ID
     * @return the updated cluster instance
     * @throws ServiceInstanceNotFoundException
     * @throws ServiceInstanceUpdateException
     */
    public ClusterInstance setClusterDatacenterId(@Nonnull UUID clusterInstanceId,
                                                  int datacenterId)
            throws ServiceInstanceNotFoundException, ServiceInstanceUpdateException;

    /**
     * Get the cluster instance
     *
     * @param clusterInstanceId the instance ID of the current cluster
     * @return the cluster instance
     * @throws ServiceInstanceNotFoundException
     */
    ClusterInstance getClusterInstance(@Nonnull UUID clusterInstanceId)
            throws ServiceInstanceNotFoundException;

    /**
     * Get all cluster instances except the current cluster
     *
     * @return all the cluster instances in the current system except the current cluster,
     * never null
     * @throws MyOneLoginException
     */
    @Nonnull
    public List<ClusterInstance> getOtherClusterInstances()
            throws MyOneLoginException;

    /**
     * Update the list of peers with the current list of cluster nodes.
     */
    public abstract void updateEhcachePeers();

    /**
     * Checks the EhCache cluster for nodes that aren't on the same GDS as current node.
     * Nodes on different GDS are alienated.
     */
    public EhCacheClusterStatus checkEhCacheCluster();

    //Checks the status of Background Scheduler
    public JSONObject getBackgroundSchedulerStatus();

    /**
     * Pause background tasks on current cluster node
     */
    public void pauseBackgroundTasks();

    /**
     * Resume background tasks on current cluster node
     */
    public void resumeBackgroundTasks();

    /**
     * Delete service instance
     *
     * @param serviceName - service name
     * @param user - user who initiated deletion
     * @param instanceToBeDeletedId - id of instance to be deleted
     * @throws ServiceInstanceNotFoundException               - if service with provided id is not found
     * @throws MultipleConnectorInstancesFoundException       - if there exists multiple service instances for provided id
     * @throws ServiceInstanceDeletionException               - if some error happened when doing deletion
     * @throws ConnectorInstanceDeleteException               - connector is not allow to delete
     * @throws ClusterInstanceAssociationNotFound             - if there doesn't exist association between clusters
     * @throws ForbiddenException                             - if user do not have permission for the deletion
     * @throws ConnectorInstanceDomainJoinConflictException   - connector deletion will cause domain join conflict
     * @throws SyncConnectorDeassociationException            - connector deletion will cause corresponding Sync
     *                                                          connector to be de-associated
     * @throws AuthenticationMethodInUseException             - if windowsIdentity serviceInstance is in use for a direct auth directory
     */
    public void deleteServiceInstance(@Nonnull String serviceName,
                                      @Nonnull User user,
                                      @Nonnull UUID instanceToBeDeletedId)
            throws ServiceInstanceNotFoundException,
            MultipleConnectorInstancesFoundException, ServiceInstanceDeletionException,
            ConnectorInstanceDeleteException, ClusterInstanceAssociationNotFound,
            ForbiddenException, ConnectorInstanceDomainJoinConflictException,
            SyncConnectorDeassociationException, AuthenticationMethodInUseException;
}
