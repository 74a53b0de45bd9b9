/*
 * Holds the AES keys and cipher table behind config encryption. In random-key mode a single
 * in-memory 256-bit key serves every index. In static mode, keys are loaded from a keystore file,
 * and a first key is generated and saved when none load. The keys array begins with two empty
 * placeholder entries, so stored keys have indices from 2 up, their aliases carry the same index,
 * and currentKey names the last one added. The keystore password comes from a separate file, and
 * keystorePwd holds it only as ciphertext from the random-key ConfigEncrypterImpl, decrypted on
 * each use.
 */
package com.vmware.horizon.common.utils.config;

import com.google.common.annotations.VisibleForTesting;
import com.vmware.horizon.random.SecureRandomUtils;
import com.vmware.horizon.utils.KeystoreUtilities;
import com.vmware.horizon.utils.exceptions.KeystoreException;
import com.vmware.idm.common.constants.Const;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.attribute.PosixFilePermission;
import java.security.Key;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.RandomStringUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.ImmutablePair;
import org.apache.commons.lang3.tuple.Pair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Key management class to store and load config encryption keys.
 *
 * Generates key using a cryptographically strong random number generator.
 * Saved to a password protected Keystore.
 */

public class ConfigEncrypterKeyMgmt {
  private final static Logger log = LoggerFactory.getLogger(ConfigEncrypterKeyMgmt.class);
  /**
   * Indices 0 and 1 are never real keys; customKeysAvailable compares against this length, and
   * loading starts at index 2.
   */
  private static final byte [][] NO_STATIC_KEYS = new byte[2][0];  // two empty placeholder key entries
  private static final char[] EMPTY_PASSWORD = new char [] {};
  private static final String INVALID_CIPHER = "";
  private static final Integer STANDARD_NONCE_SIZE = 0;
  private static final short KEYSTORE_PWD_LEN = 32;
  /**
   * Replaced, never changed in place: ArrayUtils.add returns a new array, so the shared
   * placeholder array stays empty.
   */
  private byte [][] keys = NO_STATIC_KEYS;
  /*
   * Key size in bits
   */
  private static final int defaultKeyLength = 256;
  /**
   * Index of the newest key, used for encryption and as the fallback for out-of-range indices. In
   * random-key mode it stays -1, and getKey returns the random key without indexing.
   */
  private short currentKey = -1;
  private final static SecureRandom srand = SecureRandomUtils.getSecureRandomInstance();
  /**
   * The cipher parameters used to encrypt sensitive config properties.
   * Versions below 2 are invalid; the last entry is the current cipher version.
   */
  private static final List<Pair<String, Integer>> cipherNames = new ArrayList<Pair<String, Integer>>() {{
    // array idx is cipher version
    // value[0] is cipher name (no padding since stream mode)
    // value[1] is cipher nonce size (STANDARD_NONCE_SIZE = use cipher block size)
    add(new ImmutablePair(INVALID_CIPHER, STANDARD_NONCE_SIZE));
    // Two placeholder rows keep each version number equal to its list index, so usable versions
    // start at 2.
    add(new ImmutablePair(INVALID_CIPHER, STANDARD_NONCE_SIZE));
    // A new version must be appended at the end, so that version bytes already stored keep their
    // meaning and the last entry becomes current.
    add(new ImmutablePair("AES/EAX/NoPadding", STANDARD_NONCE_SIZE));
    add(new ImmutablePair("AES/CCM/NoPadding", 12));
    add(new ImmutablePair("AES/GCM/NoPadding", STANDARD_NONCE_SIZE));
  }};
  private static final int minCipherVersion = 2;
  /**
   * Equals the last table index, 4 with the five entries above, and is written as the first byte
   * of every new ciphertext.
   */
  private static final int currentCipherVersion = cipherNames.size() - 1;
  final static String CUSTOM_ENCRYPTION_KEYSTORE_FILENAME = "configkeystore." + KeystoreUtilities.getInstance().getDefaultKeystoreExtension();
  final static String CUSTOM_ENCRYPTION_KEYSTORE_PWD_FILENAME = "configkeystore.pass";

