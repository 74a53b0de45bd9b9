/*
 * Encrypts and decrypts configuration values with an AES authenticated cipher and produces Base64
 * text made of a version byte, a two-byte key index, the IV and the ciphertext. Each instance
 * holds a ConfigEncrypterKeyMgmt that supplies cipher names, nonce sizes and key bytes. encrypt
 * builds the layout from a cipher made by getEncryptCipher, and decrypt takes the layout apart and
 * hands the pieces to getDecryptCipher. Two shared instances exist. One is created lazily under a
 * lock and uses keystore-backed keys. The other is built at class load with a key generated in
 * memory for this process only.
 */
package com.vmware.horizon.common.utils.config;

import com.google.common.annotations.VisibleForTesting;
import com.vmware.horizon.api.ConfigEncrypter;
import com.vmware.horizon.random.SecureRandomUtils;
import com.vmware.horizon.security.SecurityProviderHelper;

import jakarta.annotation.Nonnull;
import jakarta.annotation.Nullable;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Optional;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.bouncycastle.crypto.fips.FipsUnapprovedOperationError;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConfigEncrypterImpl implements ConfigEncrypter {
    /**
     * ISO-8859-1 maps each char from 0 to 255 to exactly one byte and back, so arbitrary bytes
     * survive the String round trip in decrypt.
     */
    public static final Charset encodingCharset = StandardCharsets.ISO_8859_1;
    private static final Logger log = LoggerFactory.getLogger(ConfigEncrypterImpl.class);
    /**
     * Supplies the random IV bytes and is passed to every cipher init in this class.
     */
    private static final SecureRandom srand = SecureRandomUtils.getSecureRandomInstance();
    /**
     * Static fields initialise in textual order, so log and srand already exist here. The key of
     * this instance lives only in memory, so its output cannot be decrypted by a later process.
     */
    private static final ConfigEncrypterImpl randomKeyInstance = createRandomKeyInstance();
    private static final Object keyInstanceLock = new Object();
    private static ConfigEncrypterImpl staticKeyInstance;
    private ConfigEncrypterKeyMgmt keyMgmt;

    private static ConfigEncrypterImpl createRandomKeyInstance() {
        // The provider is set up before any cipher is requested through
        // SecurityProviderHelper.getJceProvider().
        SecurityProviderHelper.initializeSecurityProvider();
        return new ConfigEncrypterImpl(false);
    }

    public static ConfigEncrypterImpl getInstance() {
        // The lock makes concurrent first callers share one instance, so the keystore loading or
        // creation in the constructor runs only once.
        synchronized (keyInstanceLock) {
            if (staticKeyInstance == null) {
                staticKeyInstance = new ConfigEncrypterImpl(true);
            }
            return staticKeyInstance;
        }
    }

    public static ConfigEncrypterImpl getRandomKeyInstance() {
        return randomKeyInstance;
    }

    private ConfigEncrypterImpl(boolean useStaticKey) {
        // The KMS property is read only for the static-key instance. When it is true, keyMgmt
        // stays null and no keystore is read.
        if ( useStaticKey &&
                Boolean.parseBoolean(ConfigPropertiesUtil.getProperties().getProperty("components.configEncrypter.kms.enable"))) {
            log.info("Not initializing static config keystore. Using KMS for secure config properties");
            keyMgmt = null;
        }
        else {
            // A non-blank crypto.conf location system property is used only for the static-key
            // instance and points the keystore directory there. Otherwise the boolean constructor
            // loads the default keystore or generates a random key.
            keyMgmt = Optional.ofNullable(System.getProperty("vidm.common.crypto.conf.location"))
                    .filter(path -> useStaticKey).filter(StringUtils::isNotBlank).map(ConfigEncrypterKeyMgmt::new)
                    .orElseGet(() -> new ConfigEncrypterKeyMgmt(useStaticKey));
        }
    }

    @VisibleForTesting
    public ConfigEncrypterImpl(ConfigEncrypterKeyMgmt keyMgmt) {
        this.keyMgmt = keyMgmt;
    }

    @Override
    @Nullable
    public final String decrypt(String data) {
        // Blank input, including null, yields null rather than an error.
        if (StringUtils.isBlank(data)) {
            return null;
        }

        byte[] encrypted = data.getBytes(encodingCharset);

        boolean b64;
        try {
            // Input may be Base64 text or raw ISO-8859-1 bytes. Bytes that fail the Base64 check,
            // or make the check throw an index exception, are used as they are.
            b64 = Base64.isBase64(encrypted);
        } catch(java.lang.ArrayIndexOutOfBoundsException e) {
            b64 = false;
        }
        if (b64) {
            encrypted = Base64.decodeBase64(encrypted);
        }
        if(ArrayUtils.isEmpty(encrypted)) {
            return null;
        }
        Cipher decryptCipher = null;
        // The first byte is the cipher version, and Math.abs maps a negative byte to its
        // magnitude. Only versions in the key manager's range (2 to 4 with the current table)
        // followed by at least two more bytes are decrypted. Anything else returns null.
        int cipherVersion = Math.abs(encrypted[0]);
        if(cipherVersion >= getKeyMgmt().getMinCipherVersion() && cipherVersion <= getKeyMgmt().getMaxCipherVersion()
                && encrypted.length > 2)
        {
            encrypted = ArrayUtils.remove(encrypted, 0);
            // The key index is read big-endian from the two bytes after the version. For example,
            // 00 02 selects keys[2], the first stored key. An out-of-range index falls back to the
            // current key inside getKey.
            short keyIdx = ByteBuffer.wrap(encrypted, 0, 2).getShort(0);
            encrypted = ArrayUtils.subarray(encrypted,2,encrypted.length);

            // The remaining bytes begin with the IV, and getDecryptCipher uses only their leading
            // nonce-size bytes.
            decryptCipher = getDecryptCipher(cipherVersion, getKeyMgmt().getKey(keyIdx), encrypted);
        }
        if (decryptCipher != null) {
            // Dropping the IV leaves only ciphertext for doFinal. For version 4 (GCM) the nonce
            // size is the AES block size of 16 bytes, and version 3 (CCM) uses 12.
            encrypted = ArrayUtils.subarray(encrypted, getKeyMgmt().getCipherNonceSize(cipherVersion, decryptCipher.getBlockSize()),
                    encrypted.length);
            try {
                // These modes authenticate the data, so a wrong key or an altered byte makes
                // doFinal throw, and the failure ends in one of the null returns below.
                byte[] utf8 = decryptCipher.doFinal(encrypted);
                // An empty plaintext is treated as a failure, which matches encrypt refusing empty
                // input.
                if(utf8.length <= 0) {
                    log.debug("zero length decryption");
                    return null;
                }
                return new String(utf8, encodingCharset);
            } catch (BadPaddingException e) {
                //This can also be caused by someone mangling the encrypted data to get the server to generate an error.
                log.debug("Failed to decrypt the given value (padding)");
                return null;
            } catch (IllegalBlockSizeException e) {
                log.debug("Failed to decrypt the given value (block size)");
                return null;
            } catch (ArrayIndexOutOfBoundsException e) {
                log.debug("Failed to decrypt the given value (mac verification)");
                return null;
            } catch (IllegalStateException e) {
                log.debug("Failed to decrypt the given value (illegal state)");
                return null;
            }
        }
        return null;
    }

    /**
     *
     * @param data The String to be encrypted. Must be non null.
     * @return the encrypted string or null if unable to encrypt
     */
    @Override
    @Nullable
    public final String encrypt(@Nonnull String data) {
        // Blank strings are never encrypted, so a valid ciphertext never decrypts to an empty
        // string.
        if (StringUtils.isBlank(data)) {
            return null;
        }

        // Characters outside ISO-8859-1 are replaced during encoding and do not round-trip.
        return encrypt(data.getBytes(encodingCharset));
    }


    /**
     * Return null if failed to encrypt or byte array was null or empty.
     */
    @Override
    @Nullable
    public final String encrypt(byte[] data) {
        if (ArrayUtils.isEmpty(data)) {
            return null;
        }

        // Without a process-random key, at least one real keystore key must be loaded, or there is
        // nothing usable to encrypt with.
        if(!getKeyMgmt().randomKeyEnabled() && !getKeyMgmt().customKeysAvailable()) {
            log.error("No custom encryption keys available, aborting encrypt.");
            return null;
        }

        // A fresh cipher with a new random IV is built per call, so encrypting the same value
        // twice gives different output.
        Cipher encryptCipher = getEncryptCipher();
        try {
            if (encryptCipher != null) {

                // Layout: cipher version, key index (2 bytes), IV, ciphertext
                byte[] utf8 = ArrayUtils.addAll(encryptCipher.getIV(), encryptCipher.doFinal(data));
                ByteBuffer keyBuffer = ByteBuffer.allocate(2);
                // With a process-random key the current index is -1, written as FF FF. decrypt
                // maps that back through getKey's out-of-range fallback.
                keyBuffer.putShort(getKeyMgmt().getCurrentKey());
                utf8 = ArrayUtils.addAll(keyBuffer.array(), utf8);
                // The version goes first, for example 04 for GCM, giving 04, then the key index
                // bytes, then the IV, then the ciphertext before Base64.
                utf8 = ArrayUtils.insert(0,utf8,(byte)getKeyMgmt().getCurrentCipherVersion());
                byte[] dec = Base64.encodeBase64(utf8);
                // Base64 output contains only ASCII characters.
                return new String(dec, StandardCharsets.US_ASCII);
            }
        } catch (BadPaddingException | IllegalBlockSizeException | IllegalStateException e) {
            log.error(e.getMessage(), e);
        }
        return null;
    }

    @Nullable
    private Cipher getDecryptCipher(int cipherVersion, byte[] decryptionKey, byte[] iv) {
        Cipher decryptCipher = null;
        if(! ArrayUtils.isEmpty(iv)) {
            try {
                decryptCipher = Cipher.getInstance(getKeyMgmt().getCipher(cipherVersion), SecurityProviderHelper.getJceProvider());
                final IvParameterSpec ivSpec = new IvParameterSpec(ArrayUtils.subarray(iv, 0, getKeyMgmt().getCipherNonceSize(cipherVersion, decryptCipher.getBlockSize())));
                final SecretKey secret = new SecretKeySpec(decryptionKey, getKeyMgmt().getCipher(cipherVersion));
                decryptCipher.init(Cipher.DECRYPT_MODE, secret, ivSpec, srand);
            } catch (FipsUnapprovedOperationError | InvalidAlgorithmParameterException | InvalidKeyException
                    | NoSuchAlgorithmException | NoSuchPaddingException | IllegalArgumentException e) {
                log.error(e.getMessage(), e);
                decryptCipher=null;
            }

        }
        return decryptCipher;
    }

    @Nullable
    private Cipher getEncryptCipher() {
        Cipher encryptCipher = null;
        try{
            encryptCipher = Cipher.getInstance(getKeyMgmt().getCipher(), SecurityProviderHelper.getJceProvider());
            byte[] iv = new byte[getKeyMgmt().getCipherNonceSize(encryptCipher.getBlockSize())];
            srand.nextBytes(iv);
            final SecretKey secret = new SecretKeySpec(getKeyMgmt().getKey(), getKeyMgmt().getCipher());
            final IvParameterSpec ivSpec = new IvParameterSpec(iv);
            encryptCipher.init(Cipher.ENCRYPT_MODE, secret, ivSpec, srand);
        } catch (FipsUnapprovedOperationError | InvalidAlgorithmParameterException | IllegalArgumentException
                | NoSuchPaddingException | NoSuchAlgorithmException | InvalidKeyException e) {
            log.error(e.getMessage(), e);
        }
        return encryptCipher;
    }

    @VisibleForTesting
    ConfigEncrypterKeyMgmt getKeyMgmt() {
        return keyMgmt;
    }

    @VisibleForTesting
    public void setCustomEncryptionKeystorePath(@Nonnull final String path) {
        // The keystore path fields are static, so this changes the location for every
        // ConfigEncrypterKeyMgmt and then reloads keys.
        getKeyMgmt().setCustomEncryptionKeystorePath(path);
    }

    public final boolean generateNewEncryptionKey() {
        // Returns true only if the key count grew.
        return getKeyMgmt().generateNewEncryptionKey();
    }

    public static void main(String []values)
    {
        // Command-line use encrypts exactly one argument with the keystore-backed instance and
        // prints the Base64 result, or null.
        ConfigEncrypterImpl encrypter = ConfigEncrypterImpl.getInstance();
        if (values.length != 1)
        {
            System.err.println("Must provide a only one parameter at a time.  That parameter will be encrypted.");
            System.exit(1);
        }
        System.out.println(encrypter.encrypt(values[0]));
    }

}
