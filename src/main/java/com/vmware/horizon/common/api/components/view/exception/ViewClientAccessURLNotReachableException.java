/*
 * Bad-request service error under the viewClientAccessURL.not.reachable key, with the same shape
 * as ViewClientAccessURLException: varargs arguments pass through to ServiceException, optionally
 * after a cause.
 */
package com.vmware.horizon.common.api.components.view.exception;

import com.vmware.horizon.common.api.exception.ServiceException;

public class ViewClientAccessURLNotReachableException extends ServiceException {
  public static final String KEY = "viewClientAccessURL.not.reachable";

  public ViewClientAccessURLNotReachableException(Object... args) {
    super(ServiceException.HttpStatus.BAD_REQUEST, KEY, args);
  }

  public ViewClientAccessURLNotReachableException(Throwable cause, Object... args) {
    super(ServiceException.HttpStatus.BAD_REQUEST, KEY, cause, args);

  }

}
