/*
 * Manages the appliance's TLS setup: validating a PEM certificate chain with its private key,
 * installing it, adding root CAs to the trust store, generating a self-signed certificate through
 * a platform script, and listing trusted CA subjects. Both chain installers go through
 * installCert, which stores the chain under a Tomcat alias and then passes the chain's last PEM
 * block to installRootCA, so each install ends with one service restart. The self-signed path runs
 * two external commands in order, generate and then install. The script path is fixed once at
 * class load, by deployment type. The class keeps only static constants; all other state lives in
 * the injected helpers.
 */
package com.vmware.horizon.svadmin.service;

import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.norrolio.tacsag.common.Const;
import com.vmware.horizon.common.utils.CommandUtils;
import com.vmware.horizon.pki.util.CertUtilities;
import com.vmware.horizon.svadmin.config.ConfigHelper;
import com.vmware.horizon.svadmin.exception.AdminPortalException;
import com.vmware.horizon.svadmin.util.CertChainUtil;
import com.vmware.idm.config.CaCertificateManagement;
import com.vmware.idm.config.TomcatCertificateManagement;
import com.vmware.idm.config.TomcatConfiguration;
import com.vmware.idm.util.TomcatUtils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.PrivateKey;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartHttpServletRequest;

@Service
public class ApplianceSslCertificateService {

    private static final Logger log = LoggerFactory.getLogger(ApplianceSslCertificateService.class);

    private static String SELF_SIGNED_CERTIFICATE_CMD;

    static  {
        if (Const.isWindowsDeployment) {
            SELF_SIGNED_CERTIFICATE_CMD = Paths.get(Const.scriptDirectory, "createCertificate.bat").toString();
        } else {
            SELF_SIGNED_CERTIFICATE_CMD = Paths.get(Const.scriptDirectory, "secure", "wizardssl.hzn").toString();
        }
    }

    @Autowired
    private ConfigHelper configHelper;

    @Autowired
    private CertChainUtil certChainUtil;

    @Autowired
    private TomcatCertificateManagement tomcatCertificateManagement;

    @Autowired
    private CaCertificateManagement caCertificateManagement;

    @Autowired
    private TomcatConfiguration tomcatConfiguration;

    @Autowired
    private TomcatUtils tomcatUtils;

    /**
     * installCert stores the trust-store aliases that getCertificateDetails lists. No prefix
     * starts another, so each matching alias is added to that list once.
     */
    private static final String[] trustedAliasesPrefixes = {"horizon", "remote_ca_cert", "hznext-rootca-"};

    // characters that cmd.exe interprets inside a command line
    private static final String CMD_SPECIAL_CHARS = "\"&|<>^%!\r\n";

    public String getApplianceRootCADownloadUrl() {
        return String.format("https://%s:%s/horizon_workspace_rootca.pem", configHelper.getApplianceFqdn(), configHelper.getAppliancePort());
    }

    /**
     * Blank input fails fast with an IllegalArgumentException from Preconditions, before
     * CertChainUtil sees it. Checking errors surface as AdminPortalException.
     */
    public void validateCertificate(String sslCertificate, String privateKey) throws AdminPortalException {
        Preconditions.checkArgument(StringUtils.isNotBlank(sslCertificate));
        Preconditions.checkArgument(StringUtils.isNotBlank(privateKey));
        certChainUtil.validateCertificate(sslCertificate, privateKey);
        log.info("SSL Certificate verified");
    }


    public void installCertificate(HttpServletRequest request, String sslCertificate, String privateKey) throws AdminPortalException {
        installCert(request, sslCertificate, privateKey, tomcatConfiguration.getHttpsAlias());
    }

    /**
     * The CA is added to the trust store first. For a load balancer CA, the PEM text also
     * overwrites lb_rootca.pem under the Tomcat ROOT webapp. The service restart comes last, so a
     * restart failure is reported after the certificate is already stored.
     */
    public void installRootCA(HttpServletRequest request, String rootCA, boolean isLoadBalancerRootCa) throws AdminPortalException {
        Preconditions.checkArgument(StringUtils.isNotBlank(rootCA));
        try {
            caCertificateManagement.addCert(rootCA);
            if (isLoadBalancerRootCa) {
                String lbRootCaPemFilePath = configHelper.getTomcatInstancePath() + "/webapps/ROOT/lb_rootca.pem";
                File lbRootCaPemFile = new File(lbRootCaPemFilePath);
                if (!lbRootCaPemFile.exists()) {
                    lbRootCaPemFile.createNewFile();
                }
                FileUtils.write(lbRootCaPemFile, rootCA);
            }
        } catch (CertificateException | IOException e) {
            log.error("Error installing certificate", e);
            throw new AdminPortalException(e, "configurator.configure.ssl.errorInstallingCertificate", null);
        }
        boolean restartStatus = tomcatUtils.restartApplianceService(request);
        if (!restartStatus) {
            throw new AdminPortalException(null, "configurator.configure.ssl.errorRestartingService", null);
        }
    }

