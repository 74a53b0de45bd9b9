/*
 * Holds the settings of one stored encryption algorithm: cipher transformation name, an alternate
 * name, allowed key sizes, priority, UUID, nonce size and a padding flag. The algorithm family is
 * not stored but derived on demand from the leading token of the cipher name through
 * lookupAlgorithmId, which getAlgId and isSymmetric both call. Nonce size starts at the
 * STANDARD_NONCE_SIZE sentinel, which getNonceSize(int) turns into the caller's block size.
 */
package com.vmware.horizon.encryption.datastore.persist.hibernate.entity;

import com.google.common.base.Preconditions;
import com.vmware.horizon.common.api.exception.EncryptionServiceException;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;

public class EncryptionAlgorithms implements Cloneable {

	private static final long serialVersionUID = -3877337607878636953L;

    public static int STANDARD_NONCE_SIZE = -1;

    /**
     * Families recognized by lookupAlgorithmId, matched by constant name; only AES is marked
     * symmetric.
     */
    public enum supportedAlgorithms {
        AES(true),
        RSA(false),
        ECDSA(false);

        private boolean symmetric;
        private supportedAlgorithms(boolean symmetric) {
            this.symmetric = symmetric;
        }

        public boolean isSymmetric() {
            return this.symmetric;
        }

        public boolean isAsymmetric() {
            return !this.symmetric;
        }

    }

    List<Integer> keySizes;
	Integer priority;
	String cipherName;
	UUID uuid;
    Integer nonceSize = STANDARD_NONCE_SIZE;
    String altCipherName;
    boolean forcePadding;

	public List<Integer> getKeySizes() {
		return keySizes;
	}

	public void setKeySizes(List<Integer> keySizes) {
		this.keySizes = keySizes;
	}

	public Integer getPriority() {
		return priority;
	}

	public void setPriority(Integer priority) {
		this.priority = priority;
	}

	public String getCipherName() {
		return cipherName;
	}

	public void setCipherName(String cipherName) {
		this.cipherName = cipherName;
	}

	public String getAltCipherName() {
		return altCipherName;
	}

	public void setAltCipherName(String altCipherName) {
		this.altCipherName = altCipherName;
	}

    public boolean forcePadding() {
        return forcePadding;
    }

    public void setForcePadding(boolean forcePadding) {
        this.forcePadding = forcePadding;
    }

    public UUID getUuid() {
		return uuid;
	}

	public void setUuid(UUID uuid) {
		this.uuid = uuid;
	}

	/**
	 * Unlike getUuid, never returns null: a missing UUID raises EncryptionServiceException
	 * instead.
	 */
	public @Nonnull
	UUID getSafeUuid() throws EncryptionServiceException {
		if (null == this.uuid) {
			throw new EncryptionServiceException("No UUID associated with encryption algorithm");
		}
		return uuid;
	}

    /**
     * @return the nonceSize
     */
    public Integer getNonceSize() {
        return nonceSize;
    }

    /**
     * @param nonceSize
     *            the nonceSize to set
     */
    public void setNonceSize(Integer nonceSize) {
        this.nonceSize = nonceSize;
    }

    /**
     * Returns the passed blockSize when the nonce size equals
     * STANDARD_NONCE_SIZE, otherwise the configured nonce size.
     *
     * @param blockSize the block size of the encryption algorithm
     * @return the nonce size to use
     */
    public Integer getNonceSize(int blockSize) {
        // The comparison unboxes nonceSize, so it must not be null here. With the default of -1
        // and a block size of 16 this returns 16; with nonceSize 12 it returns 12.
        return nonceSize == STANDARD_NONCE_SIZE ? blockSize : nonceSize;
    }

    @Override
	public EncryptionAlgorithms clone() throws CloneNotSupportedException {
		super.clone();
		// The copy shares the keySizes list with the original, so changing the list through either
		// object affects both.
		EncryptionAlgorithms ea = new EncryptionAlgorithms();
		ea.keySizes = keySizes;
		ea.priority = priority;
		ea.cipherName = cipherName;
        ea.altCipherName = altCipherName;
		ea.uuid = uuid;
		ea.nonceSize = nonceSize;
		ea.forcePadding = forcePadding;
		return ea;
	}

	/**
	 * Only the text before the first comma or slash is compared, ignoring case:
	 * "AES/GCM/NoPadding" yields AES and "rsa,x" yields RSA, while an unmatched name throws
	 * EncryptionServiceException.
	 */
	public static supportedAlgorithms lookupAlgorithmId(final String _cipherName) throws EncryptionServiceException {
        Preconditions.checkNotNull(_cipherName);
        String[] cipherParts = _cipherName.split("[,/]");

        if (null != cipherParts) {
            for (supportedAlgorithms alg : supportedAlgorithms.values()) {
                if (alg.toString().compareToIgnoreCase(cipherParts[0]) == 0) {
                    return alg;
                }
            }
        }
        throw new EncryptionServiceException("unknown algorithm: " + _cipherName);
    }

    /**
     * Re-parses cipherName on each call, so an unrecognized name throws here, not when it is set.
     */
    public supportedAlgorithms getAlgId() throws EncryptionServiceException {
        return lookupAlgorithmId(cipherName);
    }

    public boolean isSymmetric() throws EncryptionServiceException {
        return lookupAlgorithmId(cipherName).isSymmetric();
    }

}
