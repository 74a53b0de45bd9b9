/*
 * Reports an empty file as BAD_REQUEST with a fixed key and no message arguments.
 */
package com.vmware.horizon.common.api.exception;

public class EmptyFileException extends ServiceException {

    /**
     * 빈 파일로 발생한 예외
     */
    public EmptyFileException() {
        super(HttpStatus.BAD_REQUEST, "file.empty");

    }
}
