package com.vmware.horizon.common.utils.logging;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.log4j.NDC;

public class LogGUID {

   /**
    * Each thread keeps its own value: null before any set on that thread, and "" after clearGUID.
    */
   private static ThreadLocal<String> _tlguid = new ThreadLocal<>();

   /**
    * Returns the GUID which was set using the setGUID method of this class. If no GUID was set
    * an empty string will be returned.
    *
    * @return the current thread local GUID value
    */
   @Nonnull
   public static String getGUID() {
      String guid = _tlguid.get();

      if (guid == null || guid.isEmpty()) {
         guid = "";
      }

      return guid;
   }

   /**
    * Sets the passed GUID to an instance of ThreadLocal. Clears the GUID when the newGUID value is empty. Calls
    * NDC.pop and NDC.push.
    *
    * @param newGUID the new GUID to be set in thread local
    */
   public static void setGUID(@Nullable String newGUID) {
      // The previous entry is popped before the push, so repeated sets with non-empty GUIDs
      // replace the NDC entry rather than stacking it.
      NDC.pop();

      if (newGUID == null || newGUID.isEmpty()) {
         LogGUID.clearGUID();
      } else {
         LogGUID._tlguid.set(newGUID);
      }

      // After a clear this pushes "", so the NDC holds an empty entry rather than none.
      NDC.push(LogGUID.getGUID());
   }

   /**
    * Clears the current thread local of the GUID and pops NDC.
    */
   public static void clearGUID() {
      NDC.pop();
      _tlguid.set("");
   }
}
