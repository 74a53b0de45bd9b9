/*
 * Exposes a remote cloud driver through the CloudDriverService interface. The constructor stores
 * the builder and retry settings, then init copies the shared WebClient builder, adds a
 * timeout-and-retry filter and wraps the result in CloudDriverClientWebClientImpl, which is kept
 * in impl. Every interface method except getHdcName passes its arguments unchanged to impl and
 * returns impl's result, so timeouts, retries and error mapping live in the WebClient layer and
 * the wrapped implementation rather than here. The fields must be assigned before init runs,
 * because building the WebClient reads them.
 */
package com.vmware.horizon.sg.clouddriver.client;

import com.vmware.horizon.sg.clients.config.ServiceGatewayWebClientConfig;
import com.vmware.horizon.sg.clouddriver.api.CloudDriverService;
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

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.StringUtils;
import org.springframework.web.reactive.function.client.WebClient;

@Slf4j
public class CloudDriverClient implements CloudDriverService {

    /**
     * Back-off handed to the retry filter and logged as milliseconds; final and fixed at
     * construction, so changing it needs a new client.
     */
    private final int minBackOff;
    /**
     * Retry limit handed to the retry filter together with minBackOff; it is read while the
     * WebClient is built.
     */
    private final int retryMaxAttempts;
    /**
     * Only getHdcName reads this; it is returned as given to the constructor.
     */
    private String hdcName;
    /**
     * Target of every forwarded call, assigned once by the constructor from init's result.
     */
    private CloudDriverService impl;
    /**
     * Shared builder; this class only clones it, so the base URL and filter it adds never end up
     * on this instance.
     */
    private WebClient.Builder cloudDriverWebClientBuilder;
    private ServiceGatewayWebClientConfig serviceGatewayWebClientConfig;

    /**
     Initialize a CloudDriverClient using a WebClient built from the given builder
     */
    public CloudDriverClient(ServiceGatewayWebClientConfig serviceGatewayWebClientConfig, WebClient.Builder cloudDriverWebClientBuilder, String baseUrl, String hdcName, int minBackOff, int retryMaxAttempts) {
        // These assignments must come before init on the last line: init reads the builder, retry
        // limit and back-off, so calling it first would clone a null builder and fail, and would
        // pass 0 for both retry settings.
        this.serviceGatewayWebClientConfig = serviceGatewayWebClientConfig;
        this.cloudDriverWebClientBuilder = cloudDriverWebClientBuilder;
        this.minBackOff = minBackOff;
        this.retryMaxAttempts = retryMaxAttempts;
        this.hdcName = hdcName;
        this.impl = init(baseUrl);
    }

    /**
     * Builds a fresh WebClient for one base URL. With a non-blank URL the clone gets that base URL
     * plus the retry filter; with a blank or null URL the base URL step is skipped, the clone
     * keeps whatever base URL the shared builder already carries, if any, and the filter still
     * receives the blank value.
     */
    public WebClient createCloudDriverWebClientFromBuilder(String baseUrl) {
        log.info("[CloudDriverClientManager] Creating WebClient for baseUrl {}", baseUrl);
        // Cloning keeps this call's base URL and filter off the shared builder, so repeated calls
        // neither stack one more retry filter per call onto it nor leak one client's base URL into
        // the next.
        WebClient.Builder builder = cloudDriverWebClientBuilder.clone();
        // isNotBlank is false for null, empty and whitespace-only strings, so none of those sets a
        // base URL.
        if (StringUtils.isNotBlank(baseUrl)) {
            builder = builder.baseUrl(baseUrl);
        }

        // The filter is added to the clone on each call, so each WebClient built here gets one
        // timeout/retry filter from this method.
        return builder
                .filter(ServiceGatewayWebClientConfig.timeoutRetryFilter(baseUrl,retryMaxAttempts, minBackOff))
                .build();
    }

