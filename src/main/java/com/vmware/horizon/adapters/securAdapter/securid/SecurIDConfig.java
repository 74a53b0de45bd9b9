/*
 * Mutable holder for one SecurID setup: the internal and external host names, the Base64 server
 * config and node secret, and the file names for the config and the node secret.
 */
package com.vmware.horizon.adapters.securAdapter.securid;

/**
 * No setter validates its input, and every field stays null until it is set.
 */
public class SecurIDConfig {
    private String internalHostName;
    private String externalHostName;
    private String configBase64;
    private String nodeSecretBase64;
    private String configFileName;
    private String nodeSecretFileName;

    /**
     * The getters spell "Hostname" while the setters spell "HostName". Each getter reads the field
     * that the matching setter writes.
     */
    public String getInternalHostname() {
      return internalHostName;
    }

    public String getExternalHostname() {
      return externalHostName;
    }

    public String getConfigBase64() {
      return configBase64;
    }

    public String getNodeSecretBase64() {
      return nodeSecretBase64;
    }

    public String getConfigFileName() {
      return configFileName;
    }

    public String getNodeSecretFileName() {
      return nodeSecretFileName;
    }

    public void setInternalHostName(String hostname) {
        this.internalHostName = hostname;
    }

    public void setExternalHostName(String hostname) {
        this.externalHostName = hostname;
    }

    public void setConfigBase64(String configBase64) {
        this.configBase64 = configBase64;
    }

    public void setNodeSecretBase64(String secretBase64) {
        this.nodeSecretBase64 = secretBase64;
    }

    public void setConfigFileName(String configFileName) {
        this.configFileName = configFileName;
    }

    public void setNodeSecretFileName(String secretFileName) {
        this.nodeSecretFileName = secretFileName;
    }
}
