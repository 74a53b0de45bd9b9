/*
 * Defines the encryption service contract: keys live in named key containers, and every operation
 * names its container first. Each operation family has overloads. Without a keyRef, the caller
 * does not name the key, and the implementation picks it. Keys come from the generateKey methods
 * and are described by EncryptionKey. Signing results travel as SignatureData, which verify can
 * take back. Failures are reported as the checked EncryptionServiceException.
 */
package com.vmware.horizon.common.api.encryption;

import com.vmware.horizon.common.api.exception.EncryptionServiceException;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.bouncycastle.pkcs.PKCS10CertificationRequest;
import org.opensaml.security.credential.BasicCredential;
import org.opensaml.xmlsec.encryption.EncryptedKey;

/**
 * Encryption, signing and key management in named key containers.
 */
public interface EncryptionService {

	/**
	 * Signature algorithms; each name is also the JCA signature algorithm name.
	 */
	enum SignatureAlgorithm {
		/**
		 * Each constant's name is a standard JCA signature algorithm name, so name() can go
		 * straight to java.security.Signature.getInstance. The four RSA names need an RSA key, and
		 * the three ECDSA names need an EC key.
		 */
		SHA1withRSA, SHA256withRSA, SHA384withRSA, SHA512withRSA,
		SHA256withECDSA, SHA384withECDSA, SHA512withECDSA
	}

	/**
	 * The result is the cipher text as a String, which is the form decrypt and decryptBytes accept
	 * back.
	 */
	@Nonnull String encrypt(@Nonnull String keyContainer, @Nonnull String clearData) throws EncryptionServiceException;

	@Nonnull String encrypt(@Nonnull String keyContainer, @Nonnull UUID keyRef, @Nonnull String clearData) throws EncryptionServiceException;

	@Nonnull String decrypt(@Nonnull String keyContainer, @Nonnull String cipherData) throws EncryptionServiceException;

	/**
	 * This returns the clear data as raw bytes, for content that is not text, where decrypt
	 * returns a String.
	 */
	byte[] decryptBytes(String keyContainer, String cipherData) throws EncryptionServiceException;

	/**
	 * getAlgorithms lists every algorithm on offer. getAlgorithm fetches one of them by its UUID.
	 */
	@Nonnull List<Algorithm> getAlgorithms() throws EncryptionServiceException;

	@Nonnull Algorithm getAlgorithm(@Nonnull UUID algRef) throws EncryptionServiceException;

	/**
	 * These choose a symmetric or an asymmetric key without naming an algorithm. The
	 * generateKey(container, boolean) overload makes the same choice by its flag.
	 */
	@Nonnull EncryptionKey generateSymmetricKey(@Nonnull String keyContainer) throws EncryptionServiceException;

	@Nonnull EncryptionKey generateAsymmetricKey(@Nonnull String keyContainer) throws EncryptionServiceException;

	@Nonnull EncryptionKey generateKey(@Nonnull String keyContainer, boolean symmetric) throws EncryptionServiceException;

	/**
	 * The algorithmId is a UUID such as one from EncryptionAlgorithmIdentifiers.getId(). The
	 * overloads that follow add a key size.
	 */
	@Nonnull EncryptionKey generateKey(@Nonnull String keyContainer, @Nonnull UUID algorithmId) throws EncryptionServiceException;

	@Nonnull EncryptionKey generateKey(@Nonnull String keyContainer, @Nonnull UUID algorithmId, @Nonnull Integer keySize) throws EncryptionServiceException;

	@Nonnull EncryptionKey generateKey(@Nonnull String keyContainer, @Nonnull UUID algorithmId, @Nonnull Integer keySize, boolean createId)
			throws EncryptionServiceException;

	@Nonnull EncryptionKey generateCsr(@Nonnull String keyContainer, @Nonnull String subjectDn, @Nonnull UUID algorithmId, @Nonnull Integer keySize)
			throws EncryptionServiceException;

	@Nonnull EncryptionKey getKey(@Nonnull String keyContainer, @Nonnull UUID keyRef) throws EncryptionServiceException;

	List<EncryptionKey> getKeys(@Nonnull String keyContainer) throws EncryptionServiceException;

	/**
	 * The three overloads delete by container, by the symmetric flag or by keyRef.
	 * deleteKeyContainer removes the whole container.
	 */
	void deleteKey(@Nonnull String keyContainer) throws EncryptionServiceException;

