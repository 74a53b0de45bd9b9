/*
 * Pairs raw signature bytes with the UUID of the key that signed them, and with an optional
 * algorithm.
 */
package com.vmware.horizon.common.api.encryption;

import com.vmware.horizon.common.api.encryption.EncryptionService.SignatureAlgorithm;

import java.util.UUID;

/**
 * A signature with the key and algorithm that made it.
 */
public class SignatureData {
	private final byte[] signature;
	private final UUID keyRef;
	/**
	 * Unlike the other two fields, this one is not final and is null until setSignatureAlgorithm
	 * is called.
	 */
	private SignatureAlgorithm signatureAlgorithm;

	public SignatureData(byte[] signature, UUID keyRef) {
		this.signature = signature;
		this.keyRef = keyRef;
	}

	/**
	 * The array is returned as stored, so changes by a caller show in this object.
	 */
	public byte[] getSignature() { return signature; }

	public UUID getKeyRef() { return keyRef; }

	public SignatureAlgorithm getSignatureAlgorithm() { return signatureAlgorithm; }
	public void setSignatureAlgorithm(SignatureAlgorithm signatureAlgorithm) { this.signatureAlgorithm = signatureAlgorithm; }
}
