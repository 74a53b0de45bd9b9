/*
 * Checked wrapper that operation classes throw around reflective and authentication failures.
 */
package com.vmware.horizon.service.desktone.api.exceptions;

public class DtAPIExecuteException extends Exception {
   public DtAPIExecuteException() { super(); }
   public DtAPIExecuteException(Throwable e) { super(e); }
}
