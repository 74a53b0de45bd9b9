/*
 * Wires the Spring beans for auth token validation. A BouncyCastle security provider and two
 * services, one for public keys and one for revocation checks, build a server gateway. The gateway
 * backs a public key cache, and the cache and provider make a signature validator. The gateway and
 * signature validator then make the primary validator, which is also wrapped as a synchronous
 * validator with a timeout. Both services default to RestAuthTokenSupportService, and a subclass
 * can override the protected factory methods to supply other services or a root tenant id.
 */
package com.vmware.horizon.common.api.token;

import com.vmware.vidm.common.auth.AuthTokenKey;
import com.vmware.vidm.common.auth.token.AuthTokenPublicKeyCache;
import com.vmware.vidm.common.auth.token.AuthTokenPublicKeyService;
import com.vmware.vidm.common.auth.token.AuthTokenRevocationCheckService;
import com.vmware.vidm.common.auth.token.AuthTokenServerGateway;
import com.vmware.vidm.common.auth.token.AuthTokenSignatureValidator;
import com.vmware.vidm.common.auth.token.AuthTokenValidator;
import com.vmware.vidm.common.auth.token.Token;
import com.vmware.vidm.common.auth.token.provider.AuthTokenSecurityProvider;
import com.vmware.vidm.common.auth.token.provider.BouncyCastleAuthTokenSecurityProvider;

import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Primary;

public class DefaultAuthTokenValidatorAutoConfiguration {

    /**
     * Instance logger keyed on getClass(), so a subclass logs under its own name; the inner
     * classes below also write through it.
     */
    private final Logger log = LoggerFactory.getLogger(getClass());

    public DefaultAuthTokenValidatorAutoConfiguration() {
        log.info("Initialized AuthTokenValidator spring configuration : {}", getClass());
    }

    @Bean
    public AuthTokenSecurityProvider authTokenSecurityProvider() {
        return new BouncyCastleAuthTokenSecurityProvider();
    }

    @Bean
    public AuthTokenServerGateway authTokenServerGateway(ApplicationContext context, AuthTokenSecurityProvider authTokenSecurityProvider) {
        // By default two separate RestAuthTokenSupportService instances are created, one serving
        // public keys and one serving revocation checks.
        return new AuthTokenServerGateway(getAuthTokenPublicKeyService(context), getAuthTokenRevocationCheckService(context), authTokenSecurityProvider);
    }

    @Bean
    public AuthTokenPublicKeyCache authTokenPublicKeyCache(AuthTokenServerGateway authTokenServerGateway) {
        return new AuthTokenPublicKeyCache(authTokenServerGateway);
    }

    @Bean
    public AuthTokenSignatureValidator authTokenSignatureValidator(AuthTokenSecurityProvider authTokenSecurityProvider, AuthTokenPublicKeyCache authTokenPublicKeyCache) {
        return new AuthTokenSignatureValidator(authTokenSecurityProvider, authTokenPublicKeyCache);
    }

    @Bean
    @Primary
    public AuthTokenValidator authTokenValidator(AuthTokenServerGateway authTokenServerGateway, AuthTokenSignatureValidator authTokenSignatureValidator, ApplicationContext context) {
        // The root tenant id supplier is wrapped in CachingSupplier, so it is called only until it
        // yields a non-null value.
        return new AuthTokenValidator(authTokenServerGateway, authTokenSignatureValidator, new CachingSupplier<>(getRootTenantIdProvider(context)));
    }

    @Bean
    public AuthTokenValidator.SynchronousAuthTokenValidator synchronousAuthTokenValidator(AuthTokenValidator validator, @Value("${auth.token.synchronous.validator.timeout.millis:2000}") long timeoutMillis) {
        return validator.synchronous(timeoutMillis);
    }

    protected AuthTokenPublicKeyService getAuthTokenPublicKeyService(ApplicationContext context) {
        return new RestAuthTokenSupportService();
    }

    protected AuthTokenRevocationCheckService getAuthTokenRevocationCheckService(ApplicationContext context) {
        return new RestAuthTokenSupportService();
    }

    /**
     * The default supplier always returns null, so CachingSupplier never caches it and calls it
     * again on every get.
     */
    protected Supplier<String> getRootTenantIdProvider(ApplicationContext context) {
        return new Supplier<String>() {
            @Override public String get() {
                return null;
            }
        };
    }

    public class CachingSupplier<T> implements Supplier<T> {
        private T cachedValue = null;
        private final Supplier<T> supplier;

        public CachingSupplier(Supplier<T> supplier) {
            this.supplier = supplier;
        }

        /**
         * A null result, or a thrown exception logged as a warning, leaves the cache empty, so the
         * next call asks the supplier again; once a non-null value arrives it is returned from
         * then on.
         */
        @Override
        public T get() {
            if (cachedValue == null) {
                try {
                    cachedValue = supplier.get();
                } catch (Exception e) {
                    log.warn("Failed to get value for caching supplier.", e);
                }
            }

            return cachedValue;
        }
    }

    public class RestAuthTokenSupportService implements AuthTokenPublicKeyService, AuthTokenRevocationCheckService {

        /**
         * Treats the token as a SuiteTokenPair and reports its SuiteToken's revoked flag. Any
         * exception, including a ClassCastException for another Token type, is logged and gives an
         * empty Optional, as does a null flag. The future is already complete, so the work runs on
         * the caller's thread.
         */
        public CompletableFuture<Optional<Boolean>> isRevoked(Token token) {
            try {
                return CompletableFuture.completedFuture(Optional.ofNullable(((SuiteTokenPair) token).getSuiteToken().isRevoked()));
            } catch (final Exception e) {
                log.error("Failed to check revocation for tenant : " + token.getTenantId() + ", TokenId : " + token.getTokenId(), e);
            }

            return CompletableFuture.completedFuture(Optional.ofNullable((Boolean)null));
        }

        /**
         * Looks up the tenant's key at the URL held in SuiteTokenConfiguration; a failure is
         * logged and, like a null key, gives an empty Optional.
         */
        public CompletableFuture<Optional<AuthTokenKey>> getPublicKey(String tenant) {
            try {
                return CompletableFuture.completedFuture(Optional.ofNullable(SuiteToken.getPublicKey(SuiteTokenConfiguration.getPublicKeyUrl(), tenant, AuthTokenKey.class)));
            } catch (final Exception e) {
                log.error("Failed to get public key for tenant : " + tenant, e);
            }

            return CompletableFuture.completedFuture( Optional.ofNullable((AuthTokenKey)null));
        }
    }
}
