package com.vmware.horizon.svadmin.service;

import com.norrolio.tacsag.common.Const;
import com.vmware.horizon.common.utils.CommandUtils;
import com.vmware.horizon.svadmin.exception.AdminPortalException;
import com.vmware.idm.util.TomcatUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.validation.constraints.NotNull;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ApplianceProxyService {

    private static final Logger log = LoggerFactory.getLogger(ApplianceProxyService.class);

    /**
     * Set only on Windows deployments, from the output of getTomcatProperty.bat PROXY_SETTINGS. It
     * stays null on other platforms or when that command fails.
     */
    private static String PROXY_SETTINGS_FILE = null;
    private static final String PROXY_HOST = "proxyHost";
    private static final String PROXY_PORT = "proxyPort";
    private static final String NON_PROXY_HOSTS = "nonProxyHosts";
    private static final String SPACE = " ";
    // characters that would end the quoted PROXY_OPTS value or the line in the settings file
    private static final String SETTINGS_SPECIAL_CHARS = "\"\r\n";

    // GUI (Html) will use , for display, and java.net.Proxy uses | in files
    private static final String DISPLAY_SEP = ","; //UI display separator
    /**
     * The pipe is escaped so this works as a regex pattern in getNonProxyHosts. As a replacement
     * string in enableProxyConfiguration it still yields a plain |.
     */
    private static final String FILE_SEP = "\\|"; //Files (java.net.Proxy) separator

    @Autowired
    private TomcatUtils tomcatUtils;

    private Map<String,String> config = new HashMap<String, String>();

    static {
        if (Const.isWindowsDeployment) {
            String getTomcatPropCmd = "\"" + Paths.get(Const.scriptDirectory, "getTomcatProperty.bat").toString() + "\"";
            try {
                // cmd /c strips the outer pair of quotes, which leaves the quoted script path as
                // one token even when it contains spaces.
                PROXY_SETTINGS_FILE = CommandUtils.executeCommand(new String[]{"cmd", "/c", "\"" + getTomcatPropCmd + " PROXY_SETTINGS" + "\""});
            } catch (IOException e) {
                log.warn("Failed to build Tomcat properties command", e);
            }
       }
    }

    /**
     * Disables the proxy configuration by checking if the file exists, if exists,
     * it deletes that file, then restarts the appliance service.
     * @param request The current request, passed on to the service restart
     * @throws AdminPortalException
     */
    public void disableProxyConfiguration(HttpServletRequest request)
            throws AdminPortalException {

        // With no settings file nothing is deleted and the service is not restarted.
        if (getProxyStatus()) {
            try {
                Files.deleteIfExists(Paths.get(PROXY_SETTINGS_FILE));
            } catch (IOException e) {
                log.error("Error deleting the proxy configuration file: " + PROXY_SETTINGS_FILE);
                throw new AdminPortalException("configurator.error.disablingProxyConfiguration", null);
            }

            // The -D options only leave the JVM on a restart, so deleting the file alone does not
            // disable the proxy.
            if (!tomcatUtils.restartApplianceService(request, true)) {
                throw new AdminPortalException("configurator.error.disablingProxyConfiguration", null);
            }
        }
    }



    /**
     * Writes the proxy configuration file and then restarts the appliance service.
     * @param request The current request, passed on to the service restart
     * @param proxyHost The proxy host
     * @param proxyPort The proxy port
     * @param nonProxyHosts The non-proxy host(s), comma separated
     * @throws AdminPortalException
     */
    public void enableProxyConfiguration(HttpServletRequest request, @NotNull String proxyHost, @NotNull String proxyPort, String nonProxyHosts)
            throws AdminPortalException  {

        String nonProxyHostsProp = null;
        log.debug("Setting the Proxy Configuration");
        // Checked before anything is written, so a rejected value leaves the current file and
        // service untouched. containsAny is false for a null nonProxyHosts.
        if (StringUtils.containsAny(proxyHost, SETTINGS_SPECIAL_CHARS + " \t")
                || StringUtils.containsAny(proxyPort, SETTINGS_SPECIAL_CHARS + " \t")
                || StringUtils.containsAny(nonProxyHosts, SETTINGS_SPECIAL_CHARS)) {
            log.error("Invalid characters in the proxy configuration.");
            throw new AdminPortalException("configurator.error.saveProxyConfiguration", null);
        }
        if (StringUtils.isNotBlank(nonProxyHosts)) {
            // Commas become the file separator, e.g. "10.*,foo.*" becomes "10.*|foo.*".
            nonProxyHostsProp = nonProxyHosts.replaceAll(DISPLAY_SEP, FILE_SEP);
        }

        // following form will be written to the PROXY_SETTINGS_FILE.
        // "-Dhttps.proxyHost=127.0.0.1 -Dhttp.proxyHost=127.0.0.1 -Dhttps.proxyPort=8888 -Dhttp.proxyPort=8888
        // -Dhttps.nonProxyHosts=10.*|*.mydomain.com|foo.* -Dhttp.nonProxyHosts=10.*|*.mydomain.com|foo.*"
        StringBuilder sb = new StringBuilder();
        // loadProxySettings depends on this exact shape: one line, text after the first '=', with
        // tokens separated by single spaces.
        sb.append("set \"PROXY_OPTS=");
        // (http|https).proxyHost=<proxyhost> (http|https).proxyPort=<proxyPort> (http|https).nonProxyHosts=<nonProxyHosts>
        sb.append("-Dhttps." + PROXY_HOST + "=" + proxyHost);
        sb.append(SPACE + "-Dhttp." + PROXY_HOST + "=" + proxyHost);
        sb.append(SPACE + "-Dhttps." + PROXY_PORT + "=" + proxyPort);
        sb.append(SPACE + "-Dhttp." + PROXY_PORT + "=" + proxyPort);
        if (nonProxyHostsProp != null&& !nonProxyHostsProp.isEmpty()) {
            sb.append(SPACE + "-Dhttps." + NON_PROXY_HOSTS + "=" + nonProxyHostsProp);
            sb.append(SPACE + "-Dhttp." + NON_PROXY_HOSTS + "=" + nonProxyHostsProp);
        }
        sb.append("\"");

        // Creates the file or truncates an existing one, so each save fully replaces the previous
        // settings.
        try (OutputStream outputStream = Files.newOutputStream(Paths.get(PROXY_SETTINGS_FILE))) {
            outputStream.write(sb.toString().getBytes());
            outputStream.flush();
        } catch (IOException e) {
            log.error("Error writing the proxy configuration.", e);
            throw new AdminPortalException("configurator.error.saveProxyConfiguration", null);
        }
        // The new options take effect only after this restart. The file is already written if the
        // restart fails.
        if (!tomcatUtils.restartApplianceService(request, true)) {
            throw new AdminPortalException("configurator.error.saveProxyConfiguration", null);
        }
    }

    /**
     * Loads the proxy settings from the proxy settings file.
     */
    public void loadProxySettings() {
        // Cleared first so values from an earlier load do not survive a missing or unreadable
        // file.
        config.clear();

        try (BufferedReader reader = new BufferedReader(new FileReader(PROXY_SETTINGS_FILE))) {
            // An empty file gives null here. The exception it causes is caught below and leaves
            // config empty.
            String proxySettings = reader.readLine();
            proxySettings = proxySettings.replaceAll("\"", "");
            // After quotes are removed, "set PROXY_OPTS=-Dhttps.proxyHost=h ..." becomes
            // "-Dhttps.proxyHost=h ...".
            proxySettings = StringUtils.substringAfter(proxySettings, "=");
            String[] values = proxySettings.split(SPACE);

            for(String value: values) {
                // "-Dhttp.proxyPort=8888" stores proxyPort to 8888. The https and http tokens
                // share a key and the later one wins. A token without '=' stops the loop, and
                // entries already put remain.
                config.put(value.split("=")[0].split("\\.")[1], value.split("=")[1]);
            }
        } catch (FileNotFoundException e) {
            log.debug("Unable to find the proxy settings file: " + PROXY_SETTINGS_FILE + " Proxy may not be configured.");
        } catch (Exception e) {
            log.error("Error loading proxy configuration from file.", e);
        }
    }

    /**
     * Check to see if proxy is enabled and is configured.
     * @return True / False
     */
    public boolean getProxyStatus() {
        if (PROXY_SETTINGS_FILE == null) {
            return false;
        }
        File settingsFile = new File(PROXY_SETTINGS_FILE);
        // A directory at the settings path does not count as a configured proxy.
        return settingsFile.exists() && !settingsFile.isDirectory();
    }


    /**
     * Get the proxy host from the configuration file.
     * @return the proxy host, or null if not loaded
     */
    public String getProxyHost() {
        return config.get(PROXY_HOST);
    }

    /**
     * Get the proxy port from the configuration file.
     * @return the proxy port, or null if not loaded
     */
    public String getProxyPort() {
        return config.get(PROXY_PORT);
    }

    /**
     * Get the non-proxy host(s) from the configuration file.
     * @return the comma separated non-proxy hosts, or null if not loaded
     */
    public String getNonProxyHosts() {
        String nonProxyHosts = config.get(NON_PROXY_HOSTS);
        // the file is always in the form of "*.domain.com|*.otherdomain.com"
        // Swizzle it to a comma seperated string for GUI
        if (nonProxyHosts != null) {
            // For example, "10.*|foo.*" becomes "10.*,foo.*".
            nonProxyHosts = nonProxyHosts.replaceAll(FILE_SEP, DISPLAY_SEP);
        }
        return nonProxyHosts;
    }
}
