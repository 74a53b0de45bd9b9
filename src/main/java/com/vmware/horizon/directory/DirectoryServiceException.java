package com.vmware.horizon.directory;

/*
 * Exception that is thrown when the underlying Directory Service has failed for any reason. 
 */
public class DirectoryServiceException extends BaseException {
   private static final long serialVersionUID = -3177514072060750104L;
   
   private String errorCode;

   public DirectoryServiceException(String message, Throwable cause, ExceptionType type, Object... args) {
      super(message, cause, type, args);
   }
    
   /**
    * Only this overload sets errorCode; objects built with the shorter constructor return null
    * from getErrorCode, so callers must handle null.
    */
   public DirectoryServiceException(String message, Throwable cause, ExceptionType type, String errorCode, Object... args) {
      this(message, cause, type, args);
      this.errorCode = errorCode;
   }
   
   public String getErrorCode() {
      return errorCode;
   }
}
