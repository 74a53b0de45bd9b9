package com.vmware.horizon.sg.clients.config;

import java.time.Duration;
import java.util.concurrent.TimeoutException;

import lombok.extern.slf4j.Slf4j;

import org.springframework.web.reactive.function.client.ExchangeFilterFunction;
import org.springframework.web.reactive.function.client.WebClientRequestException;

import reactor.util.retry.Retry;

/**
 * Web client settings shared by the service-gateway clients.
 */
@Slf4j
public class ServiceGatewayWebClientConfig {

    /**
     * A filter that retries a request whose exchange failed before any response came (connection
     * refused or reset, timeout), up to retryMaxAttempts more times with exponential back-off from
     * minBackOff milliseconds. Responses, error statuses included, are passed on as they are; when the
     * retries are used up the last failure is passed on.
     */
    public static ExchangeFilterFunction timeoutRetryFilter(String baseUrl, int retryMaxAttempts, int minBackOff) {
        return (request, next) -> next.exchange(request)
                .retryWhen(Retry.backoff(retryMaxAttempts, Duration.ofMillis(minBackOff))
                        .filter(ServiceGatewayWebClientConfig::isTransient)
                        .doBeforeRetry(signal -> log.warn("[{}] Retrying {} {} after: {}", baseUrl, request.method(),
                                request.url(), signal.failure().toString()))
                        .onRetryExhaustedThrow((spec, signal) -> signal.failure()));
    }

    private static boolean isTransient(Throwable e) {
        return e instanceof WebClientRequestException || e instanceof TimeoutException;
    }
}
