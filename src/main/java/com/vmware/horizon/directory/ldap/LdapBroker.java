/*
 * Final LDAP object typed as BROKER. Its clone is narrowed to LdapBroker, and its canonical form
 * is a Pool built from it.
 */
package com.vmware.horizon.directory.ldap;

import com.vmware.horizon.dirsync.model.Pool;

public final class LdapBroker extends LdapObject
{

	@Override
	public LdapBroker clone()
	{
		return (LdapBroker)super.clone();
    }

	public String getType()
	{
		return "BROKER";
	}

    @Override
    public Pool getCanonicalForm() {
        return new Pool(this);
    }
}
