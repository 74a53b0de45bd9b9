/*
 * Manages a separately run cert proxy service from the admin portal. It reads the proxy's settings
 * from two watched property files, and the keystores they reference, into a
 * CertProxyConfiguration. It validates an edited configuration and writes it back, and it starts,
 * stops, enables, disables or restarts the service through shell commands. setProxyConfig first
 * reads the full current configuration, then verifies the new one against it, restoring masked
 * private keys from the stored ones. It then writes properties and keystore entries, and finally
 * masks the keys in the object it was given. A shared secret key kept in both property files is
 * reconciled by resolveCertProxyKey. In a connector-only deployment the files are not loaded, and
 * setProxyConfig, getCertProxyConfig and restartCertProxy throw.
 */
package com.vmware.horizon.svadmin.service;

import com.google.common.annotations.VisibleForTesting;
import com.norrolio.tacsag.common.Const;
import com.vmware.horizon.adapters.WhiteListIP;
import com.vmware.horizon.api.ConfigEncrypter;
import com.vmware.horizon.common.utils.CommandUtils;
import com.vmware.horizon.common.utils.Messages;
import com.vmware.horizon.common.utils.config.ConfigEncrypterImpl;
import com.vmware.horizon.pki.util.CertUtilities;
import com.vmware.horizon.pki.util.certificate.BouncyCastleX509CertificateIO;
import com.vmware.horizon.pki.util.certificate.X509CertificateIO;
import com.vmware.horizon.random.SecureRandomUtils;
import com.vmware.horizon.svadmin.config.ConfigHelper;
import com.vmware.horizon.svadmin.exception.AdminPortalException;
import com.vmware.horizon.svadmin.util.CertChainUtil;
import com.vmware.horizon.svadmin.util.CertProxyConfiguration;
import com.vmware.horizon.svadmin.util.CertProxyPortConfig;
import com.vmware.horizon.utils.KeystoreUtilities;
import com.vmware.horizon.utils.exceptions.KeystoreException;
import com.vmware.idm.config.TomcatConfiguration;
import com.vmware.idm.util.WatchedPropertyFile;

import java.io.IOException;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.UnrecoverableEntryException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.annotation.Nonnull;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.collections4.ListUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Created by Spring through the autowired constructor. The same two WatchedPropertyFile objects
 * are read and written by every method, so values written by setProxyConfig or resolveCertProxyKey
 * are what later reads see.
 */
@Service
public class ApplianceCertProxyConfigService {

    private static final Logger log = LoggerFactory.getLogger(ApplianceCertProxyConfigService.class);

    /**
     * Shown in place of a custom port's private key. verifyProxyConfig treats a submitted key
     * equal to this text as "unchanged" and substitutes the stored key for it.
     */
    private static final String PRIVATE_KEY_REPLACEMENT_TEXT = Messages.getMessage("configurator.configure.ssl.privateKeyHidden");

    /**
     * Installation root of the cert proxy under the base directory: conf holds its property file
     * and bin holds its service script.
     */
    private static final String CERTPROXY_BASE_DIR = Paths.get(Const.idmBaseDirectory, "opt", "vmware", "certproxy").toString();
    private static final String CERTPROXY_CONF_DIR = Paths.get(CERTPROXY_BASE_DIR, "conf").toString();
    private static final String CERTPROXY_BIN_DIR = Paths.get(CERTPROXY_BASE_DIR, "bin").toString();
    /**
     * Package-visible so tests can reach the property file path.
     */
    @VisibleForTesting static final String CERTPROXY_PROPERTY_FILE = Paths.get(CERTPROXY_CONF_DIR, "cert-proxy.properties").toString();
    /**
     * Prefix of the alias used for a custom port whose entry lives in the Tomcat keystore or that
     * has no alias configured; port 7443 gives "certproxy_custom_7443".
     */
    private static final String CERTPROXY_CUSTOM_ALIAS = "certproxy_custom";
    /**
     * Used twice: as the number of random bytes in a generated shared key, and as the minimum
     * decrypted length getHashOfKey accepts before hashing.
     */
    private static final int KEY_SIZE = 32;

    /**
     * Filled once by the static block below. Element 2 of each array is the full command string,
     * which is what the log lines print.
     */
    private static String[] CERTPROXY_SERVICE_RESTART_CMD;
    private static String[] CERTPROXY_SERVICE_START_CMD;
    private static String[] CERTPROXY_SERVICE_STOP_CMD;
    private static String[] CERTPROXY_SERVICE_ENABLE_CMD;
    private static String[] CERTPROXY_SERVICE_DISABLE_CMD;

