/*
 * Orders cross references by host name in natural string order, placing null references and those
 * with a null host first and treating two such entries as equal.
 */
package com.vmware.horizon.directory.ldap;

import java.util.Comparator;

public class LdapCrossRefHostComparator implements Comparator<LdapCrossRef> {

    @Override
    public int compare(LdapCrossRef crossRefA, LdapCrossRef crossRefB) {
        if((crossRefA == null || crossRefA.getHost() == null) && (crossRefB == null || crossRefB.getHost() == null)) {
            return 0;
        }
        if(crossRefA == null || crossRefA.getHost() == null) {
            return -1;
        }
        if(crossRefB == null || crossRefB.getHost() == null) {
            return 1;
        }
        return crossRefA.getHost().compareTo(crossRefB.getHost());
    }

}
