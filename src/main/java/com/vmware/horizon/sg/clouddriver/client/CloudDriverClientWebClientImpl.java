/*
 * Implements the CloudDriverService contract as a blocking HTTP client over a Spring WebClient.
 * Each remote call builds a path under clouddriver/v1/ or clouddriver/v2/ and adds org_id as a
 * query parameter where the endpoint is scoped to an org. It then sends the request body and
 * decodes the reply into the requested type. Every remote call goes through block, which waits on
 * the Mono and turns failures into CloudDriverClientException carrying an operation message and a
 * resource id string built per call for logs. Batch calls share generateQueryParams, and the
 * overloads that take a VM id-to-name map use the v2 paths, while the collection overloads use v1.
 */
package com.vmware.horizon.sg.clouddriver.client;

import com.google.gson.Gson;
import com.vmware.devframework.errorhandling.ErrorDetail;
import com.vmware.devframework.errorhandling.ErrorResponse;
import com.vmware.horizon.sg.clouddriver.api.CloudDriverService;
import com.vmware.horizon.sg.clouddriver.azure.anomaly.AnomalyResources;
import com.vmware.horizon.sg.clouddriver.base.model.ResourceTagsTO;
import com.vmware.horizon.sg.clouddriver.base.model.UpdateDrainMode;
import com.vmware.horizon.sg.clouddriver.base.model.UpdatePowerMgmtMode;
import com.vmware.horizon.sg.clouddriver.base.model.VmInfo;
import com.vmware.horizon.sg.clouddriver.base.model.VmResizeInfo;
import com.vmware.horizon.sg.clouddriver.base.model.VmResizeTO;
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
import com.vmware.vwsa.utils.LogHelper;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.collections4.MapUtils;
import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpStatus;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.reactive.function.client.ClientResponse;
import org.springframework.web.reactive.function.client.WebClient;
import org.springframework.web.reactive.function.client.WebClientResponseException;

import reactor.core.publisher.Mono;

@Slf4j
public class CloudDriverClientWebClientImpl implements CloudDriverService {

	/**
	 * Relative v1 prefix with a trailing slash and no leading slash, so endpoint paths are
	 * appended directly: urlPrefix + "providers/summary" gives clouddriver/v1/providers/summary.
	 */
	private final String urlPrefix = "clouddriver/v1/";
	/**
	 * Used only by the overloads that identify VMs by an id-to-name map; their collection-based
	 * twins stay on the v1 prefix.
	 */
	private final String urlPrefixV2 = "clouddriver/v2/";
	private String hdcName;

	/**
	 * Shared by every request in this class; this class only adds paths, query parameters and
	 * bodies, so base URL, codecs and filters come from however the WebClient was built.
	 */
	private WebClient cloudDriverWebClient;

	/**
	 * One Gson instance serves two jobs: decoding error bodies in extractErrorDetails and copying
	 * VmResizeInfo into VmResizeTO in both beginResizeVMs overloads.
	 */
	private Gson gson = new Gson();

	/**
	 * Protected, so instances come from subclasses or code in this package; the given WebClient is
	 * kept and used for all calls.
	 */
	protected CloudDriverClientWebClientImpl(WebClient cloudDriverWebClient) {
		this.cloudDriverWebClient = cloudDriverWebClient;
	}

	public void init(final String baseUrl) {
		log.info("[CloudDriverClientWebClientImpl] Initialing, baseUrl: {} ..., ", baseUrl);
	}

	/**
	 * Subscribes to the request and waits for its single value, returning null when the reply has
	 * no body. A CloudDriverClientException, such as the ones built by the onStatus handlers in
	 * beginRetryUpdateResourceTags and getVM, passes through so its status and message survive. An
	 * error status that retrieve() turned into WebClientResponseException is logged with the
	 * server's messages and wrapped. Any other failure, such as a connection or decoding problem,
	 * is logged by cause and wrapped with message and resourceId.
	 */
	private <T> T block(Mono<T> task, String message, String resourceId) {
		try {
			return task.block();
		} catch (CloudDriverClientException e) {
			// This catch comes before the broader ones, so an exception already shaped by a status
			// handler is not wrapped a second time.
			throw e;
		} catch (WebClientResponseException e) {
			// Only the log receives the extracted details; the thrown exception keeps the original
			// WebClientResponseException as its cause, so status and body remain reachable.
			String errorDetails = extractErrorDetails(e);
			log.error("[{}]: Caught response exception for rest call: {}", resourceId, errorDetails);
			throw new CloudDriverClientException(message, resourceId, e);
		} catch (Exception e) {
			log.error("[{}]: Caught exception for rest call: {}", resourceId, LogHelper.getCause(e));
			throw new CloudDriverClientException(message, resourceId, e);
		}
	}

	/**
	 * Turns an error body into a log-friendly string in three tiers. A null or empty body gives a
	 * fixed text. If the body parses as an ErrorResponse, its messages are joined by ", ".
	 * Otherwise the raw body is returned. For example, an errors list with messages "quota
	 * exceeded" and "busy" yields "quota exceeded, busy". Any exception while reading the body
	 * ends in the outer catch, which returns a text built from that exception's message instead of
	 * throwing.
	 */
	private String extractErrorDetails(WebClientResponseException e) {
		try {
			String responseBody = e.getResponseBodyAsString();
			if (responseBody == null || responseBody.isEmpty()) {
				return "No response body available";
			}

			// Try to parse as ErrorResponse JSON
			try {
				// JSON that parses but lacks an errors list leaves errors null or empty and drops
				// through to the raw body. Text that Gson cannot read as an object throws and
				// takes the same path through the inner catch.
				ErrorResponse errorResponse = gson.fromJson(responseBody, ErrorResponse.class);
				if (errorResponse != null && errorResponse.getErrors() != null && !errorResponse.getErrors().isEmpty()) {
					return errorResponse.getErrors().stream()
							.map(ErrorDetail::getMessage)
							.collect(Collectors.joining(", "));
				}
			} catch (Exception parseException) {
				// If parsing fails, just return the raw response body
				log.debug("Could not parse error response as ErrorResponse, returning raw body");
			}

			// Reached when parsing failed or found no error entries, so the server's text is
			// logged unchanged.
			return responseBody;
		} catch (Exception ex) {
			log.debug("Error extracting response body details", ex);
			return "Error extracting response body: " + ex.getMessage();
		}
	}

	@Override
	public ServiceSummary summary() {
		log.info(" invoking summary ");
		return block(cloudDriverWebClient.get().uri(uriBuilder -> uriBuilder.path(urlPrefix + "providers/summary").build()).retrieve().bodyToMono(ServiceSummary.class), "Error invoking summary.", "summary");
	}

