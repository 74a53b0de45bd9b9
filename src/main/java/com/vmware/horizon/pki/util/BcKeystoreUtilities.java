/*
 * Converts a PKCS#12 keystore given as bytes into an in-memory BCFKS keystore. The password and
 * the bytes go into owner-only temp files, then the openssl pkcs12 command runs twice: once to
 * write the certificates as PEM and once to write an unencrypted private key as PEM. Those PEM
 * files are parsed, and the key and its chain are stored under one alias in a new BCFKS keystore
 * from the BCFIPS provider. All temp files of one call share a numeric identifier. Each step that
 * creates or fills a file receives the names created before it, so a failure deletes everything
 * made so far. A finally block removes all four files once parsing ends, whether it succeeds or
 * fails.
 */
package com.vmware.horizon.pki.util;

import com.google.common.annotations.VisibleForTesting;
import com.vmware.horizon.common.utils.CommandUtils;
import com.vmware.horizon.pki.util.certificate.BouncyCastleX509CertificateIO;
import com.vmware.horizon.security.SecurityProviderHelper;
import com.vmware.horizon.utils.KeystoreUtilities;
import com.vmware.horizon.utils.exceptions.KeystoreException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.PosixFilePermissions;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.Random;
import java.util.stream.Collectors;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Keystore utilities to store p12 file in BCFKS format in FIPS mode.
 */
public class BcKeystoreUtilities {

    private static final Logger logger = LoggerFactory.getLogger(BcKeystoreUtilities.class);

    // Command line template for openssl pkcs12 operations
    // Parameters in the order: type of operation, source file path name, destination file path
    // name, password file path name and password file path name (to store and load)
    private static final String OPENSSL_CMD_LINE_TEMPLATE = "openssl pkcs12 %s -in %s -out %s" +
            " -passin file:%s -passout file:%s";

    // Openssl operations
    public static final String OPENSSL_OPERATION_KEYS = "-nocerts";

    /**
     * Used as the operation of the first openssl run, so its output PEM holds certificates only;
     * the key operation above yields only the key.
     */
    public static final String OPENSSL_OPERATION_CERTS = "-nokeys";

    // Appended when extracting the private key so that it is written unencrypted
    public static final String OPENSSL_NODES = " -nodes";

    /**
     * Provider name handed to KeyStore.getInstance; if it is not registered, the resulting
     * NoSuchProviderException surfaces wrapped in a KeystoreException.
     */
    public static final String BC_FIPS_PROVIDER = "BCFIPS";

    /**
     * The %s takes the identifier, and createTempFile then splits the name at its last dot. With
     * identifier 42 the prefix is "uem-42-" and the suffix ".p12", so the real file is
     * /tmp/uem-42-<random>.p12.
     */
    private static final String TMP_OPENSSL_SRC_P12_KEYSTORE =
            "/tmp/uem-%s.p12";

    public static final String TMP_OPENSSL_DEST_KEY_PEM_FILE =
            "/tmp/key-%s.pem";

    public static final String TMP_OPENSSL_DEST_CERT_PEM_FILE =
            "/tmp/cert-%s.pem";

    /**
     * The same file is given to both -passin and -passout, so it is written with the password on
     * two lines.
     */
    private static final String TMP_PWD_FILE = "/tmp/tempP12ToBcfksPwd-%s.txt";

    /**
     * Passed as the timeout of each of the two openssl invocations.
     */
    private static final int SYSTEM_CALL_TIMEOUT_MS = 3000;

    /**
     * Exclusive bound, so identifiers drawn when no keystore identifier is given fall in 0 to 999.
     */
    public static final int RANDOM_INT_UPPERBOUND = 1000;

    /**
     * Compared with the written p12 file's size in bytes; a 15000-byte file passes, a 15001-byte
     * file is rejected.
     */
    public static final long P12_FILE_SIZE_LIMIT = 15000;

    // Environment that enables FIPS mode in openssl
    private static final String[] ENV_FIPS_MODE_ON = {"OPENSSL_FIPS=1"};

