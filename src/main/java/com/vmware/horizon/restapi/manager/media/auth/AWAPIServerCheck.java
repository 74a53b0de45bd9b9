/*
 * Holds one integer status from a connection check against AW. It is set through the public
 * constructor and read back with getAWServerStatus. MEDIA_TYPE_NAME names the JSON media type it
 * travels as.
 */
package com.vmware.horizon.restapi.manager.media.auth;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class AWAPIServerCheck
{

  public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.aw.apiservercheck+json";

  private int awStatus;

  /**
   * JAXB needs a no-argument constructor to build the object when unmarshalling. Keeping it
   * private stops callers from creating a check that has no status.
   */
  @SuppressWarnings("unused")
  private AWAPIServerCheck()
  {

  }

  public AWAPIServerCheck(int awStatus)
  {
    this();
    this.awStatus = awStatus;
  }

  /**
   * Status of the connection request.
   *
   * @return awStatus the status of the connection to AW.
   */
  public int getAWServerStatus(){
    return new Integer(awStatus);
  }

}