	@Override
	public ProviderServiceInfo info(final String orgId, final String providerId, final boolean details) {
		log.info("[{}/{}] invoking info details={}", orgId, providerId, details);
		return block(cloudDriverWebClient.get()
            .uri(uriBuilder ->
                uriBuilder.path(urlPrefix + "providers/{providerId}/info")
                    .queryParam("org_id", orgId)
                    .queryParam("details", details)
                    .build(providerId))
            .retrieve()
            .bodyToMono(ProviderServiceInfo.class), "Error invoking info.",
		    providerId);
	}

	@Override
	public boolean deleteProvider(final String orgId, final String providerId, final boolean force) {
		log.info("[{}/{}] invoking deleteProvider force={}", orgId, providerId, force);

		return block(cloudDriverWebClient.delete()
            .uri(uriBuilder -> uriBuilder.path(urlPrefix + "providers/{providerId}")
                .queryParam("org_id", orgId)
                .queryParam("force", force)
                .build(providerId))
            .retrieve()
            .bodyToMono(boolean.class), "Error invoking deleteProvider.", providerId);
	}

	@Override
	public Collection<TaskInfo> getTasks(final String orgId, final String providerId, final Collection<String> taskIds) {
		String resourceId = String.format("(%s, %s, %s)", orgId, providerId, taskIds);
		log.info("[{}/{}] invoking getTasks taskIds={}", orgId, providerId, taskIds);
		return block(cloudDriverWebClient.post()
            .uri(uriBuilder -> uriBuilder.path(urlPrefix + "providers/{providerId}/tasks")
                .queryParam("org_id", orgId)
                .build(providerId))
            .body(Mono.just(taskIds), Collection.class)
            .retrieve().bodyToMono(new ParameterizedTypeReference<Collection<TaskInfo>>() {}), "Error invoking getTasks.",
		    resourceId);
	}

	@Override
	public Boolean cancelTask(String orgId, String providerId, String taskId) {
		String resourceId = String.format("(%s, %s, %s)", orgId, providerId, taskId);
		log.info("[{}/{}] invoking cancelTask taskId={}", orgId, providerId, taskId);
		return block(cloudDriverWebClient.delete().uri(uriBuilder -> uriBuilder.path(urlPrefix + "providers/{providerId}/tasks/{taskId}")
                .queryParam("org_id", orgId).build(providerId, taskId)).retrieve()
                .bodyToMono(new ParameterizedTypeReference<Boolean>() {}), "Error invoking cancelTask.",
                resourceId);
	}

	@Override
	public Map<String, Object> action(String name, Map<String, Object> params) {
		log.info("invoking action {}, params={}", name, params);
		String url = String.format("%s/action/%s", urlPrefix, name);
		// A null or empty params is replaced by a new empty map, so the request carries a JSON
		// object body in every case; a non-empty map is sent as given.
		final Map<String, Object> body = (params == null || params.isEmpty() ? new HashMap<>() : params);
		return block(cloudDriverWebClient.post().uri(url).bodyValue(body)
          .retrieve().bodyToMono(HashMap.class), "Error invoking action.", name);
	}

	@Override
	public Collection<VmInfo> listVMs(final String orgId, final String providerId, final String templateId, final Map<String, String> filters) {
		String resourceId = String.format("(%s, %s, %s, %s)", orgId, providerId, templateId, filters);
		log.info("[{}/{}/{}] invoking listVMs filters={}",  orgId, providerId, templateId, filters);
		return block(cloudDriverWebClient.get()
            .uri(uriBuilder -> uriBuilder.path(urlPrefix + "providers/{providerId}/templates/{templateId}")
                .queryParam("org_id", orgId)
                .queryParam("lifecycleStatus", filters)
                .build(providerId, templateId)
            ).retrieve().bodyToMono(new ParameterizedTypeReference<Collection<VmInfo>>() {}), "Error invoking listVMs.",
		    resourceId);
	}

	@Override
	public TaskInfo beginPreparePool(final String orgId, final String providerId, final String templateId) {
		// Unlike getTasks, this resource id leaves out orgId and gives (p1, t1); the log line that
		// follows still records the org.
		String resourceId = String.format("(%s, %s)", providerId, templateId);
		log.info("[{}/{}/{}] invoking beginPreparePool", orgId, providerId, templateId);
		return block(cloudDriverWebClient.post()
            .uri(uriBuilder -> uriBuilder.path(urlPrefix + "providers/{providerId}/templates/{templateId}/prepare")
                .queryParam("org_id", orgId).build(providerId, templateId)).retrieve()
            .bodyToMono(TaskInfo.class), "Error invoking beginPreparePool.", resourceId);
	}

	@Override
	public TaskInfo beginDeletePool(final String orgId, final String providerId, final String templateId) {
	    String resourceId = String.format("(%s, %s)", providerId, templateId);
		log.info("[{}/{}/{}] invoking beginDeletePool", orgId, providerId, templateId);
		return block(cloudDriverWebClient.delete()
            .uri(uriBuilder -> uriBuilder.path(urlPrefix + "providers/{providerId}/templates/{templateId}")
                .queryParam("org_id", orgId).build(providerId, templateId))
            .retrieve().bodyToMono(TaskInfo.class), "Error invoking beginDeletePool.",
		    resourceId);
	}

	@Override
	public TaskInfo beginUpdateResourceTags(String orgId, String providerId, String templateId, Map<String, String> withTags, Set<String> withoutTags) {
	    String resourceId = String.format("(%s, %s)", providerId, templateId);
		log.info("[{}/{}/{}] invoking beginUpdateResourceTags", orgId, providerId, templateId);
		final ResourceTagsTO resourceTagsTO = new ResourceTagsTO(withTags, withoutTags);
		return block(cloudDriverWebClient.post()
            .uri(uriBuilder -> uriBuilder.path(urlPrefix + "providers/{providerId}/templates/{templateId}/resourceTags")
                .queryParam("org_id", orgId).build(providerId, templateId))
                .bodyValue(resourceTagsTO)
            .retrieve().bodyToMono(TaskInfo.class), "Error invoking beginUpdateResourceTags.",
		    resourceId);
	}