    /**
     * The SAN list always ends up holding the appliance FQDN. An empty or missing "san" gives just
     * the FQDN. With FQDN vm.corp and san "a.example.com", the value becomes
     * "a.example.com,vm.corp". The check is a substring test, so a SAN value that merely contains
     * the FQDN text is left unchanged.
     */
    public void generateAndInstallSelfSignedCertificate(MultipartHttpServletRequest request) throws AdminPortalException {
        String sanValue = request.getParameter("san");
        String vmName = configHelper.getApplianceFqdn();

        if (StringUtils.isAllEmpty(sanValue)) {
            sanValue = vmName;
        } else if (!sanValue.contains(vmName)) {
            sanValue += "," + vmName;
        }
        String[] generateSelfSignedCertCmd;
        String errorMessage = "configurator.configure.ssl.errorGeneratingSelfSignedCertificate";
        if (Const.isWindowsDeployment) {
            // On Windows the SAN value is spliced into one cmd.exe command line, so it is rejected
            // rather than passed on when it holds any cmd metacharacter.
            if (StringUtils.containsAny(sanValue, CMD_SPECIAL_CHARS)) {
                log.error("Invalid characters in subject alternative name value");
                throw new AdminPortalException(null, errorMessage, null);
            }
            // -force regenerates the certificate
            generateSelfSignedCertCmd = new String[]{"cmd", "/c", "\"\"" + SELF_SIGNED_CERTIFICATE_CMD + "\"" + " -host " + vmName + " -san " + "\"" + sanValue + "\"" + " -force" + "\""};
        } else {
            // wizardssl.hzn --makesslcert <vmFQDN> <vmName> <san>, run without a shell so the request value stays one argument
            generateSelfSignedCertCmd = new String[]{SELF_SIGNED_CERTIFICATE_CMD, "--makesslcert", vmName, vmName, sanValue};
        }
        log.info("Executing command {}", Arrays.toString(generateSelfSignedCertCmd));
        try {
            CommandUtils.executeCommand(generateSelfSignedCertCmd);
            log.info("Command {} succeeded", Arrays.toString(generateSelfSignedCertCmd));
        } catch (IOException e) {
            log.error("Command {} failed: {}", Arrays.toString(generateSelfSignedCertCmd), e.getMessage());
            throw new AdminPortalException(null, errorMessage, null);
        }
        // The install step runs only after generation has returned without an IOException. The
        // same local error key is reused, now pointing at the install failure.
        String[] installSelfSignedCertificateCmd;
        errorMessage = "configurator.configure.ssl.errorInstallingCertificate";
        if (Const.isWindowsDeployment) {
            // installs self-signed certificate to keystore
            installSelfSignedCertificateCmd = new String[]{"cmd", "/c", "\"\"" + SELF_SIGNED_CERTIFICATE_CMD + "\"" + " -host " + vmName + " -install" + "\""};
        } else {
            // Runs the install script in the background with nohup
            installSelfSignedCertificateCmd = new String[]{"/bin/sh", "-c", String.format("nohup %s > %s &", SELF_SIGNED_CERTIFICATE_CMD, Paths.get(Const.idmInstallDirectory, "log", "installSelfSignedCert.log"))};
        }
        log.info("Executing command {}", Arrays.toString(installSelfSignedCertificateCmd));
        try {
            CommandUtils.executeCommand(installSelfSignedCertificateCmd);
            log.info("Command {} succeeded", Arrays.toString(installSelfSignedCertificateCmd));
        } catch (IOException e) {
            log.error("Command {} failed: {}", Arrays.toString(installSelfSignedCertificateCmd), e.getMessage());
            throw new AdminPortalException(null, errorMessage, null);
        }

        // On Windows the appliance service is restarted here
        if (Const.isWindowsDeployment) {
            boolean restartStatus = tomcatUtils.restartApplianceService(request);
            if (!restartStatus) {
                throw new AdminPortalException("configurator.configure.workspaceUrl.errorRestartingService", null);
            }
        }

    }

