/*
 * Each test writes a properties file and points the configurator at it through a system property.
 * It then resolves a placeholder in a throwaway context. One test uses a value encrypted with the
 * local key; the other uses a blob made by the KMS client against KmsStandIn. System properties
 * are cleared in finally blocks so that the tests do not leak settings to one another.
 */
package com.vmware.horizon.common.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.services.kms.AWSKMSClient;
import com.amazonaws.services.kms.model.EncryptRequest;
import com.vmware.horizon.common.utils.config.ConfigEncrypterImpl;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.beans.factory.support.GenericBeanDefinition;
import org.springframework.context.support.GenericApplicationContext;

import standin.kms.KmsStandIn;

/** The secure.* settings decrypted by the placeholder configurer, locally and through a KMS. */
class HorizonPropertyConfiguratorTest {

    @TempDir
    Path dir;

    /** The value "${name}" resolves to in a context configured from the given file. */
    private String resolve(String name, String... lines) throws Exception {
        // The file is rewritten on every call, so each call sees only its own lines.
        Path file = dir.resolve("custom-config.properties");
        Files.write(file, String.join("\n", lines).getBytes(StandardCharsets.UTF_8));
        // Must be set before refresh runs the configurator, and it is cleared whatever the
        // outcome.
        System.setProperty(HorizonPropertyConfigurator.PROPFILE_PROPERTY, file.toString());
        try (GenericApplicationContext context = new GenericApplicationContext()) {
            context.addBeanFactoryPostProcessor(new HorizonPropertyConfigurator());
            GenericBeanDefinition value = new GenericBeanDefinition();
            value.setBeanClass(String.class);
            // The bean is a String built from "${name}", so after refresh it holds the resolved
            // value.
            value.getConstructorArgumentValues().addGenericArgumentValue("${" + name + "}");
            context.registerBeanDefinition("value", value);
            context.refresh();
            return context.getBean("value", String.class);
        } finally {
            System.clearProperty(HorizonPropertyConfigurator.PROPFILE_PROPERTY);
        }
    }

    @Test
    void secureSettingsAreDecryptedWithTheLocalKey() throws Exception {
        String sealed = ConfigEncrypterImpl.getInstance().encrypt("db-s3cret");
        // The file holds both db.password=plain and an encrypted secure.db.password; the expected
        // "db-s3cret" shows that the decrypted secure entry wins.
        assertEquals("db-s3cret", resolve("db.password", "db.password=plain", "secure.db.password=" + sealed));
        // A secure value that is not ciphertext fails refresh with IllegalArgumentException, and
        // the message names the offending key.
        Exception e = assertThrows(IllegalArgumentException.class,
                () -> resolve("db.password", "secure.db.password=not-encrypted"));
        assertTrue(e.getMessage().contains("secure.db.password"));
    }

    @Test
    void secureSettingsAreDecryptedByTheKms() throws Exception {
        // The AWS SDK can take credentials from these system properties.
        System.setProperty("aws.accessKeyId", "test");
        System.setProperty("aws.secretKey", "test");
        try (KmsStandIn kms = new KmsStandIn(0)) {
            AWSKMSClient client = (AWSKMSClient) new AWSKMSClient(new BasicAWSCredentials("test", "test"))
                    .withEndpoint(kms.getEndpoint());
            // Encrypts under "alias/config" through the endpoint of KmsStandIn. The Base64 of the
            // returned blob becomes the secure value.
            ByteBuffer blob = client.encrypt(new EncryptRequest().withKeyId("alias/config")
                    .withPlaintext(ByteBuffer.wrap("kms-s3cret".getBytes(StandardCharsets.UTF_8)))).getCiphertextBlob();
            String sealed = Base64.getEncoder().encodeToString(blob.array());
            // These two settings in the file switch decryption over to the KMS at that endpoint.
            assertEquals("kms-s3cret", resolve("db.password", "components.configEncrypter.kms.enable=true",
                    "components.configEncrypter.kms.key.endpoint=" + kms.getEndpoint(), "secure.db.password=" + sealed));
            // After resolving, the configurator also leaves the value re-encrypted under its
            // random key in "encrypted.property.db.password". Its static encryptor decrypts it
            // back to the plain text.
            assertEquals("kms-s3cret", HorizonPropertyConfigurator.randomKeyConfigEncryptor
                    .decrypt(System.getProperty("encrypted.property.db.password")));
        } finally {
            System.clearProperty("encrypted.property.db.password");
            System.clearProperty("aws.accessKeyId");
            System.clearProperty("aws.secretKey");
        }
    }
}
