/*
 * Encrypts and decrypts configuration values with AES in an authenticated mode. The output is
 * Base64 text over one cipher-version byte, a two-byte big-endian key index, the nonce, then the
 * ciphertext with its tag. There are two shared instances. The static-key one is built lazily
 * under keyInstanceLock and loads or creates keystore keys through ConfigEncrypterKeyMgmt unless
 * the KMS property is set. The random-key one gets an in-memory key at class load. decrypt reads
 * the version and key index back from its input to pick the cipher, nonce length and key, so
 * values written under older keys or versions still decrypt.
 */
package com.vmware.horizon.common.utils.config;

import com.google.common.annotations.VisibleForTesting;
import com.vmware.horizon.api.ConfigEncrypter;
import com.vmware.horizon.random.SecureRandomUtils;
import com.vmware.horizon.security.SecurityProviderHelper;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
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

/**
 * Standard encryption utility class for encrypting configuration properties.
 *
 * Custom keys can be generated using the generateNewEncryptionKey function.  They
 * are stored in an encrypted keystore on disk.  They are used to encrypt properties
 * when requested via the encrypt function.  NOTE that properties can only be encrypted
 * using the current key, but any key can be used to decrypt properties.  To regenerate
 * all encrypted properties you must first decrypt using the existing keys, generate
 * a new encryption key, and then encrypt using that key.
 *
 * This uses an authenticating cipher to ensure encrypted properties have not
 * been tampered with.
 *
 */
public class ConfigEncrypterImpl implements ConfigEncrypter {
  /**
   * ISO-8859-1 maps each byte 0 to 255 to one char and back, so arbitrary bytes given to
   * encrypt(byte[]) survive the String round trip through decrypt.
   */
  public static final Charset encodingCharset = StandardCharsets.ISO_8859_1;
  private final static Logger log = LoggerFactory.getLogger(ConfigEncrypterImpl.class);
  private final static SecureRandom srand = SecureRandomUtils.getSecureRandomInstance();
  private static ConfigEncrypterImpl staticKeyInstance;
  /**
   * Built during class initialization; ConfigEncrypterKeyMgmt uses it to keep the keystore
   * password in memory only as ciphertext.
   */
  private static final ConfigEncrypterImpl randomKeyInstance = createRandomKeyInstance();
  private static final Object keyInstanceLock = new Object();
  private ConfigEncrypterKeyMgmt keyMgmt;

  private static ConfigEncrypterImpl createRandomKeyInstance() {
    SecurityProviderHelper.initializeSecurityProvider();
    return new ConfigEncrypterImpl(false);
  }

  /**
   * Creates the static-key instance on first call only; the lock keeps concurrent first callers
   * from each loading or generating keystore keys.
   */
  public static ConfigEncrypterImpl getInstance() {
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
    // Only the static-key instance consults the KMS property; when it is true, keyMgmt is left
    // null and no keystore is read or created.
    if (useStaticKey && Boolean.parseBoolean(ConfigPropertiesUtil.getProperties()
        .getProperty("components.configEncrypter.kms.enable"))) {
      // Do not initialize keystore. This deployment is using KMS for secure config properties
      log.info("Not initializing static config keystore. Using KMS for secure config properties");
      keyMgmt = null;
    } else {
      keyMgmt = new ConfigEncrypterKeyMgmt(useStaticKey);
    }
  }

  @VisibleForTesting
  ConfigEncrypterImpl(ConfigEncrypterKeyMgmt keyMgmt) {
    this.keyMgmt = keyMgmt;
  }

