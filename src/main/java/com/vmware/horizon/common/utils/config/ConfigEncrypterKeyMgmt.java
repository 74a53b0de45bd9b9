/*
 * Holds the AES keys and cipher table used by ConfigEncrypterImpl. A key is either a single one
 * generated in memory or one of a list kept in a password-protected keystore file. Stored keys
 * load from aliases cfg:2, cfg:3 and onward into matching array slots, and the last loaded becomes
 * current. New keys are appended, and the whole set is written back. The keystore password is read
 * from a side file and kept in memory only as text encrypted by ConfigEncrypterImpl's random-key
 * instance. The file paths are static, so every instance shares them.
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

public class ConfigEncrypterKeyMgmt {

    private static final Logger log = LoggerFactory.getLogger(ConfigEncrypterKeyMgmt.class);

    /**
     * Two empty placeholder rows fill slots 0 and 1, so real keys start at index 2, matching their
     * alias numbers.
     */
    private static final byte[][] NO_STATIC_KEYS = new byte[2][0];
    private static final char[] EMPTY_PASSWORD = new char[0];
    /**
     * Returned by getCipher for versions outside the table.
     */
    private static final String INVALID_CIPHER = "";
    /**
     * A table nonce size of 0 means the cipher's block size is used instead.
     */
    private static final Integer STANDARD_NONCE_SIZE = 0;
    /**
     * Length in characters of a generated keystore password.
     */
    private static final short KEYSTORE_PWD_LEN = 32;

    // [k1][k2]...[kn]
    private byte[][] keys = NO_STATIC_KEYS;
    private static final int defaultKeyLength = 256;
    /**
     * Stays -1 until a key is added. removeCustomEncryptionKeys sets it to 1, the last placeholder
     * slot.
     */
    private short currentKey = -1;
    private static final SecureRandom srand = SecureRandomUtils.getSecureRandomInstance();

    // Cipher name and nonce size per cipher version; a nonce size of STANDARD_NONCE_SIZE means the block size
    private static final List<Pair<String, Integer>> cipherNames = new ArrayList<Pair<String, Integer>>() {
        {
            // cipher ordinals 0 and 1 are not used
            this.add(new ImmutablePair(INVALID_CIPHER, STANDARD_NONCE_SIZE));
            this.add(new ImmutablePair(INVALID_CIPHER, STANDARD_NONCE_SIZE));

            // Version 2, the lowest accepted.
            this.add(new ImmutablePair("AES/EAX/NoPadding", STANDARD_NONCE_SIZE));

            // requires nonce 7 <= n <= 13 octets
            this.add(new ImmutablePair("AES/CCM/NoPadding", 12));

            // Version 4 is the last entry, so new values are encrypted with it.
            this.add(new ImmutablePair("AES/GCM/NoPadding", STANDARD_NONCE_SIZE));
        }
    };
    // indexes into cipherNames above.
    private static final int minCipherVersion = 2;//first acceptable cipher
    /**
     * Appending a table entry makes it the current version and also raises getMaxCipherVersion, so
     * older versions stay decryptable.
     */
    private static final int currentCipherVersion = cipherNames.size() - 1;
    /**
     * The file extension comes from KeystoreUtilities' default keystore type.
     */
    static final String CUSTOM_ENCRYPTION_KEYSTORE_FILENAME = "configkeystore." + KeystoreUtilities.getInstance().getDefaultKeystoreExtension();
    static final String CUSTOM_ENCRYPTION_KEYSTORE_PWD_FILENAME = "configkeystore.pass";
    private static final String CUSTOM_ENCRYPTION_KEYSTORE_PATH = Const.confDirectory;
    /**
     * Not final, because setCustomEncryptionKeystorePath rewrites it for all instances.
     */
    private static String CUSTOM_ENCRYPTION_KEYSTORE_FILE =
            Paths.get(CUSTOM_ENCRYPTION_KEYSTORE_PATH, CUSTOM_ENCRYPTION_KEYSTORE_FILENAME).toString();
    private static String CUSTOM_ENCRYPTION_KEYSTORE_PWD_FILE =
            Paths.get(CUSTOM_ENCRYPTION_KEYSTORE_PATH, CUSTOM_ENCRYPTION_KEYSTORE_PWD_FILENAME).toString();
    // If non-null, this key is used in place of the static keys.  Null for callers who use the static keys.
    private byte[] randomEncryptionKey = null;
    /**
     * Holds the password encrypted by the random-key instance, never in clear. Null or blank means
     * no password is loaded.
     */
    private String keystorePwd;

    /**
     * Each alias is this prefix followed by the key's array index.
     */
    private static final String keyAliasBase = "cfg:";
    protected KeystoreUtilities keystoreUtilities = KeystoreUtilities.getInstance();

    /**
     * For unit testing use only.
     */
    @VisibleForTesting
    ConfigEncrypterKeyMgmt() {
    }

    // This constructor used from ConfigEncrypterImpl only
    ConfigEncrypterKeyMgmt(boolean useStaticKey) {
        // A static-key manager loads keys from files or creates the first one. A random-key
        // manager keeps one in-memory key and never touches files.
        if (useStaticKey) {
            randomEncryptionKey = null;
            loadStaticKeys();
        } else {
            randomEncryptionKey = generateNewKey();
        }
    }

    /**
     * Points the keystore directory at the given path, then loads or creates keys there.
     */
    public ConfigEncrypterKeyMgmt(String configPath) {
        setCustomEncryptionKeystorePath(configPath);
    }

    private void loadStaticKeys() {
        loadCustomEncryptionKeys();
        if (!customKeysAvailable()) {
            // When nothing could be loaded, first use creates a key, a password file and a
            // keystore.
            generateNewEncryptionKey();
        }
    }

    synchronized boolean customKeysAvailable() {
        // True once any real key follows the two placeholders, that is, when keys.length is at
        // least 3.
        return keys.length > NO_STATIC_KEYS.length;
    }

    boolean randomKeyEnabled() {
        return randomEncryptionKey != null;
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
        // 32 bytes means AES-256 keys, and addEncryptionKey rejects any other length.
        return 32;
    }

    String getCipher() {
        return getCipher(ConfigEncrypterKeyMgmt.currentCipherVersion);
    }

    String getCipher(int cipherVersion) {
        // Versions outside 2 to 4 give the empty name. decrypt checks the range before calling
        // this.
        return cipherNames.size() > cipherVersion && cipherVersion >= minCipherVersion ? cipherNames.get(cipherVersion).getLeft() : INVALID_CIPHER;
    }

    int getCipherNonceSize(int blockSize) {
        return getCipherNonceSize(currentCipherVersion, blockSize);
    }

    int getCipherNonceSize(int cipherVersion, int blockSize) {
        if (cipherNames.size() > cipherVersion && cipherVersion >= minCipherVersion) {
            int nonceSize = cipherNames.get(cipherVersion).getRight();
            // For example, version 4 with AES's 16-byte block gives 16, and version 3 gives 12.
            return nonceSize == STANDARD_NONCE_SIZE ? blockSize : nonceSize;// The IV is equal to the block size unless specified otherwise
        }
        return STANDARD_NONCE_SIZE;
    }

    byte[] getKey() {
        return getKey(this.currentKey);
    }

    synchronized byte[] getKey(short keyIdx) {
        // An index outside the array falls back to the current key. When a random key exists it is
        // returned for any index.
        if (keyIdx >= keys.length || keyIdx < 0) {
            keyIdx = currentKey;
        }
        return randomEncryptionKey != null ? randomEncryptionKey : keys[keyIdx];

    }

    @VisibleForTesting
    void setCustomEncryptionKeystorePath(final String path) {
        // Clearing the password forces it to be reread from the new directory's password file.
        this.keystorePwd = null;
        CUSTOM_ENCRYPTION_KEYSTORE_FILE = path + "/" + CUSTOM_ENCRYPTION_KEYSTORE_FILENAME;
        CUSTOM_ENCRYPTION_KEYSTORE_PWD_FILE = path + "/" + CUSTOM_ENCRYPTION_KEYSTORE_PWD_FILENAME;
        // A random-key manager keeps its key and skips file loading.
        if (this.randomEncryptionKey == null) {
            loadStaticKeys();
        }
    }

    @VisibleForTesting
    String getCustomEncryptionKeystoreFile() {
        return CUSTOM_ENCRYPTION_KEYSTORE_FILE;
    }

    @VisibleForTesting
    String getCustomEncryptionKeystorePwdFile() {
        return CUSTOM_ENCRYPTION_KEYSTORE_PWD_FILE;
    }


    @VisibleForTesting
    synchronized void removeCustomEncryptionKeys() {
        // Drops all real keys, leaving only the placeholders, and moves the current index to slot
        // 1.
        this.keys = NO_STATIC_KEYS;
        this.currentKey = (short) (this.keys.length - 1);
    }

    private synchronized boolean storeCustomEncryptionKeys() {

        // With only placeholders there is nothing to save, and this counts as success.
        if (keys.length == NO_STATIC_KEYS.length) {
            return true; /// nothing to do here
        }

        try {
            // The first save creates the password file.
            if (StringUtils.isBlank(this.keystorePwd)) {
                generateKeystorePassword();
            }

            char[] clearKeystorePwd = getKeystorePwd();
            // An empty result means the stored password could not be decrypted or was never
            // loaded.
            if (clearKeystorePwd.length == 0) {
                log.error("Failed to decrypt keystore password.");
                return false;
            }
            // A new keystore is filled from the whole in-memory array on every save.
            KeyStore keyStore = keystoreUtilities.createKeystore(clearKeystorePwd);
            // keystore aliases use the same index as the keys array
            for (int i = NO_STATIC_KEYS.length; i < keys.length; i++) {
                // Each key is tagged with the current cipher's full transformation name as its
                // algorithm.
                SecretKey secret = new SecretKeySpec(keys[i], cipherNames.get(currentCipherVersion).getLeft());
                // The keystore password also protects each key entry.
                keyStore.setKeyEntry(keyAliasBase + i, secret, clearKeystorePwd, null);
            }
            keystoreUtilities.saveKeystore(keyStore, getCustomEncryptionKeystoreFile(), clearKeystorePwd);
        } catch (Exception e) {
            log.error("Failed to store custom encryption keys: ", e);
            return false;
        }
        return true;

    }

    private void generateKeystorePassword() throws IOException {
        // Writes 32 printable ASCII characters (codes 32 to 126) drawn from srand, replacing any
        // earlier content.
        try (FileWriter fw = new FileWriter(getCustomEncryptionKeystorePwdFile(), false)) {
            fw.write(RandomStringUtils.random(KEYSTORE_PWD_LEN, 32, 127, false, false, null, srand));
        }

        // posix configuration.
        if (!Const.isWindowsDeployment) {

            Set<PosixFilePermission> perms = new HashSet<>();
            perms.add(PosixFilePermission.OWNER_READ);
            perms.add(PosixFilePermission.OWNER_WRITE);
            Files.setPosixFilePermissions(Paths.get(getCustomEncryptionKeystorePwdFile()), perms);
        }

        // Reading the file back stores the new password in its encrypted in-memory form.
        loadKeystorePassword();

    }

    @VisibleForTesting
    ConfigEncrypterImpl getRandomKeyInstance() {
        return ConfigEncrypterImpl.getRandomKeyInstance();
    }

    @VisibleForTesting
    void loadKeystorePassword() {
        try (BufferedReader br = new BufferedReader(new FileReader(getCustomEncryptionKeystorePwdFile()))) {
            // The first line is the clear password and is encrypted at once. An empty file leaves
            // null, because encrypt returns null for blank input.
            this.keystorePwd = getRandomKeyInstance().encrypt(br.readLine());
        } catch (FileNotFoundException e) {
            // file not found is an expected possibility
            log.debug("Custom keystore password not found.", e);
        } catch (IOException e) {
            log.error("Failure reading custom keystore password.", e);
        }
    }

    @VisibleForTesting
    char[] getKeystorePwd() {
        // Failure to decrypt becomes an empty array, which callers treat as no password.
        String clearPwd = getRandomKeyInstance().decrypt(this.keystorePwd);
        return clearPwd == null ? EMPTY_PASSWORD : clearPwd.toCharArray();
    }

    private synchronized void loadCustomEncryptionKeys() {
        // Starting from the placeholders keeps a reload from duplicating keys already in memory.
        removeCustomEncryptionKeys();
        loadKeystorePassword();

        // Without a password no keystore is opened, and only the placeholders remain.
        if (StringUtils.isNotBlank(keystorePwd)) {
            try {
                int keyVersion;
                char[] clearKeystorePwd = getKeystorePwd();

                KeyStore keyStore = keystoreUtilities.loadKeystore(getCustomEncryptionKeystoreFile(), clearKeystorePwd);

                // Only the part before the first slash is compared, so a key tagged
                // AES/GCM/NoPadding matches AES.
                String cipherBase = cipherNames.get(currentCipherVersion).getLeft();
                String[] algParts = cipherBase.split("/");
                if (algParts.length > 0 && algParts[0] != null) {
                    cipherBase = algParts[0];
                }

                // Each pass looks for the alias equal to the current key count, so cfg:2, then
                // cfg:3 and so on. The loop stops at the first alias that is missing or whose key
                // is not added, because keys did not grow.
                do {
                    keyVersion = keys.length;// the next alias index equals the current key count
                    String alias = keyAliasBase + keyVersion;
                    if (keyStore.containsAlias(alias)) {
                        Key key = keyStore.getKey(alias, clearKeystorePwd);

                        String algBase = key.getAlgorithm();
                        algParts = algBase.split("/");
                        if (algParts.length > 0 && algParts[0] != null) {
                            algBase = algParts[0];
                        }
                        if (algBase.equalsIgnoreCase(cipherBase)) {
                            addEncryptionKey(key.getEncoded());
                        } else {
                            // A rejected key ends the scan, so later aliases are not read.
                            log.error("config key " + alias + " using invalid algorithm " + algBase);
                        }
                    }
                } while (keyVersion < keys.length);
            } catch (KeystoreException e) {
                // A missing or unreadable keystore leaves whatever keys were loaded before the
                // failure.
                log.info("failed to load keystore file (" + getCustomEncryptionKeystoreFile() + "). ", e);
            } catch (Exception e) {
                log.error("Error while processing keystore", e);
            }
        }
    }

    private synchronized void addEncryptionKey(byte[] key) {
        // Only 32-byte keys are accepted, and each accepted key becomes the current one.
        if (getCurrentKeyLengthInBytes() == key.length) {
            keys = (byte[][]) ArrayUtils.add(keys, key);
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

    // Adds and stores a new key; if storing fails, the keys are reloaded from the keystore.
    synchronized boolean generateNewEncryptionKey() {
        // The count before adding lets the result report whether a key was kept.
        int numKeys = keys.length;
        addEncryptionKey(generateNewKey());
        if (!storeCustomEncryptionKeys()) {
            // If saving fails, the array is rebuilt from the keystore file, which drops the
            // unsaved key.
            loadCustomEncryptionKeys();
        }
        return numKeys < keys.length;
    }
}