    /**
     * Public, and it returns the new service without storing it; only the constructor assigns the
     * result to impl, so a later call builds a separate client that this object does not use.
     */
    public CloudDriverService init(String baseUrl) {
        log.info("[CloudDriverClient] Initialing ... ");
        log.info("[CloudDriverClient] baseUrl: {}", baseUrl);
        // The logged values match the constructor's arguments only because the fields were
        // assigned before init was called.
        loggingInitialValues();
        return new CloudDriverClientWebClientImpl(createCloudDriverWebClientFromBuilder(baseUrl));
    }

    private void loggingInitialValues() {
        log.info("[CloudDriverClient] retryMaxAttempts: {}", retryMaxAttempts);
        log.info("[CloudDriverClient] minBackOff: {}ms" ,minBackOff);
    }

    /**
     * From here on, each method except getHdcName forwards to impl with no null checks, retries or
     * exception handling added, so anything impl throws reaches the caller unchanged.
     */
    @Override
    public ServiceSummary summary() {
        return this.impl.summary();
    }

    @Override
    public ProviderServiceInfo info(final String orgId, final String providerId, final boolean details) {
        return this.impl.info(orgId, providerId, details);
    }

    /**
     * Returns impl's primitive boolean, unlike cancelTask below.
     */
    @Override
    public boolean deleteProvider(final String orgId, final String providerId, final boolean force) {
        return this.impl.deleteProvider(orgId, providerId, force);
    }

    /**
     * The task id collection is passed as given; no de-duplication or ordering is applied at this
     * level.
     */
    @Override
    public Collection<TaskInfo> getTasks(final String orgId, final String providerId,
                                         final Collection<String> taskIds) {
        return this.impl.getTasks(orgId, providerId, taskIds);
    }

    /**
     * The boxed Boolean from impl is returned as is, so a null result from impl reaches the
     * caller, and unboxing it there would throw.
     */
    @Override
    public Boolean cancelTask(String orgId, String providerId, String taskId) {
        return this.impl.cancelTask(orgId, providerId, taskId);
    }

    /**
     * Generic entry point: the operation is chosen by name and inputs and outputs are untyped
     * maps, so the key names form a contract with impl that nothing here checks.
     */
    @Override
    public Map<String, Object> action(String name, Map<String, Object> params) {
        return this.impl.action(name, params);
    }

    /**
     * filters reaches impl untouched; no defaults are added, so an empty or null map is forwarded
     * as it is.
     */
    @Override
    public Collection<VmInfo> listVMs(final String orgId, final String providerId, final String templateId,
                                      final Map<String, String> filters) {
        return this.impl.listVMs(orgId, providerId, templateId, filters);
    }

    @Override
    public TaskInfo beginPreparePool(String orgId, String providerId, String templateId) {
        return this.impl.beginPreparePool(orgId, providerId, templateId);
    }

    @Override
    public TaskInfo beginDeletePool(final String orgId, final String providerId,
                                    final String templateId) {
        return this.impl.beginDeletePool(orgId, providerId, templateId);
    }

    /**
     * withTags carries key/value pairs to add while withoutTags carries only keys; the retry
     * variant below takes neither and passes just org, provider and template.
     */
    @Override
    public TaskInfo beginUpdateResourceTags(String orgId, String providerId, String templateId, Map<String, String> withTags, Set<String> withoutTags) {
        return this.impl.beginUpdateResourceTags(orgId, providerId, templateId, withTags, withoutTags);
    }

    @Override
    public TaskInfo beginRetryUpdateResourceTags(String orgId, String providerId, String templateId) {
        return this.impl.beginRetryUpdateResourceTags(orgId, providerId, templateId);
    }

    @Override
    public BatchResult beginCreateVMs(final String orgId, final String providerId, final String templateId,
                                      final Collection<VmCustomizationSpec> specs, final Map<String, String> params) {
        return this.impl.beginCreateVMs(orgId, providerId, templateId, specs, params);
    }

