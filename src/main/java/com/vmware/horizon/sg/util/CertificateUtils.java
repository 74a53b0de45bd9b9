/*
 * Parses PEM bundles into a private key and X.509 certificates, checks them, and builds
 * certificate signing requests. splitCertChain feeds validateSslCertificate, which checks that a
 * key and certificates are present, that every certificate is within its dates, that
 * CertificatePath can walk all of them as one issuer chain, and that the key signs for the first
 * certificate of that walk. validateSslCertificateChain is a separate check: it runs PKIX
 * validation with the list's last certificate as the only trust anchor.
 * generateCertificateSigningRequest sorts SANs with the two patterns into IP and DNS names, and
 * writeToPem serializes any objects that the PEM writer accepts.
 */
package com.vmware.horizon.sg.util;

import com.vmware.devframework.errorhandling.ErrorDetail;
import com.vmware.horizon.sg.error.ErrorCode;
import com.vmware.horizon.sg.error.SGCommonException;

import java.io.ByteArrayInputStream;
import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPair;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.CertPath;
import java.security.cert.CertPathValidator;
import java.security.cert.CertPathValidatorException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.PKIXParameters;
import java.security.cert.TrustAnchor;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPrivateCrtKey;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.security.auth.x500.X500Principal;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.tuple.ImmutablePair;
import org.apache.commons.lang3.tuple.Pair;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.ExtensionsGenerator;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.openssl.PEMKeyPair;
import org.bouncycastle.openssl.PEMParser;
import org.bouncycastle.openssl.jcajce.JcaPEMKeyConverter;
import org.bouncycastle.openssl.jcajce.JcaPEMWriter;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.pkcs.PKCS10CertificationRequest;
import org.bouncycastle.pkcs.PKCS10CertificationRequestBuilder;
import org.bouncycastle.pkcs.jcajce.JcaPKCS10CertificationRequestBuilder;
import org.springframework.http.HttpStatus;
import org.springframework.lang.NonNull;

@Slf4j
public class CertificateUtils {

	/**
	 * Used both for the key-match test signature and for signing CSRs, so both paths need an RSA
	 * private key.
	 */
	private static final String SIGNATURE_ALGORITHM = "SHA256withRSA";
	/**
	 * Added as an extra IP SAN to every CSR built here.
	 */
	public static final String LOCAL_HOST_IP = "127.0.0.1";
	/**
	 * Four dotted octets of 0 to 255, matched against the whole value.
	 */
	private static final Pattern SAN_IP_ADDRESS_PATTERN = Pattern.compile("((\\d{1,2}|(0|1)\\d{2}|2[0-4]\\d|25[0-5])\\.){3}"
			+ "(\\d{1,2}|(0|1)\\d{2}|2[0-4]\\d|25[0-5])");
	/**
	 * Needs one or more labels of 1 to 63 characters that neither start nor end with a hyphen, each
	 * followed by a dot, then a top-level label of 2 to 63 characters that starts with a letter
	 * (so "xn--" names pass), matched against the whole value; "gw.example.com" matches.
	 */
	private static final Pattern SAN_DNS_PATTERN = Pattern.compile("^((?!-)[A-Za-z0-9-]{1,63}(?<!-)\\.)+[A-Za-z][A-Za-z0-9-]{0,61}[A-Za-z0-9]$");

	/**
	 * Certificates are kept in file order, but each key block replaces the one before, so the last
	 * key wins. Any other block type, and any parse error, ends as a CertificateException with the
	 * message "Invalid PEM Format." and the first error as its cause. Input with no PEM blocks
	 * gives a null key and an empty list.
	 */
	@NonNull
	public static Pair<PrivateKey, List<X509Certificate>> splitCertChain(@NonNull final byte[] certificate)
			throws CertificateException {
		final List<X509Certificate> certificates = new ArrayList<>();
		PrivateKey privateKey = null;
		try (InputStream in = new ByteArrayInputStream(certificate)) {

			PEMParser parser = new PEMParser(new InputStreamReader(in));
			Object pemObject;
			while ((pemObject = parser.readObject()) != null) {
				if (pemObject instanceof X509CertificateHolder) {
					certificates
							.add(new JcaX509CertificateConverter().getCertificate((X509CertificateHolder) pemObject));
				} else if (pemObject instanceof PEMKeyPair) {
					// Traditional key blocks such as "RSA PRIVATE KEY" parse as a key pair, while
					// PKCS#8 "PRIVATE KEY" blocks parse as PrivateKeyInfo; encrypted keys are
					// neither and are rejected.
					privateKey = new JcaPEMKeyConverter().getKeyPair((PEMKeyPair) pemObject).getPrivate();
				} else if (pemObject instanceof PrivateKeyInfo) {
					privateKey = new JcaPEMKeyConverter().getPrivateKey((PrivateKeyInfo) pemObject);
				} else {
					log.debug("PEM object type not supported: {}", pemObject.getClass());
					throw new CertificateException("Certificate is Invalid!");
				}
			}
		} catch (Exception e) {
			log.debug("Invalid PEM format", e);
			throw new CertificateException("Invalid PEM Format.", e);
		} finally {
			// The caller's array is zeroed on success and on failure alike, so it holds no usable
			// data after this call.
			Arrays.fill(certificate, (byte) 0); // Clear memory
		}

		return ImmutablePair.of(privateKey, certificates);
	}

