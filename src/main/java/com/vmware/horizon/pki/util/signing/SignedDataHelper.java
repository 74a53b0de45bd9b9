/*
 * Finds the signing certificate for each signer of a CMS signed-data object and bundles it with
 * the signer record and every certificate carried in the payload. getAllSignerCerts walks the
 * signer infos in order, asks getSigningCertFromStore for the one certificate whose identifier
 * matches the signer, and asks getAllCertsInPayload for the full certificate set used for path
 * building. Both helpers convert BouncyCastle holders to JCA certificates through the provider
 * from SecurityProviderHelper. Any signer without exactly one matching certificate, or any failed
 * conversion, aborts the whole call with a CertificateException.
 */
package com.vmware.horizon.pki.util.signing;

import com.vmware.horizon.security.SecurityProviderHelper;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.SignerInformationStore;
import org.bouncycastle.crypto.fips.FipsUnapprovedOperationError;
import org.bouncycastle.util.CollectionStore;
import org.bouncycastle.util.Selector;

/**
 * Helper class to help retrieve the signing certs for the signers on the payload.
 */
public class SignedDataHelper {

    /**
     * Selector that accepts every object, so getMatches with it returns the store's entire
     * contents.
     */
    private static final Selector GET_ALL_CERT_SELECTOR = new Selector() {
        @Override
        public boolean match(Object obj) {
            return true;
        }

        // Cloning is refused, so this shared constant is never copied.
        @Override
        public Object clone() {
            throw new UnsupportedOperationException("Clone is not supported.");
        }
    };

    /**
     * Helper method to parse the CMSSignedData and get signed certificates for each signer.
     *
     * @param signedData : the CMSSignedData that is signed.
     * @return : collection of SignerInformationCertHolders
     * @throws CertificateException : If a signer has no or more than one signing cert, or a cert
     *                                cannot be converted.
     */
    public static Collection<SignerInformationCertHolder> getAllSignerCerts(CMSSignedData signedData)
            throws CertificateException {

        // Stays empty if the signed data has no signers, in which case an empty collection is
        // returned without error.
        Collection<SignerInformationCertHolder> signerHolders
                = new ArrayList<SignerInformationCertHolder>();

        @SuppressWarnings("unchecked")
        CollectionStore<X509CertificateHolder> storeWithAllCerts =
                (CollectionStore<X509CertificateHolder>) signedData.getCertificates();
        SignerInformationStore storeWithAllSigners = signedData.getSignerInfos();
        // Get the signer list
        Collection<SignerInformation> signers = storeWithAllSigners.getSigners();
        for (SignerInformation signer : signers) {
            X509Certificate signingCert = getSigningCertFromStore(storeWithAllCerts, signer);
            // get all certs in payload, for path building.
            Set<X509Certificate> allCertsInPayload = getAllCertsInPayload(signedData);
            signerHolders.add(new SignerInformationCertHolder(signer, signingCert,
                    allCertsInPayload));
        }

        return signerHolders;
    }

    /**
     * Matches store certificates against the signer's identifier and returns the single match as a
     * JCA certificate.
     */
    private static X509Certificate getSigningCertFromStore(
            CollectionStore<X509CertificateHolder> storeWithAllCerts, SignerInformation signer)
            throws CertificateException {

        // Drop duplicate entries by converting it to set.
        Set<X509CertificateHolder> signerCertsInStore =
                new HashSet<X509CertificateHolder>(storeWithAllCerts.getMatches(signer.getSID()));

        // The message names only the issuer from the signer identifier, since there is no
        // certificate to describe.
        if (signerCertsInStore.isEmpty()) {
            throw new CertificateException("Signer has no certificate in the store:" +
                    signer.getSID().getIssuer());
        } else if (signerCertsInStore.size() != 1) {
            throw new CertificateException(
                    "There should be only one signing cert per signer: " + signerCertsInStore.size());
        }

        X509CertificateHolder certificateHolder = signerCertsInStore.iterator().next();
        try {
            // A FIPS-mode error from the provider is wrapped as a checked CertificateException, so
            // callers handle only one failure type.
            return new JcaX509CertificateConverter().
                    setProvider(SecurityProviderHelper.getJceProvider()).
                    getCertificate(certificateHolder);
        } catch (FipsUnapprovedOperationError | CertificateException e) {
            throw new CertificateException("Unable to get encoded certificate.", e);
        }
    }

    /**
     * Converts every certificate in the signed data, including those of other signers and
     * intermediates; duplicates collapse in the set.
     */
    private static Set<X509Certificate> getAllCertsInPayload(CMSSignedData signedData) throws
            CertificateException {

        Set<X509Certificate> allCertsInPayload = new HashSet<X509Certificate>();
        @SuppressWarnings("unchecked")
        CollectionStore<X509CertificateHolder> storeWithAllCerts =
                (CollectionStore<X509CertificateHolder>) signedData.getCertificates();

        Collection<X509CertificateHolder> allCertHolders =
                storeWithAllCerts.getMatches(GET_ALL_CERT_SELECTOR);
        for (X509CertificateHolder certificateHolder : allCertHolders) {
            try {
                X509Certificate x509Certificate = new JcaX509CertificateConverter().
                        setProvider(SecurityProviderHelper.getJceProvider()).
                        getCertificate(certificateHolder);

                allCertsInPayload.add(x509Certificate);
            } catch (FipsUnapprovedOperationError | CertificateException e) {
                // One certificate that fails conversion fails the whole set rather than being
                // skipped.
                throw new CertificateException("Unable to get convert encoded cert.", e);
            }
        }

        return allCertsInPayload;
    }
}