    /**
     * Batch VM operations come in two overload families; this method and those down to
     * beginResizeVMs identify VMs by a collection of ids, and each forwards to the matching
     * overload on impl.
     */
    @Override
    public BatchResult beginDeleteVMs(final String orgId, final String providerId, final String templateId,
                                      final Collection<String> vmIds, final Map<String, String> params) {
        return this.impl.beginDeleteVMs(orgId, providerId, templateId, vmIds, params);
    }

    @Override
    public BatchResult beginPowerOnVMs(final String orgId, final String providerId, final String templateId,
                                       final Collection<String> vmIds, final Map<String, String> params) {
        return this.impl.beginPowerOnVMs(orgId, providerId, templateId, vmIds, params);
    }

    @Override
    public BatchResult beginPowerOffVMs(final String orgId, final String providerId, final String templateId,
                                        final Collection<String> vmIds, final Map<String, String> params) {
        return this.impl.beginPowerOffVMs(orgId, providerId, templateId, vmIds, params);
    }

    @Override
    public BatchResult beginRestartVMs(final String orgId, final String providerId, final String templateId,
                                       final Collection<String> vmIds, final Map<String, String> params) {
        return this.impl.beginRestartVMs(orgId, providerId, templateId, vmIds, params);
    }

    @Override
    public BatchResult beginShutdownVMs(final String orgId, final String providerId, final String templateId,
                                        final Collection<String> vmIds, final Map<String, String> params) {
        return this.impl.beginShutdownVMs(orgId, providerId, templateId, vmIds, params);
    }

    @Override
    public BatchResult beginHibernateVMs(String orgId, String providerId, String templateId, Collection<String> vmIds,
                                         Map<String, String> params) {
        return this.impl.beginHibernateVMs(orgId, providerId, templateId, vmIds, params);
    }

    @Override
    public BatchResult beginRefreshVMs(final String orgId, final String providerId, final String templateId,
                                       final Collection<String> vmIds, final Map<String, String> params) {
        return this.impl.beginRefreshVMs(orgId, providerId, templateId, vmIds, params);
    }

    @Override
    public BatchResult beginTakeSnapshots(String orgId, String providerId, String templateId, Collection<String> vmIds, final Map<String,String> params) {
        return this.impl.beginTakeSnapshots(orgId, providerId, templateId, vmIds, params);
    }

    /**
     * The VmResizeInfo describing the target size is forwarded with the ids, untouched.
     */
    @Override
    public BatchResult beginResizeVMs(final String orgId, final String providerId, final String templateId,
                                      final Collection<String> vmIds, final VmResizeInfo vmResizeInfo, final Map<String, String> params) {
        return this.impl.beginResizeVMs(orgId, providerId, templateId, vmIds, vmResizeInfo, params);
    }

    /**
     * Second overload family: the same operations keyed by a map of VM id to VM name. Java picks
     * the overload from the static argument type, so passing a Map rather than a Collection routes
     * here.
     */
    @Override
    public BatchResult beginDeleteVMs(final String orgId, final String providerId, final String templateId,
                                      final Map<String, String> vmIdVmNameMap, final Map<String, String> params) {
        return this.impl.beginDeleteVMs(orgId, providerId, templateId, vmIdVmNameMap, params);
    }

    @Override
    public BatchResult beginPowerOnVMs(final String orgId, final String providerId, final String templateId,
                                       final Map<String, String> vmIdVmNameMap, final Map<String, String> params) {
        return this.impl.beginPowerOnVMs(orgId, providerId, templateId, vmIdVmNameMap, params);
    }

    @Override
    public BatchResult beginPowerOffVMs(final String orgId, final String providerId, final String templateId,
                                        final Map<String, String> vmIdVmNameMap, final Map<String, String> params) {
        return this.impl.beginPowerOffVMs(orgId, providerId, templateId, vmIdVmNameMap, params);
    }

    @Override
    public BatchResult beginRestartVMs(final String orgId, final String providerId, final String templateId,
                                       final Map<String, String> vmIdVmNameMap, final Map<String, String> params) {
        return this.impl.beginRestartVMs(orgId, providerId, templateId, vmIdVmNameMap, params);
    }

