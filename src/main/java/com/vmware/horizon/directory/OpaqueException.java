/*
 * An exception base whose final overrides make every Throwable accessor give nothing back: no
 * message, no cause, no stack trace and an empty toString, and its print methods write nothing.
 * Subclasses cannot restore any of this because each override is final.
 */
package com.vmware.horizon.directory;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * Super class of exceptions which should not escape outside of the horizon catalog service boundary.
 * {@link BaseException}.
 */
public class OpaqueException extends BaseException {

   public OpaqueException(String logMessage, Throwable cause, ExceptionType exceptionType, Object... args) {
      super(logMessage, cause, exceptionType, args);
   }

   /**
    * Returns without capturing the call stack, so creating one records no frames, and
    * getStackTrace below returns null rather than an array.
    */
   @Override
   public final synchronized Throwable fillInStackTrace() {
      return this;
   }

   @Override
   public final Throwable getCause() {
      return null;
   }

   @Override
   public final String getLocalizedMessage() {
      return null;
   }

   @Override
   public final String getMessage() {
      return null;
   }

   @Override
   public final StackTraceElement[] getStackTrace() {
      return null;
   }

   @Override
   public final synchronized Throwable initCause(Throwable cause) {
      // The given cause is discarded, and getCause keeps returning null.
      return this;
   }

   @Override
   public final void printStackTrace() {
   }

   @Override
   public final void printStackTrace(PrintStream s) {
   }

   @Override
   public final void printStackTrace(PrintWriter s) {
   }

   @Override
   public final void setStackTrace(StackTraceElement[] stackTrace) {
   }

   @Override
   public final String toString() {
      return "";
   }
}
