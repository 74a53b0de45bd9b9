/*
 * Directory object of type "FSP" whose clone keeps the LdapFsp type and whose canonical form is a
 * Pool built from itself.
 */
package com.vmware.horizon.directory.ldap;

import com.vmware.horizon.dirsync.model.Pool;

public final class LdapFsp extends LdapObject {

    @Override
    public LdapFsp clone() {
        return (LdapFsp) super.clone();
    }

    public String getType() {
        return "FSP";
    }

    @Override
    public Pool getCanonicalForm() {
        return new Pool(this);
    }
}
