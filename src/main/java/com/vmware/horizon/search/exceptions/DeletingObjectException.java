/*
 * Indexing error raised while deleting an object, keyed by id.
 */
package com.vmware.horizon.search.exceptions;

public class DeletingObjectException extends IndexingObjectError {
   public DeletingObjectException(Throwable cause, String objectId) {
      super(cause, objectId);
   }

   /**
    * Cast holds since the constructor takes a String.
    */
   public String getId() {
      return (String) objectToIndex;
   }
}