    public static final String CERTIFICATE_EXCEPTION_MSG = "Exception while reading, parsing " +
            "private key OR while reading and loading certificate(s)." +
            "Deleting all temp files";

    public static final String OPENSSL_EXCEPTION_MSG = "Exception while executing openssl command " +
            "for extracting certificate or key. Deleting all temp files";

    public static final String KEYSTORE_EXCEPTION_MSG = "Exception while creating keystore for " +
            "BCFKS";

    public static final String FILE_PROCESSING_EXCEPTION_MSG =
            "Exception raised while performing file operations";

    public static final String SOURCE_BYTE_ARRAY_EXCEPTION_MSG =
            "Byte Array of p12 file that is provided does not have data. It is either blank or " +
                    "null.";

    public static final String FILE_SIZE_EXCEPTION_MSG =
            "Size of P12 file is greater than the set limit of 15KB";

    /**
     * Shared instance used only by loadKeystore.
     */
    private static final KeystoreUtilities keyStoreUtilities = KeystoreUtilities.getInstance();

    // Invoke the OpenSSL binary to convert the p12 keystore to .pem files
    // Leverage Bouncy Castle APIs to load the keystore
    public KeyStore convertFromP12ToBcFksInFipsMode(String keystoreIdentifier,
                                                    byte[] sourceKeyStoreByteArray,
                                                    String passwordStr,
                                                    String alias) throws CertificateException,
            IOException, KeyStoreException {
        // One identifier serves all four temp names of this call; uniqueness across calls comes
        // from the random part that createTempFile adds, not from this value.
        int uniqueIdentifierForTempFileNames = getIdentifier(keystoreIdentifier);

        // Checked before any file exists, so this failure has nothing to clean up.
        if(!sourceByteArrayHasData(sourceKeyStoreByteArray)){
            logger.error(SOURCE_BYTE_ARRAY_EXCEPTION_MSG);
            throw new KeystoreException(SOURCE_BYTE_ARRAY_EXCEPTION_MSG);
        }

        String pwdFileName = createTempFile(TMP_PWD_FILE,
                uniqueIdentifierForTempFileNames);
        // Only the password file exists at this point, so only it is deleted on failure.
        try {
            savePasswordInTempFile(passwordStr, pwdFileName);
        } catch (IOException ioException) {
            deleteTempFiles(pwdFileName);
            throw ioException;
        }

        String srcKeyStoreFileName = createTempFile(
                TMP_OPENSSL_SRC_P12_KEYSTORE, uniqueIdentifierForTempFileNames, pwdFileName);
        // Besides writing the bytes, this enforces the size limit and deletes the password and p12
        // files itself when it fails.
        storeP12KeystoreFromByteArray(sourceKeyStoreByteArray, pwdFileName, srcKeyStoreFileName);

        String certFileName = createTempFile(TMP_OPENSSL_DEST_CERT_PEM_FILE,
                uniqueIdentifierForTempFileNames, srcKeyStoreFileName, pwdFileName);
        // Certificates are extracted before the key file is even created, so a failure here never
        // leaves a key PEM behind.
        executeOpenSslCommandForExtractingCert(pwdFileName, srcKeyStoreFileName, certFileName);

        String privateKeyFileName = createTempFile(TMP_OPENSSL_DEST_KEY_PEM_FILE,
                uniqueIdentifierForTempFileNames, certFileName, srcKeyStoreFileName, pwdFileName);
        executeOpenSslCommandForExtractingKey(pwdFileName,srcKeyStoreFileName,
                certFileName, privateKeyFileName);

        KeyStore keyStore;
        try {
            PrivateKey privateKey = getPrivateKey(privateKeyFileName);

            List<X509Certificate> certificates = getCertificates(certFileName);

            // The same password protects both the new store and its key entry.
            keyStore = createBcFksStore(certificates, privateKey,
                    passwordStr.toCharArray(),
                    alias);
        } catch (CertificateException certificateException) {
            logger.error("Issue while processing private key or certificate. Deleting temp " +
                    "files.");
            throw new CertificateException(CERTIFICATE_EXCEPTION_MSG,
                    certificateException);
        }
        catch (KeyStoreException keyStoreException){
            logger.error("Issue while creating key store for BCFKS. Deleting temp files.");
            throw new KeyStoreException(KEYSTORE_EXCEPTION_MSG, keyStoreException);
        }
        catch (IOException ioException){
            logger.error("Issue while reading or parsing a file. Deleting temp files.");
            throw new IOException(FILE_PROCESSING_EXCEPTION_MSG, ioException);
        } finally {
            // Runs on success and failure alike, removing among others the unencrypted key PEM
            // produced by -nodes.
            deleteTempFiles(certFileName, privateKeyFileName,
                    srcKeyStoreFileName, pwdFileName);
        }

        logger.info("Successfully created BCFKS keystore");
        return keyStore;

    }