	@Override
	public TaskInfo beginRetryUpdateResourceTags(String orgId, String providerId, String templateId) {
		String resourceId = String.format("(%s, %s)", providerId, templateId);
		log.info("[{}/{}/{}] invoking beginRetryUpdateResourceTags", orgId, providerId, templateId);
		// Kept in a local so the same text is both the fallback message inside the status handler
		// and the message block uses for every other failure.
		String message = "Error invoking beginRetryUpdateResourceTags.";
		return block(cloudDriverWebClient.post()
			.uri(uriBuilder -> uriBuilder.path(urlPrefix + "providers/{providerId}/templates/{templateId}/resourceTags/retry")
				.queryParam("org_id", orgId).build(providerId, templateId))
			.retrieve()
			.onStatus(
				status -> status.value() != HttpStatus.ACCEPTED.value(),
				clientResponse -> {
					// Captured before the body is read so the exception keeps the status; a 409
					// reply becomes HttpStatus.CONFLICT.
					HttpStatus httpStatus = HttpStatus.valueOf(clientResponse.statusCode().value());
					// The explicit <Throwable> type argument lets the Mono.error of a
					// CloudDriverClientException fit the Mono<Throwable> that onStatus expects.
					return clientResponse.bodyToMono(ErrorResponse.class).<Throwable>flatMap(errorResponse -> {
						List<ErrorDetail> errors = errorResponse.getErrors();
						// Use the first reported error, falling back to the generic message
						String errorMessage = errors == null ? message : errors.stream().findFirst().map(ErrorDetail::getMessage).orElse(message);
						// Example: a 409 body whose errors hold "tags locked" then "retry later"
						// yields CONFLICT with "tags locked". A null or empty errors list yields
						// the generic message. A reply with no body never reaches flatMap, so
						// switchIfEmpty supplies the same exception with the generic message.
						return Mono.error(new CloudDriverClientException(httpStatus, errorMessage, resourceId, null));
					}).switchIfEmpty(Mono.error(new CloudDriverClientException(httpStatus, message, resourceId, null)));
				}
			)
			.bodyToMono(TaskInfo.class), message, resourceId);
	}

	@Override
    public BatchResult beginCreateVMs(final String orgId,
                                      final String providerId,
                                      final String templateId,
                                      final Collection<VmCustomizationSpec> specs,
                                      final Map<String, String> params) {
        String resourceId = String.format("(%s, %s)", providerId, templateId);
        log.info("[{}/{}/{}] invoking beginCreateVMs", orgId, providerId, templateId);

        // Caller params become query parameters in the map's iteration order, and org_id is
        // appended last: {force=true} gives ?force=true&org_id=o1.
        MultiValueMap<String, String> queryParams = generateQueryParams(params);
        // generateQueryParams returns a new map, so this add never changes the caller's params.
        // Because add appends, a params map that already holds org_id produces two org_id values,
        // the caller's first.
        queryParams.add("org_id", orgId);
        return block(cloudDriverWebClient.post()
            .uri(uriBuilder ->
                uriBuilder.path(urlPrefix + "providers/{providerId}/templates/{templateId}/queue/create")
                    .queryParams(queryParams)
                    .build(providerId, templateId))
            .body(Mono.just(specs), Collection.class)
            .retrieve()
            .bodyToMono(BatchResult.class), "Error invoking beginCreateVMs.",
            resourceId);
    }

	@Override
	public BatchResult beginDeleteVMs(final String orgId,
                                      final String providerId,
                                      final String templateId,
                                      final Collection<String> vmIds,
                                      final Map<String, String> params) {
		String resourceId = String.format("(%s, %s, %s)", providerId, templateId, vmIds);
	    log.info("[{}/{}/{}] invoking beginDeleteVMs", orgId, providerId, templateId);

		MultiValueMap<String, String> queryParams = generateQueryParams(params);
		queryParams.add("org_id", orgId);

		return block(cloudDriverWebClient.post()
			.uri(uriBuilder ->
				uriBuilder.path(urlPrefix + "providers/{providerId}/templates/{templateId}/queue/delete")
					.queryParams(queryParams)
					.build(providerId, templateId))
			.body(Mono.just(vmIds), Collection.class)
			.retrieve()
			.bodyToMono(BatchResult.class), "Error invoking beginDeleteVMs.",
		    resourceId);
	}

	@Override
	public BatchResult beginPowerOnVMs(final String orgId,
                                       final String providerId,
                                       final String templateId,
                                       final Collection<String> vmIds,
                                       final Map<String, String> params) {
		String resourceId = String.format("(%s, %s, %s)", providerId, templateId, vmIds);
	    log.info("[{}/{}/{}] invoking beginPowerOnVMs", orgId, providerId, templateId);

		MultiValueMap<String, String> queryParams = generateQueryParams(params);
		queryParams.add("org_id", orgId);

		return block(cloudDriverWebClient.post()
			.uri(uriBuilder ->
				uriBuilder.path("/" + urlPrefix + "providers/{providerId}/templates/{templateId}/queue/powerOn")
					.queryParams(queryParams)
					.build(providerId, templateId))
			.body(Mono.just(vmIds), Collection.class)
			.retrieve()
            .bodyToMono(BatchResult.class), "Error invoking beginPowerOnVMs.",
            resourceId);
	}

	@Override
	public BatchResult beginPowerOffVMs(final String orgId,
                                        final String providerId,
                                        final String templateId,
                                        final Collection<String> vmIds,
                                        final Map<String, String> params) {
	    String resourceId = String.format("(%s, %s, %s)", providerId, templateId, vmIds);
        log.info("[{}/{}/{}] invoking beginPowerOffVMs", orgId, providerId, templateId);

		MultiValueMap<String, String> queryParams = generateQueryParams(params);
		queryParams.add("org_id", orgId);

		return block(cloudDriverWebClient.post()
			.uri(uriBuilder ->
				uriBuilder.path(urlPrefix + "providers/{providerId}/templates/{templateId}/queue/powerOff")
					.queryParams(queryParams)
					.build(providerId, templateId))
			.body(Mono.just(vmIds), Collection.class)
			.retrieve()
            .bodyToMono(BatchResult.class), "Error invoking beginPowerOffVMs.",
            resourceId);
	}

	@Override
	public BatchResult beginRestartVMs(final String orgId,
                                       final String providerId,
                                       final String templateId,
                                       final Collection<String> vmIds,
                                       final Map<String, String> params) {
	    String resourceId = String.format("(%s, %s, %s)", providerId, templateId, vmIds);
        log.info("[{}/{}/{}] invoking beginRestartVMs", orgId, providerId, templateId);

		MultiValueMap<String, String> queryParams = generateQueryParams(params);
		queryParams.add("org_id", orgId);

		return block(cloudDriverWebClient.post()
			.uri(uriBuilder ->
				uriBuilder.path(urlPrefix + "providers/{providerId}/templates/{templateId}/queue/restart")
					.queryParams(queryParams)
					.build(providerId, templateId))
			.body(Mono.just(vmIds), Collection.class)
			.retrieve()
            .bodyToMono(BatchResult.class), "Error invoking beginRestartVMs.",
            resourceId);
	}

