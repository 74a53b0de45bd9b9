package com.vmware.horizon.service.desktone.api;

import com.desktone.rest.client.bindings.DtFactory;
import com.desktone.rest.common.DtPlatform;
import com.desktone.rest.common.DtVersion;
import com.google.common.base.Preconditions;
import com.vmware.horizon.connector.model.TenantStateId;
import com.vmware.horizon.service.desktone.api.exceptions.DesktoneAuthenticationException;
import com.vmware.horizon.service.desktone.api.operations.DtFactoryCache;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Service;
import org.springframework.web.client.HttpServerErrorException;

/**
 * Spring service that keeps one logged-in DtFactory per tenant key. It calls Desktone API methods
 * by name through reflection, and after a 401 it logs in again and retries once.
 */
@Service
public class DesktoneAPIService {

   private static final Logger logger = LoggerFactory.getLogger(DesktoneAPIService.class);

   private final String EXCEPTION_MESSAGE = "Desktone API java client is not Initialized.";

   private DtFactoryCache dtFactoryCache = new DtFactoryCache();

   @Autowired
   private DesktoneErrorHandler desktoneErrorHandler;

   /**
    * Set when the first factory is created, so the shared error handler is passed to the static
    * DtFactory.addErrorHandler only once, whatever the tenant.
    */
   private boolean errorHandlerAdded = false;

   /**
    * A tenant counts as initialized once a factory is cached under its key; nothing else is
    * checked.
    */
   private boolean isInitialized(@Nonnull String desktoneTenantKey) {
      return dtFactoryCache.getDtFactory(desktoneTenantKey) != null;
   }

   /**
    * Creates, logs in and caches a DtFactory for the given tenant if none is cached yet.
    * @param tenantStateId the DaaS service tenantId
    * @param desktoneTenantHost the DaaS service host
    * @param desktoneTenantPort the DaaS service port.
    * @param desktoneTenantAdminDomain the DaaS Service admin domain
    * @param tenantAdminUserName the DaaS service tenant admin user name
    * @param tenantAdminPassword the DaaS service tenant admin password
    * @throws DesktoneAuthenticationException in case of invalid uri or bad credentials
    */
   public void initialize(@Nonnull TenantStateId tenantStateId, @Nonnull String desktoneTenantHost, @Nonnull Integer desktoneTenantPort,
                          @Nonnull String desktoneTenantAdminDomain, @Nonnull String tenantAdminUserName,
                          @Nonnull String tenantAdminPassword) throws DesktoneAuthenticationException {
      // The key joins tenantStateId and host with "-", so one host under two tenants gets two
      // factories. While a factory is cached, later calls are ignored even if their credentials
      // differ.
      if (!dtFactoryCache.hasDtFactory(getDesktoneTenantKey(tenantStateId, desktoneTenantHost))) {

         // The address is host and port joined by ":", so port 443 gives "<host>:443". The admin
         // domain is always upper-cased before it is passed on.
         DtFactory dtFactory = DtFactory.getInstance(desktoneTenantHost + ":" + desktoneTenantPort, desktoneTenantAdminDomain.toUpperCase(),
                 tenantAdminUserName, tenantAdminPassword);

         if (!errorHandlerAdded) {
            DtFactory.addErrorHandler(desktoneErrorHandler);
            errorHandlerAdded = true;
         }

         // The factory is cached only after login succeeds. A failed login caches nothing, and the
         // next initialize starts over.
         try {
            login(dtFactory);
         } catch (DesktoneAuthenticationException e) {
            logger.error("Error in login for tenant host : " + desktoneTenantHost);
            throw e;
         }

         dtFactoryCache.setDtFactory(getDesktoneTenantKey(tenantStateId, desktoneTenantHost), dtFactory);
      }
   }

