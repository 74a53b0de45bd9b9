/*
 * Checks a secret without storing it. A key is derived from the secret plus the lowercased
 * identifier and tenant, the lowercased identifier and tenant are encrypted with that key, and the
 * result is kept as colon-separated version, iteration count, salt, IV and ciphertext.
 * Verification splits that string and looks up the cipher settings for its version in
 * cipherConfig. It then derives the key again from the supplied secret with the stored salt and
 * count, decrypts, and compares the output in constant time with identifier plus tenant. New
 * hashes use version 6, while the other versions in the map can still be verified. The static
 * block sets up the security provider before any PBECipher is built.
 */
package com.vmware.vidm.common.crypto.utils;

import com.google.common.base.Preconditions;
import com.vmware.horizon.com.vmware.idm.crypto.PBECipher;
import com.vmware.horizon.random.SecureRandomUtils;
import com.vmware.horizon.security.PKCS7Padding;
import com.vmware.horizon.security.SecurityProviderHelper;
import com.vmware.horizon.security.exceptions.InvalidPaddingException;

import jakarta.annotation.Nonnull;
import jakarta.annotation.Nullable;

import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.bouncycastle.crypto.fips.FipsUnapprovedOperationError;
import org.bouncycastle.util.Arrays;
import org.bouncycastle.util.encoders.DecoderException;
import org.bouncycastle.util.encoders.Hex;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SaltedHashUtil {
    private static final Logger logger = LoggerFactory.getLogger(SaltedHashUtil.class);
    /**
     * Version written into every new hash. If it were missing from cipherConfig, the resulting
     * NullPointerException is caught and createSaltedHash returns null.
     */
    private final static int PASSWORD_VERSION = 6;
    /**
     * createUserSpecificPassphrase pads passphrases up to this length in FIPS mode.
     */
    private static final int FIPS_MIN_PASSPHRASE_LEN = 14;

    private static final SecureRandom secureRandom = SecureRandomUtils.getSecureRandomInstance();
    /**
     * Maps the first field of a stored hash to its cipher and key-derivation settings; versions 3
     * and 4 use identical settings, and only versions listed here can pass verification.
     */
    private static final Map<Integer, PBECipher> cipherConfig = new HashMap<Integer, PBECipher>();
    /**
     * Versions whose decrypted bytes have PKCS7 padding stripped in verifyDataWithHash; here only
     * version 1.
     */
    private static final List<Integer> removeDeprecatedPadding;

    static {
        SecurityProviderHelper.initializeSecurityProvider();
        cipherConfig.put(1, new PBECipher(PBECipher.CipherAlg.AES_CFB, PBECipher.PBE.AES));
        cipherConfig.put(2, new PBECipher(PBECipher.CipherAlg.AES_EAX, PBECipher.PBE.AES));
        cipherConfig.put(3, new PBECipher(PBECipher.CipherAlg.AES_CCM, PBECipher.PBE.AES));
        cipherConfig.put(4, new PBECipher(PBECipher.CipherAlg.AES_CCM, PBECipher.PBE.AES));
        cipherConfig.put(5, new PBECipher(PBECipher.CipherAlg.AES_CCM, PBECipher.PBE.PBKDF2));
        cipherConfig.put(6, new PBECipher(PBECipher.CipherAlg.AES_GCM, PBECipher.PBE.PBKDF2));

        removeDeprecatedPadding = new ArrayList<Integer>() {{
            add(1);
        }};
    }

    /**
     * Returns a string containing version in first segment then iteration count and finally
     * salt, IV and cipher text.
     * Format: Version:Ic:Salt:IV:Hashed-Password in Hex
     */
    @Nullable
    public String createSaltedHash(@Nonnull final String inputData, @Nonnull final String identifier,
                                   @Nonnull final String tenantId, int ic) {
        Preconditions.checkNotNull(identifier);
        Preconditions.checkNotNull(tenantId);
        Preconditions.checkNotNull(inputData);
        // ic is the iteration count passed to key derivation and stored as the second field; getIc
        // can supply a randomized value.
        Preconditions.checkArgument(ic > 0);

        try {
            PBECipher pbeCipher = cipherConfig.get(PASSWORD_VERSION);
            Cipher cipher = pbeCipher.getCipher();
            // A fresh IV and salt on each call mean hashing the same input twice gives different
            // strings; verification reads both back from the stored form.
            byte[] iv = pbeCipher.generateIv();
            byte[] salt = pbeCipher.generateSalt();
            IvParameterSpec ivSpec = new IvParameterSpec(iv);
            // The key depends on the secret and on identifier and tenant, so the same secret used
            // for another user derives a different key.
            SecretKey key = pbeCipher.generateKey(createUserSpecificPassphrase(identifier, tenantId, inputData), ic, salt);

            cipher.init(Cipher.ENCRYPT_MODE, key, ivSpec, secureRandom);
            // The plaintext is known, for example identifier "Admin" and tenant "Org1" give
            // "adminorg1"; only the right key reproduces it on decryption.
            String clearText = identifier.toLowerCase() + tenantId.toLowerCase();
            byte[] cipherText = cipher.doFinal(clearText.getBytes(StandardCharsets.UTF_8));

            // Produces, for example, "6:1000:<salt>:<iv>:<ciphertext>". Hex never contains a
            // colon, so splitting on ":" recovers exactly five fields.
            return Integer.toString(PASSWORD_VERSION) + ":" + Integer.toString(ic) + ":" +
                    new String(Hex.encode(salt), StandardCharsets.US_ASCII) + ":" +
                    new String(Hex.encode(ivSpec.getIV()), StandardCharsets.US_ASCII) + ":" +
                    new String(Hex.encode(cipherText), StandardCharsets.US_ASCII);
        } catch (FipsUnapprovedOperationError | InvalidKeySpecException | IllegalBlockSizeException |
                InvalidKeyException | BadPaddingException | InvalidAlgorithmParameterException |
                IllegalStateException | NullPointerException | IllegalArgumentException | NoSuchAlgorithmException ex) {
            // Every caught failure ends in a null result, so callers must treat null as a failed
            // hash.
            logger.error("Error while hashing the data: " + ex.getMessage());
        }

        return null;
    }

    /**
     * Expects a string containing version in first segment then iteration count and finally
     * salt, IV and cipher text.
     * Format: Version:Ic:Salt:IV:Hashed-Password in Hex
     */
    public boolean verifyDataWithHash(@Nonnull final String inputData, @Nonnull final String hashedData,
                                      @Nonnull final String identifier, @Nonnull final String tenantId) {
        Preconditions.checkNotNull(identifier);
        Preconditions.checkNotNull(tenantId);
        Preconditions.checkNotNull(inputData);
        Preconditions.checkNotNull(hashedData);
        // split drops trailing empty strings, so "6:1000:aa:bb:" yields four fields and is
        // rejected by the length check below.
        String[] encryptionArgs = hashedData.split(":");
        if (StringUtils.isBlank(encryptionArgs[0]) || !StringUtils.isNumeric(encryptionArgs[0])) {
            logger.error("Invalid version of hashed data for identifier " + identifier + "@" + tenantId);
            return false;
        }

        int version = Integer.parseInt(encryptionArgs[0], 10);
        // An unknown version or a wrong field count returns false here, before the fields are
        // indexed below.
        if (!cipherConfig.containsKey(version) || encryptionArgs.length != 5) {
            logger.error("Unsupported version of hashed data found for " + identifier + "@" + tenantId);
            return false;
        }

        int ic;
        try {
            ic = Integer.parseInt(encryptionArgs[1], 10);
        } catch (NumberFormatException ex) {
            // A non-numeric count becomes -1, so it is rejected together with negative values.
            ic = -1;
        }
        if (ic < 0) {
            logger.error("Invalid iteration count found while verifying data for " + identifier + "@" + tenantId);
            return false;
        }

        // decodeHex gives null for malformed hex and an empty field decodes to an empty array;
        // both are rejected, and the same applies to the IV and ciphertext.
        byte[] salt = decodeHex(encryptionArgs[2]);
        if (salt == null || salt.length == 0) {
            logger.error("Invalid salt found while verifying data for " + identifier + "@" + tenantId);
            return false;
        }

        byte[] iv = decodeHex(encryptionArgs[3]);
        if (iv == null || iv.length == 0) {
            logger.error("Invalid IV found while verifying data for " + identifier + "@" + tenantId);
            return false;
        }

        byte[] ciphertext = decodeHex(encryptionArgs[4]);
        if (ciphertext == null || ciphertext.length == 0) {
            logger.error("Invalid cipher text found while verifying data for " + identifier + "@" + tenantId);
            return false;
        }

        byte[] decrypted;
        try {
            PBECipher pbeCipher = cipherConfig.get(version);
            IvParameterSpec ivSpec = new IvParameterSpec(iv);
            Cipher cipher = pbeCipher.getCipher();
            // Same derivation as createSaltedHash but with the stored salt and count, so only the
            // original secret yields the original key.
            SecretKey key = pbeCipher.generateKey(createUserSpecificPassphrase(identifier, tenantId, inputData), ic, salt);
            cipher.init(Cipher.DECRYPT_MODE, key, ivSpec, secureRandom);
            // A wrong key either throws here, which the catch below maps to false, or produces
            // bytes that fail the final comparison.
            decrypted = cipher.doFinal(ciphertext);

            /*
             * Hashes of the listed versions carry a deprecated PKCS7 padding, which is
             * checked and stripped here after decryption.
             */
            if (removeDeprecatedPadding.contains(version)) {
                // Only a positive count trims; for example, 16 decrypted bytes with a count of 4
                // keep the first 12.
                int padCount = PKCS7Padding.padCount(decrypted);
                if (padCount > 0) {
                    decrypted = ArrayUtils.subarray(decrypted, 0, decrypted.length - padCount);
                }
            }
        } catch (FipsUnapprovedOperationError | InvalidPaddingException | InvalidKeySpecException | IllegalBlockSizeException |
                InvalidKeyException | BadPaddingException | InvalidAlgorithmParameterException | NullPointerException |
                IllegalStateException | IllegalArgumentException | NoSuchAlgorithmException ex) {
            logger.warn("Exception while verifying data for " + identifier + "@" + tenantId + " : " + ex.getMessage());
            return false;
        }

        // The constant-time comparison takes the same time wherever the first mismatch falls, so
        // timing does not reveal how many bytes matched.
        if (Arrays.constantTimeAreEqual(decrypted,
                (identifier.toLowerCase() + tenantId.toLowerCase()).getBytes(StandardCharsets.UTF_8))) {
            return true;
        } else {
            logger.error("Verification of data failed for "
                    + identifier + "@" + tenantId);
        }
        return false;
    }

    /**
     * Invalid hex returns null instead of throwing, which lets the caller log which field was bad
     * and return false.
     */
    private byte[] decodeHex(String value) {
        try {
            return Hex.decode(value);
        } catch (DecoderException ex) {
            logger.error("Error while decoding hex value.");
        }

        return null;
    }

    /**
     * Appends the lowercased userId and orgId to the secret; in FIPS mode a result shorter than 14
     * is right-padded with repeats of that suffix, e.g. "pw" with "ab" gives "pwabababababab". A
     * hash made from a short passphrase therefore verifies only under the same FIPS setting.
     */
    private String createUserSpecificPassphrase(@Nonnull final String userId, @Nonnull final String orgId,
                                                @Nonnull final String pwd) {
        String extension = userId.toLowerCase() + orgId.toLowerCase();
        String passphrase =  pwd + extension;
        if (SecurityProviderHelper.isFipsMode()) {
            passphrase = StringUtils.rightPad(passphrase, FIPS_MIN_PASSPHRASE_LEN, extension);
        }
        return passphrase;
    }

    public int getIc(int iterationCountBase, int iterationCountRange) {
        // Result lies in base to base + range - 1, e.g. base 1000 and range 500 give 1000 to 1499;
        // nextInt throws if range is not positive.
        return iterationCountBase + secureRandom.nextInt(iterationCountRange);
    }

    /**
     * Checks one stored hash from the command line and prints true or false. It exits with status
     * 1 unless exactly four arguments are given.
     */
    public static void main(String [] values) {
        if (values.length != 4) {
            System.err.println("Must provide only 4 parameters i.e inputData, hashedData, identifier, tenantId");
            System.exit(1);
        }

        System.out.println(new SaltedHashUtil().verifyDataWithHash(values[0], values[1], values[2], values[3]));
    }
}
