/*
 * Unchecked exception, with or without a message, for a remote cache peer that cannot be looked
 * up.
 */
package com.vmware.horizon.datastore;

public class CachePeerLookupException extends RuntimeException {

   public CachePeerLookupException() {
   }

   public CachePeerLookupException(String message) {
      super(message);
   }
}