  /**
   * Keystore and password file paths
   */
  private static final String CUSTOM_ENCRYPTION_KEYSTORE_PATH = Const.confDirectory;
  /**
   * Static and reassignable, so a path change made through one instance applies to every key
   * manager in the JVM.
   */
  private static String CUSTOM_ENCRYPTION_KEYSTORE_FILE = Paths.get(CUSTOM_ENCRYPTION_KEYSTORE_PATH, CUSTOM_ENCRYPTION_KEYSTORE_FILENAME).toString();
  private static String CUSTOM_ENCRYPTION_KEYSTORE_PWD_FILE = Paths.get(CUSTOM_ENCRYPTION_KEYSTORE_PATH, CUSTOM_ENCRYPTION_KEYSTORE_PWD_FILENAME).toString();

  /**
   * Non-null only in random-key mode; when set, getKey returns it for every index.
   */
  private byte[] randomEncryptionKey = null;
  private String keystorePwd;
  // keystore alias prefix, followed by the key index
  private final static String keyAliasBase = "cfg:";

  protected KeystoreUtilities keystoreUtilities = KeystoreUtilities.getInstance();

  @VisibleForTesting
  ConfigEncrypterKeyMgmt() { }

  ConfigEncrypterKeyMgmt(boolean useStaticKey) {
    if (useStaticKey) {
      randomEncryptionKey = null;
      loadStaticKeys();
    } else {
      randomEncryptionKey = generateNewKey();
    }
  }

  /**
   * When no stored key loads, a new one is generated and written to a fresh keystore.
   */
  private void loadStaticKeys() {
    loadCustomEncryptionKeys();
    if (!customKeysAvailable()) {
      generateNewEncryptionKey();
    }
  }

  synchronized boolean customKeysAvailable() {
    return keys.length > NO_STATIC_KEYS.length;
  }

  boolean randomKeyEnabled() {
    return (randomEncryptionKey != null);
  }

  short getCurrentKey() {
    return currentKey;
  }

  int getMaxCipherVersion() {
    return cipherNames.size() - 1;
  }

  int getMinCipherVersion() {
    return minCipherVersion;
  }

  int getCurrentCipherVersion() {
    return currentCipherVersion;
  }

  int getCurrentKeyLengthInBytes() {
    return defaultKeyLength / 8;
  }

  String getCipher() {
    return getCipher(currentCipherVersion);
  }

  String getCipher(int cipherVersion) {
    if ((cipherVersion < cipherNames.size()) && (cipherVersion >= minCipherVersion)) {
      return cipherNames.get(cipherVersion).getLeft();
    } else {
      return INVALID_CIPHER;
    }
  }

  int getCipherNonceSize(int blockSize) {
    return getCipherNonceSize(currentCipherVersion, blockSize);
  }

  int getCipherNonceSize(int cipherVersion, int blockSize) {
    if ((cipherVersion < cipherNames.size()) && (cipherVersion >= minCipherVersion)) {
      int nonceSize = cipherNames.get(cipherVersion).getRight();
      // A table entry equal to STANDARD_NONCE_SIZE means "use the block size": version 4 with a
      // 16-byte block gives 16, while version 3 gives its fixed 12.
      return (nonceSize == STANDARD_NONCE_SIZE) ? blockSize : nonceSize;
    } else {
      return STANDARD_NONCE_SIZE;
    }
  }

  byte[] getKey() {
    return getKey(currentKey);
  }

  synchronized byte[] getKey(short keyIdx) {
    // An out-of-range index, such as one read from a damaged value, is replaced by currentKey.
    if ((keyIdx >= keys.length) || (keyIdx < 0)) {
      keyIdx = currentKey;
    }
    return (randomEncryptionKey != null) ? randomEncryptionKey : keys[keyIdx];
  }