    @Override
    public BatchResult beginShutdownVMs(final String orgId, final String providerId, final String templateId,
                                        final Map<String, String> vmIdVmNameMap, final Map<String, String> params) {
        return this.impl.beginShutdownVMs(orgId, providerId, templateId, vmIdVmNameMap, params);
    }

    @Override
    public BatchResult beginHibernateVMs(String orgId, String providerId, String templateId, Map<String, String> vmIdVmNameMap, Map<String, String> params) {
        return this.impl.beginHibernateVMs(orgId, providerId, templateId, vmIdVmNameMap, params);
    }

    @Override
    public BatchResult beginRefreshVMs(final String orgId, final String providerId, final String templateId,
                                       final Map<String, String> vmIdVmNameMap, final Map<String, String> params) {
        return this.impl.beginRefreshVMs(orgId, providerId, templateId, vmIdVmNameMap, params);
    }

    @Override
    public BatchResult beginTakeSnapshots(String orgId, String providerId, String templateId, Map<String, String> vmIdVmNameMap, final Map<String,String> params) {
        return this.impl.beginTakeSnapshots(orgId, providerId, templateId, vmIdVmNameMap, params);
    }

    @Override
    public BatchResult beginResizeVMs(final String orgId, final String providerId, final String templateId,
                                      final Map<String, String> vmIdVmNameMap, final VmResizeInfo vmResizeInfo, final Map<String, String> params) {
        return this.impl.beginResizeVMs(orgId, providerId, templateId, vmIdVmNameMap, vmResizeInfo, params);
    }

    /**
     * Same argument shape as beginCreateVMs; the specs and params are forwarded without any
     * change.
     */
    @Override
    public BatchResult beginAddVMs(final String orgId, final String providerId, final String templateId,
                                         final Collection<VmCustomizationSpec> specs, final Map<String, String> params) {
        return this.impl.beginAddVMs(orgId, providerId, templateId, specs, params);
    }

    @Override
    public BatchResult beginPairVMs(String orgId, String providerId, String templateId, Collection<VmCustomizationSpec> specs, Map<String, String> params) {
        return this.impl.beginPairVMs(orgId, providerId, templateId, specs, params);
    }

    /**
     * This and the next three replication methods take ReplicationRequest items instead of VM ids
     * and share the same forwarding shape.
     */
    @Override
    public BatchResult beginEnableReplicationVMs(String orgId, String providerId, String templateId, Collection<ReplicationRequest> requests, Map<String, String> params) {
        return this.impl.beginEnableReplicationVMs(orgId, providerId, templateId, requests, params);
    }

    @Override
    public BatchResult beginDisableReplicationVMs(String orgId, String providerId, String templateId, Collection<ReplicationRequest> requests, Map<String, String> params) {
        return this.impl.beginDisableReplicationVMs(orgId, providerId, templateId, requests, params);
    }

    @Override
    public BatchResult beginFailoverVMs(String orgId, String providerId, String templateId, Collection<ReplicationRequest> requests, Map<String, String> params) {
        return this.impl.beginFailoverVMs(orgId, providerId, templateId, requests, params);
    }

    @Override
    public BatchResult beginReprotectVMs(String orgId, String providerId, String templateId, Collection<ReplicationRequest> requests, Map<String, String> params) {
        return this.impl.beginReprotectVMs(orgId, providerId, templateId, requests, params);
    }

    /**
     * Returns nothing, so the only failure a caller can observe is an exception from impl.
     */
    @Override
    public void cancelVmOperations(String orgId, String providerId, String templateId, Collection<Operation> operations) {
        this.impl.cancelVmOperations(orgId, providerId, templateId, operations);
    }

    /**
     * Looks up one VM by name, whereas getVMs below takes a list of ids.
     */
    @Override
    public VmInfo getVM(final String orgId, final String providerId, final String templateId,
                        final String vmName) {
        return this.impl.getVM(orgId, providerId, templateId, vmName);
    }

