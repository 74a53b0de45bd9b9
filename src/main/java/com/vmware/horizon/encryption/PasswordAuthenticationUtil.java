package com.vmware.horizon.encryption;

import com.vmware.horizon.com.vmware.idm.crypto.PBECipher;
import com.vmware.horizon.common.api.exception.EncryptionServiceException;
import com.vmware.horizon.random.SecureRandomUtils;
import com.vmware.horizon.security.PKCS7Padding;
import com.vmware.horizon.security.SecurityProviderHelper;
import com.vmware.horizon.security.exceptions.InvalidPaddingException;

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

import javax.annotation.Nonnull;
import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.bouncycastle.crypto.fips.FipsUnapprovedOperationError;
import org.bouncycastle.util.Arrays;
import org.bouncycastle.util.encoders.Hex;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * Stores a password as a ciphertext of the lower-cased user name plus org, under a key derived
 * from the password, name and org. Verification re-derives the key, decrypts and compares.
 */
@Component("passwordAuthenticationUtil")
public class PasswordAuthenticationUtil {

	private static final Logger logger = LoggerFactory.getLogger(PasswordAuthenticationUtil.class);

	// Password version written into newly created pw info.
	private static final int PASSWORD_VERSION = 6;

	// FIPS minPassPhrase length
	private static final int FIPS_MIN_PASSPHRASE_LEN = 14;

	private static final SecureRandom secureRandom = SecureRandomUtils.getSecureRandomInstance();

	/**
	 * Keyed by the version number at the head of a stored entry. Every version that may still be
	 * stored must stay mapped, or verifyPWInfo rejects those entries as unsupported.
	 */
	private static final Map<Integer, PBECipher> cipherConfig = new HashMap<Integer, PBECipher>();

	/**
	 * Versions whose decrypted value may end in PKCS7 padding that must be stripped before
	 * comparing. Only version 1 (AES_CFB) is listed.
	 */
	private static final List<Integer> removeDeprecatedPadding;

	static {
		// Runs before any PBECipher is built, so the ciphers come from the configured provider.
		SecurityProviderHelper.initializeSecurityProvider();

		cipherConfig.put(1, new PBECipher(PBECipher.CipherAlg.AES_CFB, PBECipher.PBE.AES));
		cipherConfig.put(2, new PBECipher(PBECipher.CipherAlg.AES_EAX, PBECipher.PBE.AES));
		cipherConfig.put(3, new PBECipher(PBECipher.CipherAlg.AES_CCM, PBECipher.PBE.AES));
		cipherConfig.put(4, new PBECipher(PBECipher.CipherAlg.AES_CCM, PBECipher.PBE.AES));
		cipherConfig.put(5, new PBECipher(PBECipher.CipherAlg.AES_CCM, PBECipher.PBE.PBKDF2));
		cipherConfig.put(6, new PBECipher(PBECipher.CipherAlg.AES_GCM, PBECipher.PBE.PBKDF2));

		removeDeprecatedPadding = new ArrayList<Integer>() {
			{
				add(1);
			}
		};

	}

