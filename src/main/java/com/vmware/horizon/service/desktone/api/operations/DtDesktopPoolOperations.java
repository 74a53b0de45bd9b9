package com.vmware.horizon.service.desktone.api.operations;

import com.desktone.rest.resource.DtDisplayProtocol;
import com.desktone.rest.resource.DtGoldPattern;
import com.desktone.rest.resource.DtPattern;
import com.desktone.rest.resource.DtPatternType;
import com.desktone.rest.resource.DtPool;
import com.desktone.rest.resource.DtPoolPolicy;
import com.desktone.rest.resource.DtPreferredClientType;
import com.desktone.rest.resource.DtRemoteApplication;
import com.desktone.rest.security.DtGroup;
import com.desktone.rest.security.DtUser;
import com.vmware.horizon.connector.model.TenantStateId;
import com.vmware.horizon.service.desktone.api.exceptions.DesktoneAuthenticationException;
import com.vmware.horizon.service.desktone.api.exceptions.DtAPIExecuteException;

import java.lang.reflect.InvocationTargetException;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;

import org.springframework.stereotype.Component;

/**
 *
 * <p>This class performs the operations related to desktop pool classes in Daas api. </p>
 *
 */
@Component
public class DtDesktopPoolOperations extends DtOperations {

   /**
    * <p>Get the id of the given desktop pool.</p>
    * @param tenantStateId the DaaS service tenantId
    * @param tenantHost tenant host
    * @param dtDesktopPool the DtDesktopPool object
    * @return the id of the given desktop pool or null if not found.
    * @throws DtAPIExecuteException throws if there is a problem invoking the method on DaaS
    */
   @Nullable
   public String getId(TenantStateId tenantStateId, String tenantHost, DtPool dtDesktopPool)
           throws DtAPIExecuteException {
      // Like every method in this class, this calls a no-argument method by name. Reflection and
      // login failures are wrapped in DtAPIExecuteException, while IllegalStateException for an
      // uninitialized tenant is not caught.
      try {
         return desktoneAPIService.executeAPIMethod(tenantStateId, tenantHost, dtDesktopPool,
                 DesktoneAPIConstants.GET_ID, null, null);
      } catch (InvocationTargetException | NoSuchMethodException | IllegalAccessException
              | DesktoneAuthenticationException e) {
         throw new DtAPIExecuteException(e);
      }
   }

   /**
    * <p>Get the name of the given desktop pool.</p>
    * @param tenantStateId the DaaS service tenantId
    * @param tenantHost tenant host
    * @param dtDesktopPool the DtDesktopPool object
    * @return the name of the given desktop pool or null if not found.
    * @throws DtAPIExecuteException throws if there is a problem invoking the method on DaaS
    */
   @Nullable
   public String getName(TenantStateId tenantStateId, String tenantHost, DtPool dtDesktopPool)
           throws DtAPIExecuteException {
      try {
         // A null name from the pool is returned unchanged.
         return desktoneAPIService.executeAPIMethod(tenantStateId, tenantHost, dtDesktopPool,
                 DesktoneAPIConstants.GET_NAME, null, null);
      } catch (InvocationTargetException | NoSuchMethodException | IllegalAccessException
              | DesktoneAuthenticationException e) {
         throw new DtAPIExecuteException(e);
      }
   }

   /**
    * <p>Get the domain name of the given desktop pool.</p>
    * @param tenantStateId the DaaS service tenantId
    * @param tenantHost tenant host
    * @param dtDesktopPool the DtDesktopPool object
    * @return the domain name of the given desktop pool or null if not found.
    * @throws DtAPIExecuteException throws if there is a problem invoking the method on DaaS
    */
   @Nullable
   public String getDomainName(TenantStateId tenantStateId, String tenantHost, DtPool dtDesktopPool)
           throws DtAPIExecuteException {
      try {
         // The domain name is whatever the pool reports; no case change or trimming is done here.
         return desktoneAPIService.executeAPIMethod(tenantStateId, tenantHost, dtDesktopPool,
                 DesktoneAPIConstants.GET_DOMAIN_NAME, null, null);
      } catch (InvocationTargetException | NoSuchMethodException | IllegalAccessException
              | DesktoneAuthenticationException e) {
         throw new DtAPIExecuteException(e);
      }
   }

