/*
 * Bad-request service error under the viewSDK.api.error key; the varargs args are handed to
 * ServiceException with the key, optionally after a wrapped cause.
 */
package com.vmware.horizon.common.api.components.view.exception;

import com.vmware.horizon.common.api.exception.ServiceException;

public class ViewClientAccessURLException extends ServiceException {
  public static final String KEY = "viewSDK.api.error";

  public ViewClientAccessURLException(Object... args) {
    super(ServiceException.HttpStatus.BAD_REQUEST, KEY, args);
  }

  public ViewClientAccessURLException(Throwable cause, Object... args) {
    super(ServiceException.HttpStatus.BAD_REQUEST, KEY, cause, args);

  }

}
