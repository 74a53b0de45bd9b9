package com.vmware.horizon.sg.util;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import org.apache.commons.codec.Charsets;
import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Utilities for hashing and verifying passwords.
 * <p>
 * Hashed passwords are stored in the format {version:salt:hash}.
 * <p>
 * Note the logging strategy used in this class:
 * <p>
 * If no exception was present, we use the same log format for both error and debug level.
 * <p>
 * If there was an exception, we log the exception(s) only at debug level. Then at error level, log the relevant
 * data that appeared in the exception (e.g. invalid version number).
 */
@SuppressWarnings("checkstyle:VisibilityModifier")
public class PasswordUtil {
    /**
     * Errors log only data, without the exception. Debug logs the same message plus the exception.
     */
    private static final Logger LOG = LoggerFactory.getLogger(PasswordUtil.class);

    private static final String HASH_SEPARATOR = ":";
    @SuppressWarnings("checkstyle:MagicNumber")
    private static final String[] SALT_PRNG_ALGORITHM_PREFERENCES = {
        "NativePRNGNonBlocking", "NativePRNG", "SHA1PRNG"
    };
    private static final int VERSION_NUMBER_INDEX = 0;
    private static final int SALT_INDEX = 1;
    private static final int HASH_KEY_INDEX = 2;
    private static final int RANDOM_PASSWORD_LENGTH_CHARS = 32;
    /**
     * 62 characters, so each random character carries about 5.95 bits.
     */
    private static final char[] VALID_RANDOM_PASSWORD_CHARACTERS =
        "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456879"
        .toCharArray();
    // Stays null if none of the preferred algorithms could be initialized.
    private static SecureRandom sr;

    protected static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    // The hashing version enum provides a means for us to move to newer better hashing formats and still handle both
    // legacy and new-style passwords. Note that the ordinal value of the enum entries are what are stored in the DB,
    // so the order within this type must be CONSTANT and only new formats added to the end of the definition list.
    enum HashVersionInformation {
        /**
         * 512-bit salt and key are 64 bytes each, so each is written as 128 hex characters.
         */
        DEVELOPMENT_PERF_ONLY("PBKDF2WithHmacSHA256", 1000, 512, 512),
        SECURE_SELECTION_201501("PBKDF2WithHmacSHA256", 16000, 512, 512);

        private final int iterationCount;
        private final String keyDerivationAlgorithm;
        private final int saltLengthBits;
        private final int hashKeyLengthBits;

        HashVersionInformation(String keyDerivationAlgorithm, int iterationCount,
            int saltLengthBits, int hashKeyLengthBits) {
            this.keyDerivationAlgorithm = keyDerivationAlgorithm;
            this.iterationCount = iterationCount;
            this.saltLengthBits = saltLengthBits;
            this.hashKeyLengthBits = hashKeyLengthBits;
        }

        public int getHashKeyLengthBits() {
            return hashKeyLengthBits;
        }

        public int getIterationCount() {
            return iterationCount;
        }

        public String getKeyDerivationAlgorithm() {
            return keyDerivationAlgorithm;
        }

        public int getSaltLengthBits() {
            return saltLengthBits;
        }
    }

    /**
     * Only new hashes use this. verify follows whatever version number is stored.
     */
    public static final HashVersionInformation DEFAULT_VERSION =
        HashVersionInformation.SECURE_SELECTION_201501;

    /**
     * Static initializer.
     */
    static {
        // Find a preferred salt-gen algorithm
        for (String saltType : SALT_PRNG_ALGORITHM_PREFERENCES) {
            try {
                sr = SecureRandom.getInstance(saltType);
                break;
            } catch (NoSuchAlgorithmException e) {
                LOG.debug("Could not initialize salt randomization algorithm {}", saltType);
            }
        }

        LOG.info("Using password hashing version: {}", DEFAULT_VERSION);
        if (sr != null) {
            LOG.info("Using salt randomization algorithm: {}", sr.getAlgorithm());
        } else {
            LOG.error("Could not initialize any salt randomization algorithm");
        }
    }