	@Override
	public BatchResult beginShutdownVMs(final String orgId,
                                        final String providerId,
                                        final String templateId,
                                        final Collection<String> vmIds,
                                        final Map<String, String> params) {
        String resourceId = String.format("(%s, %s, %s)", providerId, templateId, vmIds);
        log.info("[{}/{}/{}] invoking beginShutdownVMs", orgId, providerId, templateId);

		MultiValueMap<String, String> queryParams = generateQueryParams(params);
		queryParams.add("org_id", orgId);

		return block(cloudDriverWebClient.post()
			.uri(uriBuilder ->
				uriBuilder.path(urlPrefix + "providers/{providerId}/templates/{templateId}/queue/shutdown")
					.queryParams(queryParams)
					.build(providerId, templateId))
			.body(Mono.just(vmIds), Collection.class)
			.retrieve()
            .bodyToMono(BatchResult.class), "Error invoking beginShutdownVMs.",
            resourceId);
	}

	@Override
	public BatchResult beginHibernateVMs(String orgId, String providerId, String templateId, Collection<String> vmIds, Map<String, String> params) {
		String resourceId = String.format("(%s, %s, %s)", providerId, templateId, vmIds);
		log.info("[{}/{}/{}] invoking beginHibernateVMs", orgId, providerId, templateId);

		MultiValueMap<String, String> queryParams = generateQueryParams(params);
		queryParams.add("org_id", orgId);

		return block(cloudDriverWebClient.post()
				.uri(uriBuilder ->
						uriBuilder.path(urlPrefix + "providers/{providerId}/templates/{templateId}/queue/hibernate")
								.queryParams(queryParams)
								.build(providerId, templateId))
				.body(Mono.just(vmIds), Collection.class)
				.retrieve()
				.bodyToMono(BatchResult.class), "Error invoking beginHibernateVMs.",
				resourceId);
	}

	@Override
	public BatchResult beginRefreshVMs(final String orgId,
                                       final String providerId,
                                       final String templateId,
                                       final Collection<String> vmIds,
                                       final Map<String, String> params) {
        String resourceId = String.format("(%s, %s, %s)", providerId, templateId, vmIds);
		log.info("[{}/{}/{}] invoking beginRefreshVMs", orgId, providerId, templateId);

		MultiValueMap<String, String> queryParams = generateQueryParams(params);
		queryParams.add("org_id", orgId);

		return block(cloudDriverWebClient.post()
			.uri(uriBuilder ->
				uriBuilder.path(urlPrefix + "providers/{providerId}/templates/{templateId}/queue/refresh")
					.queryParams(queryParams)
					.build(providerId, templateId))
			.body(Mono.just(vmIds), Collection.class)
			.retrieve()
            .bodyToMono(BatchResult.class), "Error invoking beginRefreshVMs.",
            resourceId);
	}

	@Override
	public BatchResult beginTakeSnapshots(final String orgId,
                                          final String providerId,
                                          final String templateId,
                                          final Collection<String> vmIds,
                                          final Map<String, String> params) {
        String resourceId = String.format("(%s, %s, %s)", providerId, templateId, vmIds);
		log.info("[{}/{}/{}] invoking beginTakeSnapshots", orgId, providerId, templateId);

		MultiValueMap<String, String> queryParams = generateQueryParams(params);
		queryParams.add("org_id", orgId);

		return block(cloudDriverWebClient.post()
			.uri(uriBuilder ->
				uriBuilder.path(urlPrefix + "providers/{providerId}/templates/{templateId}/queue/snapshot")
					.queryParams(queryParams)
					.build(providerId, templateId))
			.body(Mono.just(vmIds), Collection.class)
			.retrieve()
            .bodyToMono(BatchResult.class), "Error invoking beginTakeSnapshots.",
            resourceId);
	}

    @Override
    public BatchResult beginResizeVMs(String orgId,
                                      String providerId,
                                      String templateId,
                                      Collection<String> vmIds,
                                      VmResizeInfo vmResizeInfo,
                                      Map<String, String> params) {
        String resourceId = String.format("(%s, %s, %s)", providerId, templateId, vmIds);
        log.info("[{}/{}/{}] invoking beginResizeVMs", orgId, providerId, templateId);

        MultiValueMap<String, String> queryParams = generateQueryParams(params);
        queryParams.add("org_id", orgId);

        // The Gson round trip copies the fields of vmResizeInfo that Gson serializes and that have
        // a matching name on VmResizeTO; other fields are dropped. vmResizeInfo must be non-null:
        // toJson(null) gives the JSON null, fromJson then returns null, and setVmIds throws a
        // NullPointerException.
        VmResizeTO vmResizeTO = gson.fromJson(gson.toJson(vmResizeInfo), VmResizeTO.class);
        // The ids are set after the copy, so they replace whatever the copy left in that field.
        vmResizeTO.setVmIds(vmIds);

        return block(cloudDriverWebClient.post()
            .uri(uriBuilder ->
                uriBuilder.path(urlPrefix + "providers/{providerId}/templates/{templateId}/queue/resize")
                    .queryParams(queryParams)
                    .build(providerId, templateId))
            .body(Mono.just(vmResizeTO), VmResizeTO.class)
            .retrieve()
            .bodyToMono(BatchResult.class), "Error invoking beginResizeVMs.",
            resourceId);
    }

    @Override
    public BatchResult beginDeleteVMs(final String orgId,
                                      final String providerId,
                                      final String templateId,
                                      final Map<String, String> vmIdVmNameMap,
                                      final Map<String, String> params) {
        String resourceId = String.format("(%s, %s, %s)", providerId, templateId, vmIdVmNameMap);
        log.info("[{}/{}/{}] invoking beginDeleteVMs", orgId, providerId, templateId);

        MultiValueMap<String, String> queryParams = generateQueryParams(params);
        queryParams.add("org_id", orgId);

        return block(cloudDriverWebClient.post()
            .uri(uriBuilder ->
                uriBuilder.path(urlPrefixV2 + "providers/{providerId}/templates/{templateId}/queue/delete")
                    .queryParams(queryParams)
                    .build(providerId, templateId))
            .body(Mono.just(vmIdVmNameMap), Map.class)
            .retrieve()
            .bodyToMono(BatchResult.class), "Error invoking beginDeleteVMs.",
            resourceId);
    }

    @Override
    public BatchResult beginPowerOnVMs(final String orgId,
                                       final String providerId,
                                       final String templateId,
                                       final Map<String, String> vmIdVmNameMap,
                                       final Map<String, String> params) {
        String resourceId = String.format("(%s, %s, %s)", providerId, templateId, vmIdVmNameMap);
        log.info("[{}/{}/{}] invoking beginPowerOnVMs", orgId, providerId, templateId);

        MultiValueMap<String, String> queryParams = generateQueryParams(params);
        queryParams.add("org_id", orgId);

        return block(cloudDriverWebClient.post()
            .uri(uriBuilder ->
                uriBuilder.path(urlPrefixV2 + "providers/{providerId}/templates/{templateId}/queue/powerOn")
                    .queryParams(queryParams)
                    .build(providerId, templateId))
            .body(Mono.just(vmIdVmNameMap), Collection.class)
            .retrieve()
            .bodyToMono(BatchResult.class), "Error invoking beginPowerOnVMs.",
            resourceId);
    }