   /**
    * Invoke a method on a DaaS object.
    * @param methodName The method name
    * @param instanceToInvokeOn the DaaS object to invoke the method on
    * @param tenantStateId the DaaS tenant id
    * @param desktoneTenantHost the DaaS host
    * @param <T> type variable
    * @param parameters any params that the method receives
    * @param classes the classes of the params
    * @return T any result returned by the method call
    * @throws InvocationTargetException the invocation target exception
    * @throws NoSuchMethodException the no such method exception.
    * @throws IllegalAccessException if trying to access private member.
    * @throws DesktoneAuthenticationException if DaaS authentication fails
    */
   @Nullable
   public <T> T executeAPIMethod(@Nonnull TenantStateId tenantStateId,
                                 @Nonnull String desktoneTenantHost, @Nonnull Object instanceToInvokeOn,
                                 @Nonnull String methodName, @Nullable Object[] parameters, @Nullable Class[] classes)
          throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, DesktoneAuthenticationException {

      // Throws IllegalStateException, not a checked exception, when initialize has not cached a
      // factory for this tenant and host.
      Preconditions.checkState(isInitialized(getDesktoneTenantKey(tenantStateId, desktoneTenantHost)), EXCEPTION_MESSAGE);
      Preconditions.checkNotNull(instanceToInvokeOn);
      Preconditions.checkNotNull(methodName);

      try {
         // The host's recorded error is removed before the call, so getLastDesktoneAPIError cannot
         // return an earlier call's failure as this one's.
         desktoneErrorHandler.clearError(desktoneTenantHost);

         // getMethod sees public methods only, inherited ones included. The classes must match the
         // declared parameter types exactly, and null classes select the no-argument method.
         Method methodToInvoke = instanceToInvokeOn.getClass().getMethod(methodName, classes);

         // Unchecked cast: if the method returns something other than T, the ClassCastException
         // appears at the caller's assignment, not here.
         @SuppressWarnings("unchecked")
         T result = (T) methodToInvoke.invoke(instanceToInvokeOn, parameters);

         return result;

      } catch (InvocationTargetException e) {
         // Reflection wraps whatever the invoked method threw, so the real HTTP error is the
         // cause.
         Throwable httpServerError = e.getCause();

         if (httpServerError instanceof HttpServerErrorException &&
                 ((HttpServerErrorException) httpServerError).getStatusCode().equals(HttpStatus.UNAUTHORIZED)) {

            // Logs in again with the cached factory's stored credentials, then retries once. A
            // second 401 is thrown to the caller as InvocationTargetException, and a failed login
            // as DesktoneAuthenticationException.
            login(getDesktoneTenantKey(tenantStateId, desktoneTenantHost));

            logger.info("Retrying call " + methodName + " for " + instanceToInvokeOn.getClass().getName());

            Method methodToInvoke = instanceToInvokeOn.getClass().getMethod(methodName, classes);

            @SuppressWarnings("unchecked")
            T result = (T) methodToInvoke.invoke(instanceToInvokeOn, parameters);

            return result;

         }

         // Any failure other than a 401 server error is rethrown unchanged, with no login and no
         // retry.
         throw e;
      }
   }

   /**
    * Execute the method on the DtFactory
    * @param tenantStateId DaaS tenant id
    * @param tenantHost DaaS tenant host
    * @param methodName The method name
    * @param parameters any params that the method receives
    * @param classes the classes of the params
    * @param <T> type variable
    * @return T the result of the API method
    * @throws InvocationTargetException exception.
    * @throws NoSuchMethodException exception.
    * @throws IllegalAccessException if trying to access private member.
    * @throws DesktoneAuthenticationException if failed in loging in to the DaaS tenant
    */
   @Nullable
   public <T> T executeDtFactoryMethod(@Nonnull TenantStateId tenantStateId, @Nonnull String tenantHost,
                                       @Nonnull String methodName, @Nullable Object[] parameters,
                                       @Nullable Class[] classes)
          throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, DesktoneAuthenticationException {
      // Builds the same key as getDesktoneTenantKey; the cached DtFactory itself is the invocation
      // target. If the tenant is not initialized, the state check in executeAPIMethod fails before
      // the null factory is used.
      DtFactory dtFactory = dtFactoryCache.getDtFactory(tenantStateId + "-" + tenantHost);
      return executeAPIMethod(tenantStateId, tenantHost, dtFactory, methodName, parameters, classes);
   }

   /**
    * <p>Login to given DaaS tenant with stored credentials.</p>
    * @param tenantKey the DaaS tenant key.
    * @throws DesktoneAuthenticationException if failed in loging in to the DaaS tenant
    */
   public void login(String tenantKey) throws DesktoneAuthenticationException {
      // The tenant must already be initialized, since the stored credentials live only in the
      // cached factory.
      DtFactory dtFactory = dtFactoryCache.getDtFactory(tenantKey);
      login(dtFactory);
   }

   /**
    * <p>Login to given DaaS tenant with stored credentials.</p>
    * @param dtFactory the DtFactory object for the DaaS tenant.
    * @throws DesktoneAuthenticationException if failed in loging in to the DaaS tenant
    */
   public void login(DtFactory dtFactory) throws DesktoneAuthenticationException {
      // Login always targets the platform's latest version.
      DtPlatform platform = dtFactory.getPlatform();
      DtVersion version = platform.getLatestVersion();

      // A false login result becomes DesktoneAuthenticationException. The login and domain
      // registration URIs are logged to help tell a wrong address from wrong credentials.
      if (!dtFactory.login(version)) {
         logger.error(
                 "Could not login to DaaS tenant with provided credentials and login uri - " + version.getLoginURI() +
                 ", domain reg URI" + version.getDomainRegistrationURI());
         throw new DesktoneAuthenticationException("Could not login to DaaS tenant with provided credentials");
      }
   }

   /**
    * If tenantStateId prints as "t1" and the host is "h", the key is "t1-h".
    */
   private String getDesktoneTenantKey(TenantStateId tenantStateId, String tenantHost) {
      return tenantStateId + "-" + tenantHost;
   }
}