    /**
     * Prevent direct instantiation via private constructor.
     */
    private PasswordUtil() {
        // Intentionally blank
    }

    /**
     * Looks up the version information corresponding to the given version number.
     *
     * @param versionNumber
     *            stored version number
     * @return version information for this version
     * @throws IllegalArgumentException
     *             if the version number is invalid
     */
    public static HashVersionInformation getHashVersionInformation(int versionNumber) {
        HashVersionInformation[] values = HashVersionInformation.values();
        // Version 0 maps to DEVELOPMENT_PERF_ONLY and 1 to SECURE_SELECTION_201501. Negative or
        // larger numbers are rejected.
        if (versionNumber >= 0 && versionNumber < values.length) {
            return values[versionNumber];
        }
        LOG.error("Invalid hash version number: {}", versionNumber);
        throw new IllegalArgumentException("Invalid hash version number: " + versionNumber);
    }

    /**
     * @param password
     *            User-provided password
     * @param iterationCount
     *            number of iterations to run
     * @param keyDerivationAlgorithm
     *            name of the key derivation algorithm
     * @param salt
     *            salt value
     * @param hashKeyLengthBits
     *            length of key to generate in bits
     * @return resulting hash
     * @throws NoSuchAlgorithmException
     *             if the key derivation algorithm is invalid
     * @throws InvalidKeySpecException
     *             if key specification requirements cannot be met
     */
    private static byte[] getHashKey(char[] password, int iterationCount,
        String keyDerivationAlgorithm, byte[] salt, int hashKeyLengthBits)
        throws NoSuchAlgorithmException, InvalidKeySpecException {

        SecretKeyFactory skf = null;
        try {
            skf = SecretKeyFactory.getInstance(keyDerivationAlgorithm);
        } catch (NoSuchAlgorithmException nsae) {
            LOG.error("Could not create key factory for algorithm {}", keyDerivationAlgorithm);
            LOG.debug("Could not create key factory for algorithm {}", keyDerivationAlgorithm,
            nsae);
            throw nsae;
        }
        // The spec keeps its own copy of the password. The caller's array is not cleared here.
        PBEKeySpec spec = new PBEKeySpec(password, salt, iterationCount, hashKeyLengthBits);
        try {
            return skf.generateSecret(spec).getEncoded();
        } catch (InvalidKeySpecException iksp) {
            LOG.error("Invalid key spec");
            LOG.debug("Invalid key spec", iksp);
            throw iksp;
        } finally {
            // Runs on success and on failure, so the spec's password copy is wiped either way.
            spec.clearPassword();
        }
    }

    /**
     * Generate a salt with the given length. Salt is generated using a pseudorandom number generator.
     *
     * @param saltLengthBits
     *            length of salt in bits
     * @return salt bytes
     */
    public static byte[] getSalt(int saltLengthBits) {
        // Bits are floored to whole bytes: 512 gives 64 bytes, 100 gives 12.
        byte[] salt = new byte[saltLengthBits / 8];
        sr.nextBytes(salt);
        return salt;
    }

    /**
     * Generate a hashed and salted password using the system's default hashing algorithm and parameters.
     *
     * @param password
     *            User-provided password
     * @return Password in the following format {version:salt:hash}
     */
    public static String getHashedPassword(char[] password)
        throws InvalidKeySpecException, NoSuchAlgorithmException {
        return getHashedPassword(password, DEFAULT_VERSION);
    }

    /**
     * Generate a hashed and salted password.
     *
     * @param password
     *            User-provided password
     * @param version
     *            version number (controls algorithm and parameter choices)
     * @return Password in the following format {version:salt:hash}
     */
    public static String getHashedPassword(char[] password, int version)
        throws InvalidKeySpecException, NoSuchAlgorithmException {
        return getHashedPassword(password, getHashVersionInformation(version));
    }

