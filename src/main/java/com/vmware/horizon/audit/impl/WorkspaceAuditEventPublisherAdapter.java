package com.vmware.horizon.audit.impl;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.vmware.horizon.audit.AuditService;
import com.vmware.horizon.messaging.api.MessageProducerService;
import com.vmware.horizon.messaging.model.MessageTO;
import com.vmware.vidm.audit.model.DocumentBase;
import com.vmware.vidm.audit.publish.AuditEventPublisherAdapter;
import com.vmware.vidm.common.async.ContextPassingExecutor;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.annotation.PreDestroy;

import org.apache.commons.lang3.concurrent.BasicThreadFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ContextRefreshedEvent;
import org.springframework.stereotype.Component;

/**
 * Publisher which takes the batch of audit events then json format and pushes them to analytics.
 * NOTE: this implementation pushes all events as a single document. For ease of contract changes, we may want to do 1 document at a time
 * 	to avoid breaking a whole batch of events on changes.
 */
@Component
public class WorkspaceAuditEventPublisherAdapter implements AuditEventPublisherAdapter, ApplicationListener<ContextRefreshedEvent> {
	private static final Logger logger = LoggerFactory.getLogger(WorkspaceAuditEventPublisherAdapter.class);
	/**
	 * Messages go out with a null tenant.
	 */
	private static final String NO_TENANT = null;

	/**
	 * Messages go out with no extra properties.
	 */
	private static final Map<String, String> NO_MESSAGE_PROPERTIES = null;
	private final ObjectMapper objectMapper = new ObjectMapper();
	/**
	 * A single worker thread sends batches one at a time, in submission order.
	 */
	private final ExecutorService executorService = Executors.newSingleThreadExecutor(new BasicThreadFactory.Builder()
			.daemon(true).namingPattern("Messaging-Audit-Event-Pubhisher-Adapter-%s").build());
	private final ContextPassingExecutor executor = new ContextPassingExecutor(executorService);

	private MessageProducerService messageProducerService;

	//OnApplicationEvent Setter Injection
	@Override
	public void onApplicationEvent(ContextRefreshedEvent contextRefreshedEvent) {
		// The producer is fetched from the context after refresh rather than injected. Until then,
		// publish returns false.
		setMessageProducerService(contextRefreshedEvent.getApplicationContext().getBean(MessageProducerService.class));
	}

	/**
	 * Shutdown the worker executor
	 */
	@PreDestroy
	public void close() {
		logger.debug("Shutting down the executor.");
		if (!executorService.isShutdown() && !executorService.isTerminated()) {
			// Queued publish tasks are discarded, so their futures never complete.
			executorService.shutdownNow();
		}
	}

	public void setMessageProducerService(MessageProducerService messageProducerService) {
		this.messageProducerService = messageProducerService;
	}

	@Override
	public CompletableFuture<Boolean> publish(Collection<? extends DocumentBase> theDocuments) {
		if (messageProducerService == null) {
			logger.debug("MessagingProduerService is not injected - returning false.");
			// Nothing is queued. The caller gets an already-completed false.
			return CompletableFuture.completedFuture(false);
		}
		// Send and serialization errors are caught and become false, so callers check the value
		// rather than expect an exception.
		return CompletableFuture.supplyAsync(() -> {
			// don't publish empty lists
			if (theDocuments.isEmpty()) {
				// An empty batch counts as success and sends nothing.
				return true;
			}
			try {
				// TODO consider best content type for this
				// TODO do we unwrap and send single objects?
				MessageTO messageTO = new MessageTO(
						"application/vnd.vmware.horizon.manager.analytics.list+json",
						AuditService.MESSAGE_EXPIRATION,
						NO_MESSAGE_PROPERTIES,
						objectMapper.writerFor(new TypeReference<List<DocumentBase>>() { }).writeValueAsString(theDocuments));
				// The whole batch goes as one JSON list in a single message.
				messageProducerService.sendMessage(NO_TENANT, AuditService.ANALYTICS_DESTINATION, messageTO);
				return true;
			} catch (JsonProcessingException ex) {
				logger.error("Failed to serialize audit events - " + ex, ex);
			} catch (Exception ex) {
				logger.error("Failed to send audit events - " + ex, ex);
			}
			return false;
		}, executor);
	}
}