  @VisibleForTesting
  void setCustomEncryptionKeystorePath(String path) {
    // Clearing the password means a missing password file at the new location leaves no password,
    // rather than the one read from the old location.
    keystorePwd = null;
    CUSTOM_ENCRYPTION_KEYSTORE_FILE = path + "/" + CUSTOM_ENCRYPTION_KEYSTORE_FILENAME;
    CUSTOM_ENCRYPTION_KEYSTORE_PWD_FILE = path + "/" + CUSTOM_ENCRYPTION_KEYSTORE_PWD_FILENAME;
    if (randomEncryptionKey == null) {
      loadStaticKeys();
    }
  }

  @VisibleForTesting
  String getCustomEncryptionKeystoreFile() {
    return CUSTOM_ENCRYPTION_KEYSTORE_FILE;
  }

  @VisibleForTesting
  String getCustomEncryptionKeystorePwdFile() {return CUSTOM_ENCRYPTION_KEYSTORE_PWD_FILE;}

  @VisibleForTesting
  synchronized void removeCustomEncryptionKeys() {
    keys = NO_STATIC_KEYS;
    currentKey = (short) (keys.length - 1);
  }

  /*
   * sync routine as these files are shared
   */
  private synchronized boolean storeCustomEncryptionKeys() {
    if (keys.length == NO_STATIC_KEYS.length) {
      return true;
    }
    try {
      if (StringUtils.isBlank(keystorePwd)) {
        generateKeystorePassword();
      }
      final char [] clearKeystorePwd = getKeystorePwd();
      // An empty result means the random-key instance could not decrypt the stored password
      // ciphertext.
      if (clearKeystorePwd.length == 0) {
        log.error("Failed to decrypt keystore password.");
        return false;
      }
      KeyStore keyStore = keystoreUtilities.createKeystore(clearKeystorePwd);
      for (int i = NO_STATIC_KEYS.length; i < keys.length; i++) {
        // Each key i from 2 up is saved under alias cfg:i with the full transformation name as its
        // algorithm; loading compares only the part before the first slash.
        SecretKey secret = new SecretKeySpec(keys[i], cipherNames.get(currentCipherVersion).getLeft());
        keyStore.setKeyEntry(keyAliasBase + i, secret, clearKeystorePwd, null);
      }
      keystoreUtilities.saveKeystore(keyStore, getCustomEncryptionKeystoreFile(), clearKeystorePwd);
      return true;
    } catch (Exception e) {
      log.error("Failed to store custom encryption keys: ", e);
      return false;
    }
  }

  private void generateKeystorePassword() throws IOException {
    // Overwrites any existing file with 32 characters drawn from code points 32 to 126; the end
    // bound 127 is exclusive.
    try (FileWriter fw = new FileWriter(getCustomEncryptionKeystorePwdFile(), false)) {
      // printable ASCII characters drawn from a secure random source
      fw.write(RandomStringUtils.random(KEYSTORE_PWD_LEN, 32, 127, false, false, null, srand));
    }
    // Outside Windows deployments, permissions are narrowed to owner read and write after the
    // password has been written.
    if (!Const.isWindowsDeployment) {
      Set<PosixFilePermission> perms = new HashSet<PosixFilePermission>();
      perms.add(PosixFilePermission.OWNER_READ);
      perms.add(PosixFilePermission.OWNER_WRITE);
      Files.setPosixFilePermissions(Paths.get(getCustomEncryptionKeystorePwdFile()), perms);
    }
    loadKeystorePassword();
  }

  /*
   * Allowed to be overridden for unittest.
   */
  @VisibleForTesting
  ConfigEncrypterImpl getRandomKeyInstance() {
    return ConfigEncrypterImpl.getRandomKeyInstance();
  }

