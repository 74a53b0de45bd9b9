/*
 * Keeps the latest Desktone API error per host. DesktoneAPIService registers it once as the global
 * error handler and clears a host's entry before each reflective call, so a stored entry comes
 * from the most recent call to that host. All methods synchronize on the instance around the
 * shared map.
 */
package com.vmware.horizon.service.desktone.api;

import com.desktone.rest.client.bindings.DtErrorHandler;
import com.desktone.rest.common.errors.DtErrorInfo;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class DesktoneErrorHandler implements DtErrorHandler {

   private static final Logger logger = LoggerFactory.getLogger(DesktoneAPIService.class);

   private Map<String, DtErrorInfo> errorInfoMap;

   @Override
   public synchronized void onError(DtErrorInfo dtErrorInfo) {

      if (dtErrorInfo != null) {
         if (errorInfoMap == null) {
            errorInfoMap = new HashMap<>();
         }
         // A later error for the same host replaces the earlier one.
         errorInfoMap.put(dtErrorInfo.getHost(), dtErrorInfo);
         logger.error("Desktone API threw an exception.{} {}", dtErrorInfo.getErrorMessage(), dtErrorInfo.toString());
      } else {
         logger.error("Desktone API threw an exception. Error info was null");
      }
   }

   @Nullable
   public synchronized DtErrorInfo getLastDesktoneAPIError(String desktoneHost) {
      if (errorInfoMap == null) {
         return null;
      }
      return errorInfoMap.get(desktoneHost);
   }

   public synchronized void clearError(String desktoneHost) {
      if (errorInfoMap != null) {
         errorInfoMap.remove(desktoneHost);
      }
   }
}
