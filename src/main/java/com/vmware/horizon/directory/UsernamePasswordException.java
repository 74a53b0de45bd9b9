package com.vmware.horizon.directory;

/*
 * Exception that is thrown when the username/password are valid, but the user's password has expired, must be reset, etc.
 */
public class UsernamePasswordException extends BaseException {
   private String errorCode;
   public UsernamePasswordException(String message, Throwable cause, ExceptionType type, Object... args) {
      super(message, cause, type, args);
   }
    
   /**
    * Only this overload records an errorCode; objects built with the other constructor return null
    * from getErrorCode.
    */
   public UsernamePasswordException(String message, Throwable cause, ExceptionType type, String errorCode, Object... args) {
      this(message, cause, type, args);
      this.errorCode = errorCode;
   }
   
   public String getErrorCode() {
      return errorCode;
   }
}
