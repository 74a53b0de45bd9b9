package com.vmware.horizon.common.api;

import javax.annotation.Nullable;

/**
 * An interface to allow a method of decrypting a fetched encrypted String
 */
public interface EncryptedDataProvider {
   
   @Deprecated
   int EncryptionMethod_STATIC3DES      = 1;
   
   int EncryptionMethod_ORGANIZATION    = 2;
   int EncryptionMethod_CLEARTEXT       = 3;
   int EncryptionMethod_SYSTEM          = 6;

   /**
    * Returns one of the EncryptionMethod_ codes above; the codes are not contiguous.
    */
   int getEncryptionMethod();
   @Nullable String getEncryptedData();

   void setEncryptedData(@Nullable String encryptedData); 
   
}