    @Override
    public BatchResult beginPowerOffVMs(final String orgId,
                                        final String providerId,
                                        final String templateId,
                                        final Map<String, String> vmIdVmNameMap,
                                        final Map<String, String> params) {
        String resourceId = String.format("(%s, %s, %s)", providerId, templateId, vmIdVmNameMap);
        log.info("[{}/{}/{}] invoking beginPowerOffVMs", orgId, providerId, templateId);

        MultiValueMap<String, String> queryParams = generateQueryParams(params);
        queryParams.add("org_id", orgId);

        return block(cloudDriverWebClient.post()
            .uri(uriBuilder ->
                uriBuilder.path(urlPrefixV2 + "providers/{providerId}/templates/{templateId}/queue/powerOff")
                    .queryParams(queryParams)
                    .build(providerId, templateId))
            .body(Mono.just(vmIdVmNameMap), Collection.class)
            .retrieve()
            .bodyToMono(BatchResult.class), "Error invoking beginPowerOffVMs.",
            resourceId);
    }

    @Override
    public BatchResult beginRestartVMs(final String orgId,
                                       final String providerId,
                                       final String templateId,
                                       final Map<String, String> vmIdVmNameMap,
                                       final Map<String, String> params) {
        String resourceId = String.format("(%s, %s, %s)", providerId, templateId, vmIdVmNameMap);
        log.info("[{}/{}/{}] invoking beginRestartVMs", orgId, providerId, templateId);

        MultiValueMap<String, String> queryParams = generateQueryParams(params);
        queryParams.add("org_id", orgId);

        return block(cloudDriverWebClient.post()
            .uri(uriBuilder ->
                uriBuilder.path(urlPrefixV2 + "providers/{providerId}/templates/{templateId}/queue/restart")
                    .queryParams(queryParams)
                    .build(providerId, templateId))
            .body(Mono.just(vmIdVmNameMap), Collection.class)
            .retrieve()
            .bodyToMono(BatchResult.class), "Error invoking beginRestartVMs.",
            resourceId);
    }

    @Override
    public BatchResult beginShutdownVMs(final String orgId,
                                        final String providerId,
                                        final String templateId,
                                        final Map<String, String> vmIdVmNameMap,
                                        final Map<String, String> params) {
        String resourceId = String.format("(%s, %s, %s)", providerId, templateId, vmIdVmNameMap);
        log.info("[{}/{}/{}] invoking beginShutdownVMs", orgId, providerId, templateId);

        MultiValueMap<String, String> queryParams = generateQueryParams(params);
        queryParams.add("org_id", orgId);

        return block(cloudDriverWebClient.post()
            .uri(uriBuilder ->
                uriBuilder.path(urlPrefixV2 + "providers/{providerId}/templates/{templateId}/queue/shutdown")
                    .queryParams(queryParams)
                    .build(providerId, templateId))
            .body(Mono.just(vmIdVmNameMap), Collection.class)
            .retrieve()
            .bodyToMono(BatchResult.class), "Error invoking beginShutdownVMs.",
            resourceId);
    }

    @Override
    public BatchResult beginHibernateVMs(final String orgId,
                                         final String providerId,
                                         final String templateId,
                                         final Map<String, String> vmIdVmNameMap,
                                         final Map<String, String> params) {
        String resourceId = String.format("(%s, %s, %s)", providerId, templateId, vmIdVmNameMap);
        log.info("[{}/{}/{}] invoking beginHibernateVMs", orgId, providerId, templateId);

        MultiValueMap<String, String> queryParams = generateQueryParams(params);
        queryParams.add("org_id", orgId);

        return block(cloudDriverWebClient.post()
            .uri(uriBuilder ->
                uriBuilder.path(urlPrefixV2 + "providers/{providerId}/templates/{templateId}/queue/hibernate")
                    .queryParams(queryParams)
                    .build(providerId, templateId))
            .body(Mono.just(vmIdVmNameMap), Collection.class)
            .retrieve()
            .bodyToMono(BatchResult.class), "Error invoking beginHibernateVMs.",
            resourceId);
    }

    @Override
    public BatchResult beginRefreshVMs(final String orgId,
                                       final String providerId,
                                       final String templateId,
                                       final Map<String, String> vmIdVmNameMap,
                                       final Map<String, String> params) {
        String resourceId = String.format("(%s, %s, %s)", providerId, templateId, vmIdVmNameMap);
        log.info("[{}/{}/{}] invoking beginRefreshVMs", orgId, providerId, templateId);

        MultiValueMap<String, String> queryParams = generateQueryParams(params);
        queryParams.add("org_id", orgId);

        return block(cloudDriverWebClient.post()
            .uri(uriBuilder ->
                uriBuilder.path(urlPrefixV2 + "providers/{providerId}/templates/{templateId}/queue/refresh")
                    .queryParams(queryParams)
                    .build(providerId, templateId))
            .body(Mono.just(vmIdVmNameMap), Collection.class)
            .retrieve()
            .bodyToMono(BatchResult.class), "Error invoking beginRefreshVMs.",
            resourceId);
    }

    @Override
    public BatchResult beginTakeSnapshots(final String orgId,
                                          final String providerId,
                                          final String templateId,
                                          final Map<String, String> vmIdVmNameMap,
                                          final Map<String, String> params) {
        String resourceId = String.format("(%s, %s, %s)", providerId, templateId, vmIdVmNameMap);
        log.info("[{}/{}/{}] invoking beginTakeSnapshots", orgId, providerId, templateId);

        MultiValueMap<String, String> queryParams = generateQueryParams(params);
        queryParams.add("org_id", orgId);

        return block(cloudDriverWebClient.post()
            .uri(uriBuilder ->
                uriBuilder.path(urlPrefixV2 + "providers/{providerId}/templates/{templateId}/queue/snapshot")
                    .queryParams(queryParams)
                    .build(providerId, templateId))
            .body(Mono.just(vmIdVmNameMap), Collection.class)
            .retrieve()
            .bodyToMono(BatchResult.class), "Error invoking beginTakeSnapshots.",
            resourceId);
    }

