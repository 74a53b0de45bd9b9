/*
 * Decrypts configuration values through AWS KMS and does not support encryption. The constructor
 * builds a KMS client for the given endpoint using the default AWS credentials chain. decrypt
 * Base64-decodes each value, sends it to that client as a ciphertext blob and returns the
 * plaintext read as UTF-8. Tests can replace the client through the package-private accessors.
 */
package com.vmware.horizon.common.utils;

import com.amazonaws.auth.DefaultAWSCredentialsProviderChain;
import com.amazonaws.services.kms.AWSKMSClient;
import com.amazonaws.services.kms.model.DecryptRequest;
import com.google.common.annotations.VisibleForTesting;
import com.vmware.horizon.api.ConfigEncrypter;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

public class KmsConfigEncrypterImpl implements ConfigEncrypter
{
   private static final Logger log = Logger.getLogger(KmsConfigEncrypterImpl.class);

   private AWSKMSClient awskmsClient;

   public KmsConfigEncrypterImpl(String kmsEndpoint)
   {
      // Fails fast on a null, empty or whitespace-only endpoint, before any client is created.
      if (StringUtils.isBlank(kmsEndpoint))
      {
         throw new IllegalArgumentException("KMS endpoint must not be empty");
      }

      this.awskmsClient = (AWSKMSClient)new AWSKMSClient(new DefaultAWSCredentialsProviderChain()).withEndpoint(kmsEndpoint);
      log.info("Successfully initialized KMS config encrypter");
   }

   @Override
   public String decrypt(@Nullable String encryptedValue)
   {
      if (encryptedValue == null)
      {
         // Null passes through as null without a KMS call.
         return null;
      }
      // The input must be Base64 text of a KMS ciphertext blob; the blob itself determines which
      // key KMS uses.
      DecryptRequest decryptReq = new DecryptRequest().withCiphertextBlob(ByteBuffer.wrap(Base64.decodeBase64(encryptedValue)));
      return new String(awskmsClient.decrypt(decryptReq).getPlaintext().array(),
            StandardCharsets.UTF_8);
   }

   @Override
   @Nullable
   public String encrypt(@Nonnull String data)
   {
      // Only decryption is offered; both encrypt overloads always throw.
      throw new UnsupportedOperationException();
   }

   @Nullable
   public String encrypt(byte[] data)
   {
      throw new UnsupportedOperationException();
   }

   // To facilitate unit tests
   @VisibleForTesting
   void setAwskmsClient(AWSKMSClient awskmsClient)
   {
      this.awskmsClient = awskmsClient;
   }

   @VisibleForTesting
   AWSKMSClient getAwskmsClient()
   {
      return awskmsClient;
   }
}
