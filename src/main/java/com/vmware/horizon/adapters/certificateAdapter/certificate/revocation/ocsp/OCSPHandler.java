/*
 * Declares one OCSP revocation check over a certificate list, so implementations built on
 * different OCSP libraries can be used in place of each other by callers.
 */
package com.vmware.horizon.adapters.certificateAdapter.certificate.revocation.ocsp;

import com.vmware.horizon.adapters.certificateAdapter.certificate.revocation.ocsp.exception.OCSPHandlerException;
import com.vmware.horizon.pki.util.certificate.AbstractCertificateUtils;

import java.security.cert.Certificate;
import java.util.List;

/**
 * Performs OCSP checks using a specific OCSP library.
 */
public interface OCSPHandler {
    void performOCSPCheck(AbstractCertificateUtils certificateUtils, List<Certificate> certs) throws OCSPHandlerException;
}