    @Override
    public BatchResult beginResizeVMs(String orgId,
                                      String providerId,
                                      String templateId,
                                      final Map<String, String> vmIdVmNameMap,
                                      VmResizeInfo vmResizeInfo,
                                      Map<String, String> params) {
        String resourceId = String.format("(%s, %s, %s)", providerId, templateId, vmIdVmNameMap);
        log.info("[{}/{}/{}] invoking beginResizeVMs", orgId, providerId, templateId);

        MultiValueMap<String, String> queryParams = generateQueryParams(params);
        queryParams.add("org_id", orgId);

        VmResizeTO vmResizeTO = gson.fromJson(gson.toJson(vmResizeInfo), VmResizeTO.class);
        vmResizeTO.setVmIdVmNameMap(vmIdVmNameMap);

        return block(cloudDriverWebClient.post()
            .uri(uriBuilder ->
                uriBuilder.path(urlPrefixV2 + "providers/{providerId}/templates/{templateId}/queue/resize")
                    .queryParams(queryParams)
                    .build(providerId, templateId))
            .body(Mono.just(vmResizeTO), VmResizeTO.class)
            .retrieve()
            .bodyToMono(BatchResult.class), "Error invoking beginResizeVMs.",
            resourceId);
    }

    @Override
    public BatchResult beginAddVMs(final String orgId,
                                   final String providerId,
                                   final String templateId,
                                   final Collection<VmCustomizationSpec> specs,
                                   final Map<String, String> params) {
        String resourceId = String.format("(%s, %s)", providerId, templateId);
        log.info("[{}/{}/{}] invoking beginAddVMs", orgId, providerId, templateId);

		MultiValueMap<String, String> queryParams = generateQueryParams(params);
		queryParams.add("org_id", orgId);

		return block(cloudDriverWebClient.post()
			.uri(uriBuilder ->
				uriBuilder.path(urlPrefix + "providers/{providerId}/templates/{templateId}/queue/add")
					.queryParams(queryParams)
					.build(providerId, templateId))
			.body(Mono.just(specs), Collection.class)
			.retrieve()
            .bodyToMono(BatchResult.class), "Error invoking beginAddVMs.",
            resourceId);
	}

	@Override
	public BatchResult beginPairVMs(final String orgId,
                                    final String providerId,
                                    final String templateId,
                                    final Collection<VmCustomizationSpec> specs,
                                    final Map<String, String> params) {
	    String resourceId = "(%s, %s)".formatted(providerId, templateId);
        log.info("[{}/{}/{}] invoking beginPairVMs", orgId, providerId, templateId);

		MultiValueMap<String, String> queryParams = generateQueryParams(params);
		queryParams.add("org_id", orgId);

		return block(cloudDriverWebClient.post()
			.uri(uriBuilder ->
				uriBuilder.path(urlPrefix + "providers/{providerId}/templates/{templateId}/queue/pair")
					.queryParams(queryParams)
					.build(providerId, templateId))
			.body(Mono.just(specs), Collection.class)
			.retrieve()
            .bodyToMono(BatchResult.class), "Error invoking beginAddVMs.",
            resourceId);
	}

	@Override
	public BatchResult beginEnableReplicationVMs(String orgId,
                                                 String providerId,
                                                 String templateId,
                                                 final Collection<ReplicationRequest> requests,
                                                 final Map<String, String> params) {
		Collection<String> vmIds = requests.stream().map(ReplicationRequest::getVmId).collect(Collectors.toList());
	    String resourceId = String.format("(%s, %s, %s)", providerId, templateId, vmIds);
		log.info("[{}/{}/{}] invoking beginEnableReplicationVMs", orgId, providerId, templateId);

		MultiValueMap<String, String> queryParams = generateQueryParams(params);
		queryParams.add("org_id", orgId);

		return block(cloudDriverWebClient.post()
			.uri(uriBuilder ->
				uriBuilder.path(urlPrefix + "providers/{providerId}/templates/{templateId}/queue/enableReplication")
					.queryParams(queryParams)
					.build(providerId, templateId))
			.body(Mono.just(requests), Collection.class)
			.retrieve()
            .bodyToMono(BatchResult.class), "Error invoking beginEnableReplicationVMs.",
            resourceId);
	}

	@Override
	public BatchResult beginDisableReplicationVMs(String orgId,
                                                  String providerId,
                                                  String templateId,
                                                  final Collection<ReplicationRequest> requests,
                                                  final Map<String, String> params) {
        Collection<String> vmIds = requests.stream().map(ReplicationRequest::getVmId).collect(Collectors.toList());
        String resourceId = String.format("(%s, %s, %s)", providerId, templateId, vmIds);
		log.info("[{}/{}/{}] invoking beginDisableReplicationVMs", orgId, providerId, templateId);

		MultiValueMap<String, String> queryParams = generateQueryParams(params);
		queryParams.add("org_id", orgId);

		return block(cloudDriverWebClient.post()
			.uri(uriBuilder ->
				uriBuilder.path(urlPrefix + "providers/{providerId}/templates/{templateId}/queue/disableReplication")
					.queryParams(queryParams)
					.build(providerId, templateId))
			.body(Mono.just(requests), Collection.class)
			.retrieve()
            .bodyToMono(BatchResult.class), "Error invoking beginDisableReplicationVMs.",
            resourceId);
	}

	@Override
	public BatchResult beginFailoverVMs(String orgId,
                                        String providerId,
                                        String templateId,
                                        final Collection<ReplicationRequest> requests,
                                        final Map<String, String> params) {
        Collection<String> vmIds = requests.stream().map(ReplicationRequest::getVmId).collect(Collectors.toList());
        String resourceId = String.format("(%s, %s, %s)", providerId, templateId, vmIds);
		log.info("[{}/{}/{}] invoking beginFailoverVMs", orgId, providerId, templateId);

		MultiValueMap<String, String> queryParams = generateQueryParams(params);
		queryParams.add("org_id", orgId);

		return block(cloudDriverWebClient.post()
			.uri(uriBuilder ->
				uriBuilder.path(urlPrefix + "providers/{providerId}/templates/{templateId}/queue/failover")
					.queryParams(queryParams)
					.build(providerId, templateId))
			.body(Mono.just(requests), Collection.class)
			.retrieve()
            .bodyToMono(BatchResult.class), "Error invoking beginFailoverVMs.",
            resourceId);
	}

	@Override
	public BatchResult beginReprotectVMs(String orgId,
                                         String providerId,
                                         String templateId,
                                         final Collection<ReplicationRequest> requests,
                                         final Map<String, String> params) {
		Collection<String> vmIds = requests.stream().map(ReplicationRequest::getVmId).collect(Collectors.toList());
        String resourceId = String.format("(%s, %s, %s)", providerId, templateId, vmIds);
		log.info("[{}/{}/{}] invoking beginReprotectVMs", orgId, providerId, templateId);

		MultiValueMap<String, String> queryParams = generateQueryParams(params);
		queryParams.add("org_id", orgId);

		return block(cloudDriverWebClient.post()
			.uri(uriBuilder ->
				uriBuilder.path(urlPrefix + "providers/{providerId}/templates/{templateId}/queue/reprotect")
					.queryParams(queryParams)
					.build(providerId, templateId))
			.body(Mono.just(requests), Collection.class)
			.retrieve()
            .bodyToMono(BatchResult.class), "Error invoking beginReprotectVMs.",
            resourceId);
	}

