/*
 * Stand-in for SNMP4J-AgentJMX (org.snmp4j.agent.mo.jmx.MBeanAttributeMOScalarSupport), which is not
 * served on Maven Central: maps scalar OIDs to MBean attributes and reads their current values from
 * the MBean server.
 */
package org.snmp4j.agent.mo.jmx;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.management.JMException;
import javax.management.MBeanServer;
import javax.management.ObjectName;

import org.snmp4j.smi.OID;

public class MBeanAttributeMOScalarSupport {

    private final MBeanServer server;
    private final Map<OID, Object[]> attributes = new ConcurrentHashMap<>();

    public MBeanAttributeMOScalarSupport(MBeanServer server) {
        this.server = server;
    }

    /**
     * @param scalars rows of {OID, attribute name, attribute class}
     */
    public void addAll(ObjectName objectName, Object[][] scalars) {
        for (Object[] scalar : scalars) {
            attributes.put((OID) scalar[0], new Object[] {objectName, scalar[1], scalar[2]});
        }
    }

    /**
     * @return the current value of the attribute mapped to the OID, or null when none is mapped
     */
    public Object getValue(OID oid) throws JMException {
        Object[] attribute = attributes.get(oid);
        if (attribute == null) {
            return null;
        }
        return server.getAttribute((ObjectName) attribute[0], (String) attribute[1]);
    }
}