    static {
        // On Windows the script path is wrapped in quotes so cmd /c keeps it as one token, and the
        // action word follows after a space.
        if (Const.isWindowsDeployment) {
            String serviceCommand = "\"" + Paths.get(CERTPROXY_BIN_DIR, "certproxyService.bat").toString() + "\"";
            CERTPROXY_SERVICE_RESTART_CMD = new String[]{"cmd", "/c", serviceCommand + " restart"};
            CERTPROXY_SERVICE_START_CMD = new String[]{"cmd", "/c", serviceCommand + " start"};
            CERTPROXY_SERVICE_STOP_CMD = new String[]{"cmd", "/c", serviceCommand + " stop"};
            CERTPROXY_SERVICE_ENABLE_CMD = new String[]{"cmd", "/c", serviceCommand + " enable"};
            CERTPROXY_SERVICE_DISABLE_CMD = new String[]{"cmd", "/c", serviceCommand + " disable"};
        } else {
            // Elsewhere the script is run under sudo through bash -c, with the action word
            // appended to the same command string.
            String serviceCommand = "sudo " + Paths.get(CERTPROXY_BIN_DIR, "certproxyService.sh");
            CERTPROXY_SERVICE_RESTART_CMD = new String[]{"/bin/bash", "-c", serviceCommand + " restart"};
            CERTPROXY_SERVICE_START_CMD = new String[]{"/bin/bash", "-c", serviceCommand + " start"};
            CERTPROXY_SERVICE_STOP_CMD = new String[]{"/bin/bash", "-c", serviceCommand + " stop"};
            CERTPROXY_SERVICE_ENABLE_CMD = new String[]{"/bin/bash", "-c", serviceCommand + " enable"};
            CERTPROXY_SERVICE_DISABLE_CMD = new String[]{"/bin/bash", "-c", serviceCommand + " disable"};
        }
    }

    /**
     * certProxyProperties holds ports, destination or whitelist, per-port keystore settings and
     * one copy of the shared key. runtimeConfigProperties holds the admin port, forwarded-header
     * settings, the enabled flag and the other key copy. Both stay null in a connector-only
     * deployment.
     */
    private WatchedPropertyFile certProxyProperties;
    private WatchedPropertyFile runtimeConfigProperties;

    /**
     * configEncrypter encrypts and decrypts values kept in the property files. randConfigEncrypter
     * is used only to keep the Tomcat keystore password encrypted inside this object until
     * useTomcatKeystoreForPort re-encrypts it for the file.
     */
    private final ConfigEncrypter configEncrypter = ConfigEncrypterImpl.getInstance();
    private final ConfigEncrypter randConfigEncrypter = ConfigEncrypterImpl.getRandomKeyInstance();
    private final KeystoreUtilities keystoreUtilities = KeystoreUtilities.getInstance();
    private final String tomcatKeystore;
    private final String tomcatSSLAlias;
    private final String tomcatPassthroughAlias;
    private final String tomcatKeystoreType;
    private final String tomcatKeystorePassword;
    /**
     * The Tomcat HTTPS and passthrough ports. verifyProxyConfig refuses any cert proxy port in
     * this list; it stays empty in a connector-only deployment.
     */
    private final List<Integer> tomcatPorts = new ArrayList<>();
    private CertChainUtil certChainUtil;
    private ConfigHelper configHelper;

    /**
     * Converts a stored private key to PEM text in getFullCertProxyConfig; not final, so it can be
     * replaced.
     */
    private X509CertificateIO x509CertificateIO = new BouncyCastleX509CertificateIO();

    /**
     * Reads the Tomcat connector settings once. The final fields must be assigned on both
     * branches, which is why the connector-only branch sets them to null explicitly.
     */
    @Autowired
    public ApplianceCertProxyConfigService(TomcatConfiguration tomcatConfiguration, ConfigHelper configHelper, CertChainUtil certChainUtil) throws IOException {
        this.certChainUtil = certChainUtil;
        this.configHelper = configHelper;
        if (!this.configHelper.isConnectorOnlyDeployment()) {
            this.certProxyProperties = WatchedPropertyFile.load(CERTPROXY_PROPERTY_FILE);
            this.runtimeConfigProperties = WatchedPropertyFile.load(Const.runtimeConfigProperties);
            this.tomcatKeystore = tomcatConfiguration.getKeystoreLocation();
            this.tomcatSSLAlias = tomcatConfiguration.getHttpsAlias();
            this.tomcatPassthroughAlias = tomcatConfiguration.getPassthroughAlias();
            this.tomcatKeystoreType = tomcatConfiguration.getKeystoreType();
            // The Tomcat keystore password is held only in encrypted form here, and is decrypted
            // only when copied into the cert proxy property file.
            this.tomcatKeystorePassword = randConfigEncrypter.encrypt(tomcatConfiguration.getKeystorePwd());
            // Recorded only so verifyProxyConfig can reject cert proxy ports that collide with
            // Tomcat.
            this.tomcatPorts.add(tomcatConfiguration.getHttpsPort());
            this.tomcatPorts.add(tomcatConfiguration.getPassthroughPort());
        } else {
            this.tomcatKeystore = null;
            this.tomcatSSLAlias = null;
            this.tomcatPassthroughAlias = null;
            this.tomcatKeystoreType = null;
            this.tomcatKeystorePassword = null;
        }
    }

