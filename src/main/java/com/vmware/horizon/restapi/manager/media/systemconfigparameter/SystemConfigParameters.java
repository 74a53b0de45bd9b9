/*
 * Listing media type of SystemConfigParameter items, serialized by field only. The public
 * constructor hands the list to setItems from AbstractListingMedia, and the private no-argument
 * constructor is left for reflection-based creation.
 */
package com.vmware.horizon.restapi.manager.media.systemconfigparameter;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.vmware.horizon.restapi.manager.media.AbstractListingMedia;

import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Listing of System Config Parameters
 *
 * Behaviour in parent class.
 */
@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class SystemConfigParameters extends AbstractListingMedia<SystemConfigParameter>
{
   public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.SystemConfigParameter.list+json";

   private SystemConfigParameters()
   {
   }

   public SystemConfigParameters(List<SystemConfigParameter> systemConfigParameterList)
   {
      setItems(systemConfigParameterList);
   }
}
