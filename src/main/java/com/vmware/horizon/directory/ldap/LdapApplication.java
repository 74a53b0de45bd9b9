/*
 * LDAP object typed as APPLICATION, whose canonical form is a view application object built from
 * this instance.
 */
package com.vmware.horizon.directory.ldap;

import com.vmware.horizon.dirsync.model.view.ViewAppCanonicalObject;

public class LdapApplication
extends LdapObject
{

	public String getType()
	{
		return "APPLICATION";
	}

	@Override
	public ViewAppCanonicalObject getCanonicalForm() {
        return new ViewAppCanonicalObject(this);
    }

}