   /**
    * <p>Get the gold pattern associated with the given desktop pool.</p>
    * @param tenantStateId the DaaS service tenantId
    * @param tenantHost tenant host
    * @param dtDesktopPool the DtDesktopPool object
    * @return the gold pattern associated with the given desktop pool or null if not found.
    * @throws DtAPIExecuteException throws if there is a problem invoking the method on DaaS
    */
   @Nullable
   public DtGoldPattern getGoldPattern(TenantStateId tenantStateId, String tenantHost,
                                       DtPool dtDesktopPool) throws DtAPIExecuteException {
      try {
         // A pool without a gold pattern gives null, which callers must handle.
         return desktoneAPIService.executeAPIMethod(tenantStateId, tenantHost, dtDesktopPool,
                 DesktoneAPIConstants.GET_GOLD_PATTERN, null, null);
      } catch (InvocationTargetException | NoSuchMethodException | IllegalAccessException
              | DesktoneAuthenticationException e) {
         throw new DtAPIExecuteException(e);
      }
   }

   /**
    * <p>Check whether the given desktop pool is online.</p>
    * @param tenantStateId the DaaS service tenantId
    * @param tenantHost tenant host
    * @param dtDesktopPool the {@code DtDesktopPool} object
    * @return boolean value based on the online state of the pool or null if not found.
    * @throws DtAPIExecuteException throws if there is a problem invoking the method on DaaS
    */
   @Nullable
   public Boolean isPoolOnline(TenantStateId tenantStateId, String tenantHost, DtPool dtDesktopPool)
           throws DtAPIExecuteException {
      try {
         // Returns a boxed Boolean that may be null, so callers that unbox it directly get a
         // NullPointerException.
         return desktoneAPIService.executeAPIMethod(tenantStateId, tenantHost, dtDesktopPool,
                 DesktoneAPIConstants.IS_POOL_ONLINE, null, null);
      } catch (InvocationTargetException | NoSuchMethodException | IllegalAccessException
              | DesktoneAuthenticationException e) {
         throw new DtAPIExecuteException(e);
      }
   }

   /**
    * <p>Gets the preferred client type for a pool.</p>
    * @param tenantStateId the DaaS service tenantId
    * @param tenantHost the DaaS tenant host
    * @param dtPool the desktop pool instance
    * @return the preferred client type for a pool or null if not found.
    * @throws DtAPIExecuteException throws if there is a problem invoking the method on DaaS
    */
   @Nullable
   public DtPreferredClientType getPreferredClientType(TenantStateId tenantStateId,
                                                       String tenantHost, DtPool dtPool) throws DtAPIExecuteException {
      try {
         // No default is supplied here, unlike getDefaultPoolProtocol; a missing preferred client
         // type stays null.
         return desktoneAPIService.executeAPIMethod(tenantStateId, tenantHost, dtPool,
                 DesktoneAPIConstants.GET_PREFERRED_CLIENT_TYPE, null, null);
      } catch (InvocationTargetException | NoSuchMethodException | IllegalAccessException
              | DesktoneAuthenticationException e) {
         throw new DtAPIExecuteException(e);
      }
   }
   /**
    * <p>Get the default pool protocol associated with the given desktop pool.</p>
    * @param tenantStateId the DaaS service tenantId
    * @param tenantHost the DaaS tenant host
    * @param dtDesktopPool the {@code DtDesktopPool} object
    * @return the default pool protocol associated with the given desktop pool or default protocol if not found.
    * @throws DtAPIExecuteException throws if there is a problem invoking the method on DaaS
    */
   public DtDisplayProtocol getDefaultPoolProtocol(TenantStateId tenantStateId, String tenantHost,
                                                   DtPool dtDesktopPool) throws DtAPIExecuteException {
      try {
         DtDisplayProtocol displayProtocol =
                 desktoneAPIService.executeAPIMethod(tenantStateId, tenantHost, dtDesktopPool,
                         DesktoneAPIConstants.GET_DEFAULT_POOL_PROTOCOL, null, null);
         // A null protocol falls back to BLAST, so this method never returns null.
         if (null != displayProtocol) {
            return displayProtocol;
         }
         return DtDisplayProtocol.BLAST;
      } catch (InvocationTargetException | NoSuchMethodException | IllegalAccessException
              | DesktoneAuthenticationException e) {
         throw new DtAPIExecuteException(e);
      }
   }

