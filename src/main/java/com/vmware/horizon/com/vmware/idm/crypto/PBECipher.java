/*
 * Supplies the parts of password-based AES encryption: a Cipher for the chosen mode, a random IV
 * sized for that mode, a random salt, and an AES key derived from passphrase, salt and iteration
 * count. The caller initialises the Cipher, and must keep the salt, count and IV to decrypt, since
 * each call draws new random bytes.
 */
package com.vmware.horizon.com.vmware.idm.crypto;

import com.vmware.horizon.random.SecureRandomUtils;
import com.vmware.horizon.security.SecurityProviderHelper;

import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * A password based cipher: a cipher mode of AES plus the way the AES key is derived from a
 * passphrase, salt and iteration count.
 */
public class PBECipher {

    /**
     * Requested key length in bits, handed to PBEKeySpec.
     */
    private static final int KEY_LENGTH = 256;
    /**
     * Salt size in bytes.
     */
    private static final int SALT_LENGTH = 32;

    /**
     * Each mode pairs a JCE transformation with the IV length in bytes that generateIv draws for
     * it, for example 12 for GCM and 13 for CCM.
     */
    public enum CipherAlg {
        AES_CFB("AES/CFB/NoPadding", 16),
        AES_EAX("AES/EAX/NoPadding", 16),
        AES_CCM("AES/CCM/NoPadding", 13),
        AES_GCM("AES/GCM/NoPadding", 12);

        private final String transformation;
        private final int ivLength;

        CipherAlg(String transformation, int ivLength) {
            this.transformation = transformation;
            this.ivLength = ivLength;
        }
    }

    public enum PBE {
        AES("PBEWITHSHA256AND256BITAES-BC"),
        PBKDF2("PBKDF2WITHHMACSHA256");

        private final String keyFactory;

        PBE(String keyFactory) {
            this.keyFactory = keyFactory;
        }
    }

    private final CipherAlg cipherAlg;
    private final PBE pbe;

    public PBECipher(CipherAlg cipherAlg, PBE pbe) {
        this.cipherAlg = cipherAlg;
        this.pbe = pbe;
    }

    /**
     * An unknown algorithm passes through unchanged; any other lookup failure, such as an
     * unsupported padding, is wrapped in a NoSuchAlgorithmException naming the transformation, so
     * callers catch one checked type.
     */
    public Cipher getCipher() throws NoSuchAlgorithmException {
        try {
            return Cipher.getInstance(cipherAlg.transformation, SecurityProviderHelper.getJceProvider());
        } catch (NoSuchAlgorithmException e) {
            throw e;
        } catch (GeneralSecurityException e) {
            throw new NoSuchAlgorithmException(cipherAlg.transformation, e);
        }
    }

    public byte[] generateIv() {
        return random(cipherAlg.ivLength);
    }

    public byte[] generateSalt() {
        return random(SALT_LENGTH);
    }

    public SecretKey generateKey(String passphrase, int ic, byte[] salt)
            throws NoSuchAlgorithmException, InvalidKeySpecException {
        SecretKeyFactory factory = SecretKeyFactory.getInstance(pbe.keyFactory, SecurityProviderHelper.getJceProvider());
        PBEKeySpec spec = new PBEKeySpec(passphrase.toCharArray(), salt, ic, KEY_LENGTH);
        try {
            // The derived bytes are rewrapped under the algorithm name AES so AES ciphers accept
            // the key whatever name the factory gave it.
            return new SecretKeySpec(factory.generateSecret(spec).getEncoded(), "AES");
        } finally {
            // Wipes the spec's copy of the passphrase characters, also when derivation throws.
            spec.clearPassword();
        }
    }

    private static byte[] random(int length) {
        byte[] bytes = new byte[length];
        SecureRandomUtils.getSecureRandomInstance().nextBytes(bytes);
        return bytes;
    }
}