	/**
	 * Parses the raw PEM and then runs the pair checks. A parse failure comes back as a
	 * one-element issue list instead of being thrown.
	 */
	@NonNull
	public static List<String> validateSslCertificate(@NonNull final byte[] certificate) {
		Pair<PrivateKey, List<X509Certificate>> certificateChain = null;
		try {
			certificateChain = splitCertChain(certificate);
		} catch (CertificateException e) {
			log.debug("Unable to split the cert chain!", e);
			return Collections.singletonList(e.getMessage());
		}

		if (certificateChain == null) {
			log.debug("Certificate not found");
			return Collections.singletonList("Certificate chain not found!");
		}

		return validateSslCertificate(certificateChain);
	}

	/**
	 * Returns an empty list when the path validates, otherwise exactly one message. A lone
	 * certificate reaches PKIX only if it is self-signed, since with no intermediate it must be
	 * its own anchor.
	 */
	@NonNull
	public static List<String> validateSslCertificateChain(
			@NonNull final Pair<PrivateKey, List<X509Certificate>> certificateChain) {
		try {
			if (certificateChain.getRight().size() == 1) {
				X509Certificate single = certificateChain.getRight().get(0);
				if (!single.getSubjectX500Principal().equals(single.getIssuerX500Principal())) {
					return Collections.singletonList("Certificate chain is incomplete: intermediate certificate(s) are missing.");
				}
			}
			validateCertPath(certificateChain);
		} catch (CertPathValidatorException ex) {
			Throwable c = ex;
			int currDepth = 0;
			// Walks to the innermost cause, whose message is reported. The walk stops after 100
			// steps so that a cyclic cause chain cannot loop forever, and each outer message is
			// logged on the way.
			while (c.getCause() != null && currDepth++ < 100) {
				log.info(c.getMessage());
				c = c.getCause();
			}
			log.info("Final ssl validation error: {}", c.getMessage());
			return Collections.singletonList(c.getMessage());
		} catch (Exception ex) {
			log.error("Unexpected exception while validating tls cert {}", ex.getMessage(), ex);
			return Collections.singletonList("Certificate is not valid.");
		}
		log.info("Certificate path is valid.");
		return Collections.emptyList();
	}

	/**
	 * The checks run in a fixed order and return at the first failure: presence, dates, chain
	 * completeness, then key match. An empty list means the pair passed every check.
	 */
	@NonNull
	public static List<String> validateSslCertificate(
			@NonNull final Pair<PrivateKey, List<X509Certificate>> certificateChain) {
		if (certificateChain.getRight().isEmpty()) {
			log.debug("Certificate not found");
			return Collections.singletonList("Certificate chain not found!");
		}
		if (certificateChain.getLeft() == null) {
			log.debug("Private key not found");
			return Collections.singletonList("Private key not found!");
		}

		// A single timestamp is taken, so every certificate is judged at the same moment.
		final Date now = new Date();
		for (final X509Certificate x509Certificate : certificateChain.getRight()) {
			try {
				x509Certificate.checkValidity(now);
			} catch (CertificateExpiredException e) {
				log.debug("Certificate is expired");
				return Collections.singletonList("Certificate is expired.");
			} catch (CertificateNotYetValidException e) {
				log.debug("Certificate not yet valid");
				return Collections.singletonList("Certificate not yet valid.");
			}
		}
		final CertificatePath path = new CertificatePath(certificateChain.getRight());
		// The length is shorter when a certificate is off the walk. For example, with [leaf,
		// unrelated] the later one, unrelated, becomes the entity certificate and the walk holds
		// only it, so 1 ≠ 2.
		if (path.length() != certificateChain.getRight().size()) {
			log.debug("Certificate path incomplete");
			return Collections.singletonList("Certificate path is incomplete.");
		}
		try {
			// The walk starts at the entity certificate, so the key must match that certificate
			// and not the root.
			if (!verifySigning(path.iterator().next().getPublicKey(), certificateChain.getLeft())) {
				log.debug("Certificate does not match private key");
				return Collections.singletonList("Certificate does not match private key.");
			}
		} catch (final Exception e) {
			log.debug("Invalid key type for signing", e);
			return Collections.singletonList("Invalid key type for signing.");
		}
		log.debug("Certificate and private key are valid.");
		return Collections.emptyList();
	}

