/*
 * Classifies database exceptions. One helper walks an exception's cause chain to the first
 * SQLException and tests it for the exact MySQL read-only message. The other swallows constraint
 * violations whose SQL state marks a unique or integrity violation and rethrows the rest.
 */
package com.vmware.horizon.common.utils;

import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;

import org.apache.log4j.Logger;
import org.hibernate.exception.ConstraintViolationException;

public class ExceptionUtils {
   private static Logger log = Logger.getLogger(ExceptionUtils.class);

   public static final String UNIQUE_CONSTRAINT_VIOLATION = "23505";
   public static final String INTEGRITY_CONSTRAINT_VIOLATION = "23000";
   
   public static boolean isDbReadOnlyException(Throwable t) { 
      boolean retVal = false;
      Set<Throwable> seenExceptions = new HashSet<Throwable>();
      // The walk stops at the first SQLException in the chain, at a throwable with no cause, or at
      // a repeated throwable; if no SQLException is reached, the result is false.
      while(!(t instanceof SQLException)) {
         Throwable cause = t.getCause();
         if (cause == null) {
            break;
         }

         //the exception chain may contain loops; seenExceptions stops the walk
         //when an exception is visited twice.
         if (!seenExceptions.add(t)) {
            break;
         }
         t = cause;
      }

      if (t instanceof SQLException) {
         SQLException exception = (SQLException) t;
         retVal = exception.getMessage().equals("The MySQL server is running with the --read-only option so it cannot execute this statement");
      }

      return retVal;
   }

   public static void rethrowConstraintExceptionIfNotUniqueConstraint(ConstraintViolationException exception) {
      String sqlState = exception.getSQLState();
      // SQL state 23505 or 23000 is only logged; any other state, including null, is rethrown
      // unchanged.
      if (!UNIQUE_CONSTRAINT_VIOLATION.equals(sqlState) && 
            !INTEGRITY_CONSTRAINT_VIOLATION.equals(sqlState)) {
         throw exception;
      } else {
         log.warn("Ignoring unique constraint violation: "+exception.getMessage());
      }
   }

}
