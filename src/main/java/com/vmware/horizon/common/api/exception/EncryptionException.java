/*
 * Wraps a failure during encryption as INTERNAL_SERVER_ERROR, keeping the cause and adding no
 * message arguments.
 */
package com.vmware.horizon.common.api.exception;

/**
 * 암호화 작업시 발생한 예외
 */
public class EncryptionException extends ServiceException {
    private static final String KEY = "80483";


    public EncryptionException(Throwable cause) {
        super(HttpStatus.INTERNAL_SERVER_ERROR, KEY, cause);
    }



}
