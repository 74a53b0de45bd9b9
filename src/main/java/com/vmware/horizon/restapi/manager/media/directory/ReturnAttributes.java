package com.vmware.horizon.restapi.manager.media.directory;

import java.util.Set;

/**
 *
 * This class represents return Attributes for scim user filter. It should include all the fields required
 * to be filled in the SCIM user, SCIM group and the corresponding relations
 */

public class ReturnAttributes {

    /**
     * Package-private with no accessor.
     */
    Set<String> attributeKeys;
}