    @Override
    public List<VmInfo> getVMs(final String orgId, final String providerId, final String templateId,
                               final List<String> vmIds) {
        return this.impl.getVMs(orgId, providerId, templateId, vmIds);
    }

    @Override
    public TaskInfo beginRefreshVM(final String orgId, final String providerId, final String templateId,
                                   final String vmId) {
        return this.impl.beginRefreshVM(orgId, providerId, templateId, vmId);
    }

    @Override
    public TemplateHealth getHealth(final String orgId, final String providerId, final String templateId,
                                    final Map<String, String> params) {
        return this.impl.getHealth(orgId, providerId, templateId, params);
    }

    /**
     * Anomaly listing and cleanup both return a plain String from impl; cleanup also passes the
     * AnomalyResources to act on.
     */
    @Override
    public String beginListAnomalyResources(String orgId, String providerId, String templateId) {
        return this.impl.beginListAnomalyResources(orgId, providerId, templateId);
    }

    @Override
    public String beginCleanupAnomalyResources(String orgId, String providerId, String templateId, AnomalyResources resources) {
        return this.impl.beginCleanupAnomalyResources(orgId, providerId, templateId, resources);
    }

    /**
     * Takes only the task's long id, with no org, provider or template scope.
     */
    @Override
    public TaskLog getSchedulerTaskLog(String taskLongId) {
        return this.impl.getSchedulerTaskLog(taskLongId);
    }

    /**
     * The one method that does not touch impl; it returns the constructor's name, null if null was
     * passed in.
     */
    @Override
    public String getHdcName() {
        return this.hdcName;
    }

    /**
     * Returns a string map from impl rather than a BatchResult.
     */
    @Override
    public Map<String, String> beginRunCommand(String orgId, String providerId, String templateId, Collection<VmCommandInput> vmCommandInput, Map<String, String> params) {
        return this.impl.beginRunCommand(orgId, providerId, templateId, vmCommandInput, params);
    }

    @Override
    public TaskInfo beginSubnetValidation(String orgId, String providerId, String templateId, SubnetValidationRequestTO subnetValidationRequestTO) {
        return this.impl.beginSubnetValidation( orgId, providerId, templateId, subnetValidationRequestTO);
    }

    /**
     * Unlike beginSubnetValidation above, this V3 form takes no templateId.
     */
    @Override
    public SubnetValidationV3Config beginSubnetValidationV3(String orgId, String providerId, SubnetValidationCreateV3TO subnetValidationCreateV3TO) {
        return this.impl.beginSubnetValidationV3( orgId, providerId, subnetValidationCreateV3TO);
    }

    @Override
    public NetworkValidationResponseTO beginNetworkValidation(String orgId, String providerId, NetworkValidationRequestTO networkValidationRequestTO) {
        return this.impl.beginNetworkValidation(orgId, providerId, networkValidationRequestTO);
    }

    @Override
    public TaskInfo beginUpdateAzureKeyVaultSetting(String orgId, String providerId, String templateId) {
        return this.impl.beginUpdateAzureKeyVaultSetting( orgId,  providerId, templateId);
    }

    @Override
    public TaskInfo beginUpdatePowerMgmtMode(String orgId, String providerId, String templateId, UpdatePowerMgmtMode updatePowerMgmtMode) {
        return this.impl.beginUpdatePowerMgmtMode( orgId,  providerId, templateId, updatePowerMgmtMode);
    }

    /**
     * Drain mode returns a BatchResult and accepts params, whereas beginUpdatePowerMgmtMode above
     * returns a TaskInfo.
     */
    @Override
    public BatchResult beginUpdateDrainMode(String orgId, String providerId, String templateId,
                                UpdateDrainMode updateDrainMode, final Map<String, String> params) {
        return this.impl.beginUpdateDrainMode(orgId, providerId, templateId, updateDrainMode, params);
    }
}