   /**
    * <p>Get the display protocols supported by the given desktop pool.</p>
    * @param tenantStateId the DaaS service tenantId
    * @param tenantHost the DaaS tenant host
    * @param dtDesktopPool the {@code DtDesktopPool} object
    * @return the list of display protocols supported by the given desktop pool or empty list if not found.
    * @throws DtAPIExecuteException throws if there is a problem invoking the method on DaaS
    */
   public List<DtDisplayProtocol> getSupportedPoolProtocols(TenantStateId tenantStateId,
                                                            String tenantHost, DtPool dtDesktopPool)
           throws DtAPIExecuteException {
      try {
         List<DtDisplayProtocol> displayProtocols =
                 desktoneAPIService.executeAPIMethod(tenantStateId, tenantHost, dtDesktopPool,
                         DesktoneAPIConstants.GET_SUPPORTED_POOL_PROTOCOLS, null, null);
         // A null list becomes an empty, immutable one, so callers must copy it before adding
         // protocols.
         if (null != displayProtocols) {
            return displayProtocols;
         }
         return Collections.emptyList();
      } catch (InvocationTargetException | NoSuchMethodException | IllegalAccessException
              | DesktoneAuthenticationException e) {
         throw new DtAPIExecuteException(e);
      }
   }

   /**
    * <p>Get the pattern type of the given desktop pool.</p>
    * @param tenantStateId the DaaS service tenantId
    * @param tenantHost the DaaS tenant host
    * @param dtDesktopPool the {@code DtDesktopPool} object
    * @return the pattern type of the given desktop pool or null if not found.
    * @throws DtAPIExecuteException throws if there is a problem invoking the method on DaaS
    */
   @Nullable
   public DtPatternType getPatternType(TenantStateId tenantStateId, String tenantHost,
                                       DtPool dtDesktopPool) throws DtAPIExecuteException {
      try {
         // A null pattern type is passed through unchanged.
         return desktoneAPIService.executeAPIMethod(tenantStateId, tenantHost, dtDesktopPool,
                 DesktoneAPIConstants.GET_PATTERN_TYPE, null, null);
      } catch (InvocationTargetException | NoSuchMethodException | IllegalAccessException
              | DesktoneAuthenticationException e) {
         throw new DtAPIExecuteException(e);
      }
   }

   /**
    * <p>Get the collection of patterns associated with the given desktop pool.</p>
    * @param tenantStateId the DaaS service tenantId
    * @param tenantHost the DaaS tenant host
    * @param dtDesktopPool the {@code DtDesktopPool} object
    * @return the collection of patterns associated with the given desktop pool or empty collection if not found.
    * @throws DtAPIExecuteException throws if there is a problem invoking the method on DaaS
    */
   public Collection<DtPattern> getPatterns(TenantStateId tenantStateId, String tenantHost,
                                            DtPool dtDesktopPool) throws DtAPIExecuteException {
      try {
         Collection<DtPattern> dtPatterns =
                 desktoneAPIService.executeAPIMethod(tenantStateId, tenantHost, dtDesktopPool,
                         DesktoneAPIConstants.GET_PATTERNS, null, null);
         // A null result gives an empty, immutable collection, never null.
         if (null != dtPatterns) {
            return dtPatterns;
         }
         return Collections.emptyList();
      } catch (InvocationTargetException | NoSuchMethodException | IllegalAccessException
              | DesktoneAuthenticationException e) {
         throw new DtAPIExecuteException(e);
      }
   }

   /**
    * <p>Get the pool policy.</p>
    * @param tenantStateId the DaaS service tenantId
    * @param tenantHost the DaaS tenant host
    * @param dtDesktopPool the {@code DtDesktopPool} object
    * @return the pool policy or null if not found.
    * @throws DtAPIExecuteException throws if there is a problem invoking the method on DaaS
    */
   @Nullable
   public DtPoolPolicy getPoolPolicy(TenantStateId tenantStateId, String tenantHost,
                                     DtPool dtDesktopPool) throws DtAPIExecuteException {
      try {
         // A null policy is returned as null; no default policy is built.
         return desktoneAPIService.executeAPIMethod(tenantStateId, tenantHost, dtDesktopPool,
                 DesktoneAPIConstants.GET_POOL_POLICY, null, null);
      } catch (InvocationTargetException | NoSuchMethodException | IllegalAccessException
              | DesktoneAuthenticationException e) {
         throw new DtAPIExecuteException(e);
      }
   }