    /**
     * Generate a hashed and salted password with the specified parameters.
     *
     * @param password
     *            User-provided password
     * @param version
     *            version information (controls algorithm and parameter choices)
     * @return Password in the following format {version:salt:hash}
     */
    private static String getHashedPassword(char[] password, HashVersionInformation version)
        throws InvalidKeySpecException, NoSuchAlgorithmException {

        // Generate a salt for this user
        byte[] salt = getSalt(version.getSaltLengthBits());

        // Generate hash value for the password
        byte[] hashKey = getHashKey(password, version.getIterationCount(),
            version.getKeyDerivationAlgorithm(), salt, version.getHashKeyLengthBits());

        StringBuilder sb = new StringBuilder();
        // The ordinal, not the enum name, is written, so verify can map it back with
        // getHashVersionInformation.
        return sb.append(version.ordinal())
            .append(HASH_SEPARATOR)
            .append(Hex.encodeHex(salt))
            .append(HASH_SEPARATOR)
            .append(Hex.encodeHex(hashKey))
            .toString();
    }

    /**
     * Verifies that the user-entered password matches that which is stored in the database.
     *
     * @param password
     *            Password entered by user
     * @param storedHashedPassword
     *            Hashed password retrieved from db
     * @return true if password matches stored version; false otherwise.
     */
    public static boolean verify(char[] password, String storedHashedPassword) {

        // split drops trailing empty strings, so "1:ab:" yields two parts and is rejected below.
        String[] hashComponents = storedHashedPassword == null ? null : storedHashedPassword.split(HASH_SEPARATOR);

        if (hashComponents == null || hashComponents.length != 3) {
            LOG.error("Invalid stored hashed password components: {}", storedHashedPassword);
            return false;
        }

        // Parse information to determine which algorithm/parameters were used for this password.
        int versionNumber;
        try {
            versionNumber = Integer.parseInt(hashComponents[VERSION_NUMBER_INDEX]);
        } catch (NumberFormatException nfe) {
            LOG.error("Invalid stored hashed password version number format: {}", storedHashedPassword);
            LOG.debug("Invalid stored hashed password version number format: {}", storedHashedPassword, nfe);
            return false;
        }
        HashVersionInformation hashVersion = null;
        try {
            hashVersion = getHashVersionInformation(versionNumber);
        } catch (IllegalArgumentException iae) {
            LOG.error("Invalid stored hashed password version number: {}", storedHashedPassword);
            LOG.debug("Invalid stored hashed password version number: {}", storedHashedPassword, iae);
            return false;
        }

        byte[] salt;
        try {
            // An odd number of hex digits or a non-hex character raises DecoderException. The salt
            // length is not checked against the version.
            salt = Hex.decodeHex(hashComponents[SALT_INDEX].toCharArray());
        } catch (DecoderException de) {
            LOG.error("Invalid stored hashed password salt: {}", storedHashedPassword);
            LOG.debug("Invalid stored hashed password salt: {}", storedHashedPassword, de);
            return false;
        }

        byte[] hashKey;
        try {
            hashKey = Hex.decodeHex(hashComponents[HASH_KEY_INDEX].toCharArray());
        } catch (DecoderException de) {
            LOG.error("Invalid stored hashed password key: {}", storedHashedPassword);
            LOG.debug("Invalid stored hashed password key: {}", storedHashedPassword, de);
            return false;
        }

        byte[] newHashKey = null;
        try {
            newHashKey = getHashKey(password, hashVersion.getIterationCount(),
                hashVersion.getKeyDerivationAlgorithm(), salt, hashKey.length * 8);
        } catch (Exception e) {
            LOG.error("Could not hash password for verification");
            LOG.debug("Could not hash password for verification", e);
            return false;
        }

        return Arrays.equals(hashKey, newHashKey);
    }

