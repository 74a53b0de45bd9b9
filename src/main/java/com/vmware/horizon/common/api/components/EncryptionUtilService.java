package com.vmware.horizon.common.api.components;

import com.norrolio.saas.persist.PersistenceRuntimeException;
import com.norrolio.saas.to.CipherDataTO;
import com.vmware.horizon.common.api.EncryptedDataProvider;

/**
 * Interafce to provide encrypt/decrypt services using cipher data
 *
 */
public interface EncryptionUtilService {

   /**
    * Method to return cipherdata transfer object that will be inited with a key which can be used for encyrption/decyption.
    * when user is in single tenant directory (cluster is multi tenant but user has single tenant directory),
    * this key will be provided by organization service (one oraganization's data is encrypted
    * with this while within member oraganizations, encryption is in memory using default in memory key)
    * @param organizationName name of the organization
    * @return the cipher data for the organization
    */
   CipherDataTO createCipherDataTO( String organizationName ) ;


   /**
    * Getting of data.  If the data is encrypted, it is decrypted per the orgaization's configuration.
    * @param argsProvider Object to get field from.
    * @return Decrypted data from the field provider.
    */
   String getAndDecryptData( EncryptedDataProvider argsProvider );

   /**
    * Gets and decrypts data from EncryptedDataProvider using the cipher data
    * @param argsProvider Object to get field from.
    * @param cipherData cipher data to decrypt with
    * @return Decrypted data from the field provider.
    */
   String getAndDecryptData( EncryptedDataProvider argsProvider, CipherDataTO cipherData );

   /**
    * Setting of data.  The data is encrypted per the orgaization's configuration before being stored.
    * @param argsProvider Object to set data field on.
    * @param encryptMe Data to set as provider field; can be null.
    * @return Encrypted data set to the field provider (or null).
    */
   String encryptAndSetData( EncryptedDataProvider argsProvider, String encryptMe );

   /**
    * Same as encryptAndSetData but allows cipher data object to be supplied without looking up from org id of the object itself
    * @param argsProvider Object to set data field on.
    * @param encryptMe Data to set as provider field; can be null.
    * @param cipherData cipher data to encrypt with
    * @return Encrypted data set to the field provider (or null).
    */
   String encryptAndSetData( EncryptedDataProvider argsProvider, String encryptMe, CipherDataTO cipherData );

   /**
    * Convenience function to create the cipher data for the current organization.
    * @return fully initialized CipherDataTO for the current organization.
    *
    */
   CipherDataTO createCipherDataTO();

   /**
    * Encrypt a value using CipherData and version
    * @param cipherData cipher data to encrypt with
    * @param encryptMe value to encrypt
    * @param orgNameId organization id
    * @return the encrypted value
    */
   String encrypt( CipherDataTO cipherData, String encryptMe, Integer orgNameId ) ;

   /**
    * decrypt a value using CipherData and version from provided data
    * @param cipherData cipher data to decrypt with
    * @param decryptMe value to decrypt
    * @param orgNameId organization id
    * @return the decrypted value
    */
   String decrypt( CipherDataTO cipherData, String decryptMe, Integer orgNameId ) throws PersistenceRuntimeException;

}
