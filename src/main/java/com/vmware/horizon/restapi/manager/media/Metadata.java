/*
 * Wraps a single metadata string in a media type with its own JSON media type name. The value is
 * fixed by the public constructor and only read afterwards.
 */
package com.vmware.horizon.restapi.manager.media;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://schemas.example/hws/v2.0")
@XmlType(namespace = "http://schemas.example/hws/v2.0")
public class Metadata extends AbstractMediaType {

   public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.metadata+json";

   String metadata;

   private Metadata() {
   }

   public Metadata(String metadata) {
      this.metadata = metadata;
   }

   public String getMetadata() {
      return metadata;
   }
}
