/*
 * Keeps one in-memory KeyStore of root CA certificates per tenant, cached under the normalized
 * tenant id, and converts it to and from a Base64 config string. The config string carries a
 * two-byte big-endian version and a comma ahead of the stored keystore; the version picks the
 * keystore type and the password, which is derived from the tenant id. Install and uninstall calls
 * reload or fetch the cached keystore, add or delete entries aliased as tenant:thumbprint, and
 * return the resulting certificate list. All keystore access runs under one lock, and since Java
 * monitors are reentrant the methods can call one another while holding it.
 */
package com.vmware.horizon.adapters.certificateAdapter.certificate;

import com.google.common.annotations.VisibleForTesting;
import com.vmware.horizon.adapters.certificateAdapter.Messages;
import com.vmware.horizon.adapters.certificateAdapter.certificate.exception.InstallCertificateException;
import com.vmware.horizon.cas.CASUtil;
import com.vmware.horizon.pki.util.CertUtilities;
import com.vmware.horizon.utils.KeystoreUtilities;
import com.vmware.horizon.utils.exceptions.KeystoreException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class KeystoreManagementService {
    private static final Logger logger = LoggerFactory.getLogger(KeystoreManagementService.class);
    /**
     * Separates the normalized tenant id from the thumbprint in an alias.
     */
    private static final String ALIAS_SEP = ":";

    /**
     * These wrap the thumbprint in a display id, and getAlias reads the thumbprint back from
     * between them.
     */
    private static final String DISPLAY_THUMBPRINT_BEGIN = "(";
    private static final String DISPLAY_THUMBPRINT_END = ")";

    /**
     * Cache of loaded keystores keyed by normalized tenant id; each load replaces the entry, and
     * nothing here removes one.
     */
    private final Map<String, KeyStore> keystores = new ConcurrentHashMap<>();
    /**
     * Guards every read and change of the cached keystores; nested synchronized blocks from
     * methods calling each other do not deadlock because monitors are reentrant.
     */
    private final Object keystoreLock = new Object();
    private KeystoreUtilities keystoreUtilities = KeystoreUtilities.getInstance();

    /**
     * Every failure path reads its error text from here, so setMessages must be called before any
     * call that can fail.
     */
    protected Messages messages;

    /**
     * Config versions: 1 has no header and its data is not loaded, 2 and below use the old
     * password, and 3 is what encodedKeystore writes.
     */
    private static final int defaultVersion = 1;
    private static final int fipsVersion = 2;
    private static final int oldPasswordVersion = 2;
    private static final int currentKeystoreVersion = 3;
    /**
     * Only versions 2 and 3 map to a type, both BCFKS; a lookup for version 1 returns null.
     */
    private static final Map<Integer, KeystoreUtilities.Type> keystoreTypes = new HashMap<Integer, KeystoreUtilities.Type>(){{
        put(fipsVersion, KeystoreUtilities.Type.BCFKS);
        put(currentKeystoreVersion, KeystoreUtilities.Type.BCFKS);
    }};

    /**
     * A header is present only when the byte at index versionSize is this separator, following the
     * two version bytes.
     */
    private static final char versionSep = ',';
    private static final int versionSize = 2;

    /**
     * Parses the config, loads the keystore it holds and replaces the tenant's cache entry with
     * it, so unsaved changes to the earlier instance are dropped. A blank config loads with a null
     * stream and null password using the current version's type.
     */
    public KeyStore loadKeyStoreWithConfig(@Nonnull String tenantId, @Nullable String currentKeystoreConfig)
            throws InstallCertificateException {
        KeyStore keyStore;
        try {
            synchronized(keystoreLock) {
                ByteArrayInputStream keystoreInputStream = null;
                char[] password = null;
                int keystoreVersion = currentKeystoreVersion;
                if (StringUtils.isNotBlank(currentKeystoreConfig)) {
                    byte[] decodedConfig = Base64.decodeBase64(currentKeystoreConfig);
                    int offset = 0;
                    // Example: a config written by encodedKeystore decodes to 0, 3, ',' and then
                    // the keystore bytes, so the version is (0 << 8) | 3 = 3 and reading starts at
                    // offset 3.
                    if (decodedConfig[versionSize] == versionSep) {
                        keystoreVersion = ((decodedConfig[0] & 0xff) << 8) | (decodedConfig[1] & 0xff);
                        // A version newer than this code knows, such as 5, is read as version 3.
                        if (keystoreVersion > currentKeystoreVersion) {
                            keystoreVersion = currentKeystoreVersion;
                        }
                        offset = versionSize + 1;
                    } else {
                        // Without the separator the whole array is treated as a headerless version
                        // 1 keystore.
                        keystoreVersion = defaultVersion;
                    }

                    keystoreInputStream = new ByteArrayInputStream(decodedConfig, offset, decodedConfig.length - offset);

                    // keystores up to the old password version are protected with the old password
                    if (keystoreVersion <= oldPasswordVersion) {
                        password = getOldKeystorePassword(tenantId);
                    } else {
                        password = getKeystorePassword(tenantId);
                    }
                }

                // Version 1 data is not read: the stream is nulled before the load.
                if (keystoreVersion <= defaultVersion) {
                    logger.error("Unable to convert deprecated keystore type: " + keystoreTypes.get(keystoreVersion));
                    keystoreInputStream = null;
                }

                keyStore = keystoreUtilities.loadKeystore(keystoreInputStream, password,
                        keystoreTypes.get(keystoreVersion));
                // Caching here is what lets getKeystore return this same instance later, under the
                // same normalized id it looks up.
                keystores.put(CASUtil.normalizeTenantId(tenantId), keyStore);

            }
        } catch (KeystoreException e) {
            logger.error("Failed to reset keystore: " + e.getMessage(), e);
            throw new InstallCertificateException(messages.getString("error.failedToLoadConfigKeyStore"), e);
        }

        return keyStore;
    }

    /**
     * Reloads the tenant keystore from currentCAConfig, then adds each PEM certificate; a
     * certificate whose thumbprint is already present overwrites that entry because its alias is
     * identical. With null certs it only reloads and lists.
     */
    public List<X509Certificate> installCerts(@Nonnull String tenantId, @Nullable List<String> certs,
                                              @Nullable String currentCAConfig)
            throws InstallCertificateException {
        synchronized (keystoreLock) {
            final KeyStore keyStore = loadKeyStoreWithConfig(tenantId, currentCAConfig);

            if (certs != null) {
                for (final String pemCert : certs) {
                    try {
                        final X509Certificate cert = CertUtilities.parsePemCertificate(pemCert);
                        keyStore.setCertificateEntry(getAlias(tenantId, getCertDisplayId(cert)), cert);
                    } catch (CertificateException |  KeyStoreException e) {
                        throw new InstallCertificateException(messages.getString("error.failedToInstallCertificate"),
                                e);
                    }
                }
            }

            return getX509Certificates(keyStore);
        }
    }

    /**
     * Lists the display id of every entry in the tenant's cached keystore, loading one from an
     * empty config if none is cached.
     */
    public List<String> getInstalledCerts(@Nonnull String tenantId) throws InstallCertificateException {
        final List<String> installedCerts = new ArrayList<>();
        try {
            synchronized(keystoreLock) {
                final KeyStore keyStore = getKeystore(tenantId);
                final Enumeration<String> aliases = keyStore.aliases();
                while (aliases.hasMoreElements()) {
                    final String alias = aliases.nextElement();
                    final X509Certificate cert = (X509Certificate) keyStore.getCertificate(alias);
                    installedCerts.add(getCertDisplayId(cert));
                }
            }
        } catch (final KeyStoreException e) {
            throw new InstallCertificateException(messages.getString("error.failedToLoadConfigKeyStore"));
        }
        return installedCerts;
    }

    /**
     * Example form: the subject DN, a space, then the thumbprint in parentheses.
     */
    public static String getCertDisplayId(@Nonnull X509Certificate cert) {
        return cert.getSubjectDN().toString() + " " + DISPLAY_THUMBPRINT_BEGIN + CASUtil.generateThumbprint(cert)
                + DISPLAY_THUMBPRINT_END;
    }

    /**
     * Builds normalized-tenant:thumbprint from a display id, taking the last parenthesised part so
     * parentheses inside the subject DN are ignored. Example: id CN=x (y) (AB12) gives parts y and
     * AB12, so the alias ends in :AB12. With no parenthesised part, or a blank last one, the
     * thumbprint part is empty.
     */
    public static String getAlias(@Nonnull String tenantId, @Nonnull String certId) {
        String fingerprint = "";
        String[] options = StringUtils.substringsBetween(certId, DISPLAY_THUMBPRINT_BEGIN, DISPLAY_THUMBPRINT_END);

        if (options != null && StringUtils.isNotBlank(options[options.length - 1])) {
            fingerprint = options[options.length - 1];
        }

        return CASUtil.normalizeTenantId(tenantId) + ALIAS_SEP + fingerprint;
    }

    public List<X509Certificate> uninstallCert(@Nonnull String tenantId, @Nonnull String certId)
            throws InstallCertificateException {

        // A blank id deletes nothing and returns an empty list rather than the current
        // certificates.
        if (StringUtils.isBlank(certId)) {
            return Collections.emptyList();
        }

        logger.debug("Uninstalling cert: " + certId + " for tenant " + tenantId);
        try {
            final String rootAlias = getAlias(tenantId, certId);

            synchronized (keystoreLock) {
                final KeyStore keyStore = getKeystore(tenantId);
                // An absent alias is not an error; the current certificate list is returned either
                // way.
                if (keyStore.containsAlias(rootAlias)) {
                    getKeystore(tenantId).deleteEntry(rootAlias);
                }

                return getX509Certificates(keyStore);
            }

        } catch (KeyStoreException e) {
            throw new InstallCertificateException(messages.getString("error.failedToLoadConfigKeyStore"));
        }

    }

    @VisibleForTesting
    static char[] getOldKeystorePassword(@Nonnull String tenantId) {
        return tenantId.toLowerCase().toCharArray();
    }

    @VisibleForTesting
    static char[] getKeystorePassword(@Nonnull String tenantId) {
        return (tenantId.contains("@") ? StringUtils.substringAfter(tenantId, "@") : tenantId).toLowerCase().toCharArray();
    }

    public String getEncodedKeystore(@Nonnull String tenantId) throws InstallCertificateException {
        try {
            synchronized (keystoreLock) {
                return encodedKeystore(tenantId, getKeystore(tenantId));
            }

        } catch (KeyStoreException | IOException | NoSuchAlgorithmException | CertificateException e) {
            throw new InstallCertificateException(messages.getString("error.failedToLoadConfigKeyStore"));
        }
    }

    /**
     * Writes the version header that loadKeyStoreWithConfig parses, then the keystore stored with
     * the current password, so a reload reads it as version 3 with the matching password. Returns
     * null for a null or empty keystore.
     */
    public static String encodedKeystore(@Nonnull String tenantId, @Nonnull KeyStore keystore)
            throws CertificateException, NoSuchAlgorithmException, KeyStoreException, IOException {
        /*
         * Only encode the keystore if it holds any certificates.
         */
        if (keystore != null && keystore.aliases().hasMoreElements()) {
            final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

            // write keystore version
            byteArrayOutputStream.write(0);
            // write keeps only the low byte, so the header bytes are 0, 3, ','.
            byteArrayOutputStream.write(currentKeystoreVersion);
            byteArrayOutputStream.write(versionSep);

            // store actual keystore
            keystore.store(byteArrayOutputStream, getKeystorePassword(tenantId));
            return Base64.encodeBase64String(byteArrayOutputStream.toByteArray());
        }

        return null;
    }

    /**
     * Returns the cached keystore, or on first use loads one from an empty config, which also
     * caches it.
     */
    public KeyStore getKeystore(@Nonnull String tenantId) throws InstallCertificateException {
        synchronized (keystoreLock) {
            KeyStore keyStore = keystores.get(CASUtil.normalizeTenantId(tenantId));

            // if null, make a new keystore
            if (keyStore == null) {
                keyStore = loadKeyStoreWithConfig(tenantId, null);
            }

            return keyStore;
        }
    }

    public void setMessages(Messages messages) {
        this.messages = messages;
    }

    /**
     * Collects the certificate of each alias in the keystore's enumeration order; every entry is
     * cast to X509Certificate.
     */
    public List<X509Certificate> getX509Certificates(@Nonnull KeyStore keyStore) throws InstallCertificateException {
        final List<X509Certificate> certs = new ArrayList<>();
        try {
            synchronized(keystoreLock) {
                final Enumeration<String> aliases = keyStore.aliases();
                while (aliases.hasMoreElements()) {
                    final String alias = aliases.nextElement();
                    certs.add((X509Certificate) keyStore.getCertificate(alias));
                }
            }
        } catch (KeyStoreException e) {
            throw new InstallCertificateException(messages.getString("error.failedToLoadConfigKeyStore"));
        }
        return certs;
    }

    /**
     * Concatenates the PEM text of each certificate in list order and Base64-encodes the ASCII
     * bytes of the whole as one string.
     */
    public String getEncodedPemStringFromCertificates(List<X509Certificate> certs) {
        final StringBuilder certList = new StringBuilder();
        for (X509Certificate cert : certs) {
            certList.append(CertUtilities.convertCertToPemFormat(cert));
        }
        return Base64.encodeBase64String(certList.toString().getBytes(StandardCharsets.US_ASCII));
    }
}