	/**
	 * Create a PwInfo string that is stored in the DB for a given user,
	 * org and user password.
	 * 
	 * @param name
	 *            User name.
	 * @param org
	 *            Organization the user belongs to.
	 * @param ic
	 *            Iteration Count.
	 * @param pwd
	 *            User set password.
	 * @return password information in text format.
	 * @throws EncryptionServiceException
	 *             In case of error.
	 */
	public String createPWInfo(@Nonnull String name, @Nonnull String org, int ic, @Nonnull String pwd)
			throws EncryptionServiceException {

		String dbEntry = null;
		// Only a negative ic is rejected here; zero passes.
		if (name == null || org == null || pwd == null || ic < 0) {
			throw new EncryptionServiceException("Invalid parameters for createPWInfo");
		}

		try {
			PBECipher pbeCipher = cipherConfig.get(PASSWORD_VERSION);
			Cipher cipher = pbeCipher.getCipher();
			byte[] iv = pbeCipher.generateIv();
			byte[] salt = pbeCipher.generateSalt();
			IvParameterSpec ivSpec = new IvParameterSpec(iv);
			SecretKey key = pbeCipher.generateKey(
					createUserSpecificPassphrase(name, org, pwd), ic, salt);

			cipher.init(Cipher.ENCRYPT_MODE, key, ivSpec, secureRandom);
			// Name and org are lower-cased on both write and verify, so their case never affects
			// the result; the password's case does.
			String clearText = name.toLowerCase() + org.toLowerCase();
			byte[] cipherText = cipher.doFinal(clearText.getBytes(StandardCharsets.UTF_8));

			// Layout is "version:ic:saltHex:ivHex:cipherTextHex", e.g. "6:1000:<salt>:<iv>:<ct>".
			// verifyPWInfo relies on exactly these five colon-separated fields.
			dbEntry = Integer.toString(PASSWORD_VERSION) + ":" + Integer.toString(ic) + ":"
					+ new String(Hex.encode(salt), StandardCharsets.US_ASCII) + ":"
					+ new String(Hex.encode(ivSpec.getIV()), StandardCharsets.US_ASCII) + ":"
					+ new String(Hex.encode(cipherText), StandardCharsets.US_ASCII);

		} catch (FipsUnapprovedOperationError | InvalidKeySpecException | IllegalBlockSizeException
				| InvalidKeyException | BadPaddingException | InvalidAlgorithmParameterException | IllegalStateException
				| NullPointerException | IllegalArgumentException | NoSuchAlgorithmException e) {
			logger.error("Error while creating pw info.", e);
			throw new EncryptionServiceException("Error verifying pw info for user " + name + "@" + org, e);
		}

		return dbEntry;
	}

