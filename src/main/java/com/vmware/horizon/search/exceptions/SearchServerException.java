/*
 * Search server failure as a HorizonRuntimeException, with constructors that pass a key, a cause,
 * or both to the superclass.
 */
package com.vmware.horizon.search.exceptions;

import com.vmware.horizon.exceptions.HorizonRuntimeException;

public class SearchServerException extends HorizonRuntimeException {
   public SearchServerException(String key) {
      super(key);
   }

   public SearchServerException(Throwable cause) {
      super(cause);
   }

   public SearchServerException(String key, Throwable cause) {
      super(key, cause);
   }
}
