/*
 * Wraps one string-to-string map under its own JSON media type name. The constructor keeps the
 * passed map reference, so later changes the caller makes to that map show through the getter.
 */
package com.vmware.horizon.restapi.manager.media;

import java.util.Map;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://schemas.example/hws/v2.0")
@XmlType(namespace = "http://schemas.example/hws/v2.0")
public class NameIdFormatMappings extends AbstractMediaType {

   public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.nameidformatmappings+json";

   private Map<String, String> nameIdFormatAttributeMappings;

   /**
    * Leaves the map null, so the getter can return null.
    */
   private NameIdFormatMappings() {
   }

   public NameIdFormatMappings(Map<String, String> nameIdFormatAttributeMappings) {
      this.nameIdFormatAttributeMappings = nameIdFormatAttributeMappings;
   }

   public Map<String, String> getNameIdFormatAttributeMappings() {
      return nameIdFormatAttributeMappings;
   }
}