	@Override
	public VmInfo getVM(final String orgId, final String providerId, final String templateId, final String vmId) {
	    String resourceId = String.format("(%s, %s, %s)", providerId, templateId, vmId);
		log.info("[{}/{}/{}] invoking getVM {}", orgId, providerId, templateId, vmId);

		return block(cloudDriverWebClient.get()
            .uri(uriBuilder ->
                uriBuilder.path(urlPrefix + "providers/{providerId}/templates/{templateId}/{vmId}")
                    .queryParam("org_id", orgId)
                    .build(providerId, templateId, vmId)
            ).retrieve().onStatus(status -> status.value() == HttpStatus.NOT_FOUND.value(), this::handleError).bodyToMono(VmInfo.class), "Error invoking getVM.",
            resourceId);
	}

	@Override
	public List<VmInfo> getVMs(final String orgId, final String providerId, final String templateId, final List<String> vmIds) {
	    String resourceId = String.format("(%s, %s, vmIds=%s)", providerId, templateId, vmIds.size());
		log.info("[{}/{}/{}] invoking getVMs for {} vmIds", orgId, providerId, templateId, vmIds.size());

		List<VmInfo> result = block(cloudDriverWebClient.post()
			.uri(uriBuilder ->
				uriBuilder.path(urlPrefix + "providers/{providerId}/templates/{templateId}/vms/details")
                    .queryParam("org_id", orgId)
					.build(providerId, templateId)
			).bodyValue(vmIds)
            .retrieve()
            .bodyToMono(new ParameterizedTypeReference<List<VmInfo>>() {}), "Error invoking getVMs.",
            resourceId);

		// An empty reply makes block return null, which is replaced by an immutable empty list;
		// callers get no null but cannot add to the result.
		return result != null ? result : List.of();
	}	

	/**
	 * Status handler used by getVM for 404. The body is read as a String with defaultIfEmpty, so
	 * flatMap runs even on a bodyless reply. The body text is discarded, and the exception carries
	 * NOT_FOUND, "vm not found" and an empty resource id whatever the reply said.
	 */
	private Mono<Throwable> handleError(ClientResponse response) {
		return response.bodyToMono(String.class).defaultIfEmpty("").flatMap(body -> 
			{	
				return Mono.error(new CloudDriverClientException(HttpStatus.NOT_FOUND, "vm not found", "", new Exception("Vm not found")));	
			}
		);
	}

	@Override
	public TaskInfo beginRefreshVM(final String orgId, final String providerId, final String templateId, final String vmId) {
	    String resourceId = String.format("(%s, %s, %s)", providerId, templateId, vmId);
		log.info("[{}/{}/{}] invoking beginRefreshVM", orgId, providerId, templateId);

		return block(cloudDriverWebClient.post()
            .uri(uriBuilder ->
                uriBuilder.path(urlPrefix + "providers/{providerId}/templates/{templateId}/{vmId}/refresh")
                    .queryParam("org_id", orgId)
                    .build(providerId, templateId, vmId))
            .retrieve()
            .bodyToMono(TaskInfo.class), "Error invoking beginRefreshVM.",
            resourceId);
	}

	@Override
	public TemplateHealth getHealth(final String orgId, final String providerId, final String templateId, final Map<String, String> params) {
	    String resourceId = String.format("(%s, %s)", providerId, templateId);
		log.info("[{}/{}/{}] TemplateHealth:  invoking getHealth. Params:{}", orgId, providerId, templateId, params);

		return block(cloudDriverWebClient.post()
            .uri(uriBuilder ->
                uriBuilder.path(urlPrefix + "providers/{providerId}/templates/{templateId}/getHealth")
                    .queryParam("org_id", orgId)
                    .build(providerId, templateId))
            .body(Mono.just(params), Map.class)
            .retrieve()
            .bodyToMono(TemplateHealth.class), "TemplateHealth: Error invoking getHealth.",
            resourceId);
	}

	@Override
	public String beginListAnomalyResources(String orgId, String providerId, String templateId) {
	    String resourceId = String.format("(%s, %s)", providerId, templateId);
		log.info("[{}/{}/{}] invoking listAnomalyResources", orgId, providerId, templateId);

		return block(cloudDriverWebClient.get()
            .uri(uriBuilder ->
                uriBuilder.path(urlPrefix + "anomaly/providers/{providerId}/templates/{templateId}")
                    .queryParam("org_id", orgId)
                    .build(providerId, templateId))
            .retrieve()
            .bodyToMono(String.class), "Error invoking listVMs.",
            resourceId);
	}

	@Override
	public String beginCleanupAnomalyResources(String orgId, String providerId, String templateId, AnomalyResources resources) {
	    String resourceId = String.format("(%s, %s)", providerId, templateId);
		log.info("[{}/{}/{}] invoking beginCleanupAnomalyResources", orgId, providerId, templateId);

		return block(cloudDriverWebClient.post()
            .uri(uriBuilder ->
                uriBuilder.path(urlPrefix + "anomaly/providers/{providerId}/templates/{templateId}/cleanup")
                    .queryParam("org_id", orgId)
                    .build(providerId, templateId))
            .body(Mono.just(resources), AnomalyResources.class)
            .retrieve()
            .bodyToMono(String.class), "Error invoking beginCleanupAnomalyResources.",
            resourceId);
	}

	@Override
    public TaskLog getSchedulerTaskLog(String taskLongId) {
	    log.info("[Invoking getSchedulerTaskLog of {}", taskLongId);
        return block(cloudDriverWebClient.get().uri(
                uriBuilder -> uriBuilder.path(urlPrefix + "tasks/{taskLongId}/lastLog")
                        .build(taskLongId)
            ).retrieve()
            .bodyToMono(TaskLog.class), "Error invoking getSchedulerTaskLog.",
            taskLongId);
    }

    @Override
    public String getHdcName() {
	    return hdcName;
    }