    /**
     * Applies an edited configuration. Runtime settings and destination are written first, then
     * each port's keystore settings, then the port list and admin port. Last, the service is
     * toggled or restarted if needed. Property write failures become AdminPortalException.
     */
    public void setProxyConfig(CertProxyConfiguration config) throws AdminPortalException {
        if (this.configHelper.isConnectorOnlyDeployment()) {
            throw new RuntimeException("CertProxy not available in a connector-only deployment.");
        }
        try {
            // The current configuration is read with real private keys. verifyProxyConfig needs
            // them to restore masked keys, and the enabled flag and port list are compared against
            // it at the end.
            CertProxyConfiguration currentProxyConfig = getFullCertProxyConfig();
            verifyProxyConfig(currentProxyConfig, config);
            // The inner try converts IOException from property writes. The outer finally masks
            // custom private keys in the passed config on success or failure, so the caller never
            // gets keys back.
            try {
                // Store runtime configuration
                setProperty("components.certproxy.useforwardedheaders", config.getAllowRemotePortHeaders().toString(), runtimeConfigProperties);
                setProperty("components.certproxy.trusted.lb", config.getAllowedRemotePortFrom(), runtimeConfigProperties);
                // Store proxy configuration
                if (config.isDestinationForced()) {
                    setProperty("components.certproxy.tunnel.destination", config.getDestination(), certProxyProperties);
                } else {
                    setProperty("components.certproxy.whitelist", config.getDestination(),certProxyProperties);
                    certProxyProperties.removeProperty("components.certproxy.tunnel.destination");
                }
                List<String> newPortList = new ArrayList<>();
                // The stored admin port is read before the loop. Only the first port marked admin
                // that differs from it is written; later admin-marked ports are ignored. For
                // stored 8443 and ports 7443 (admin) and 9443 (admin), 7443 is written. If the
                // admin-marked port equals 8443, nothing is written here.
                Integer adminPort = runtimeConfigProperties.getProperty("components.certproxy.port", (Integer) null);
                boolean adminPortSet = false;
                for (CertProxyPortConfig portConfig : config.getPorts()) {
                    Integer port = portConfig.getPort();
                    newPortList.add(port.toString());
                    if (portConfig.isAdmin() && !adminPortSet && (adminPort == null || !adminPort.equals(port))) {
                        runtimeConfigProperties.setProperty("components.certproxy.port", port);
                        adminPortSet = true;
                    }
                    // Read before the switch. getPropertyForPort prefers the port-specific key and
                    // falls back to the shared one.
                    String keystoreFile = getPropertyForPort("components.certproxy.keystore", port);
                    String keystoreAlias = getPropertyForPort("components.certproxy.keystore.alias", port);
                    switch (portConfig.getType()) {
                        // Passthrough and SSL ports are pointed at the Tomcat keystore under
                        // Tomcat's own alias; no keystore entry is written for them.
                        case PASSTHROUGH:
                            useTomcatKeystoreForPort(port);
                            certProxyProperties.setProperty("components.certproxy.keystore.alias." + port, tomcatPassthroughAlias);
                            break;
                        case SSL:
                            useTomcatKeystoreForPort(port);
                            certProxyProperties.setProperty("components.certproxy.keystore.alias." + port, tomcatSSLAlias);
                            break;
                        case CUSTOM:
                            // Parse the input chain and key.
                            PrivateKey pKey = certChainUtil.verifyKeySize(portConfig.getPrivateKey());
                            List<X509Certificate> certChain = certChainUtil.parsePemCertChain(portConfig.getCertChain());
                            if (pKey == null || certChain == null || certChain.isEmpty()) {
                                log.error("failed to parse certificate chain or private key for port " + port);
                                throw new AdminPortalException(null, "configurator.configure.certproxy.invalidCert", port);
                            }
                            // Without a keystore of its own, the port uses the Tomcat keystore under a custom alias.
                            if (StringUtils.isBlank(keystoreFile) || StringUtils.equals(this.tomcatKeystore, keystoreFile)) {
                                useTomcatKeystoreForPort(port);
                                keystoreFile = this.tomcatKeystore;
                                keystoreAlias = CERTPROXY_CUSTOM_ALIAS + "_" + port;
                            }
                            // A port with its own keystore but no configured alias also gets the
                            // custom alias, so the entry is always written under a non-blank name.
                            if (StringUtils.isBlank(keystoreAlias)) {
                                keystoreAlias = CERTPROXY_CUSTOM_ALIAS + "_" + port;
                            }
                            certProxyProperties.setProperty("components.certproxy.keystore.alias." + port, keystoreAlias);
                            // The password comes from the per-port or shared encrypted property; a
                            // blank type defaults to JKS, the same default getFullCertProxyConfig
                            // uses when reading.
                            String keystorePwd = configEncrypter.decrypt(getPropertyForPort("secure.components.certproxy.keystore.pwd", port));
                            String keystoreType = getPropertyForPort("components.certproxy.keystore.type", port);
                            if (StringUtils.isBlank(keystoreType)) {
                                keystoreType = KeystoreUtilities.Type.JKS.toString();
                            }

                            // Load keystore, add the private key and the full certificate chain to it.
                            KeyStore keystore = KeystoreUtilities.getInstance().loadKeystore(keystoreFile, keystorePwd, keystoreType);
                            try {
                                // The keystore is rewritten only when the alias is missing, holds
                                // a non-private-key entry, or holds a different key encoding or
                                // chain. Resubmitting the same certificate therefore does not
                                // touch the file.
                                boolean entryChanged = false;
                                Certificate[] certArray = certChain.toArray(new X509Certificate[certChain.size()]);
                                // The entry is protected with the keystore password, which
                                // getFullCertProxyConfig also uses to read it back.
                                KeyStore.ProtectionParameter protParam = new KeyStore.PasswordProtection(keystorePwd.toCharArray());
                                if (!keystore.containsAlias(keystoreAlias)) {
                                    entryChanged = true;
                                } else {
                                    KeyStore.Entry entry = keystore.getEntry(keystoreAlias, protParam);
                                    if (!(entry instanceof KeyStore.PrivateKeyEntry)) {
                                        entryChanged = true;
                                    } else {
                                        KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry) entry;
                                        if (!Arrays.equals(privateKeyEntry.getPrivateKey().getEncoded(), pKey.getEncoded()) ||
                                                !Arrays.equals(certArray, privateKeyEntry.getCertificateChain())) {
                                            entryChanged = true;
                                        }
                                    }
                                }
                                if (entryChanged) {
                                    log.info("Keystore entry change, saving new entry for: " + keystoreAlias + " in " + keystoreFile);
                                    KeyStore.PrivateKeyEntry privateKeyEntry = new KeyStore.PrivateKeyEntry(pKey, certArray);
                                    keystore.setEntry(keystoreAlias, privateKeyEntry, protParam);
                                    // Saved with the same password it was loaded with.
                                    keystoreUtilities.saveKeystore(keystore, keystoreFile, keystorePwd);
                                }
                            } catch (UnrecoverableEntryException | NoSuchAlgorithmException | KeyStoreException e) {
                                log.error("Failed to set cert and private key to keystore");
                                throw new AdminPortalException(e, "configurator.configure.certproxy.errorSavingCert", port);
                            }
                            break;
                        default:
                            break;
                    }
                }
                // If the loop wrote no admin port and the stored one is missing or no longer
                // listed, the first listed port becomes admin. For stored 8443 and new ports "7443
                // 9443" with none marked admin, 7443 is written.
                if (!adminPortSet && (adminPort == null || !newPortList.contains(adminPort.toString()))) {
                    runtimeConfigProperties.setProperty("components.certproxy.port", newPortList.get(0));
                }
                // Ports are stored space-separated, e.g. "7443 9443". The single-port key is
                // removed because getPortList prefers it and would otherwise hide this list.
                certProxyProperties.setProperty("components.certproxy.ports", StringUtils.join(newPortList, ' '));
                certProxyProperties.removeProperty("components.certproxy.port");
                // A changed enabled flag starts or stops the service, which also rewrites the
                // flag. Otherwise a different port list restarts it only while enabled.
                // isEqualList compares in order with equals, so reordered ports count as changed.
                if (config.getCertProxyEnabled() != currentProxyConfig.getCertProxyEnabled()) {
                    enableDisableCertProxy(config.getCertProxyEnabled());
                } else if (!ListUtils.isEqualList(currentProxyConfig.getPorts(), config.getPorts()) && getCertProxyEnabled()) {
                    log.info("Cert proxy port settings have changed, restarting service.");
                    restartCertProxy();
                }
            } catch (IOException e) {
                log.error("Exception while setting cert proxy configuration: " + e.getMessage());
                throw new AdminPortalException(e, "configurator.landing.certproxy.error");
            }
        } finally {
            removePrivateKeysForDisplay(config);
        }
    }

    /**
     * Does some basic verifications of the passed data.
     * @param currentProxyConfig the current cert proxy configuration.
     * @param config a proxy configuration to verify.
     * @throws AdminPortalException If any of the verifications fail this exception will be thrown.
     */
    @VisibleForTesting
    void verifyProxyConfig(CertProxyConfiguration currentProxyConfig, CertProxyConfiguration config) throws AdminPortalException {
        // The only checked exception expected here is IOException from the tunnel destination
        // write at the end.
        try {
            if (config.isDestinationForced()) {
                // Only one destination is allowed in tunneling mode
                if (StringUtils.isBlank(config.getDestination()) || StringUtils.split(config.getDestination(), ";").length > 1) {
                    throw new AdminPortalException(null, "configurator.configure.certproxy.badDestination");
                }
            } else {
                try {
                    // In whitelist mode the destination is checked by WhiteListIP; its
                    // IllegalArgumentException is reported as badDestination.
                    WhiteListIP.verifyConfiguration(config.getDestination());
                } catch (IllegalArgumentException e) {
                    throw new AdminPortalException(null, "configurator.configure.certproxy.badDestination");
                }
            }
            // Collects ports seen so far, so a duplicate is rejected with the same portInUse
            // message as a Tomcat conflict.
            List<Integer> configuredPorts = new ArrayList<>();
            for (CertProxyPortConfig portConfig : config.getPorts()) {
                Integer port = portConfig.getPort();
                if (this.tomcatPorts.contains(port)) {
                    log.error("Attempt to assign cert proxy a port in use by tomcat: " + port);
                    throw new AdminPortalException(null, "configurator.configure.certproxy.portInUse", port);
                }
                if (configuredPorts.contains(port)) {
                    log.error("Multiple definitions provided for port : " + port);
                    throw new AdminPortalException(null, "configurator.configure.certproxy.portInUse", port);
                }
                configuredPorts.add(port);
                if (portConfig.getType() == CertProxyPortConfig.PortType.CUSTOM) {
                    // A masked key means "keep the stored key". The stored key of the same port is
                    // copied into the passed config, which mutates the caller's object, so
                    // setProxyConfig later works with the real key.
                    if (PRIVATE_KEY_REPLACEMENT_TEXT.equals(portConfig.getPrivateKey())) {
                        for (CertProxyPortConfig currentPort : currentProxyConfig.getPorts()) {
                            if (currentPort.getPort() == portConfig.getPort()) {
                                portConfig.setPrivateKey(currentPort.getPrivateKey());
                            }
                        }
                    }
                    // Checks that the chain and key belong together before parsing them, so a
                    // mismatch is rejected before anything is written.
                    certChainUtil.validateCertificate(portConfig.getCertChain(), portConfig.getPrivateKey());

                    // Parse the input chain and key.
                    PrivateKey pKey = certChainUtil.verifyKeySize(portConfig.getPrivateKey());
                    List<X509Certificate> certChain = certChainUtil.parsePemCertChain(portConfig.getCertChain());
                    if (pKey == null || certChain == null || certChain.isEmpty()) {
                        log.error("failed to parse certificate chain or private key for port " + port);
                        throw new AdminPortalException(null, "configurator.configure.certproxy.invalidCert", port);
                    }
                }
            }
            // Reached only after every port passed its checks, so the tunnel destination is
            // written only for a configuration that verified. setProxyConfig's later write of the
            // same value is skipped as unchanged.
            if (config.isDestinationForced()) {
                setProperty("components.certproxy.tunnel.destination", config.getDestination(), this.certProxyProperties);
            }
        } catch (IOException e) {
            log.error("Exception while verifying cert proxy configuration: " + e.getMessage());
            throw new AdminPortalException(e, "configurator.landing.certproxy.error");
        }
    }

    /**
     * Replaces the private keys of all custom ports by the predefined replacement text.
     * @param proxyConfig a proxy configuration carrying private keys.
     */
    @VisibleForTesting
    void removePrivateKeysForDisplay(CertProxyConfiguration proxyConfig) {
        // Null is accepted because getCertProxyConfig calls this in a finally block, where reading
        // may have failed before a config existed.
        if (proxyConfig != null) {
            for (CertProxyPortConfig portConfig : proxyConfig.getPorts()) {
                if (portConfig.getType() == CertProxyPortConfig.PortType.CUSTOM) {
                    portConfig.setPrivateKey(PRIVATE_KEY_REPLACEMENT_TEXT);
                }
            }
        }
    }

    /**
     * Returns the configuration for display. The finally block masks private keys even if reading
     * throws, in which case the config is still null and nothing is masked.
     */
    public CertProxyConfiguration getCertProxyConfig() throws AdminPortalException {
        if (this.configHelper.isConnectorOnlyDeployment()) {
            throw new RuntimeException("CertProxy not available in a connector-only deployment.");
        }

        CertProxyConfiguration proxyConfiguration = null;
        try {
            proxyConfiguration = getFullCertProxyConfig();
        } finally {
            removePrivateKeysForDisplay(proxyConfiguration);
        }
        return proxyConfiguration;
    }

    @VisibleForTesting
    CertProxyConfiguration getFullCertProxyConfig() throws AdminPortalException {
        CertProxyConfiguration proxyConfig = new CertProxyConfiguration();
        if (StringUtils.isNotBlank(this.certProxyProperties.getProperty("components.certproxy.tunnel.destination"))) {
            proxyConfig.setDestinationForced(true);
            proxyConfig.setDestination(this.certProxyProperties
                    .getProperty("components.certproxy.tunnel.destination"));
        } else {
            proxyConfig.setDestinationForced(false);
            proxyConfig.setDestination(this.certProxyProperties.getProperty("components.certproxy.whitelist"));
        }
        String portList = getPortList();
        Integer adminPort = runtimeConfigProperties.getProperty("components.certproxy.port", (Integer) null);
        // A missing port list becomes an empty string, giving no ports. Entries are split on
        // whitespace, and a non-numeric entry throws NumberFormatException.
        for (String portStr : StringUtils.split(StringUtils.trimToEmpty(portList))) {
            Integer port = Integer.parseInt(portStr);
            boolean admin = adminPort != null && adminPort.equals(port);
            String keystoreFile = getPropertyForPort("components.certproxy.keystore", port);
            String keystoreAlias = getPropertyForPort("components.certproxy.keystore.alias", port);
            String keystorePwd = null;
            KeyStore keystore = null;
            String keystoreType = getPropertyForPort("components.certproxy.keystore.type", port);
            if (StringUtils.isBlank(keystoreType)) {
                keystoreType = KeystoreUtilities.Type.JKS.toString();
            }
            // Get alias from loaded keystore when no alias is configured.
            if (StringUtils.isBlank(keystoreAlias)) {
                keystorePwd = configEncrypter.decrypt(getPropertyForPort("secure.components.certproxy.keystore.pwd", port));
                if (keystorePwd != null) {
                    try {
                        keystore = keystoreUtilities.loadKeystore(keystoreFile, keystorePwd, keystoreType);
                        keystoreAlias = keystore.aliases().nextElement();
                    } catch (KeyStoreException | KeystoreException e) {
                        log.warn("Failed to load keystore and determine alias: " + e.getMessage());
                    }
                }
            }
            CertProxyPortConfig portConfig = null;
            // We only care about custom ports in the keystore, an ssl port or passthrough port
            // will be managed by tomcat as it always has.
            if (StringUtils.equals(this.tomcatKeystore, keystoreFile)) {
                if (StringUtils.equals(tomcatPassthroughAlias, keystoreAlias)) {
                    portConfig = new CertProxyPortConfig(port, CertProxyPortConfig.PortType.PASSTHROUGH,
                            admin);
                } else if (StringUtils.equals(tomcatSSLAlias, keystoreAlias)) {
                    portConfig = new CertProxyPortConfig(port, CertProxyPortConfig.PortType.SSL,
                            admin);
                }
            }
            if (portConfig == null) {
                // The password may already be decrypted from the alias lookup above; otherwise it
                // is decrypted now.
                if (keystorePwd == null) {
                    keystorePwd = configEncrypter.decrypt(getPropertyForPort("secure.components.certproxy.keystore.pwd", port));
                }
                // Missing alias, password or file still yields a CUSTOM port entry, only without
                // chain or key, so the port stays listed.
                if (StringUtils.isAnyBlank(keystoreAlias, keystorePwd, keystoreFile)) {
                    log.warn("Invalid keystore configuration for port: " + port);
                    portConfig = new CertProxyPortConfig(port, CertProxyPortConfig.PortType.CUSTOM, admin);
                } else {
                    try {
                        // Reuses the keystore already loaded for the alias lookup instead of
                        // loading it twice.
                        if (keystore == null) {
                            keystore = KeystoreUtilities.getInstance().loadKeystore(keystoreFile, keystorePwd, keystoreType);
                        }
                        KeyStore.ProtectionParameter protParam = new KeyStore.PasswordProtection(keystorePwd.toCharArray());
                        KeyStore.Entry entry = keystore.getEntry(keystoreAlias, protParam);
                        StringBuilder certificateChain = new StringBuilder();
                        String privateKeyStr = "";
                        // An absent entry is only logged and yields a CUSTOM port with an empty
                        // chain and empty key string.
                        if (entry == null) {
                            log.info("No keystore entry found for: " + keystoreAlias);
                        } else if (entry instanceof KeyStore.PrivateKeyEntry) {
                            KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry) entry;
                            Certificate[] certchain = privateKeyEntry.getCertificateChain();
                            try {
                                // A failed PEM conversion is logged and leaves the key as the
                                // empty string, while the chain is still returned.
                                privateKeyStr = x509CertificateIO.convertToPem(privateKeyEntry.getPrivateKey());
                            } catch (CertificateException e) {
                                log.error("Failed to read private key for port: " + port + " error: " + e.getMessage());
                            }
                            // Each X.509 certificate is converted to PEM, trimmed and ended with a
                            // newline; certificates of other types are skipped.
                            for (Certificate cert : certchain) {
                                if (cert instanceof X509Certificate) {
                                    certificateChain.append(CertUtilities.convertCertToPemFormat((X509Certificate) cert).trim()).append("\n");
                                }
                            }
                        } else {
                            // Any other entry type, such as a trusted certificate entry, is
                            // rejected with its class name and the port.
                            throw new AdminPortalException(null, "configurator.configure.certproxy.badAlias", entry.getClass().getCanonicalName(), port);
                        }
                        portConfig = new CertProxyPortConfig(port, CertProxyPortConfig.PortType.CUSTOM, admin, certificateChain.toString(), privateKeyStr);
                    } catch (UnrecoverableEntryException | KeyStoreException | NoSuchAlgorithmException | KeystoreException e) {
                        throw new AdminPortalException(null, "configurator.configure.certproxy.keystoreError", port);
                    }
                }
            }
            proxyConfig.getPorts().add(portConfig);
        }
        // Forwarded headers default to allowed when the property is absent.
        if (this.runtimeConfigProperties.getProperty("components.certproxy.useforwardedheaders", Boolean.TRUE.booleanValue())) {
            proxyConfig.setAllowRemotePortHeaders(true);
        } else {
            proxyConfig.setAllowRemotePortHeaders(false);
        }
        proxyConfig.setAllowedRemotePortFrom(this.runtimeConfigProperties.getProperty("components.certproxy.trusted.lb"));
        proxyConfig.setCertProxyEnabled(getCertProxyEnabled());
        // Hash the keys before returning
        proxyConfig.setIdmKey(getHashOfKey(runtimeConfigProperties.getProperty
                ("secure.components.certproxy.key")));
        proxyConfig.setCertProxyKey(getHashOfKey(certProxyProperties.getProperty
                ("secure.components.certproxy.key")));
        return proxyConfig;
    }

    /**
     * Returns false, after logging at info level, when the restart command throws IOException, and
     * true otherwise.
     */
    public boolean restartCertProxy() {
        if (this.configHelper.isConnectorOnlyDeployment()) {
            throw new RuntimeException("CertProxy not available in a connector-only deployment.");
        }
        log.info("Executing command {}", CERTPROXY_SERVICE_RESTART_CMD[2]);
        try {
            CommandUtils.executeCommand(CERTPROXY_SERVICE_RESTART_CMD);
            log.info("Command '{}' returned succeeded", CERTPROXY_SERVICE_RESTART_CMD[2]);
        } catch (IOException e) {
            log.info("Command '{}' returned {}", CERTPROXY_SERVICE_RESTART_CMD[2],
                    e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * Makes both property files hold the same shared key. If both hashes are empty, a new key is
     * generated and written to both. If they differ, one file's encrypted value is copied over the
     * other. Equal hashes need no change. Returns false only when key generation or a read or
     * write fails.
     */
    public boolean resolveCertProxyKey() {
        CertProxyConfiguration proxyConfig;
        String idmKeyHash;
        String certProxyKeyHash;

        try {
            proxyConfig = getFullCertProxyConfig();
            certProxyKeyHash = proxyConfig.getCertProxyKey();
            idmKeyHash = proxyConfig.getIdmKey();
            // A key that decrypts to fewer than 32 characters hashes to the empty string, so it is
            // replaced here just like a missing one.
            if (StringUtils.isAllBlank(idmKeyHash, certProxyKeyHash)) {
                String encryptedKey = generateEncryptedKey();
                if (StringUtils.isNotBlank(encryptedKey)) {
                    setProperty("secure.components.certproxy.key", encryptedKey, runtimeConfigProperties);
                    setProperty("secure.components.certproxy.key", encryptedKey, certProxyProperties);
                    return true;
                } else {
                    log.error("Failed to generate new Encrypted Key");
                    return false;
                }
            } else if (!StringUtils.equals(idmKeyHash, certProxyKeyHash)) {
                // The runtime copy is used only when the cert proxy copy is empty; if both are set
                // but differ, the cert proxy file's value overwrites the runtime one.
                if (StringUtils.isBlank(certProxyKeyHash)) {
                    setProperty("secure.components.certproxy.key", runtimeConfigProperties
                            .getProperty("secure.components.certproxy.key"), certProxyProperties);
                } else {
                    setProperty("secure.components.certproxy.key", certProxyProperties
                            .getProperty("secure.components.certproxy.key"), runtimeConfigProperties);
                }
            }
            return true;
        } catch (AdminPortalException | IOException e) {
            log.error("Failed to fix key configuration: {}", e.getMessage());
        }
        return false;
    }

    /**
     * Disabling runs stop, clears the enabled flag, then disable. Enabling first reconciles the
     * shared key, then runs start, sets the flag, then enable. A failing command throws before the
     * later steps, so the flag changes only after stop or start succeeded.
     */
    private void enableDisableCertProxy(boolean enabled) throws IOException {
        try {
            if (!enabled) {
                CommandUtils.executeCommand(CERTPROXY_SERVICE_STOP_CMD);
                runtimeConfigProperties.setProperty("components.certproxy.enabled", false);
                log.info("Command '{}' returned succeeded", CERTPROXY_SERVICE_STOP_CMD[2]);
                CommandUtils.executeCommand(CERTPROXY_SERVICE_DISABLE_CMD);
            } else {
                resolveCertProxyKey();
                CommandUtils.executeCommand(CERTPROXY_SERVICE_START_CMD);
                runtimeConfigProperties.setProperty("components.certproxy.enabled", true);
                log.info("Command '{}' returned succeeded", CERTPROXY_SERVICE_START_CMD[2]);
                CommandUtils.executeCommand(CERTPROXY_SERVICE_ENABLE_CMD);
            }
        } catch (IOException e) {
            log.error("Error executing command. Command returned {}", e.getMessage());
            throw e;
        }
    }

    /**
     * Update a config property only if different from current setting.
     * @param key property name
     * @param value property new value
     * @param propertyFile property file to update
     * @throws IOException if there's a problem updating the file
     */
    private void setProperty(String key, String value, WatchedPropertyFile propertyFile)
            throws IOException {
        // Blank and missing values both normalize to null, so they compare equal and nothing is
        // written. A blank new value replacing a non-blank one is passed on as null.
        value = StringUtils.trimToNull(value);
        if (!StringUtils.equals(value, StringUtils.trimToNull(propertyFile.getProperty(key)))) {
            propertyFile.setProperty(key, value);
        }
    }

    /**
     * Configure certproxy to use the Tomcat keystore for a specific port.
     * @param port the port number to use it for.
     */
    private void useTomcatKeystoreForPort(int port) throws IOException {
        // Windows backslashes are doubled, e.g. C:\keys\tc.jks is written as C:\\keys\\tc.jks.
        if (Const.isWindowsDeployment) {
            // Escape '\' characters in the Windows keystore path.
            certProxyProperties.setProperty("components.certproxy.keystore." + port, StringUtils.replace(tomcatKeystore, "\\", "\\\\"));
        } else {
            certProxyProperties.setProperty("components.certproxy.keystore." + port, tomcatKeystore);
        }
        // Type and password are stored per port. The password moves from the in-memory random-key
        // encryption to configEncrypter encryption, which the readers of the property file
        // decrypt.
        certProxyProperties.setProperty("components.certproxy.keystore.type." + port, tomcatKeystoreType);
        certProxyProperties.setProperty("secure.components.certproxy.keystore.pwd." + port, configEncrypter.encrypt(randConfigEncrypter.decrypt(this.tomcatKeystorePassword)));
    }

    /**
     * Get the configured port list. Favor components.certproxy.port but fall back to components.certproxy.ports.
     * @return a space delimited list of configured ports.
     */
    private String getPortList() {
        String portList;
        // The single-port key wins when present. setProxyConfig removes it, so after the first
        // save the space-separated list is used.
        if (StringUtils.isNotBlank(certProxyProperties.getProperty("components.certproxy.port"))) {
            portList = certProxyProperties.getProperty("components.certproxy.port");
        } else {
            portList = certProxyProperties.getProperty("components.certproxy.ports");
        }
        return portList;
    }

    /**
     * Get a property for a port. If a property keyed by "key.port" exists, that value is returned.
     * Otherwise the property keyed by key only is returned.
     * @param key the base key to try.
     * @param port the port number to use it for.
     * @return the property defined for the port or the property defined by key.
     */
    @VisibleForTesting
    String getPropertyForPort(String key, int port) {
        // For key "components.certproxy.keystore" and port 7443,
        // "components.certproxy.keystore.7443" is tried first. A blank value there counts as
        // missing and falls back to the plain key.
        String val = certProxyProperties.getProperty(key + "." + port);
        if (StringUtils.isBlank(val)) {
            val = certProxyProperties.getProperty(key);
        }
        return val;
    }

    /**
     * Converts provided encrypted key String into SHA1 hash of the key. If the decrypted key
     * is blank or shorter than 32 characters then it is treated as empty key.
     * @param encryptedKey The encrypted AES key
     * @return SHA1 hash of the key or empty string
     */
    @Nonnull
    private String getHashOfKey(String encryptedKey) {
        // The decrypted key must be at least 32 characters; shorter or blank gives the empty
        // string. Otherwise the 40-character SHA-1 hex of the decrypted text is returned.
        String decryptedKey = configEncrypter.decrypt(encryptedKey);
        if (StringUtils.isBlank(decryptedKey) || decryptedKey.length() < KEY_SIZE) {
            return StringUtils.EMPTY;
        } else {
            return DigestUtils.sha1Hex(decryptedKey);
        }
    }

    /**
     * A missing property or any value other than "true", ignoring case, reads as disabled.
     */
    public Boolean getCertProxyEnabled() {
        return Boolean.parseBoolean(runtimeConfigProperties.getProperty("components.certproxy.enabled"));
    }

    private String generateEncryptedKey() {
        // Random key of KEY_SIZE bytes
        byte[] aeskey = new byte[KEY_SIZE];
        // Filled from a secure random source and encrypted with the shared config encrypter;
        // resolveCertProxyKey stores the result in both property files.
        SecureRandomUtils.getSecureRandomInstance().nextBytes(aeskey);
        return ConfigEncrypterImpl.getInstance().encrypt(aeskey);
    }
}
