/*
 * Pairs the user and group assignments of a single catalog item as two lists of transfer objects,
 * exposed under its own media type name. Both getters substitute an empty list for a missing one,
 * so a payload that omits users or groups reads as having none.
 */
package com.vmware.horizon.entitlement.rest.media;

import com.vmware.horizon.entitlement.model.CatalogItemEntitlementDefinitionTO;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import java.util.Collections;
import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Entitlement data for one catalog item with the users and groups that are assigned to it.
 */
@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class CatalogItemEntitlementDefinition extends AbstractMediaType {

    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager." +
            "entitlements.definition.catalogitem+json";

    private List<CatalogItemEntitlementDefinitionTO> users;
    private List<CatalogItemEntitlementDefinitionTO> groups;

    /**
     * Lets reflective deserializers create the object, and leaves both lists null until they are
     * filled.
     */
    private CatalogItemEntitlementDefinition() {
    }

    public CatalogItemEntitlementDefinition(List<CatalogItemEntitlementDefinitionTO> users,
                                            List<CatalogItemEntitlementDefinitionTO> groups) {
        // Lists are stored by reference as given, and null is allowed here because the getters
        // handle it.
        this.users = users;
        this.groups = groups;
    }

    public List<CatalogItemEntitlementDefinitionTO> getUsers() {
        if(users == null) {
            return Collections.emptyList();
        }
        return users;
    }

    public List<CatalogItemEntitlementDefinitionTO> getGroups() {
        if(groups == null) {
            return Collections.emptyList();
        }
        return groups;
    }

}
