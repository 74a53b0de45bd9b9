package com.vmware.horizon.catalog.model.xenapp;

/**
 * Where and how the XenApp integration broker is reached for single sign-on launches: protocol
 * name, host, port, ICA file API path and the broker's SSL certificate.
 */
public class IntegrationBrokerSsoConfig {

  private String protocol;
  private String host;
  private int port;
  private String icaFileApiPath;
  private String sslCert;

  public String getProtocol() { return protocol; }
  public void setProtocol(String protocol) { this.protocol = protocol; }
  public String getHost() { return host; }
  public void setHost(String host) { this.host = host; }
  public int getPort() { return port; }
  public void setPort(int port) { this.port = port; }
  public String getIcaFileApiPath() { return icaFileApiPath; }
  public void setIcaFileApiPath(String icaFileApiPath) { this.icaFileApiPath = icaFileApiPath; }
  public String getSslCert() { return sslCert; }
  public void setSslCert(String sslCert) { this.sslCert = sslCert; }
}
