/*
 * Rejects a mobile certificate that already exists with BAD_REQUEST, passing the common name and
 * then the serial number as message arguments.
 */
package com.vmware.horizon.common.api.exception;

public class DuplicateMobileCertificateException extends ServiceException {

    private static final String key = "mobile.certificate.already.exists";


    public DuplicateMobileCertificateException(String commonName, Long serialNumber) {
        super(HttpStatus.BAD_REQUEST, key, commonName, serialNumber);
    }

}