	void deleteKey(@Nonnull String keyContainer, boolean symmetric) throws EncryptionServiceException;

	void deleteKey(@Nonnull String keyContainer, @Nonnull UUID keyRef) throws EncryptionServiceException;

	void deleteKeyContainer(@Nonnull String keyContainer) throws EncryptionServiceException;

	/**
	 * This is the only method here that declares no checked exception.
	 */
	String encodeKeyContainer(@Nonnull String keyContainer);

	void deleteCsr(@Nonnull String keyContainer, @Nonnull UUID keyRef) throws EncryptionServiceException;

	/**
	 * The returned SignatureData carries the keyRef, and its algorithm can be set, so
	 * verify(container, data, SignatureData) can check the signature without separate key
	 * arguments.
	 */
	@Nonnull SignatureData sign(@Nonnull String keyContainer, @Nonnull byte[] data) throws EncryptionServiceException;

	@Nonnull SignatureData sign(@Nonnull String keyContainer, @Nonnull SignatureAlgorithm signatureAlgorithm, @Nonnull byte[] data)
			throws EncryptionServiceException;

	@Nonnull SignatureData sign(@Nonnull String keyContainer, @Nonnull UUID keyRef, @Nonnull byte[] data) throws EncryptionServiceException;

	@Nonnull SignatureData sign(@Nonnull String keyContainer, @Nonnull UUID keyRef, @Nonnull SignatureAlgorithm signatureAlgorithm, @Nonnull byte[] data)
			throws EncryptionServiceException;

	/**
	 * The algorithm is given as a String here, not as a SignatureAlgorithm. Each OpenSAML
	 * EncryptedKey is decrypted with a key of the container and returned as a BasicCredential.
	 */
	List<BasicCredential> decryptSAMLEncryptionKeys(@Nonnull String keyContainer, @Nonnull List<EncryptedKey> encryptedKeys, @Nonnull String algorithm)
			throws EncryptionServiceException;

	/**
	 * These return false for a signature that does not match. An EncryptionServiceException
	 * signals a failure of the service.
	 */
	boolean verify(@Nonnull String keyContainer, @Nonnull byte[] data, @Nonnull byte[] signature) throws EncryptionServiceException;

	boolean verify(@Nonnull String keyContainer, @Nonnull SignatureAlgorithm signatureAlgorithm, @Nonnull byte[] data, @Nonnull byte[] signature)
			throws EncryptionServiceException;

	boolean verify(@Nonnull String keyContainer, @Nonnull UUID keyRef, @Nonnull byte[] data, @Nonnull byte[] signature) throws EncryptionServiceException;

	boolean verify(@Nonnull String keyContainer, @Nonnull UUID keyRef, @Nonnull SignatureAlgorithm signatureAlgorithm, @Nonnull byte[] data,
			@Nonnull byte[] signature) throws EncryptionServiceException;

	boolean verify(@Nonnull String keyContainer, @Nonnull byte[] data, @Nonnull SignatureData sigData) throws EncryptionServiceException;

	@Nonnull X509Certificate getSigningCert(@Nonnull String keyContainer) throws EncryptionServiceException;

	@Nullable PKCS10CertificationRequest getCsr(@Nonnull String keyContainer) throws EncryptionServiceException;

	@Nullable PKCS10CertificationRequest getCsr(@Nonnull String keyContainer, @Nonnull UUID keyRef) throws EncryptionServiceException;

	@Nonnull X509Certificate getSigningCert(@Nonnull String keyContainer, @Nonnull UUID keyRef) throws EncryptionServiceException;

	/**
	 * The certificate comes as a String. Besides EncryptionServiceException, this can throw the
	 * JDK's CertificateException. It returns the EncryptionKey that the certificate is attached
	 * to.
	 */
	EncryptionKey installSigningCert(@Nonnull String keyContainer, @Nonnull String certificate)
			throws EncryptionServiceException, CertificateException;

	EncryptionKey installSigningCert(@Nonnull String keyContainer, @Nonnull UUID keyRef, @Nonnull String certificate)
			throws EncryptionServiceException, CertificateException;

	/**
	 * The validation text may be null. The result is a map of String pairs.
	 */
	Map<String, String> validateConnection(@Nullable String validationText) throws EncryptionServiceException;

	@Nonnull String encryptionHealthCheck() throws EncryptionServiceException;

	@Nonnull String createMasterKeyVerificationData() throws EncryptionServiceException;
}
