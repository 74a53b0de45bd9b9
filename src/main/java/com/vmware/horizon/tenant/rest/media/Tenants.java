/*
 * Wraps a list of Tenant objects as a listing media type. The public constructor hands the list to
 * the base class's setItems. The private no-argument constructor is the one reflection-based
 * binders such as JAXB need.
 */
package com.vmware.horizon.tenant.rest.media;

import com.vmware.horizon.restapi.manager.media.AbstractListingMedia;

import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Tenants XML/JSON list representation.
 */
@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class Tenants extends AbstractListingMedia<Tenant> {
   public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.tenants.tenant.list+json";

   private Tenants() {
   }

   public Tenants(List<Tenant> items) {
      this();
      setItems(items);
   }
}
