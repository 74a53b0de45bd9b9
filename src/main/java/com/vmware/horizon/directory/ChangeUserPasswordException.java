package com.vmware.horizon.directory;

/*
 * Exception that is thrown when the change Password has failed due to server error. 
 */
public class ChangeUserPasswordException extends BaseException {
   private String errorCode;

   public ChangeUserPasswordException(String message, Throwable cause, ExceptionType type, Object... args) {
      super(message, cause, type, args);
   }
    
   /**
    * Only this overload records an errorCode; the other constructor leaves it null, so
    * getErrorCode can return null.
    */
   public ChangeUserPasswordException(String message, Throwable cause, ExceptionType type, String errorCode, Object... args) {
      this(message, cause, type, args);
      this.errorCode = errorCode;
   }
   
   public String getErrorCode() {
      return errorCode;
   }
}
