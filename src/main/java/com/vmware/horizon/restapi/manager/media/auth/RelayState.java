/*
 * Media type carrying the destination string of a relay state. It is created with the destination
 * and can be changed through its setter.
 */
package com.vmware.horizon.restapi.manager.media.auth;

import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import java.util.UUID;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class RelayState extends AbstractMediaType {

  public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.relaystate+json";

  @SuppressWarnings("unused")
  @Deprecated
  private UUID relayStateUuid;

  private String destination;

  /**
   * Lets JAXB instantiate the object, leaving destination null until it is set.
   */
  @SuppressWarnings("unused")
  private RelayState() {
  }

  public RelayState(String destination) {
    this();

    this.destination = destination;
  }

  public String getDestination() {
    return destination;
  }

  public void setDestination(String destination) {
    this.destination = destination;
  }

}