    /**
     * Returns the substring from the last "-----BEGIN CERTIFICATE-----" marker to the end, i.e.
     * the final certificate block of the chain. For a chain pasted as leaf, intermediate, root,
     * that is the root block.
     */
    private String getRootCAFromCertificate(String sslCertificate) {
        String separator = "-----BEGIN CERTIFICATE-----";
        int index = sslCertificate.lastIndexOf(separator);
        String rootCa = sslCertificate.substring(index);
        return rootCa;
    }

    /**
     * Same flow as installCertificate, but the chain is stored under the passthrough alias
     * configured in TomcatConfiguration.
     */
    public void installPassthroughCertificate(HttpServletRequest request, String sslCertificate, String privateKey) throws AdminPortalException {
        installCert(request, sslCertificate, privateKey, tomcatConfiguration.getPassthroughAlias());
    }

    /**
     * Delegates to TomcatConfiguration and turns its IOException into the portal's error key,
     * keeping the cause.
     */
    public void updateConnectorPassthroughPort(int port) throws AdminPortalException {
        try {
            tomcatConfiguration.setPassthroughPort(port);
        } catch (IOException e) {
            log.error(" Error updating Connector Passthrough port : IOException " + e.getMessage() + e);
            throw new AdminPortalException(e, "configurator.configure.updateConnectorPassthroughPort", null);
        }
    }

    public int getPassthroughPort() {
        return tomcatConfiguration.getPassthroughPort();
    }

    /**
     * The key is parsed before the chain, so a bad key fails before anything is stored. The chain
     * is added to the Tomcat keystore under destAlias, and then its last block goes through
     * installRootCA, which also restarts the service.
     */
    private void installCert(HttpServletRequest request, String sslCertificate, String privateKey, String destAlias) throws AdminPortalException {
        Preconditions.checkArgument(StringUtils.isNotBlank(sslCertificate));
        Preconditions.checkArgument(StringUtils.isNotBlank(privateKey));
        try {
            PrivateKey pKey = CertUtilities.parsePemPrivateKey(privateKey);
            List<X509Certificate> certs = certChainUtil.parsePemCertChain(sslCertificate);
            tomcatCertificateManagement.addCert(destAlias, certs, pKey);
            String rootCA = getRootCAFromCertificate(sslCertificate);
            installRootCA(request, rootCA, false);
        } catch (AdminPortalException | IOException e) {

            //an AdminPortalException is rethrown as is, so its specific error is shown
            if (e instanceof AdminPortalException) {
                log.error("Error installing certificate", e);
                throw (AdminPortalException) e;
            } else {
                log.error("Error installing certificate", e);
                throw new AdminPortalException(e, "configurator.configure.ssl.errorInstallingCertificate", null);
            }
        }
    }

    /**
     * Walks every alias in the CA store loaded through CaCertificateManagement and collects the
     * subject DN of each alias that starts with a trusted prefix. A keystore or I/O failure is
     * reported under the fetch error key.
     */
    public List<String> getCertificateDetails() throws AdminPortalException {
        List<String> trustedCACertsSubjectDN = Lists.newArrayList();

        try {
            KeyStore keystore = caCertificateManagement.loadCaCertStore();
            for (Enumeration enumeration = keystore.aliases(); enumeration.hasMoreElements(); ) {
                String alias = (String) enumeration.nextElement();
                for (String trustedAlias : trustedAliasesPrefixes) {
                    if (alias.startsWith(trustedAlias)) {
                        X509Certificate certificate = (X509Certificate) keystore.getCertificate(alias);
                        trustedCACertsSubjectDN.add(certificate.getSubjectDN().getName());
                    }
                }
            }
        } catch (KeyStoreException | IOException e) {
            throw new AdminPortalException(e, "configurator.configure.ssl.errorFetchingTrustedCACerts", null);
        }

        // When no alias matches, the list holds a single message string instead of being empty, so
        // callers always get at least one entry to display.
        if (trustedCACertsSubjectDN.isEmpty()) {
            trustedCACertsSubjectDN.add("No trusted installed certificates found");
        }
        return trustedCACertsSubjectDN;
    }
}