  @Override
  @Nullable
  public final String decrypt(String data) {
    // Blank input yields null, as do unreadable input, an unknown version, a short header and a
    // failed decryption below; callers cannot tell these cases apart.
    if (StringUtils.isBlank(data)) {
      return null;
    }
    byte [] rawData = data.getBytes(encodingCharset);
    boolean isBase64;
    // Input that is not Base64, or whose check throws, is used as raw bytes.
    try {
      isBase64 = Base64.isBase64(rawData);
    } catch(ArrayIndexOutOfBoundsException e) { isBase64 = false; }
    if (isBase64) {
      rawData = Base64.decodeBase64(rawData);
    }
    if (ArrayUtils.isEmpty(rawData)) {
      return null;
    }
    // get cipher version from the first byte
    int cipherVersion = Math.abs(rawData[0]);
    // The first byte, read as its absolute value, is the cipher version: for example 0x04 selects
    // AES/GCM and 0x03 selects AES/CCM with a 12-byte nonce.
    Cipher decryptCipher = null;
    // Versions outside 2 to the last table index leave decryptCipher null, so null is returned.
    // The next two bytes are the key index, e.g. 0x00 0x02 for the first stored key; an index
    // outside the key table falls back to the current key.
    if ((cipherVersion >= getKeyMgmt().getMinCipherVersion()) && (cipherVersion <= getKeyMgmt().getMaxCipherVersion())) {
      rawData = ArrayUtils.remove(rawData, 0);
      if (rawData.length < 2) {
        return null;
      }
      // get key index
      short keyIdx = ByteBuffer.wrap(rawData, 0, 2).getShort(0);
      rawData = ArrayUtils.subarray(rawData, 2, rawData.length);
      decryptCipher = getDecryptCipher(cipherVersion, getKeyMgmt().getKey(keyIdx), rawData);
    }
    // getDecryptCipher has already taken the IV from the front of rawData, so those nonce bytes
    // are dropped before doFinal; with GCM's 16-byte block, what remains is ciphertext plus tag.
    if (decryptCipher != null) {
      // Calculate the length of the nonce as specified in cipher info
      // This also needs to account for if we're dealing with an old cipher version
      rawData = ArrayUtils.subarray(rawData, getKeyMgmt().getCipherNonceSize(cipherVersion, decryptCipher.getBlockSize()), rawData.length);
      // A failed tag check surfaces as AEADBadTagException, a BadPaddingException subclass, so
      // tampered or wrongly keyed values are logged at debug level and yield null.
      try {
        byte[] plainData = decryptCipher.doFinal(rawData);
        if (plainData.length <= 0) {
          log.debug("zero length decryption");
          return null;
        } else {
          return new String(plainData, encodingCharset);
        }
      } catch (BadPaddingException e) {
        log.debug("Failed to decrypt the given value (padding)");
      } catch (IllegalBlockSizeException e) {
        log.debug("Failed to decrypt the given value (block size)");
      } catch (ArrayIndexOutOfBoundsException e) {
        log.debug("Failed to decrypt the given value (mac verification)");
      } catch (IllegalStateException e) {
        log.debug("Failed to decrypt the given value (illegal state)");
      }
    }
    return null;
  }

  @Override
  @Nullable
  public final String encrypt(@Nonnull String data) {
    if (StringUtils.isBlank(data)) {
      return null;
    }
    return encrypt(data.getBytes(encodingCharset));
  }

  @Override
  @Nullable
  public final String encrypt(byte[] data) {
    if ((data == null) || (data.length == 0)) {
      return null;
    }
    // Refuses to encrypt when there is neither a random key nor a stored key beyond the two
    // placeholders.
    if (!getKeyMgmt().randomKeyEnabled() && !getKeyMgmt().customKeysAvailable()) {
      log.error("No custom encryption keys available, aborting encrypt.");
      return null;
    }
    Cipher encryptCipher = getEncryptCipher();
    try {
      if (encryptCipher == null) {
        return null;
      }
      // getIV returns the random nonce chosen in getEncryptCipher, and it must lead the ciphertext
      // because decrypt reads it from there.
      byte[] cipherData = ArrayUtils.addAll(encryptCipher.getIV(), encryptCipher.doFinal(data));
      // prepend the two byte key index
      ByteBuffer keyBuffer = ByteBuffer.allocate(2);
      keyBuffer.putShort(getKeyMgmt().getCurrentKey());
      byte[] encData = ArrayUtils.addAll(keyBuffer.array(), cipherData);
      // The version byte goes first, ahead of the key index; GCM with key 2 gives 0x04 0x00 0x02,
      // then 16 nonce bytes and the ciphertext, all Base64-encoded.
      encData = ArrayUtils.insert(0, encData, (byte)getKeyMgmt().getCurrentCipherVersion());
      encData = Base64.encodeBase64(encData);
      return new String(encData, StandardCharsets.US_ASCII);
    } catch (BadPaddingException | IllegalBlockSizeException | IllegalStateException e) {
      // Any of these failures, including IllegalStateException from a cipher that was not
      // initialized, is logged and yields null.
      log.error(e.getMessage(), e);
      return null;
    }
  }

