/*
 * Declares the operations a cloud driver offers over providers, endpoints and pools: provider
 * summary, info and deletion, pool preparation and tagging, and a large family of VM actions. Most
 * calls are scoped by a providerId and endpointId, and pool-level calls add an external pool id.
 * Work is started by begin methods that return a TaskInfo, a BatchResult, a string, a string map
 * or a response object. getTasks, cancelTask and cancelVmOperations act on work identified by task
 * ids or operations. Most bulk VM actions come in pairs that pick VMs either by an explicit id
 * collection or by a filter map.
 */
package com.vmware.horizon.sg.clouddriver.api;

import com.vmware.horizon.sg.clouddriver.azure.anomaly.AnomalyResources;
import com.vmware.horizon.sg.clouddriver.base.model.UpdateDrainMode;
import com.vmware.horizon.sg.clouddriver.base.model.UpdatePowerMgmtMode;
import com.vmware.horizon.sg.clouddriver.base.model.VmInfo;
import com.vmware.horizon.sg.clouddriver.base.model.VmResizeInfo;
import com.vmware.horizon.sg.clouddriver.impl.azure.model.ReplicationRequest;
import com.vmware.horizon.sg.clouddriver.model.BatchResult;
import com.vmware.horizon.sg.clouddriver.model.Operation;
import com.vmware.horizon.sg.clouddriver.model.ProviderServiceInfo;
import com.vmware.horizon.sg.clouddriver.model.ServiceSummary;
import com.vmware.horizon.sg.clouddriver.model.TaskInfo;
import com.vmware.horizon.sg.clouddriver.model.TemplateHealth;
import com.vmware.horizon.sg.common.scheduler.model.TaskLog;
import com.vmware.horizon.sg.model.VmCustomizationSpec;
import com.vmware.horizon.sg.model.networkValidation.NetworkValidationRequestTO;
import com.vmware.horizon.sg.model.networkValidation.NetworkValidationResponseTO;
import com.vmware.horizon.sg.model.runcommand.VmCommandInput;
import com.vmware.horizon.sg.model.subnetValidation.SubnetValidationCreateV3TO;
import com.vmware.horizon.sg.model.subnetValidation.SubnetValidationRequestTO;
import com.vmware.horizon.sg.model.subnetValidation.SubnetValidationV3Config;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Defines functionalities for a CloudDriver.
 * A driver implementer is responsible for leveraging the provided information to plant a VM
 * in the remote cloud and take corresponding actions such as restart, snapshot, etc.
 */
public interface CloudDriverService {
    /**
     * Takes no provider or endpoint, so it describes the driver as a whole rather than any one
     * provider.
     */
    ServiceSummary summary();

    /**
     * withPools chooses whether pool details are wanted in the returned ProviderServiceInfo.
     */
    ProviderServiceInfo info(String providerId, String endpointId, boolean withPools);

    /**
     * The force flag travels alongside the ids, and the outcome comes back as a primitive boolean.
     */
    boolean deleteProvider(String providerId, String endpointId, boolean force);

    /**
     * Takes a collection of task ids so several tasks are looked up in one call; the result is a
     * collection, so the interface does not promise that its size or order matches the ids passed.
     */
    Collection<TaskInfo> getTasks(String providerId, String endpointId, Collection<String> taskIds);

    /**
     * Returns a boxed Boolean, so callers should allow for null as well as true or false.
     */
    Boolean cancelTask(String providerId, String endpointId, String taskId);

    /**
     * Generic entry point whose input and output are both untyped maps; it takes no endpointId, so
     * any endpoint has to travel inside args.
     */
    Map<String, Object> action(String providerId, Map<String, Object> args);


    /**
     * Scoped by externalId, with a string key/value filter whose keys the implementation
     * interprets.
     */
    Collection<VmInfo> listVMs(String providerId, String endpointId, String externalId, Map<String, String> filter);

    /**
     * Pool-level operations keyed by externalId each hand back a TaskInfo.
     */
    TaskInfo beginPreparePool(String providerId, String endpointId, String externalId);

    TaskInfo beginDeletePool(String providerId, String endpointId, String externalId);

    /**
     * Takes the tag map to apply together with a separate set of keys that are forbidden on the
     * provider side.
     */
    TaskInfo beginUpdateResourceTags(String providerId, String endpointId, String externalId,
                                     Map<String, String> resourceTags, Set<String> forbiddenProviderTagKeys);

