package com.vmware.horizon.service.certificate.management.impl;

import com.vmware.horizon.common.api.encryption.EncryptionAlgorithmIdentifiers;

import java.util.UUID;

/**
 * Refer {@link EncryptionAlgorithmIdentifiers}
 */
public enum KeyGenerationAlgorithm {

	/**
	 * The lookup scans values() in declaration order. A new constant becomes findable at once, and
	 * if two constants share an id, the first declared wins.
	 */
	RSA_SHA256(EncryptionAlgorithmIdentifiers.RSA_SHA256);

	private final EncryptionAlgorithmIdentifiers algorithmIdentifiers;

	KeyGenerationAlgorithm(final EncryptionAlgorithmIdentifiers algorithmIdentifiers){
		this.algorithmIdentifiers = algorithmIdentifiers;

	}

	public EncryptionAlgorithmIdentifiers getAlgorithmIdentifiers() {
		return algorithmIdentifiers;
	}

	/**
	 * <PRE>
	 * Retrieves enum of {@link KeyGenerationAlgorithm} based on the id of its
	 * {@link EncryptionAlgorithmIdentifiers}
	 *
	 * Input Parameters:
	 *  identifiers - id used to retrieve {@link KeyGenerationAlgorithm}
	 *
	 * Returns null if no algorithm matches.
	 * </PRE>
	 */
	public static KeyGenerationAlgorithm fromAlgorithmIdentifier(final UUID identifiers){

		for(final KeyGenerationAlgorithm keyGenerationAlgorithm : KeyGenerationAlgorithm.values()) {
			// A null identifier equals no id, so it falls through to the null return.
			if (keyGenerationAlgorithm.getAlgorithmIdentifiers().getId().equals(identifiers)) {
				return keyGenerationAlgorithm;
			}
		}
		// No match gives null rather than an exception, so callers must check the result.
		return null;

	}
}
