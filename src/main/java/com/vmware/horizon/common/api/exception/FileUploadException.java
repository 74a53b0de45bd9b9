/*
 * Reports a file that could not be uploaded as a ForbiddenException with a fixed key, passing the
 * file name as the message parameter and optionally the cause.
 */
package com.vmware.horizon.common.api.exception;

public class FileUploadException extends ForbiddenException {

    private static final long serialVersionUID = -3571637552143454014L;
    public static final String KEY = "unable.to.upload.file";

    public FileUploadException(String filename) {
        super(KEY, filename);
    }

    public FileUploadException(String filename, Throwable cause) {
        super(KEY, cause, filename);
    }



}
