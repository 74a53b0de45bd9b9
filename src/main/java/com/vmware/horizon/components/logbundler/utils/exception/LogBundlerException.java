/*
 * Checked exception for log-bundle failures, whose message has every "java.lang.Exception: " text
 * stripped out.
 */
package com.vmware.horizon.components.logbundler.utils.exception;

import org.apache.commons.lang3.StringUtils;

@SuppressWarnings("serial")
public class LogBundlerException extends Exception
{
   public LogBundlerException(String errMsg) {
      super(errMsg);
   }

   @Override
   public String getMessage() {
      String message = super.getMessage();
      return StringUtils.replace(message, "java.lang.Exception: ", "");
   }
}
