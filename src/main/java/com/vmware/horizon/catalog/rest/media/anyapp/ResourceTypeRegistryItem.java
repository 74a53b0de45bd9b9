/*
 * Media type for one resource type registry item: a type string plus the list of metadata
 * attributes that describe it. The JAXB annotations put the root element and type in the hws v2.0
 * namespace, and MEDIA_TYPE_NAME names the JSON content type for this payload.
 */
package com.vmware.horizon.catalog.rest.media.anyapp;

import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class ResourceTypeRegistryItem extends AbstractMediaType {

   public static final String MEDIA_TYPE_NAME =
      "application/vnd.vmware.horizon.manager.catalog.resourcetype.registryitem+json";

   private String type;
   /**
    * The setter stores the caller's list reference and the getter returns that same reference, so
    * later changes to the list show through; it is null until set.
    */
   private List<AnyAppAuthInfoMetaDataAttribute> anyAppAuthInfoMetaDataAttributes;

   public String getType() {
      return type;
   }

   public void setType(String type) {
      this.type = type;
   }

   public List<AnyAppAuthInfoMetaDataAttribute> getAnyAppAuthInfoMetaDataAttributes() {
      return anyAppAuthInfoMetaDataAttributes;
   }

   public void setAnyAppAuthInfoMetaDataAttributes(List<AnyAppAuthInfoMetaDataAttribute> anyAppAuthInfoMetaDataAttributes) {
      this.anyAppAuthInfoMetaDataAttributes = anyAppAuthInfoMetaDataAttributes;
   }
}