   /**
    * <p>Returns a collection of {@code DtRemoteApplication} instances that are part of this pool.</p>
    * @param tenantStateId the DaaS service tenantId
    * @param tenantHost tenant host
    * @param dtDesktopPool the DtDesktopPool object
    * @return a collection of {@code DtRemoteApplication} instances that are part of this pool.
    * @throws DtAPIExecuteException throws if there is a problem invoking the method on DaaS
    */
   public Collection<DtRemoteApplication> getRemoteApplications(TenantStateId tenantStateId,
                                                                String tenantHost, DtPool dtDesktopPool) throws DtAPIExecuteException {
      try {
         // Calls the same getApplications as the session pool operations. The cast to
         // DtRemoteApplication elements is unchecked, so a different element type fails only when
         // an element is used.
         Collection<DtRemoteApplication> remoteApps =
                 desktoneAPIService.executeAPIMethod(tenantStateId, tenantHost, dtDesktopPool,
                         DesktoneAPIConstants.GET_APPLICATIONS, null, null);
         // A null result becomes an empty, immutable collection.
         if (null != remoteApps) {
            return remoteApps;
         }
         return Collections.emptyList();
      } catch (InvocationTargetException | NoSuchMethodException | IllegalAccessException
              | DesktoneAuthenticationException e) {
         throw new DtAPIExecuteException(e);
      }
   }

   /**
    * <p>Returns whether session based access is enabled for this pool.</p>
    * @param tenantStateId the DaaS service tenantId
    * @param tenantHost tenant host
    * @param dtDesktopPool the {@code DtDesktopPool} object
    * @return true iff pool is session based.
    * @throws DtAPIExecuteException throws if there is a problem invoking the method on DaaS
    */
   @Nullable
   public Boolean isPoolSessionBased(TenantStateId tenantStateId, String tenantHost, DtPool dtDesktopPool)
           throws DtAPIExecuteException {
      // Despite "true iff", the result can be null when the pool returns null, so unboxing needs a
      // check.
      try {
         return desktoneAPIService.executeAPIMethod(tenantStateId, tenantHost, dtDesktopPool,
                 DesktoneAPIConstants.IS_SESSION_BASED, null, null);
      } catch (InvocationTargetException | NoSuchMethodException | IllegalAccessException
              | DesktoneAuthenticationException e) {
         throw new DtAPIExecuteException(e);
      }
   }

   /**
    * <p>Returns the collection of users entitled to access the given pool.</p>
    * @param tenantStateId the DaaS service tenantId
    * @param tenantHost tenant host
    * @param dtDesktopPool the {@code DtDesktopPool} object
    * @return the collection of users entitled to access the given pool.
    * @throws DtAPIExecuteException throws if there is a problem invoking the method on DaaS
    */
   public Collection<DtUser> getUsersOfPool(TenantStateId tenantStateId, String tenantHost,
                                            DtPool dtDesktopPool) throws DtAPIExecuteException {
      try {
         // Unlike the other collection getters here, a null result is returned as null, not
         // replaced with an empty collection.
         return desktoneAPIService.executeAPIMethod(tenantStateId, tenantHost, dtDesktopPool,
                 DesktoneAPIConstants.GET_USERS_OF_POOL, null, null);
      } catch (InvocationTargetException | NoSuchMethodException | IllegalAccessException
              | DesktoneAuthenticationException e) {
         throw new DtAPIExecuteException(e);
      }
   }

   /**
    * <p>Returns the collection of groups entitled to access the given pool.</p>
    * @param tenantStateId the DaaS service tenantId
    * @param tenantHost tenant host
    * @param dtDesktopPool the {@code DtDesktopPool} object
    * @return the collection of groups entitled to access the given pool.
    * @throws DtAPIExecuteException throws if there is a problem invoking the method on DaaS
    */
   public Collection<DtGroup> getGroupsOfPool(TenantStateId tenantStateId, String tenantHost,
                                              DtPool dtDesktopPool) throws DtAPIExecuteException {
      try {
         // As with getUsersOfPool, a null result is returned unchanged, so callers must check
         // before iterating.
         return desktoneAPIService.executeAPIMethod(tenantStateId, tenantHost, dtDesktopPool,
                 DesktoneAPIConstants.GET_GROUPS_OF_POOL, null, null);
      } catch (InvocationTargetException | NoSuchMethodException | IllegalAccessException
              | DesktoneAuthenticationException e) {
         throw new DtAPIExecuteException(e);
      }
   }
}