    /**
     * Carries no tag map, so the tags for a retry cannot come from this call's arguments.
     */
    TaskInfo beginRetryUpdateResourceTags(String providerId, String endpointId, String externalId);

    /**
     * Names its pool parameter poolId where sibling methods say externalId; the settings travel in
     * an UpdatePowerMgmtMode object.
     */
    TaskInfo beginUpdatePowerMgmtMode(String providerId, String endpointId, String poolId, UpdatePowerMgmtMode powerMgmtOpts);

    /**
     * Begins action of creating VMs.
     *
     * @param providerId
     * @param endpointId
     * @param externalId
     * @param specs
     * @param options
     * @return
     */
    BatchResult beginCreateVMs(String providerId, String endpointId, String externalId,
                               Collection<VmCustomizationSpec> specs, Map<String, String> options);

    /**
     * From here the overloads act on VMs listed in vmIds and each returns a BatchResult; options
     * is a free-form string map.
     */
    BatchResult beginDeleteVMs(String providerId, String endpointId, String externalId,
                               Collection<String> vmIds, Map<String, String> options);

    BatchResult beginPowerOnVMs(String providerId, String endpointId, String externalId,
                                Collection<String> vmIds, Map<String, String> options);

    BatchResult beginPowerOffVMs(String providerId, String endpointId, String externalId,
                                 Collection<String> vmIds, Map<String, String> options);

    BatchResult beginRestartVMs(String providerId, String endpointId, String externalId,
                                    Collection<String> vmIds, Map<String, String> options);

    BatchResult beginShutdownVMs(String providerId, String endpointId, String externalId,
                                 Collection<String> vmIds, Map<String, String> options);

    BatchResult beginHibernateVMs(String providerId, String endpointId, String externalId,
                                  Collection<String> vmIds, Map<String, String> options);

    BatchResult beginRefreshVMs(String providerId, String endpointId, String externalId,
                              Collection<String> vmIds, Map<String, String> options);

    BatchResult beginTakeSnapshots(String providerId, String endpointId, String externalId,
                             Collection<String> vmIds, Map<String, String> options);

    /**
     * The resize target is given in a VmResizeInfo placed between the ids and the options.
     */
    BatchResult beginResizeVMs(String providerId, String endpointId, String externalId,
                               Collection<String> vmIds, VmResizeInfo vmResizeInfo, Map<String, String> options);

    /**
     * From here the same actions take a vmFilter map in place of ids; because both overloads share
     * a name and arity, a call passing a bare null as the fourth argument matches both Collection
     * and Map and will not compile without a cast.
     */
    BatchResult beginPowerOnVMs(String providerId, String endpointId, String externalId,
                                Map<String, String> vmFilter, Map<String, String> options);

    BatchResult beginDeleteVMs(String providerId, String endpointId, String externalId,
                               Map<String, String> vmFilter, Map<String, String> options);

    BatchResult beginPowerOffVMs(String providerId, String endpointId, String externalId,
                                 Map<String, String> vmFilter, Map<String, String> options);

    BatchResult beginRestartVMs(String providerId, String endpointId, String externalId,
                                    Map<String, String> vmFilter, Map<String, String> options);

    BatchResult beginShutdownVMs(String providerId, String endpointId, String externalId,
                                 Map<String, String> vmFilter, Map<String, String> options);

    BatchResult beginHibernateVMs(String providerId, String endpointId, String externalId,
                                  Map<String, String> vmFilter, Map<String, String> options);

    BatchResult beginRefreshVMs(String providerId, String endpointId, String externalId,
                                Map<String, String> vmFilter, Map<String, String> options);

    BatchResult beginTakeSnapshots(String providerId, String endpointId, String externalId,
                                    Map<String, String> vmFilter, Map<String, String> options);

    /**
     * The filter form of resize keeps the same VmResizeInfo position as the id form.
     */
    BatchResult beginResizeVMs(String providerId, String endpointId, String externalId,
                               Map<String, String> vmFilter, VmResizeInfo vmResizeInfo, Map<String, String> options);

    /**
     * beginAddVMs and beginPairVMs take the same VmCustomizationSpec collection as beginCreateVMs,
     * so one spec list fits any of the three.
     */
    BatchResult beginAddVMs(String providerId, String endpointId, String externalId,
                            Collection<VmCustomizationSpec> specs, Map<String, String> options);

