package com.vmware.horizon.service.desktone.api.operations;

import com.desktone.rest.common.DtResource;
import com.desktone.rest.resource.DtApplication;
import com.desktone.rest.resource.DtApplicationIcon;
import com.desktone.rest.resource.DtPool;
import com.vmware.horizon.connector.model.TenantStateId;
import com.vmware.horizon.service.desktone.api.exceptions.DesktoneAuthenticationException;
import com.vmware.horizon.service.desktone.api.exceptions.DtAPIExecuteException;

import java.lang.reflect.InvocationTargetException;
import java.util.Collection;
import java.util.Collections;

import javax.annotation.Nullable;

import org.springframework.stereotype.Component;

/**
 * <p>This class performs the operations related to application sessions pool classes in Daas api.</p>
 *
 */
@Component
public class DtApplicationSessionPoolOperations extends DtOperations {


   /**
    * <p>Returns a collection of {@code DtApplication} instances that are part of this session pool.</p>
    * @param tenantStateId the DaaS service tenantId
    * @param tenantHost tenant host
    * @param dtPool the DtPool object
    * @return a collection of {@code DtApplication} instances that are part of this session pool.
    * @throws DtAPIExecuteException throws if there is a problem invoking the method on DaaS
    */
   public Collection<DtApplication> getApplications(TenantStateId tenantStateId, String tenantHost,
                                                    DtPool dtPool) throws DtAPIExecuteException {
      // Every method here passes null parameters and classes, so only no-argument methods are
      // invoked. Reflection and login failures are wrapped in DtAPIExecuteException, while
      // IllegalStateException from an uninitialized tenant passes through unwrapped.
      try {
         Collection<DtApplication> dtApps =
                 desktoneAPIService.executeAPIMethod(tenantStateId, tenantHost, dtPool,
                         DesktoneAPIConstants.GET_APPLICATIONS, null, null);
         // A null result becomes Collections.emptyList(). Callers can iterate without a null
         // check, but that list is immutable and rejects additions.
         if (null != dtApps) {
            return dtApps;
         }
         return Collections.emptyList();
      } catch (InvocationTargetException | NoSuchMethodException | IllegalAccessException
              | DesktoneAuthenticationException e) {
         throw new DtAPIExecuteException(e);
      }
   }

   /**
    * <p>Get the id of the given session pool.</p>
    * @param tenantStateId the DaaS service tenantId
    * @param tenantHost tenant host
    * @param dtResource the object representing {@code DtApplication}
    * @return the id of the given session pool or null if not found.
    * @throws DtAPIExecuteException throws if there is a problem invoking the method on DaaS
    */
   @Nullable
   public String getPoolId(TenantStateId tenantStateId, String tenantHost, DtResource dtResource)
           throws DtAPIExecuteException {
      // Same getId call as getApplicationId; the only difference is which resource the caller
      // passes in.
      try {
         return desktoneAPIService.executeAPIMethod(tenantStateId, tenantHost, dtResource,
                 DesktoneAPIConstants.GET_ID, null, null);
      } catch (InvocationTargetException | NoSuchMethodException | IllegalAccessException
              | DesktoneAuthenticationException e) {
         throw new DtAPIExecuteException(e);
      }
   }

   /**
    * <p>Get the name of this application.</p>
    * @param tenantStateId the DaaS service tenantId
    * @param tenantHost the DaaS tenant host
    * @param dtResource the object representing {@code DtApplication}
    * @return the name of the application.
    * @throws DtAPIExecuteException throws if there is a problem invoking the method on DaaS
    */
   @Nullable
   public String getApplicationName(TenantStateId tenantStateId, String tenantHost,
                                    DtResource dtResource) throws DtAPIExecuteException {
      try {
         // The unchecked cast to String means a different return type from getApplicationName
         // fails in the caller, not inside this method.
         return desktoneAPIService.executeAPIMethod(tenantStateId, tenantHost, dtResource,
                 DesktoneAPIConstants.GET_APPLICATION_NAME, null, null);
      } catch (InvocationTargetException | NoSuchMethodException | IllegalAccessException
              | DesktoneAuthenticationException e) {
         throw new DtAPIExecuteException(e);
      }
   }

   /**
    * <p>Get the id of the given {@code DtApplication}.</p>
    * @param tenantStateId the DaaS service tenantId
    * @param tenantHost the DaaS tenant host
    * @param dtResource the object representing {@code DtApplication}
    * @return the id of the application.
    * @throws DtAPIExecuteException throws if there is a problem invoking the method on DaaS
    */
   @Nullable
   public String getApplicationId(TenantStateId tenantStateId, String tenantHost,
                                  DtResource dtResource) throws DtAPIExecuteException {
      try {
         return desktoneAPIService.executeAPIMethod(tenantStateId, tenantHost, dtResource,
                 DesktoneAPIConstants.GET_ID, null, null);
      } catch (InvocationTargetException | NoSuchMethodException | IllegalAccessException
              | DesktoneAuthenticationException e) {
         throw new DtAPIExecuteException(e);
      }
   }

   /**
    * Returns the entire path of this application.
    * @param tenantStateId the DaaS service tenantId
    * @param tenantHost the DaaS tenant host
    * @param dtResource the object representing {@code DtApplication}
    * @return the entire path of this application.
    * @throws DtAPIExecuteException throws if there is a problem invoking the method on DaaS
    */
   @Nullable
   public String getPrimaryFileLocation(TenantStateId tenantStateId, String tenantHost,
                                        DtResource dtResource) throws DtAPIExecuteException {
      try {
         // Calls getApplicationFilePath; a null path is returned as null, not replaced.
         return desktoneAPIService.executeAPIMethod(tenantStateId, tenantHost, dtResource,
                 DesktoneAPIConstants.GET_APPLICATION_FILE_PATH, null, null);
      } catch (InvocationTargetException | NoSuchMethodException | IllegalAccessException
              | DesktoneAuthenticationException e) {
         throw new DtAPIExecuteException(e);
      }
   }

   /**
    * <p>Returns a collection of application icons for this application.</p>
    * @param tenantStateId the DaaS service tenantId
    * @param tenantHost the DaaS tenant host
    * @param dtResource the object representing {@code DtApplication}
    * @return a collection of application icons for this application or empty collection if not found.
    * @throws DtAPIExecuteException throws if there is a problem invoking the method on DaaS
    */
   public Collection<DtApplicationIcon> getIcons(TenantStateId tenantStateId, String tenantHost,
                                                 DtResource dtResource) throws DtAPIExecuteException {
      try {
         // GET_APPLICATION_ICONS invokes getIcons on the resource, so the resource's class must
         // have a public no-argument getIcons.
         Collection<DtApplicationIcon> appIcons =
                 desktoneAPIService.executeAPIMethod(tenantStateId, tenantHost, dtResource,
                         DesktoneAPIConstants.GET_APPLICATION_ICONS, null, null);
         // No icons from the API gives an empty, immutable list, never null.
         if (null != appIcons) {
            return appIcons;
         }
         return Collections.emptyList();
      } catch (InvocationTargetException | NoSuchMethodException | IllegalAccessException
              | DesktoneAuthenticationException e) {
         throw new DtAPIExecuteException(e);
      }
   }

}
