/*
 * Reports a missing data service as a HorizonException with a fixed message key, no parameters and
 * no cause.
 */
package com.vmware.horizon.embedded.auth.broker.exception;

import com.vmware.horizon.exceptions.HorizonException;

public class DataServiceNotFoundException extends HorizonException {
   public static final String MESSAGE_KEY = "eab.data.service.not.found";

   public DataServiceNotFoundException() {
      super(MESSAGE_KEY, null);
   }
}
