package com.norrolio.saas.exception;

import com.vmware.horizon.common.api.exception.ServiceException;

/**
 * Indicates that a file that is referenced is not found.
 *
 * HTTP 404 Not Found
 * Error Key: <code>file.not.found</code>
 */
public class FileNotFoundException extends ServiceException {

    /**
     * Constructor
     *
     * @param fileName file name
     */
    public FileNotFoundException(String fileName) {
        // The file name becomes the parameter of the file.not.found message. This class shares its
        // simple name with java.io.FileNotFoundException, so check imports.
        super(HttpStatus.NOT_FOUND, "file.not.found", fileName);
    }
}