  @VisibleForTesting
  void loadKeystorePassword() {
    try (BufferedReader br = new BufferedReader(new FileReader(getCustomEncryptionKeystorePwdFile()))) {
      // Only the first line is used. A missing file leaves keystorePwd unchanged, and an empty
      // file passes null to encrypt, which returns null for blank input.
      keystorePwd = getRandomKeyInstance().encrypt(br.readLine());
    } catch (FileNotFoundException e) {
      log.debug("Custom keystore password not found.", e);
    } catch (IOException e) {
      log.error("Failure reading custom keystore password.", e);
    }
  }

  @VisibleForTesting
  char [] getKeystorePwd() {
    final String clearPwd = getRandomKeyInstance().decrypt(keystorePwd);
    // A password that cannot be decrypted becomes an empty array, which storeCustomEncryptionKeys
    // treats as failure.
    return (clearPwd == null) ? EMPTY_PASSWORD : clearPwd.toCharArray();
  }

  private synchronized void loadCustomEncryptionKeys() {
    // Starting from the placeholders discards the keys held in memory, so the file alone decides
    // the result.
    removeCustomEncryptionKeys();
    loadKeystorePassword();
    if (StringUtils.isNotBlank(keystorePwd)) {
      try {
        char [] clearKeystorePwd = getKeystorePwd();
        KeyStore keyStore = keystoreUtilities.loadKeystore(getCustomEncryptionKeystoreFile(), clearKeystorePwd);
        // Only the algorithm family is compared: AES/GCM/NoPadding becomes AES, so keys saved
        // under another AES mode still load.
        String cipherBase = cipherNames.get(currentCipherVersion).getLeft();
        String[] algParts = cipherBase.split("/");
        if ((algParts.length > 0) && (algParts[0] != null)) {
          cipherBase = algParts[0];
        }
        int keyVersion;
        // Probes the alias for the next free index. For example, with cfg:2 and cfg:3 present,
        // both load, cfg:4 is missing, and the loop ends with currentKey 3. A gap, a wrong
        // algorithm or a wrong-length key also ends the scan, because keys does not grow.
        do {
          keyVersion = keys.length;
          String alias = keyAliasBase + keyVersion;
          if (keyStore.containsAlias(alias)) {
            Key key = keyStore.getKey(alias, clearKeystorePwd);
            String algBase = key.getAlgorithm();
            algParts = algBase.split("/");
            if ((algParts.length > 0) && (algParts[0] != null)) {
              algBase = algParts[0];
            }
            if (algBase.equalsIgnoreCase(cipherBase)) {
              addEncryptionKey(key.getEncoded());
            } else {
              log.error("config key " + alias + " using invalid algorithm " + algBase);
            }
          }
        } while (keyVersion < keys.length);
      } catch (KeystoreException e) {
        // Failures are logged and not rethrown; keys added before the failure remain.
        log.info("failed to load keystore file (" + getCustomEncryptionKeystoreFile() + "). ", e);
      } catch (Exception e) {
        log.error("Error while processing keystore", e);
      }
    }
  }

  private synchronized void addEncryptionKey(byte[] key) {
    // Only 32-byte (256-bit) keys are accepted; any other length is logged and skipped, and an
    // accepted key becomes current.
    if (getCurrentKeyLengthInBytes() == key.length) {
      keys = ArrayUtils.add(keys, key);
      currentKey = (short) (keys.length - 1);
    } else {
      log.error("Cannot add key of incorrect length: " + getCurrentKeyLengthInBytes() + " != " + key.length);
    }
  }

  private byte[] generateNewKey() {
    byte[] key = new byte[getCurrentKeyLengthInBytes()];
    srand.nextBytes(key);
    return key;
  }

  synchronized boolean generateNewEncryptionKey() {
    int numKeys = keys.length;
    addEncryptionKey(generateNewKey());
    // If saving fails, keys are reloaded from disk, which drops the unsaved key. The result is
    // true only when the key count grew.
    if (!storeCustomEncryptionKeys()) {
      loadCustomEncryptionKeys();
    }
    // ensure successful key add and store
    return numKeys < keys.length;
  }
}
