/*
 * Reports a failed branding update as a ForbiddenException, built only through two static
 * factories that each pass a fixed message key and an empty argument array.
 */
package com.vmware.horizon.common.api.components.branding;

import com.vmware.horizon.common.api.exception.ForbiddenException;

public class BrandingUpdateException extends ForbiddenException {

   /**
    * The EULA key is raised without a cause, while the general key always wraps the failure that
    * caused it.
    */
   private static final String EULA_KEY = "mobile.eula.too.large";
   private static final String GENERAL_KEY = "branding.update.error";

   private BrandingUpdateException(String message) {
          super(message, new Object[0]);
      }

   private BrandingUpdateException(String message, Throwable cause) {
          super(message, cause, new Object[0]);
      }

   public static BrandingUpdateException generalUpdateError(Throwable cause) {
          return new BrandingUpdateException(GENERAL_KEY, cause);
      }

   public static BrandingUpdateException eulaSizeTooLarge() {
         return new BrandingUpdateException(EULA_KEY);
      }
}