	/**
	 * Expects the list in order from leaf to root. For [leaf, intermediate, root], the path is
	 * [leaf, intermediate] and root is the trust anchor. A single self-signed certificate gives an
	 * empty path anchored on itself.
	 */
	private static void validateCertPath(@NonNull Pair<PrivateKey, List<X509Certificate>> certificateChainPr) throws CertificateException, CertPathValidatorException, InvalidAlgorithmParameterException, NoSuchAlgorithmException {
		final List<X509Certificate> certificateChain = certificateChainPr.getRight();
		log.info("Full chain CNs {}", certificateChain.stream().map(X509Certificate::getSubjectX500Principal).collect(Collectors.toList()));
		CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
		List<X509Certificate> certChainSublist = certificateChain.subList(0, certificateChain.size() - 1);
		CertPath certPath = certificateFactory.generateCertPath(certChainSublist);

		X509Certificate rootCertificate = certificateChain.get(certificateChain.size() - 1);
		TrustAnchor trustAnchor = new TrustAnchor(rootCertificate, null);

		Set<TrustAnchor> trustAnchors = new HashSet<>();
		trustAnchors.add(trustAnchor);

		PKIXParameters params = new PKIXParameters(trustAnchors);
		params.setRevocationEnabled(false); // Disable CRL check

		CertPathValidator certPathValidator = CertPathValidator.getInstance("PKIX");
		certPathValidator.validate(certPath, params);
		log.info("Certificate chain is valid.");
	}

	/**
	 * Returns the RSA modulus size in bits; a 2048-bit key gives 2048.
	 */
	public static int getCertificateRsaKeyLength(@NonNull final Pair<PrivateKey, List<X509Certificate>> certificateChain)
			throws CertificateException {
		if (certificateChain.getLeft() == null) {
			log.debug("Certificate's Private-key is null.");
			throw new CertificateException("Certificate's private key is null");
		}
		try {
			if (!"RSA".equals(certificateChain.getLeft().getAlgorithm())) {
				log.debug("Certificate's Private-key is not of type RSA.");
				throw new CertificateException("Certificate's private key is not RSA algo");
			}
			// The cast needs a CRT-form RSA key; any other form throws here and is wrapped below.
			return ((RSAPrivateCrtKey) certificateChain.getLeft()).getModulus().bitLength();
		} catch (Exception e) {
			log.debug("Unable to check the bit length of certificate.", e);
			throw new CertificateException("Unable to check the bit length of certificate.", e);
		}
	}

	/**
	 * Signs one zero byte with the private key and checks it with the public key. The result is
	 * true only when the two keys belong to the same pair.
	 */
	private static boolean verifySigning(final PublicKey publicKey, final PrivateKey privateKey)
			throws GeneralSecurityException {
		final Signature signer = Signature.getInstance(SIGNATURE_ALGORITHM);
		final byte testByte = (byte) 0;
		signer.initSign(privateKey);
		signer.update(testByte);
		byte[] signature = signer.sign();
		signer.initVerify(publicKey);
		signer.update(testByte);
		return signer.verify(signature);
	}

	/**
	 * Orders certificates as an issuer walk from the entity certificate, which is one whose
	 * subject issued none of the others. The walk follows issuer names through the subjects map.
	 */
	public static class CertificatePath {
		private final Map<X500Principal, X509Certificate> subjects = new HashMap<>();
		private final Set<X500Principal> issuers = new HashSet<>();
		private X509Certificate entityCertificate;
		private X509Certificate rootCertificate;
		private int length;

		public CertificatePath(final List<X509Certificate> certificates) {
			certificates.forEach((certificate) -> {
				// A later certificate with the same subject replaces the earlier one in the map.
				this.subjects.put(certificate.getSubjectX500Principal(), certificate);
				this.issuers.add(certificate.getIssuerX500Principal());
			});
			// If several certificates issued nothing in the list, the last one wins. A self-signed
			// certificate always has its own subject among the issuers, so it can only become the
			// root.
			for (final X509Certificate certificate : certificates) {
				if (!this.issuers.contains(certificate.getSubjectX500Principal())) {
					this.entityCertificate = certificate;
				} else if (isSelfSigned(certificate)) {
					this.rootCertificate = certificate;
				}
			}
			// A lone self-signed certificate is found only as the root, so it also becomes the
			// start of the walk.
			if (this.entityCertificate == null && this.rootCertificate != null) {
				this.entityCertificate = this.rootCertificate;
			}
			// The length is counted by running the walk once; a cycle with no entity certificate
			// gives 0.
			final Iterator<X509Certificate> i = iterator();
			while (i.hasNext()) {
				this.length++;
				i.next();
			}
		}

