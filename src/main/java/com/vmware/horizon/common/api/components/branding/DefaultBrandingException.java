/*
 * Wraps a failure while loading default branding as an internal server error, keeping the cause
 * and an identifier.
 */
package com.vmware.horizon.common.api.components.branding;

import com.vmware.horizon.common.api.exception.ServiceException;

public class DefaultBrandingException extends ServiceException {
   public DefaultBrandingException(Exception cause, String identifier) {
          super(HttpStatus.INTERNAL_SERVER_ERROR, "branding.initialization.error", cause, identifier);
      }
}
