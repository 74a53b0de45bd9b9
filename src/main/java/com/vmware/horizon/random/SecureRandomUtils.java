package com.vmware.horizon.random;

import com.google.common.primitives.Chars;
import com.vmware.horizon.security.SecurityProviderHelper;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.binary.Hex;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.CharUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

/**
 * A collection of random-number / security functions.  These functions are used for
 * generating passwords, hashes, secrets, etc.
 * 
 */
public class SecureRandomUtils
{
	private static final Logger log=Logger.getLogger(SecureRandomUtils.class);
	private static final Charset defaultCharset=Charset.forName("UTF-8");
    
	// PRNG algorithm requested from the JCE provider
    private static final String PRNG="SHA1PRNG";
	// special characters
	public static final String SPECIAL_CHARS="!@#$%^&*(){}[]-+?<>,.";
	public static final String UPPER_CHARS="ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	public static final String LOWER_CHARS="abcdefghijklmnopqrstuvwxyz";
	public static final String DIGIT_CHARS="0123456789";
	/**
	 * 83 characters with no repeats across the four groups, so the unique path can draw at most 83
	 * characters in total.
	 */
	public static final String ALL_CHARS=SPECIAL_CHARS+UPPER_CHARS+LOWER_CHARS+DIGIT_CHARS;
    
	public static final String DEFAULT_HASH_ALG="SHA-256";

	private static SecureRandom rand;
	static
	{
      // Register the provider before asking for a PRNG, so both come from the same provider setup.
      SecurityProviderHelper.initializeSecurityProvider();
        try
        {
            rand=SecureRandom.getInstance(PRNG,SecurityProviderHelper.getJceProvider());
        }
        catch(NoSuchAlgorithmException exc)
        {
            // Falls back to the platform default when the provider has no SHA1PRNG, so the class
            // still loads.
            rand=new SecureRandom();
        }
        finally
        {
            // draw some bytes so the RNG seeds itself up front
            rand.nextBytes(new byte[16]);
        }
    }

	/**
	 * Generate a random integer.
	 * 
	 * @param minInclusive minimum low end of integer
	 * @param maxInclusive maximum high end of integer
	 * @return Returns a random integer in the specified range.
	 */
	@Nonnull
    public static int generateRandomInRange(int minInclusive, int maxInclusive)
    {
        // rand.nextInt(63) returns an int in the 0-62 range

        return minInclusive+rand.nextInt((maxInclusive-minInclusive)+1);
    }

    /**
     * Generate a 128-bit random number as a BASE64 string.
     * 
     * @return Returns a 128-bit random number as a BASE64 string.
     */
    @Nonnull
    public static String generate128BitRandom()
    {
        // set up return value
        String rvString=null;

        // the following byte-array will hold random bytes
        // to turn into the return string
        byte[] stringBytes=new byte[16];

        // generate the array of bytes
        rand.nextBytes(stringBytes);

		// 16 bytes encode to 24 Base64 characters, the last two being "=" padding.
		rvString=Base64.encodeBase64String(stringBytes);

		return(rvString);
	}
    
	@Nonnull
	public static String generateRandomString(int len)
	{
		// Each 128-bit chunk adds 24 characters, so len 50 takes three chunks (72 characters)
		// before the cut to 50. Padding "=" can appear inside the result, and len 0 returns "".
		StringBuilder result=new StringBuilder(len);
		while(result.length()<len)
			result.append(generate128BitRandom());
		return(result.substring(0,len));
	}
    
	@Nonnull
	public static SecureRandom getSecureRandomInstance()
	{
		return(rand);
	}

	@Nonnull
    public static String generateHash(@Nonnull String key)
    {
        try
        {
            // set up message-digest
            MessageDigest md=MessageDigest.getInstance(DEFAULT_HASH_ALG);

            // here's the data we'll hash
            byte[] buffer=key.getBytes(defaultCharset);

            // update message-digest with the data
            md.update(buffer);

            // compute hash
            byte[] digest=md.digest();

            // the hash is in the "digest" byte-array as bytes
            // convert to a hexadecimal string and keep the first 15 characters
            String hash=(new String(Hex.encodeHex(digest))).substring(0,15);

			// Holds 15 hex characters, the first 60 bits of the 32-byte SHA-256 digest.
			return hash;
		}
		catch(NoSuchAlgorithmException exc)
		{
			throw new RuntimeException("Secure hash-generation requires SHA1 to be available.",exc);
		}
	}

	@Nonnull
    public static String createTmpPassword()
    {
        log.debug("createTmpPassword() called -- if this function hangs, your /dev/random isn't properly configured. Edit $JAVA_HOME/jre/lib/security/java.security and change the property securerandom.source");
		// Inclusive range, so nextInt gets bound 9900001 and the number has 5 to 7 digits.
		final int num=generateRandomInRange(99999,9999999);
		return(String.valueOf(createPassword(12,4,4,0,4,false)+num));
	}