	/**
	 * Verify the password given for a user against information retrieved from
	 * the DB. Returns silently if OK, throws if not OK.
	 * 
	 * @param name
	 *            User name to be verified
	 * @param org
	 *            organization user belongs to
	 * @param pwd
	 *            User entered password.
	 * @param pwInfo
	 *            Encrypted Password from DB
	 * @throws EncryptionServiceException
	 */
	public void verifyPWInfo(@Nonnull String name, @Nonnull String org, @Nonnull String pwd,
			@Nonnull String pwInfo) throws EncryptionServiceException {

		if (pwInfo == null || name == null || org == null || pwd == null) {
			throw new EncryptionServiceException("Invalid verification parameters");
		}

		String[] encryptionArgs = pwInfo.split(":");

		// isNumeric accepts no sign, so the version can never be negative.
		if (StringUtils.isBlank(encryptionArgs[0])
				|| !StringUtils.isNumeric(encryptionArgs[0])) {
			throw new EncryptionServiceException("Invalid version of pw info for user " + name + "@" + org);
		}

		int pwdVersion = Integer.parseInt(encryptionArgs[0], 10);
		// The version is checked before the field count, and both failures give the same message.
		if (!cipherConfig.containsKey(pwdVersion) || (encryptionArgs.length != 5)) {
			throw new EncryptionServiceException("Unsupported version of pw info for user " + name + "@" + org);
		}

		int ic = Integer.parseInt(encryptionArgs[1], 10);
		if (ic < 0) {
			throw new EncryptionServiceException(
					"Invalid iteration count found while validating user " + name + "@" + org);
		}

		// An empty salt, IV or ciphertext field is rejected before any key derivation is done.
		byte[] salt = Hex.decode(encryptionArgs[2]);
		if (salt == null || salt.length == 0) {
			throw new EncryptionServiceException("Invalid salt found while validating user " + name + "@" + org);
		}

		byte[] iv = Hex.decode(encryptionArgs[3]);
		if (iv == null || iv.length == 0) {
			throw new EncryptionServiceException("Invalid IV found while validating user " + name + "@" + org);
		}

		byte[] ciphertext = Hex.decode(encryptionArgs[4]);
		if (ciphertext == null || ciphertext.length == 0) {
			throw new EncryptionServiceException(
					"Invalid cipher text found while validating user " + name + "@" + org);
		}

		byte[] decrypted = null;
		try {
			PBECipher pbeCipher = cipherConfig.get(pwdVersion);
			IvParameterSpec ivSpec = new IvParameterSpec(iv);
			Cipher cipher = pbeCipher.getCipher();
			SecretKey key = pbeCipher.generateKey(
					createUserSpecificPassphrase(name, org, pwd), ic, salt);

			cipher.init(Cipher.DECRYPT_MODE, key, ivSpec, secureRandom);

			// For the authenticated modes (EAX, CCM, GCM) a wrong password normally fails here
			// with a BadPaddingException. Plain CFB has no tag, so a wrong key yields garbage that
			// only the final comparison rejects.
			decrypted = cipher.doFinal(ciphertext);
			if (removeDeprecatedPadding.contains(pwdVersion)) {
				// The strip happens only when a pad count is found; a malformed pad surfaces as
				// InvalidPaddingException.
				int padCount = PKCS7Padding.padCount(decrypted);
				if (padCount > 0) {
					decrypted = ArrayUtils.subarray(decrypted, 0, decrypted.length - padCount);
				}
			}
		} catch (FipsUnapprovedOperationError | InvalidPaddingException | InvalidKeySpecException | IllegalBlockSizeException
				| InvalidKeyException | BadPaddingException | InvalidAlgorithmParameterException | NullPointerException
				| IllegalStateException | IllegalArgumentException e) {
			// Expected failures such as a wrong password are wrapped without logging; only a
			// missing algorithm is logged.
			throw new EncryptionServiceException(
					"Exception while verifying pw info for user " + name + "@" + org + " : " + e.getMessage(), e);
		} catch (NoSuchAlgorithmException e) {
			logger.error("Error while validating pw info.", e);
			throw new EncryptionServiceException(
					"Error while verifying pw info for user " + name + "@" + org + " : " + e.getMessage(), e);
		}

		// Constant-time comparison of the decrypted value with the expected clear text
		if (!Arrays.constantTimeAreEqual(decrypted, (name.toLowerCase() + org.toLowerCase()).getBytes(StandardCharsets.UTF_8))) {
			throw new EncryptionServiceException("Failed to verify pw info for user " + name + "@" + org);
		}
	}

	/**
	 * Create User specific Password.
	 * 
	 * @param name
	 * @param org
	 * @param pwd
	 * @return the password extended with the lower-cased user and org,
	 *         right-padded to the FIPS minimum length in FIPS mode
	 */
	private String createUserSpecificPassphrase(@Nonnull String name, @Nonnull String org, @Nonnull String pwd) {
		// Example: pwd "ab", name "Bo", org "X" gives "abbox". In FIPS mode it is padded to 14 by
		// repeating the extension: "abboxboxboxbox". Passphrases of 14 or more characters are
		// unchanged.
		String extension = name.toLowerCase() + org.toLowerCase();
		String passphrase = pwd + extension;
		// Because padding depends on the current mode, an entry with a short passphrase made in
		// one FIPS mode won't verify in the other.
		if (SecurityProviderHelper.isFipsMode()) {
			passphrase = StringUtils.rightPad(passphrase, FIPS_MIN_PASSPHRASE_LEN, extension);
		}

		return passphrase;
	}

	/**
	 * Get a random value in the range of [ic, ic+range) to be used as an
	 * iteration count.
	 * 
	 * @param ic
	 *            The minimum value
	 * @param range
	 *            The range of values
	 * @return A random value of the iteration count
	 */
	public int getIc(int ic, int range) {
		// range must be positive, or nextInt throws IllegalArgumentException. For example,
		// getIc(1000, 500) returns a value from 1000 to 1499.
		return ic + secureRandom.nextInt(range);
	}

}