    private boolean sourceByteArrayHasData(byte[] sourceKeyStoreByteArray) {
        return sourceKeyStoreByteArray != null && sourceKeyStoreByteArray.length > 0;
    }

    /**
     * Example: template "/tmp/key-%s.pem" with identifier 42 gives the file name "key-42.pem";
     * splitting at the last dot yields the prefix "key-42-" and the suffix ".pem".
     * Files.createTempFile then creates a new file in /tmp with a random middle part and rw-------
     * permissions. Every template here contains a dot, which the substring calls rely on. A
     * negative identifier simply yields a name like "key--7-".
     */
    private String createTempFile(String fileNameTemplate, int identifier,
                                  String... createdFileNames) throws IOException {
        Path templatePath = Paths.get(String.format(fileNameTemplate, identifier));
        String fileName = templatePath.getFileName().toString();
        int extensionIndex = fileName.lastIndexOf('.');
        try {
            return Files.createTempFile(templatePath.getParent(),
                    fileName.substring(0, extensionIndex) + "-",
                    fileName.substring(extensionIndex),
                    PosixFilePermissions.asFileAttribute(
                            PosixFilePermissions.fromString("rw-------"))).toString();
        } catch (IOException ioException) {
            logger.error("Unable to create a temporary file. Deleting temp files.");
            deleteTempFiles(createdFileNames);
            throw new IOException(FILE_PROCESSING_EXCEPTION_MSG, ioException);
        }
    }

    /**
     * openssl reads the first line of a file shared by -passin and -passout as the input password
     * and the next line as the output password, hence the two identical lines.
     */
    private void savePasswordInTempFile(String passwordStr, String pwdFileName) throws IOException {
        try(FileWriter pwdFileWriter = new FileWriter(pwdFileName)) {
            // File needs to have password contents in the following format
            // keygen_pwd_str
            // password_twice_for_cfm
            pwdFileWriter.write(passwordStr
                    + "\n" +
                    passwordStr
                    + "\n");
        }
        logger.info("Saved password in a temporary file in the file system");

    }

    /**
     * Writes first and checks the size afterwards, so an oversized file exists briefly and is
     * deleted, together with the password file, before the KeystoreException is thrown.
     */
    private void storeP12KeystoreFromByteArray(byte[] sourceKeyStoreByteArray, String pwdFileName,
                                               String srcKeyStoreFileName) throws IOException {
        File srcKeyStoreFile;
        srcKeyStoreFile = new File(srcKeyStoreFileName);
        try {
            Files.write(srcKeyStoreFile.toPath(), sourceKeyStoreByteArray);
        }catch (IOException ioException){
            logger.error("Unable to parse or read a file while generating p12 from byte array. " +
                    "Deleting temp files.");
            deleteTempFiles( srcKeyStoreFileName, pwdFileName);
            throw new IOException(FILE_PROCESSING_EXCEPTION_MSG, ioException);
        }
        logger.info("P12 keystore byte array is successfully saved in file");

        if(getFileSize(srcKeyStoreFile) > P12_FILE_SIZE_LIMIT){
            logger.error("Unable to store P12 file from source byte array since the size of " +
                    "generated P12 file is greater than the set limit of 15KB." +
                    "Deleting temp files.");
            deleteTempFiles(srcKeyStoreFileName, pwdFileName);
            throw new KeystoreException(
                    FILE_SIZE_EXCEPTION_MSG);
        }

    }

