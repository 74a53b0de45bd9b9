package com.norrolio.saas.to;

import com.google.common.base.Preconditions;
import com.norrolio.tacsag.common.Const;
import com.vmware.horizon.api.ConfigEncrypter;

import java.io.Serializable;
import java.util.Hashtable;

import javax.annotation.Nullable;

import org.apache.commons.codec.binary.Base64;
import org.apache.log4j.Logger;

/**
 * Cipher Data TO
 *
 */
public class CipherDataTO implements Serializable {
   /**
    * This is just null, so testing against NO_CIPHER is a null check.
    */
   public static final CipherDataTO NO_CIPHER = null;

   private static final Logger log = Logger.getLogger(CipherDataTO.class);
   private static final long serialVersionUID = -6638136234843123096L;

   /* *********** AES key data  */
   public static final String AES_256_KEY        = "aes256key"        ;
   public static final String ORGANIZATION_NAME  = "organizationname" ;
   public static final String ORGANIZATION_ID    = "organizationid"   ;
   
   public static final String USER_NAME  = "username"   ;
   public static final String USER_ID    = "userid"   ;
   
   private final boolean isInMemoryEncryptionEnabled ;
   private final ConfigEncrypter configEncrypter     ;
   /**
    * Holds only Strings. Byte arrays are stored base-64 encoded, or encrypted when in-memory
    * encryption is on.
    */
   private final Hashtable<String,Object> data; // Note: this implementation has syncronized methods



   /**
    * Create an empty CipherDataTO; it is not initialized until an AES key has been put.
    * @param isInMemoryEncryptionEnabled whether stored values are encrypted in memory.
    * @param configEncrypter_X encrypter to use; must not be null if in-memory encryption is enabled.
    *
    */
   public CipherDataTO(boolean isInMemoryEncryptionEnabled, @Nullable ConfigEncrypter configEncrypter_X   ) {
      // The encrypter is required only when encryption is enabled; if one is given while
      // encryption is disabled, it is never used.
      Preconditions.checkArgument(
              configEncrypter_X != null || isInMemoryEncryptionEnabled == false,
              "Must provide non-null configEncrypter if inMemEncr is true."
      );
      this.isInMemoryEncryptionEnabled = isInMemoryEncryptionEnabled ;
      configEncrypter = configEncrypter_X ;
      this.data = new Hashtable<String,Object>();
   }

   /**
    * Create a CipherDataTO for the given organization.
    * @param orgName Name of the organziation this cipherData belongs to.
    * @param inMemEncr whether stored values are encrypted in memory.
    * @param configEncrypter_X encrypter to use; must not be null if in-memory encryption is enabled.
    *
    */
   public CipherDataTO( String orgName, boolean inMemEncr, @Nullable ConfigEncrypter configEncrypter_X ) {
      this(inMemEncr, configEncrypter_X);
      // The organization name goes through put, so it is stored encrypted when encryption is on.
      put( ORGANIZATION_NAME, orgName);
   }

   /**
    * Initialized means an AES key entry exists. Checking it decrypts the key.
    */
   public boolean isInitialized() {
      String key = get( AES_256_KEY);
      if ( null == key ) return false ;
      return true ;
   }

   /**
    * Get the specified item from the cipher data transfer object as a String.
    * @param key Key to look up item by.
    * @return Item as string or null if no value for the key.
    *
    */
   public String get(String key) {
      // Only the put methods write to data, and both store Strings, so this cast holds.
      String encr = (String) data.get(key);
      return decrypt(encr);
   }

   /**
    * Get a byte[] from the data table.    NOTE: returns null if no value for the key!!!!
    * @param key Key to use to look up item in lookup table.
    * @return Item as byte[].
    *
    */
   public byte[] getRaw(String key) {
      // String and byte values share one table. With encryption off, getRaw on a String entry
      // base-64 decodes the plain text.
      String encr = (String) data.get(key);
      return decryptRaw(encr);
   }

   /**
    * Add an item to the cipher data transfer object.
    * @param key Key to use to look up item.
    * @param value Value to add/replace, or null if no value
    * @return -- Hashtable.put() return value.
    *
    */
   public Object put(String key, String value) {
      String encr = encrypt( value) ;
      // Hashtable rejects null values, so a null encr here throws NullPointerException.
      return data.put( key, encr);
   }

   /**
    * Add a byte[] to the data table.  Handle encrypting or base-64'ing the byte[] so it can live in a String data table as a String.
    * @param key Key to use to look up item in lookup table.
    * @param value Value to encrypt and add/replace, or null if no value.
    * @return Hashtable.put() return value.
    *
    */
   public Object put(String key, byte[] value) {
      String encr = encryptRaw( value ) ;
      return data.put( key, encr);
   }

   public Object remove( String key ) {
      // Returns the stored form, which is encrypted or base-64 encoded, not the decrypted value.
      return data.remove( key ) ;
   }

   private String decrypt(String encr) {
      if ( null == encr ) {
         return null ;
      }
      if (!isInMemoryEncryptionEnabled) {
          return encr ;
      }
      return configEncrypter.decrypt( encr) ;
   }

   /**
    * Decode a byte[] which was stored before in the data table as a String by encryptRaw().
    * @param encr Stored data: a base-64'ed byte[] or a value encrypted with the ConfigEncrypter.
    * @return If NOT using in-memory encryption: the base-64 decoded bytes of encr.<BR>
    *         If using in-memory encryption: the UTF-8 bytes of the decrypted String; or null.
    *
    */
   private byte[] decryptRaw(String encr) {
      if ( null == encr ) {
         log.error("Attempting to decrypt a null value.");
         return null ;
      }

      if (!isInMemoryEncryptionEnabled) {
         // Base-64 text is pure ASCII, so decoding with ASCII bytes loses nothing.
         return Base64.decodeBase64(encr.getBytes(Const.asciiCharset ));
      }
      String decrypted = configEncrypter.decrypt(encr);
      // With encryption on, the bytes come from the UTF-8 encoding of the decrypted String, not
      // from base-64 decoding.
      return (decrypted != null) ? decrypted.getBytes(Const.utf8Charset ) : null ;

   }

   private String encrypt(String value) {
      // With encryption off, a null value passes through without being logged; with encryption on,
      // it is logged and null is returned.
      if (!isInMemoryEncryptionEnabled) {
         return value ;
      }
      if ( null == value ) {
         log.error("Attempting to encrypt null value in CipherDataTO.");
         return null ;
      }

      return configEncrypter.encrypt( value ) ;
   }

   /**
    * Given a byte[], encrypt it or Base-64 encode it, so a byte[] can be handled as a String in the Hashtable data table.
    * @param value value to encrypt or base-64 encode.
    * @return String containing the encrypted or base-64 encoded contents of the byte[] parameter.
    *
    */
   private String encryptRaw(byte[] value) {

      if (!isInMemoryEncryptionEnabled) {
         return Base64.encodeBase64String( value ) ;
      }
      if ( null == value ) {
         log.error("Attempting to encrypt null value in CipherDataTO.encryptRaw().");
         return null ;
      }
      return configEncrypter.encrypt( value ) ;
   }
}
