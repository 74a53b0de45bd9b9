package com.vmware.horizon.rest.entity;

import com.vmware.horizon.common.api.components.entitlements.ResourceType;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * View ViewPool resource entity instance
 */
@XmlRootElement
public class ViewPool extends ViewResource {

   /**
    * Static field to store catalogue type. View Pool entity has static
    * catalogue type dedicated to View implementation
    */
   public static String TYPE = ResourceType.VIEW.toString();

   /**
    * Every new instance is tagged with the VIEW resource type held in TYPE.
    */
   public ViewPool() {
      setType(TYPE);
   }
}