    BatchResult beginPairVMs(String providerId, String endpointId, String externalId,
                             Collection<VmCustomizationSpec> specs, Map<String, String> options);

    /**
     * The four replication operations that follow take ReplicationRequest objects instead of VM
     * ids or filters.
     */
    BatchResult beginEnableReplicationVMs(String providerId, String endpointId, String externalId,
                                          Collection<ReplicationRequest> replicationRequests, Map<String, String> options);

    BatchResult beginDisableReplicationVMs(String providerId, String endpointId, String externalId,
                                           Collection<ReplicationRequest> replicationRequests, Map<String, String> options);

    BatchResult beginFailoverVMs(String providerId, String endpointId, String externalId,
                                 Collection<ReplicationRequest> replicationRequests, Map<String, String> options);

    BatchResult beginReprotectVMs(String providerId, String endpointId, String externalId,
                                  Collection<ReplicationRequest> replicationRequests, Map<String, String> options);

    /**
     * Drain mode is given in an UpdateDrainMode object instead of VM ids, yet still returns a
     * BatchResult like the per-VM calls.
     */
    BatchResult beginUpdateDrainMode(String providerId, String endpointId, String externalId,
                                     UpdateDrainMode updateDrainMode, Map<String, String> options);

    /**
     * Returns nothing, so the caller gets no confirmation of which operations were actually
     * cancelled.
     */
    void cancelVmOperations(String providerId, String endpointId, String externalId,
                            Collection<Operation> operationsToCancel);

    /**
     * Gets details of a specific VM.
     *
     * @param providerId
     * @param endpointId
     * @param externalId
     * @param vmId
     * @return <code>VmInfo</code> corresponding to the <code>vmId</code> provided.
     * 			If not found, <code>null</code> is returned.
     */
    VmInfo getVM(String providerId, String endpointId, String externalId, String vmId);

    /**
     * Gets details of a set of VMs.
     *
     * @param providerId
     * @param endpointId
     * @param externalId
     * @param vmIds
     * @return A list of <code>VmInfo</code> corresponding to the <code>vmId</code> provided.
     */
    List<VmInfo> getVMs(String providerId, String endpointId, String externalId, List<String> vmIds);

    /**
     * Single-VM counterpart of beginRefreshVMs, returning a TaskInfo rather than a BatchResult.
     */
    TaskInfo beginRefreshVM(String providerId, String endpointId, String externalId, String vmId);

    /**
     * Gets health of a provider.
     *
     * @param providerId
     * @param endpointId
     * @return
     */
    TemplateHealth getHealth(String providerId, String endpointId, String externalId, Map<String, String> options);

    /**
     * Both anomaly calls are keyed by poolExternalId and return a String; the cleanup call takes
     * the AnomalyResources sets of disks, network interfaces and snapshots to act on.
     */
    String beginListAnomalyResources(String providerId, String endpointId, String poolExternalId);
    String beginCleanupAnomalyResources(String providerId, String endpointId, String poolExternalId, AnomalyResources anomalyResources);

    /**
     * Takes only a task id, with no provider or endpoint scoping.
     */
    TaskLog getSchedulerTaskLog(String taskId);

    String getHdcName();

    /**
     * Unlike the other batch VM calls it returns a plain string map rather than a BatchResult.
     */
    Map<String, String> beginRunCommand(String providerId, String endpointId, String poolExternalId,
                                        Collection<VmCommandInput> vmCommandInput, Map<String, String> options);

    /**
     * Subnet validation has two forms: this one takes a pool id and returns a TaskInfo, while the
     * V3 form takes no pool id and returns a SubnetValidationV3Config.
     */
    TaskInfo beginSubnetValidation(String providerId, String endpointId, String subnetValidationPoolId, SubnetValidationRequestTO subnetValidationRequest);

    SubnetValidationV3Config beginSubnetValidationV3(String providerId, String endpointId, SubnetValidationCreateV3TO subnetValidationCreateV3);

    /**
     * Returns the response object directly instead of a task handle.
     */
    NetworkValidationResponseTO beginNetworkValidation(String providerId, String endpointId, NetworkValidationRequestTO networkValidationRequest);

    /**
     * Takes only the pool id, with no settings object.
     */
    TaskInfo beginUpdateAzureKeyVaultSetting(String providerId, String endpointId, String poolExternalId);
}
