/*
 * A ConfigEncrypter that only decrypts. It builds one AWS KMS client at construction, using the
 * given region or else the region the host reports, with credentials from the default AWS provider
 * chain. Each value is Base64-decoded, sent to KMS, and the returned plaintext is read as UTF-8.
 * Both encrypt overloads throw UnsupportedOperationException, and the client can be replaced
 * through the package-private setter.
 */
package com.vmware.vidm.common.encrypter;

import com.amazonaws.auth.DefaultAWSCredentialsProviderChain;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.kms.AWSKMS;
import com.amazonaws.services.kms.AWSKMSClientBuilder;
import com.amazonaws.services.kms.model.DecryptRequest;
import com.google.common.annotations.VisibleForTesting;
import com.vmware.horizon.api.ConfigEncrypter;

import jakarta.annotation.Nonnull;
import jakarta.annotation.Nullable;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Optional;

import org.apache.commons.codec.binary.Base64;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class KmsConfigEncrypterImpl implements ConfigEncrypter {
    private static final Logger log = LoggerFactory.getLogger(KmsConfigEncrypterImpl.class);

    /**
     * After construction this changes only through setAwskmsClient.
     */
    private AWSKMS awskmsClient;

    public KmsConfigEncrypterImpl (Optional<String> regionOptional) {
        // orElseGet calls getCurrentRegion only when no region is given, so an explicit region
        // skips that lookup and its possible exception.
        String region = regionOptional.orElseGet(this::getCurrentRegion);
        log.debug("Region of KMS key is {}", region);

        awskmsClient = AWSKMSClientBuilder.standard()
                                    .withCredentials(new DefaultAWSCredentialsProviderChain())
                                    .withRegion(region)
                                    .build();
        log.info("Successfully initialized KMS config encrypter.");
    }

    /*
     * Decrypt the Base64-encoded encrypted value using KMS service
     */
    @Override
    public String decrypt(@Nullable String encryptedValue) {
        // A null input returns null without calling KMS.
        if (encryptedValue == null) {
            return null;
        }
        // The input must be the Base64 form of a KMS ciphertext blob; the decoded bytes are sent
        // as they are.
        DecryptRequest decryptReq = new DecryptRequest()
                .withCiphertextBlob(ByteBuffer.wrap(Base64.decodeBase64(encryptedValue)));

        // Errors from KMS surface as the SDK's unchecked exceptions, and the plaintext bytes are
        // decoded as UTF-8.
        return new String(awskmsClient.decrypt(decryptReq).getPlaintext().array(), StandardCharsets.UTF_8);
    }

    @Override
    @Nullable
    public String encrypt(@Nonnull String data) {
        // Encryption is not offered by this implementation, and neither overload returns a value.
        throw new UnsupportedOperationException();
    }

    @Nullable
    @Override
    public String encrypt(byte[] data) {
        throw new UnsupportedOperationException();
    }

    @VisibleForTesting
    AWSKMS getAwskmsClient() {
        return awskmsClient;
    }

    @VisibleForTesting
    void setAwskmsClient(AWSKMS client) {
        this.awskmsClient = client;
    }

    private String getCurrentRegion() {
        // Regions.getCurrentRegion returns null when the host's region cannot be read, and
        // construction then fails with a RuntimeException.
        Region currentRegion = Regions.getCurrentRegion();

        if(currentRegion != null) {
            return currentRegion.getName();
        }
        throw new RuntimeException("Region cannot be identified.");
    }
}
