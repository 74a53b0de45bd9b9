/*
 * Stand-in for SNMP4J-AgentJMX (org.snmp4j.agent.mo.jmx.MBeanNotificationObjectInfo), which is not
 * served on Maven Central: one variable binding of an SNMP notification, taken from an attribute of
 * the JMX notification.
 */
package org.snmp4j.agent.mo.jmx;

import org.snmp4j.agent.mo.jmx.types.TypedAttribute;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;

public class MBeanNotificationObjectInfo {

    private final OID oid;
    private final TypedAttribute attribute;

    public MBeanNotificationObjectInfo(OID oid, OctetString entryIndex, TypedAttribute attribute) {
        this.oid = oid;
        this.attribute = attribute;
    }

    public OID getOid() {
        return oid;
    }

    public TypedAttribute getAttribute() {
        return attribute;
    }
}
