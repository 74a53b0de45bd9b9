/*
 * Keeps, per thread, a stack of requested connection types so nested scopes can switch between
 * read-only and read-write and then restore the outer choice. Each setReadOnly or setReadWrite
 * call pushes, and each clearDataSourceType call pops, so callers must pair them. The top of the
 * stack decides the current type, and an empty stack means read-write.
 */
package com.vmware.horizon.datastore.datasource.context;

import java.util.Arrays;
import java.util.Stack;

import org.apache.log4j.Logger;

public class TransactionContextHolder {

   private static final Logger logger = Logger.getLogger(TransactionContextHolder.class);

   private static final ThreadLocal<Stack<DBConnectionType>> contextHolder
           = new ThreadLocal<Stack<DBConnectionType>>() {
      @Override
      protected Stack<DBConnectionType> initialValue() {
         return new Stack<DBConnectionType>();
      }
   };

   public static void setReadOnly() {
      set(DBConnectionType.READ_ONLY);
   }

   public static void setReadWrite() {
      set(DBConnectionType.READ_WRITE);
   }

   public static boolean isReadOnly() {
      return DBConnectionType.READ_ONLY.equals(getDataSourceType());
   }

   public static boolean isReadWrite() {
      return DBConnectionType.READ_WRITE.equals(getDataSourceType());
   }

   /**
    * Returns a copy, so changes to it do not affect the thread's stack.
    */
   public static Stack<DBConnectionType> getContext() {
      Stack<DBConnectionType> retVal = new Stack<DBConnectionType>();
      retVal.addAll(contextHolder.get());
      return retVal;
   }

   public static DBConnectionType getDataSourceType() {
      return contextHolder.get().empty() ? DBConnectionType.READ_WRITE : contextHolder.get().peek();
   }

   public static void clearDataSourceType() {
      // Popping an empty stack is a no-op, so an extra clear does not throw.
      if (contextHolder.get().empty()) {
         return;
      }

      contextHolder.get().pop();
   }

   public static void clearAllContext() {
      contextHolder.set(new Stack<DBConnectionType>());
   }

   private static void set(DBConnectionType type) {
      contextHolder.get().push(type);

      //Below code is for logging.
      if (logger.isDebugEnabled() && contextHolder.get().size() >= 2) {
         int splits = 0;
         DBConnectionType last = null;
         for (DBConnectionType current : contextHolder.get()) {
            if (last != null && current != last) {
               splits++;
            }
            last = current;
         }
         if (splits > 1) {
            logger.debug("Splits [" + splits + "] -  " + Arrays.toString(contextHolder.get().toArray()));
         }
      }
   }
}
