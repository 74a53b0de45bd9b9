/*
 * Holds one service provider URL as a media type bound to the declared XML namespace. The value is
 * fixed at construction, since only a getter is exposed.
 */
package com.vmware.horizon.restapi.manager.media.serviceprovider;

import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import javax.validation.constraints.NotNull;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Manager bean class for desktone service provider media type.
 *
 */
@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class DesktoneServiceProvider extends AbstractMediaType {

   public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.desktoneserviceprovider+json";

   /**
    * The constraint flags a null value only when a bean validator checks this object; the
    * constructor itself accepts null.
    */
   @NotNull
   private String serviceProviderUrl;

   public DesktoneServiceProvider(String serviceProviderUrl) {
      this();
      this.serviceProviderUrl = serviceProviderUrl;
   }

   /**
    * @return the serviceProviderUrl
    */
   public String getServiceProviderUrl() {
      return serviceProviderUrl;
   }

   private DesktoneServiceProvider() {
      super();
   }

}