  @Nullable
  private Cipher getDecryptCipher(int cipherVersion, byte[] decryptionKey, byte[] data) {
    Cipher decryptCipher = null;
    if (!ArrayUtils.isEmpty(data)) {
      try {
        decryptCipher = Cipher.getInstance(getKeyMgmt().getCipher(cipherVersion), SecurityProviderHelper.getJceProvider());
        // The nonce is the leading bytes of data, sized per version: 12 for CCM, otherwise the
        // cipher block size.
        IvParameterSpec ivSpec = new IvParameterSpec(ArrayUtils.subarray(data, 0, getKeyMgmt().getCipherNonceSize(cipherVersion, decryptCipher.getBlockSize())));
        SecretKey secret = new SecretKeySpec(decryptionKey, getKeyMgmt().getCipher(cipherVersion));
        decryptCipher.init(Cipher.DECRYPT_MODE, secret, ivSpec, srand);
      } catch(FipsUnapprovedOperationError | InvalidAlgorithmParameterException | InvalidKeyException | NoSuchAlgorithmException | NoSuchPaddingException | IllegalArgumentException e) {
        // Setup failures such as an unknown algorithm or a FIPS-unapproved operation are logged,
        // and decryption then returns null.
        log.error(e.getMessage(), e);
        decryptCipher = null;
      }
    }
    return decryptCipher;
  }

  @Nullable
  private Cipher getEncryptCipher() {
    Cipher encryptCipher = null;
    try {
      encryptCipher = Cipher.getInstance(getKeyMgmt().getCipher(), SecurityProviderHelper.getJceProvider());
      // Each encryption gets a new random nonce, sized by the current version's table entry; for
      // GCM that is the 16-byte block size.
      byte[] iv = new byte[getKeyMgmt().getCipherNonceSize(encryptCipher.getBlockSize())];
      srand.nextBytes(iv);
      SecretKey secret = new SecretKeySpec(getKeyMgmt().getKey(), getKeyMgmt().getCipher());
      IvParameterSpec ivSpec = new IvParameterSpec(iv);

      encryptCipher.init(Cipher.ENCRYPT_MODE, secret, ivSpec, srand);
    } catch (FipsUnapprovedOperationError | InvalidAlgorithmParameterException | IllegalArgumentException | NoSuchPaddingException | NoSuchAlgorithmException | InvalidKeyException e) {
      log.error(e.getMessage(), e);
    }
    return encryptCipher;
  }

  @VisibleForTesting
  ConfigEncrypterKeyMgmt getKeyMgmt() {
    return keyMgmt;
  }

  @VisibleForTesting
  public void setCustomEncryptionKeystorePath(@Nonnull String path) {
    // The keystore paths are static, so this switches the keystore and password files for every
    // key manager; keys are reloaded when this instance uses keystore keys.
    getKeyMgmt().setCustomEncryptionKeystorePath(path);
  }

  public final boolean generateNewEncryptionKey() {
    // Adds and persists a new current key; later encryptions use it, while earlier values stay
    // decryptable through their stored index.
    return getKeyMgmt().generateNewEncryptionKey();
  }

  public static void main(String [] args){
    // Prints the Base64 encryption of the single argument using the static-key instance; any other
    // argument count exits with status 1.
    ConfigEncrypterImpl encrypter = getInstance();
    if (args.length != 1) {
      System.err.println("Must provide a only one parameter at a time.  That parameter will be encrypted.");
      System.exit(1);
    }
    System.out.println(encrypter.encrypt(args[0]));
  }
}