	/**
	 * Create a cryptographically secure password.
	 * 
	 * @param len Desired length of password output.
	 * @param minLower Minimum number of lowercase characters.
	 * @param minUpper Minimum number of uppercase characters.
	 * @param minDigit Minimum number of digits (0-9).
	 * @param minSpecial Minimum number of special characters.
	 * @param useUnique True if every character must be unique in the string, else false to allow duplicates.
	 * @return Returns the new password.
	 */
    public static String createPassword(int len,int minLower,int minUpper,int minDigit,int minSpecial,
        boolean useUnique)
    {
        // everything as a list of characters
        List<Character> password=new ArrayList<Character>(len);

        // store all characters in the set
        if(useUnique)
        {
            password.addAll(getUniqueRandomChars(DIGIT_CHARS,minDigit));
            password.addAll(getUniqueRandomChars(LOWER_CHARS,minLower));
            password.addAll(getUniqueRandomChars(UPPER_CHARS,minUpper));
            password.addAll(getUniqueRandomChars(SPECIAL_CHARS,minSpecial));

            // Leftover pool minus the characters already picked, so the fill-up keeps every
            // character unique.
            List<Character> validCharacters=new ArrayList<Character>(Chars.asList(ALL_CHARS.toCharArray()));
            validCharacters.removeAll(password);
            // len must be at least the sum of the minimums. A negative count makes the ArrayList
            // capacity throw IllegalArgumentException. A unique total above 83 runs the pool
            // empty, and nextInt(0) throws.
            password.addAll(getUniqueRandomChars(StringUtils.join(validCharacters,null),
                len-password.size()));
        }
        else
        {
            password.addAll(getRandomChars(DIGIT_CHARS,minDigit));
            password.addAll(getRandomChars(LOWER_CHARS,minLower));
            password.addAll(getRandomChars(UPPER_CHARS,minUpper));
            password.addAll(getRandomChars(SPECIAL_CHARS,minSpecial));
            // Same rule: a negative remainder throws from the ArrayList capacity.
            password.addAll(getRandomChars(ALL_CHARS,len-password.size()));
        }

        // shuffle the characters so they're in a different order
        Collections.shuffle(password,rand);

		return(StringUtils.join(password,""));
	}

	private static List<Character> getRandomChars(String chars,int count)
	{
		List<Character> result=new ArrayList<Character>(count);

        for(int i=0;i<count;++i)
            result.add(chars.charAt(nextInt(chars.length())));

        return result;
    }
    
	private static List<Character> getUniqueRandomChars(String chars,int count)
	{
		List<Character> result=new ArrayList<Character>(count);

        Character[] charObjectArray=ArrayUtils.toObject(chars.toCharArray());
        List<Character> validCharacters=new ArrayList<Character>(Arrays.asList(charObjectArray));

        for(int i=0;i<count;++i)
        {
            // Removing the picked character means it can never be drawn again. Once the pool is
            // empty, nextInt(0) throws IllegalArgumentException.
            int randomIndex=nextInt(validCharacters.size());
            Character newCharacter=validCharacters.get(randomIndex);
            validCharacters.remove(randomIndex);

            result.add(newCharacter);
        }

        return result;
    }
    
	@Nonnull
	public static String generateSecurityToken(int tokenSize)
	{
        // Only 62 of the 256 byte values are ASCII letters or digits. Negative bytes sign-extend
        // to chars at or above 0xFF80 and are rejected, so the loop usually needs several refills.
        byte[] keyBytes=new byte[tokenSize];
		String encrKey="";

        // while we don't have enough characters
        while(encrKey.length()<tokenSize)
        {
            // generate the array of bytes
            rand.nextBytes(keyBytes);

            // for each byte
            for(byte keyByte:keyBytes)
            {
                // cast to char
                char c=(char)keyByte;

                // if it's a valid alphanumeric character, add to token
                if(CharUtils.isAsciiAlphanumeric(c))
                    encrKey+=c;
            }
        }

        // make certain key is the requested number of alphanumeric characters
        encrKey=encrKey.substring(0,tokenSize);
        return(encrKey);
    }

	@Nonnull
	public static String generateActivationCode()
	{
		// Range 99999..999999 gives 5 or 6 digits. 99999 is the only 5-digit result.
		return(String.valueOf(generateRandomInRange(99999,999999)));
	}

    public static int nextInt()
    {
        return rand.nextInt();
    }

    /**
     * n must be positive. The result lies in 0..n-1.
     */
    public static int nextInt(int n)
    {
        return rand.nextInt(n);
    }
    
	public static long nextLong()
	{
		return(rand.nextLong());
	}
}
