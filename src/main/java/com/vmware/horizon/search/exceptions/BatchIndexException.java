/*
 * Checked exception for a failed batch index, carrying an optional map from each failed record to
 * its exception, renderable as text.
 */
package com.vmware.horizon.search.exceptions;

import java.util.Collections;
import java.util.Map;

import javax.annotation.Nullable;

/**
 * Represents exception thrown when declaring batch index as failure.
 */
@SuppressWarnings("CheckReturnValue")
public class BatchIndexException extends Exception {
   /**
    * May be null; stored as given, not copied.
    */
   private final Map<Object, Exception> recordErrorMap;

   public BatchIndexException(String msg, Map<Object, Exception> recordErrorMap) {
      super(msg);
      this.recordErrorMap = recordErrorMap;
   }

   /**
    * Read-only view of the map, or null.
    */
   @Nullable
   public Map<Object, Exception> getRecordErrorMap() {
      if (recordErrorMap != null) {
         return Collections.unmodifiableMap(recordErrorMap);
      }
      return null;
   }

   /**
    * One key=>message line per entry, e.g. doc1 and timeout give "doc1=>timeout\n"; empty when the
    * map is null.
    */
   public String generateErrorString() {
      StringBuilder string = new StringBuilder();
      if (recordErrorMap == null) {
         return string.toString();
      }
      for(Map.Entry<Object, Exception>entry : recordErrorMap.entrySet()){
         string.append(entry.getKey()).append("=>").append(entry.getValue().getMessage()).append("\n");
      }
      return string.toString();
   }

}
