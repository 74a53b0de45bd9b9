package com.vmware.horizon.pki.util.signing;

import com.vmware.horizon.pki.util.exception.PayloadVerificationException;

/**
 * An Interface that specifies the methods to be used to verify the
 * signature of the payload.
 */
public interface PayloadVerifier {

    /**
     * A method to inspect the signature on the payload to get
     * certificate and then verify the certificate against the trusted
     * certificates. If satisfied, the real payload is extracted to
     * process it further.
     *
     * @param payload : The payload to be verified
     * @return The real payload extracted from the given payload, if successful
     *
     * @throws PayloadVerificationException : If the verification has any failures.
     */
    byte[] verifySignatureAndCertificateTrust(byte[] payload) throws PayloadVerificationException;

    /**
     * A method to verify the payload signature and then extract the real payload.
     *
     * @param payload : The payload to be verified
     * @return The real payload extracted from the given payload, if successful
     *
     * @throws PayloadVerificationException : If the verification has any failures.
     */
    byte[] verifySignature(byte[] payload) throws PayloadVerificationException;

    /**
     * A method to do just the payload parsing and analysis but not perform any verification.
     *
     * @param payload : The payload to analyze
     * @return The real payload extracted from the given payload, if successful
     */
    byte[] extractPayloadWithNoVerification(byte[] payload) throws PayloadVerificationException;

    /**
     * A method to verify the detached signature and then extract the real payload.
     *
     * @param signature : The signature to be verified
     * @param payload : The data that was signed
     * @return The real payload extracted from the given payload, if successful
     *
     * @throws PayloadVerificationException : If the verification has any failures.
     */
    byte[] verifySignature(byte[] signature, byte[] payload) throws PayloadVerificationException;

}
