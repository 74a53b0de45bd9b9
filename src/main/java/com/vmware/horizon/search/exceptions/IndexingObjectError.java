/*
 * Checked exception pairing an indexing failure with the object it concerns, built from a message,
 * a cause, or both.
 */
package com.vmware.horizon.search.exceptions;

public class IndexingObjectError extends Exception  {

   /**
    * Public and final; subclasses read it directly.
    */
   public final Object objectToIndex;

   public IndexingObjectError(String errorMsg, Object objectToIndex){
      super(errorMsg);
      this.objectToIndex = objectToIndex;
   }

   public IndexingObjectError(Throwable cause, Object objectToIndex) {
      super(cause);
      this.objectToIndex = objectToIndex;
   }

   public IndexingObjectError(String errorMsg, Throwable cause, Object objectToIndex) {
      super(errorMsg, cause);
      this.objectToIndex = objectToIndex;
   }
}