    /**
     * Clear the values in a password stored as a character array. This method checks for a null array and does
     * nothing if it is null.
     *
     * @param password
     *            character array representation of password
     */
    public static void clearPassword(char[] password) {
        if (password == null) {
            return;
        }
        // Overwrites in place, so the caller's array is unusable afterwards.
        Arrays.fill(password, '\0');
    }

    /**
     * Clear the values in a byte array. This method checks for a null byte array and does nothing if it is null.
     *
     * @param bytes
     *            byte array representation of text
     */
    public static void clearArray(byte[] bytes) {
        if (bytes == null) {
            return;
        }
        Arrays.fill(bytes, (byte) 0);
    }

    /**
     * Redact an object obfuscating the contents but still logging basic presence of the object.
     *
     * @param value
     *            object to be redacted
     * @return redacted text
     */
    public static String redact(Object value) {
        // Null stays null, so logs still show whether a value was present without showing it.
        return (value != null) ? "XXXXXX" : null;
    }

    /**
     * Convert a base char array into list of one-character strings.
     * @param charray the array of char to be converted
     * @return the list
     */
    @SuppressWarnings("PMD.CommentRequired")
    public static List<String> toList(char[] charray) {
        // Null input gives null, not an empty list.
        if (null != charray) {
            List<String> result = new ArrayList<>(charray.length);
            char[] oneChar = new char[1];
            for (char ch : charray) {
                oneChar[0] = ch;
                result.add(new String(oneChar));
            }
            return result;
        } else {
            return null;
        }
    }

    /**
     * Convert a list of one-character strings into char array.
     * @param chlist the list to turn to array
     * @return the array
     */
    @SuppressWarnings("PMD.CommentRequired")
    public static char[] fromList(List<String> chlist) {
        if (null != chlist) {
            char[] result = new char[chlist.size()];
            for (int i = 0; i < result.length; i++) {
                // Only the first character of each element is kept. An empty string or null
                // element throws.
                result[i] = chlist.get(i).charAt(0);
            }
            return result;
        } else {
            return null;
        }
    }

    /**
     * Create a char array of the given bytes according to UTF8 encoding.
     *
     * @param bytes
     *            array of data with which to create char array.
     * @return Returns a char array with the given data
     */
    @SuppressWarnings("PMD.LinguisticNaming")
    public static char[] fromByteArray(byte[] bytes) {
        // Malformed UTF-8 sequences are replaced rather than rejected.
        CharBuffer cb = Charsets.UTF_8.decode(ByteBuffer.wrap(bytes));
        // Copies only the decoded chars, because the buffer may have spare capacity beyond them.
        char[] chars = new char[cb.remaining()];
        cb.get(chars);
        return chars;
    }

    /**
     * Create a byte array from the given character array using UTF8 encoding.
     * @param chars The char array with which to create the byte array
     * @return A byte array
     */
    public static byte[] toByteArray(char[] chars) {
        // The encoder's buffer can be larger than its content, so only remaining() bytes are
        // copied.
        ByteBuffer bb = Charsets.UTF_8.encode(CharBuffer.wrap(chars));
        byte[] bytes = new byte[bb.remaining()];
        bb.get(bytes);
        return bytes;
    }

    /**
     * Creates a char array populated with the contents of bytes as hex values. Callers should zero out any bytes of a
     * secret within bytes so the secret is not exposed for any length of time.
     *
     * @param bytes byte array to convert to hex char array
     * @return byte array as a hex char array
     */
    public static char[] bytesToHexChars(byte[] bytes) {
        char[] result = new char[bytes.length * 2];

        for (int i = 0; i < bytes.length; i++) {
            // The mask turns the signed byte into 0..255. For example, byte -81 becomes 175,
            // giving digits 'a' (10) and 'f' (15). Without it, a negative value would index
            // outside HEX_DIGITS.
            int b = bytes[i] & 0xFF;
            result[i * 2] = HEX_DIGITS[b >>> 4];
            result[i * 2 + 1] = HEX_DIGITS[b & 0x0F];
        }
        return result;
    }