		public int length() {
			return this.length;
		}

		private static boolean isSelfSigned(X509Certificate certificate) {
			return certificate.getSubjectX500Principal().equals(certificate.getIssuerX500Principal());
		}

		public Iterator<X509Certificate> iterator() {
			return new Iterator<X509Certificate>() {
				private X509Certificate next;
				// Remembers visited certificates so that issuer loops between certificates end the
				// walk.
				private final Set<X509Certificate> seen = new HashSet<>();

				{
					this.next = CertificatePath.this.entityCertificate;
				}

				@Override
				public boolean hasNext() {
					return this.next != null;
				}

				@Override
				public X509Certificate next() {
					if (!hasNext()) {
						throw new NoSuchElementException();
					}
					X509Certificate certificate = this.next;
					this.seen.add(certificate);
					// The walk ends at a self-signed certificate, when the issuer is not in the
					// list, because then get returns null, or when the issuer was already visited.
					this.next = CertificatePath.isSelfSigned(certificate) ? null
							: CertificatePath.this.subjects.get(certificate.getIssuerX500Principal());
					if (this.seen.contains(this.next)) {
						this.next = null;
					}
					return certificate;
				}
			};
		}
	}

	/**
	 * Writes each object in argument order as PEM blocks into one buffer and returns the
	 * characters.
	 */
	@NonNull
	public static char[] writeToPem(@NonNull Object... objects) throws IOException {
		CharArrayWriter charWriter = new CharArrayWriter();
		try (JcaPEMWriter pemWriter = new JcaPEMWriter(charWriter)) {
			for (Object obj : objects) {
				pemWriter.writeObject(obj);
			}
		} catch (IOException e) {
			log.error("Failed to convert objects to PEM format", e);
			throw e;
		}
		// This read comes after the try block, so the writer has been closed and has flushed its
		// buffer.
		return charWriter.toCharArray();
	}

	/**
	 * Builds a request whose subject holds only the CN. ouOrgId is used only in the error log. Any
	 * failure is logged and rethrown unchanged.
	 */
	public static PKCS10CertificationRequest generateCertificateSigningRequest(@NonNull final KeyPair keyPair, @NonNull final String ouOrgId,
			@NonNull final String cnName, @NonNull final List<String> sans) throws Exception {
		try {
			// cnName is placed into the distinguished-name string as it is, so it is parsed with
			// X.500 name syntax.
			X500Principal cn = new X500Principal("CN=" + cnName);
			PKCS10CertificationRequestBuilder builder = new JcaPKCS10CertificationRequestBuilder(cn, keyPair.getPublic());

			ExtensionsGenerator extGen = new ExtensionsGenerator();

			// Requests a critical CA basic constraint together with digital signature and
			// certificate signing key usages.
			extGen.addExtension(Extension.basicConstraints, true, new BasicConstraints(true));
			extGen.addExtension(Extension.keyUsage, false, new KeyUsage(KeyUsage.digitalSignature | KeyUsage.keyCertSign));

			List<GeneralName> generalNames = new ArrayList<>();

			for (final String san : sans) {
				// IPs are tested first. Any entry that matches neither pattern aborts the whole
				// request with a BAD_REQUEST error.
				if (SAN_IP_ADDRESS_PATTERN.matcher(san).matches()) {
					generalNames.add(new GeneralName(GeneralName.iPAddress, san));
				} else if (SAN_DNS_PATTERN.matcher(san).matches()) {
					generalNames.add(new GeneralName(GeneralName.dNSName, san));
				} else {
					throw new SGCommonException(HttpStatus.BAD_REQUEST, new ErrorDetail().withCode(ErrorCode.CSR_GENERATION_FAILED.name())
							.withMessage("No proper DNS/IP SAN is provided to create CSR"));
				}
			}

			// add localhost SAN as well
			generalNames.add(new GeneralName(GeneralName.iPAddress, LOCAL_HOST_IP));

			GeneralNames subjectAltNames = GeneralNames.getInstance(new DERSequence(generalNames.toArray(new GeneralName[0])));

			extGen.addExtension(Extension.subjectAlternativeName, false, subjectAltNames.toASN1Primitive());

			// Extensions travel in the PKCS#9 extensionRequest attribute, where a CA can read them
			// when it issues the certificate.
			builder.addAttribute(PKCSObjectIdentifiers.pkcs_9_at_extensionRequest, extGen.generate());

			JcaContentSignerBuilder csBuilder = new JcaContentSignerBuilder(SIGNATURE_ALGORITHM);
			ContentSigner signer = csBuilder.build(keyPair.getPrivate());

			return builder.build(signer);
		} catch (Exception e) {
			log.error("Failed to generate CSR for orgId {}", ouOrgId, e);
			throw e;
		}
	}
}
