/*
 * Carries the location of one LDAP domain: host, port, root domain controller, KDC, NetBIOS name,
 * forest DN and a resolved flag. The full constructor marks the reference resolved. The host-only
 * constructor marks it unresolved and leaves the other fields null until setters fill them.
 * Equality and hashing use host, port, root domain controller, forest DN and the resolved flag but
 * not KDC or NetBIOS name, so references differing only in those two count as equal.
 */
package com.vmware.horizon.directory.ldap;

import com.vmware.horizon.dirsync.model.CanonicalObject;

import java.util.Objects;

import javax.naming.ldap.LdapName;

import org.apache.commons.lang3.builder.HashCodeBuilder;

public class LdapCrossRef extends LdapObject {
    // host or ip address
    private String host;
    // port
    private Integer port;
    // root domain controller
    private String rootDomainController;
    // kdc
    private String kdc;
    // netbios name
    private String netBiosName;
    // forest root
    private LdapName forestDn;
    // is resolved
    private boolean isResolved;

    public LdapCrossRef() {
    }

    public String getType() {
        return LdapQueryType.CROSS_REF.getObjectClass();
    }

    @Override
    public CanonicalObject getCanonicalForm() {
        // The cross reference is its own canonical form, so this returns the same instance rather
        // than a separate model object.
        return this;
    }

    public LdapCrossRef(String host, String rootDomainController,
            String kdc, Integer port,
            LdapName forestDn) {
        this.host = host;
        this.rootDomainController = rootDomainController;
        this.kdc = kdc;
        this.port = port;
        this.forestDn = forestDn;
        // All location values are supplied here, so the reference starts out resolved, unlike with
        // the host-only constructor.
        this.isResolved = true;
    }

    public LdapCrossRef(String host) {
        this.host = host;
        // Only the host is known, so port, root domain controller, KDC and forest DN stay null and
        // the reference is flagged unresolved.
        this.isResolved = false;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getRootDomainController() {
        return rootDomainController;
    }

    public void setRootDomainController(String rootDomainController) {
        this.rootDomainController = rootDomainController;
    }

    public String getKdc() {
        return kdc;
    }

    public void setKdc(String kdc) {
        this.kdc = kdc;
    }

    public LdapName getForestDn() {
        return forestDn;
    }

    public void setForestDn(LdapName forestDn) {
        this.forestDn = forestDn;
    }

    public Integer getPort() {
        return port;
    }

    public void setPort(Integer port) {
        this.port = port;
    }

    public String getNetBiosName() {
        return netBiosName;
    }

    public void setNetBiosName(String netBiosName) {
        this.netBiosName = netBiosName;
    }

    public boolean isResolved() {
        return isResolved;
    }

    public void setResolved(boolean resolved) {
        isResolved = resolved;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Cross ref object with dc - " + this.rootDomainController + " ");
        stringBuilder.append("host - " + this.host + ", ");
        stringBuilder.append("port - " + this.port + ", ");
        stringBuilder.append("KDC - " + this.kdc + ", ");
        stringBuilder.append("and ForestDN - " + this.forestDn);
        stringBuilder.append("and isResolved - " + this.isResolved);
        return stringBuilder.toString();
    }

    @Override
    public boolean equals(Object obj) {

        // Only cross ref obj can be compared !
        if (!(obj instanceof LdapCrossRef)) {
            return false;
        }

        LdapCrossRef crossRefObj = (LdapCrossRef) obj;

        // Each field comparison tolerates nulls, and KDC and NetBIOS name are ignored here just as
        // in hashCode, so equal references hash alike.
        if (Objects.equals(this.host, crossRefObj.getHost())
                &&
                Objects.equals(this.port, crossRefObj.getPort())
                &&
                Objects.equals(this.rootDomainController, crossRefObj.getRootDomainController())
                &&
                Objects.equals(this.forestDn, crossRefObj.getForestDn())
                &&
                this.isResolved == crossRefObj.isResolved) {
            return true;
        }

        return false;
    }

    @Override
    public int hashCode() {
        HashCodeBuilder hashCodeBuilder = new HashCodeBuilder(17, 37);
        hashCodeBuilder.append(this.host);
        hashCodeBuilder.append(this.rootDomainController);

        // A null forest DN or port is skipped rather than appended. Port is hashed through its
        // string form, which stays consistent with equals because equal Integers give equal
        // strings.
        if (this.forestDn != null) {
            hashCodeBuilder.append(this.forestDn);
        }

        if (this.port != null) {
            hashCodeBuilder.append(this.port.toString());
        }

        hashCodeBuilder.append(this.isResolved);

        return hashCodeBuilder.hashCode();
    }
}
