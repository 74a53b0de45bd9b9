package com.vmware.horizon.restapi.manager.media;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The private no-arg constructor lets the XML/JSON binding create instances; the public
 * constructor calls it so both paths share the same setup.
 */
@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
/**
 * Service info
 */
public class ServiceInfo extends AbstractMediaType
{

  public static final String MEDIA_TYPE = "application/vnd.vmware.horizon.manager.service.info+json";

  /**
   * There are no setters, so version and buildNumber come only from the constructor or the
   * binding.
   */
  private String version;

  private String buildNumber;

  /**
   * Private no-arg constructor.
   */
  private ServiceInfo()
  {
    // do nothing
  }

  /**
   * @param version The version of the service
   * @param buildNumber The full build version of the service
   */
  public ServiceInfo(String version, String buildNumber)
  {
    this();
    this.version = version;
    this.buildNumber = buildNumber;
  }

  public String getVersion()
  {
    return this.version;
  }

  public String getBuildNumber()
  {
    return this.buildNumber;
  }
}