    /**
     * The key operation also gets -nodes from buildExtractCommand, so the PEM written here is
     * unencrypted and getPrivateKey can parse it without a password. On failure all four files are
     * deleted, including any partial key output.
     */
    private void executeOpenSslCommandForExtractingKey(String pwdFileName,
                                                       String srcKeyStoreFileName,
                                                       String certFileName,
                                                       String privateKeyFileName) throws IOException {
        // Extract private key
        String[] extractKeyCmd = buildExtractCommand(OPENSSL_OPERATION_KEYS,
                srcKeyStoreFileName,
                privateKeyFileName,
                pwdFileName);
        try{
            // When FIPS mode is off, an empty environment array is passed instead of
            // OPENSSL_FIPS=1.
            CommandUtils.executeCommand(extractKeyCmd,
                    (SecurityProviderHelper.isFipsMode()) ? ENV_FIPS_MODE_ON : new String[]{},
                    SYSTEM_CALL_TIMEOUT_MS);
        } catch (IOException ioException){
            logger.error("Failed to execute openssl command while extracting key. " +
                    "Deleting temp files.");
            deleteTempFiles( certFileName, privateKeyFileName, srcKeyStoreFileName, pwdFileName);
            throw new IOException(OPENSSL_EXCEPTION_MSG, ioException);
        }
        logger.info("Successfully ran openssl to extract private key from pkcs12 file.");
    }

    /**
     * On failure only the certificate, p12 and password files are deleted, because the key file
     * has not been created yet.
     */
    private void executeOpenSslCommandForExtractingCert(String pwdFileName,
                                                        String srcKeyStoreFileName,
                                                        String certFileName) throws IOException {
        // Extract certificates from pkcs12

        String[] extractCertCmd = buildExtractCommand(OPENSSL_OPERATION_CERTS,
                srcKeyStoreFileName,
                certFileName,
                pwdFileName);
        try{
            CommandUtils.executeCommand(extractCertCmd,
                    (SecurityProviderHelper.isFipsMode()) ? ENV_FIPS_MODE_ON : new String[]{},
                    SYSTEM_CALL_TIMEOUT_MS);
        } catch (IOException ioException){
            logger.error("Failed to execute openssl command while extracting certificate. " +
                    "Deleting temp files.");
            deleteTempFiles( certFileName, srcKeyStoreFileName, pwdFileName);
            throw new IOException(OPENSSL_EXCEPTION_MSG, ioException);
        }
        logger.info("Successfully ran openssl to extract cert from pkcs12 file.");
    }

    /**
     * Returns bytes; it is overridable so that tests can simulate oversized files.
     */
    @VisibleForTesting
    protected long getFileSize(File fileName) {
        return FileUtils.sizeOf(fileName);
    }

    /**
     * Returns a random value in 0 to 999 when the identifier is null or empty, otherwise
     * String.hashCode, which may be negative. For example, "abc" gives 97*961 + 98*31 + 99 =
     * 96354. Equal identifiers give equal prefixes, but the temp files still differ.
     */
    public int getIdentifier(String keyStoreIdentifier){
        if(StringUtils.isEmpty(keyStoreIdentifier)){
            return new Random().nextInt(RANDOM_INT_UPPERBOUND);
        }

        return keyStoreIdentifier.hashCode();
    }

    /**
     * Joins the file's lines with "\n", which normalizes line endings and drops the final newline,
     * then parses the text as a PEM private key. A null parse result becomes a
     * CertificateException, which the conversion method catches and rewraps.
     */
    public  PrivateKey getPrivateKey(String privateKeyFileName) throws IOException,
            CertificateException {
        PrivateKey privateKey;
        File keyFile = new File(privateKeyFileName);
        try(BufferedReader privateKeyBufferReader = new BufferedReader(
                new InputStreamReader(new FileInputStream(keyFile),
                        StandardCharsets.UTF_8))) {
            String keyString = privateKeyBufferReader.lines()
                    .collect(Collectors.joining("\n"));
            privateKey = CertUtilities.parsePemPrivateKey(keyString);
        }
        if (privateKey == null) {
            throw new CertificateException("Private key is null.");
        }

        logger.info("Loaded private key from file system.");
        return privateKey;
    }

