/*
 * LDAP object typed as APPLICATION-ICON, whose canonical form is a view icon object built from
 * this same instance.
 */
package com.vmware.horizon.directory.ldap;

import com.vmware.horizon.dirsync.model.view.ViewIconCanonicalObject;

public class LdapApplicationIcon
extends LdapObject {

	public String getType()
	{
		return "APPLICATION-ICON";
	}

    @Override
    public ViewIconCanonicalObject getCanonicalForm() {
        return new ViewIconCanonicalObject(this);
    }
}
