/*
 * Unchecked, message-only exception for a cache that is missing on a remote peer.
 */
package com.vmware.horizon.datastore;

public class CacheDoesNotExistException extends RuntimeException {

   public CacheDoesNotExistException(String message) {
      super(message);
   }
}