    /**
     * Parses every certificate in the PEM file; the list order returned here becomes the chain
     * order stored in createBcFksStore.
     */
    public List<X509Certificate> getCertificates(String certFileName) throws
            CertificateException, IOException {
        File certFile = new File(certFileName);
        List<X509Certificate> certificateList;
        try (InputStream certInputStream = new FileInputStream(certFile)){
            certificateList =
                    new BouncyCastleX509CertificateIO().getCertificateListFromPem(certInputStream);
        }
        logger.info("Loaded certificate from file system.");
        return certificateList;
    }

    /**
     * Uses deleteIfExists, so missing or already deleted names are harmless. Each IOException is
     * logged and the loop continues, so cleanup never throws it to callers.
     */
    @VisibleForTesting
    protected void deleteTempFiles(String... fileNames) {
        for (String fileName : fileNames) {
            try {
                Files.deleteIfExists(Paths.get(fileName));
            } catch (IOException ioe) {
                logger.error("Error during file deletion {}", fileName, ioe);
            }
        }
    }

    /**
     * Example: operation "-nocerts" with source S, target T and password file P builds "openssl
     * pkcs12 -nocerts -in S -out T -passin file:P -passout file:P -nodes". Splitting this on
     * single spaces gives 12 arguments. Any other operation omits -nodes and gives 11.
     */
    @VisibleForTesting
    protected String[] buildExtractCommand(String operation, String sourceFileName,
                                              String targetFileName, String passwordFilePath) {
        String formatString = OPENSSL_CMD_LINE_TEMPLATE + ((operation.equals(
                OPENSSL_OPERATION_KEYS)) ? OPENSSL_NODES : "");
        return String.format(formatString,
                operation,
                sourceFileName,
                targetFileName,
                passwordFilePath,
                passwordFilePath).split(" "); // Assumption: spaces are delimiters. Filenames with
        // spaces are not accommodated in this application.
    }

    @VisibleForTesting
    protected KeyStore createBcFksStore(List<X509Certificate> certificates,
                                        PrivateKey privateKey,
                                        char[] password,
                                        String entryAlias)
            throws KeyStoreException, IOException {
        // The array keeps the list order, so the first parsed certificate heads the chain.
        Certificate[] certs = certificates.toArray(new Certificate[0]);
        KeyStore keyStore = createKeystoreForBcFips(password);
        keyStore.setKeyEntry(entryAlias, privateKey, password, certs);
        return keyStore;
    }

    /**
     * Creates and loads a new keystore for BCFKS
     *
     * @param keystorePassword the password for the new keystore
     * @return the new keystore
     * @throws KeystoreException
     */
    public KeyStore createKeystoreForBcFips(char[] keystorePassword) throws KeystoreException {
        try {
            KeyStore keyStore;
            keyStore = KeyStore.getInstance(KeystoreUtilities.Type.BCFKS.toString(),
                    BC_FIPS_PROVIDER);

            // Loading with a null stream initializes an empty store, which must happen before
            // setKeyEntry can be called on it.
            keyStore.load(null, keystorePassword);
            return keyStore;
        } catch (CertificateException | NoSuchAlgorithmException | KeyStoreException
                | IOException | NoSuchProviderException e) {
            logger.warn("Failed to create keystore of type: {}", KeystoreUtilities.Type.BCFKS);
            throw new KeystoreException("Failed to create new keystore: " + e.getMessage(), e);
        }
    }

    /**
     * Delegates to the shared KeystoreUtilities instance and plays no part in the conversion path.
     */
    public KeyStore loadKeystore(InputStream inputStream, String password, KeystoreUtilities.Type keyStoreType)
            throws KeystoreException {
        return keyStoreUtilities.loadKeystore(inputStream, password, keyStoreType);
    }
}
