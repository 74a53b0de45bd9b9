/*
 * Wraps a list of organization network entries as a listing media type bound to the XML namespace
 * declared on the class. The list is handed to the inherited listing support through setItems.
 */
package com.vmware.horizon.restapi.manager.media.orgnetwork;

import com.vmware.horizon.restapi.manager.media.AbstractListingMedia;

import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Manager bean class for list of organization network media type.
 *
 */
@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class OrgNetworks extends AbstractListingMedia<OrgNetwork> {

   public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.orgnetwork.list+json";

   private OrgNetworks() {
      super();
   }

   /**
    * Constructor
    *
    * @param orgNetworkList
    */
   public OrgNetworks(List<OrgNetwork> orgNetworkList) {
      // Chains to the private no-arg constructor so the inherited setup runs before the items are
      // stored.
      this();
      setItems(orgNetworkList);
   }
}