    /**
     * Creates a char array of characters that may be used as passwords.
     *
     * @return char array of characters that may be used as passwords
     */
    public static char[] createRandomPassword() {
        return createRandomPassword(RANDOM_PASSWORD_LENGTH_CHARS);
    }

    /**
     * Creates a random password of the given length in characters.
     * @param lengthInCharacters the length of the password to create
     * @return The requested password
     */
    @SuppressWarnings("PMD.CommentRequired")
    public static char[] createRandomPassword(int lengthInCharacters) {
        char[] password = new char[lengthInCharacters];
        // Uses its own SecureRandom, not the salt generator chosen in the static block.
        SecureRandom secureRandom = new SecureRandom();
        for (int i = 0; i < lengthInCharacters; i++) {
            password[i] = VALID_RANDOM_PASSWORD_CHARACTERS[secureRandom
                .nextInt(VALID_RANDOM_PASSWORD_CHARACTERS.length)];
        }
        return password;
    }

    /**
     * Generate a random password of the desired length, ensuring that each of the supplied categories has at least one
     * character from that category included.
     *
     * @param length
     *            desired length of password
     * @param characterCategories
     *            list of character categories to include
     * @return password
     */
    public static char[] createRandomPassword(int length, CharacterCategory[] characterCategories) {

        // The number of categories given.
        int numCategories = characterCategories.length;

        // Allocate space for new password
        char[] password = new char[length];

        // Generate password values
        SecureRandom secureRandom = new SecureRandom();
        // Needs at least one category, since nextInt(0) throws. Each character picks a category,
        // then a character from it.
        for (int i = 0; i < length; i++) {
            CharacterCategory selectedCategory = characterCategories[secureRandom.nextInt(numCategories)];
            password[i] = selectedCategory.getChars().charAt(secureRandom.nextInt(selectedCategory.getLength()));
        }

        // Ensure that there is a character for each category specified.
        int[] indices = pickRandomIndices(numCategories, length);
        for (int categoryIdx = 0; categoryIdx < numCategories; categoryIdx++) {
            CharacterCategory selectedCategory = characterCategories[categoryIdx];
            password[indices[categoryIdx]] = selectedCategory.getChars()
                .charAt(secureRandom.nextInt(selectedCategory.getLength()));
        }
        return password;
    }

    /**
     * Simple but reasonably efficient algorithm to select N unique indices between 0.. max -1.
     *
     * @param numberToSelect
     *            number in list
     * @param max
     *            max value
     * @return list of random indices
     */
    public static int[] pickRandomIndices(int numberToSelect, int max) {
        SecureRandom secureRandom = new SecureRandom();
        int[] output = new int[numberToSelect];

        // Set up full field of indices
        int[] indices = new int[max];
        for (int i = 0; i < max; i++) {
            indices[i] = i;
        }

        // Pick a random index from what remains of the list. Don't pick the slots to the right that we've already used.
        for (int i = 0; i < numberToSelect; i++) {
            // Throws once numberToSelect exceeds max, because the bound reaches 0. With max=5,
            // step 0 picks from slots 0..4, and the chosen value moves to slot 4.
            int pick = secureRandom.nextInt(max - i);
            output[i] = indices[pick];

            // Swap in the valid entries to the right
            int temp = indices[pick];
            indices[pick] = indices[max - i - 1];
            indices[max - i - 1] = temp;
        }

        return output;
    }

    /**
     * Enumeration of characters categories.
     */
    public enum CharacterCategory {
        LOWERCASE("abcdefghijklmnopqrstuvwxyz"),
        UPPERCASE("ABCDEFGHIJKLMNOPQRSTUVWXYZ"),
        NUMERIC("0123456879"),
        SPECIAL("!@#$%");

        private final String chars;
        private final int length;

        CharacterCategory(String chars) {
            this.chars = chars;
            // Cached so random selection can use it as the nextInt bound.
            this.length = chars.length();
        }

        public String getChars() {
            return chars;
        }

        public int getLength() {
            return length;
        }
    }
}