    @Override
    public Map<String, String> beginRunCommand(String orgId,
                                               String providerId,
                                               String templateId,
                                               Collection<VmCommandInput> vmCommandInput,
                                               final Map<String, String> params) {
        log.info("[{}/{}/{}] invoking runCommand", orgId, providerId, templateId);

        MultiValueMap<String, String> queryParams = generateQueryParams(params);
        queryParams.add("org_id", orgId);

        return block(cloudDriverWebClient.post()
            .uri(uriBuilder ->
                uriBuilder.path(urlPrefix + "providers/{providerId}/templates/{templateId}/queue/command")
                    .queryParams(queryParams)
                    .build(providerId, templateId))
            .body(Mono.just(vmCommandInput), VmCommandInput.class)
            .retrieve()
            .bodyToMono(Map.class), "Error invoking runCommand.", "(%s, %s)".formatted(providerId, templateId));
    }

    @Override
    public TaskInfo beginSubnetValidation(String orgId,
                                          String providerId,
                                          String templateId,
                                          SubnetValidationRequestTO subnetValidationRequestTO) {
        log.info("[{}/{}/{}] invoking beginSubnetValidation {}", orgId, providerId, templateId, subnetValidationRequestTO);

        return block(cloudDriverWebClient.post()
                .uri(uriBuilder ->
                        uriBuilder.path(urlPrefix + "providers/{providerId}/templates/{templateId}/beginSubnetValidation")
                                .queryParam("org_id", orgId)
                                .build(providerId, templateId))
                .body(Mono.just(subnetValidationRequestTO), SubnetValidationRequestTO.class)
                .retrieve()
                .bodyToMono(TaskInfo.class), "Error invoking beginSubnetValidation.", "(%s, %s, %s)".formatted(providerId, templateId, subnetValidationRequestTO));
    }

	@Override
	public NetworkValidationResponseTO beginNetworkValidation(String orgId, String providerId,
			NetworkValidationRequestTO networkValidationRequestTO) {
		log.info("[{}/{}] invoking beginNetworkValidation", orgId, providerId);

		return block(cloudDriverWebClient.post()
				.uri(uriBuilder -> uriBuilder
						.path(urlPrefix + "providers/{providerId}/beginNetworkValidation")
						.queryParam("org_id", orgId).build(providerId))
				.body(Mono.just(networkValidationRequestTO), NetworkValidationRequestTO.class)
				.retrieve()
				.bodyToMono(NetworkValidationResponseTO.class), "Error invoking beginNetworkValidation.", "(%s, %s)".formatted(orgId, providerId));

	}

	@Override
	public SubnetValidationV3Config beginSubnetValidationV3(String orgId, String providerId,
			SubnetValidationCreateV3TO subnetValidationCreateV3TO) {
		log.info("[{}/{}] invoking beginSubnetValidation V3", orgId, providerId);
		return block(cloudDriverWebClient.post().uri(uriBuilder -> uriBuilder
				.path(urlPrefix + "providers/{providerId}/beginSubnetValidationV3")
				.queryParam("org_id", orgId).build(providerId))
				.body(Mono.just(subnetValidationCreateV3TO), SubnetValidationCreateV3TO.class).retrieve()
				.bodyToMono(SubnetValidationV3Config.class), "Error invoking beginSubnetValidation V3.", "(%s, %s)".formatted(orgId, providerId));

	}

	@Override
	public TaskInfo beginUpdateAzureKeyVaultSetting(String orgId, String providerId, String templateId) {
		log.info("[{}/{}/{}] invoking beginUpdateAzureKeyVaultSetting", orgId, providerId, templateId);

		return block(cloudDriverWebClient.post().uri(uriBuilder -> uriBuilder
				.path(urlPrefix + "providers/{providerId}/templates/{templateId}/beginUpdateAzureKeyVaultSetting")
				.queryParam("org_id", orgId).build(providerId, templateId)).retrieve()
				.bodyToMono(TaskInfo.class), "Error invoking beginUpdateAzureKeyVaultSetting",
				"(%s, %s)".formatted(providerId, templateId));
	}

	@Override
	public void cancelVmOperations(String orgId, String providerId, String templateId,
	        final Collection<Operation> operations) {
		
		log.info("[{}/{}/{}] invoking cancelVmOperations. Operations are {} ", orgId, providerId, templateId, operations);

		block(cloudDriverWebClient.post().uri(uriBuilder -> uriBuilder
				.path(urlPrefix + "providers/{providerId}/templates/{templateId}/queue/cancel")
				.queryParam("org_id", orgId).build(providerId, templateId))
				.body(Mono.just(operations), Collection.class)
				.retrieve()
				.bodyToMono(Void.class), "Error invoking cancelVmOperations", "(%s, %s)".formatted(providerId, templateId));
	}

	@Override
	public TaskInfo beginUpdatePowerMgmtMode(String orgId, String providerId, String templateId,
			UpdatePowerMgmtMode updatePowerMgmtMode) {
		log.info("[{}/{}/{}] invoking beginUpdatePowerMgmtMode", orgId, providerId, templateId);
		return block(cloudDriverWebClient.post().uri(uriBuilder -> uriBuilder
				.path(urlPrefix + "providers/{providerId}/templates/{templateId}/beginUpdatePowerMgmtMode")
				.queryParam("org_id", orgId).build(providerId, templateId))
				.body(Mono.just(updatePowerMgmtMode), UpdatePowerMgmtMode.class)
				.retrieve()
				.bodyToMono(TaskInfo.class), "Error invoking beginUpdatePowerMgmtMode",
				"(%s, %s)".formatted(providerId, templateId));
	}

	@Override
	public BatchResult beginUpdateDrainMode(String orgId, String providerId, String templateId,
			UpdateDrainMode updateDrainMode, final Map<String, String> params) {
		log.info("[{}/{}/{}] invoking beginUpdateDrainMode", orgId, providerId,templateId);
		MultiValueMap<String, String> queryParams = generateQueryParams(params);
		queryParams.add("org_id", orgId);
		
		return block(cloudDriverWebClient.post()
        .uri(uriBuilder -> uriBuilder
                .path(urlPrefix + "providers/{providerId}/templates/{templateId}/beginUpdateDrainMode")
				.queryParams(queryParams)
                .build(providerId, templateId))
        .body(Mono.just(updateDrainMode), UpdateDrainMode.class)
        .retrieve()
        .bodyToMono(BatchResult.class), "Error invoking beginUpdateDrainMode",
        "(%s, %s)".formatted(providerId, templateId));
	}

    /**
     * Copies a flat map into a new LinkedMultiValueMap, one value per key, in the source map's
     * iteration order. Null or empty input yields an empty but mutable map, so every caller can
     * append org_id. The returned map is separate from the input.
     */
    private MultiValueMap<String, String> generateQueryParams(Map<String, String> params) {
		MultiValueMap<String, String> queryParams = new LinkedMultiValueMap<>();
		if (MapUtils.isEmpty(params)) {
			return queryParams;
		}
		params.forEach(queryParams::add);
        return queryParams;
    }
}
