/*
 * Reports a missing iOS signing certificate with NOT_FOUND, passing the certificate UUID's text
 * form as the message argument and optionally the cause; a null UUID throws NullPointerException.
 */
package com.vmware.horizon.common.api.exception;

import java.util.UUID;

public class IosSigningCertificateNotFoundException extends ServiceException {

    private static final String key = "signing.cert.not.found";


    public IosSigningCertificateNotFoundException(final UUID certUuid) {
        super(HttpStatus.NOT_FOUND, key, certUuid.toString());
    }

    public IosSigningCertificateNotFoundException(final UUID certUuid, final Throwable cause) {
        super(HttpStatus.NOT_FOUND, key, cause, certUuid.toString());
    }
}
