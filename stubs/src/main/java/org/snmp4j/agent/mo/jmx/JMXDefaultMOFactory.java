/*
 * Stand-in for SNMP4J-AgentJMX (org.snmp4j.agent.mo.jmx.JMXDefaultMOFactory), which is not served on
 * Maven Central: creates scalars whose value is read from the mapped MBean attribute on every
 * request.
 */
package org.snmp4j.agent.mo.jmx;

import javax.management.JMException;
import javax.management.MBeanServer;

import org.snmp4j.agent.MOAccess;
import org.snmp4j.agent.mo.DefaultMOFactory;
import org.snmp4j.agent.mo.MOScalar;
import org.snmp4j.smi.Counter64;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.Variable;

public class JMXDefaultMOFactory extends DefaultMOFactory {

    private final MBeanServer server;
    private final MBeanAttributeMOScalarSupport scalarSupport;

    public JMXDefaultMOFactory(MBeanServer server, MBeanAttributeMOScalarSupport scalarSupport) {
        this.server = server;
        this.scalarSupport = scalarSupport;
    }

    @Override
    public <V extends Variable> MOScalar<V> createScalar(OID id, MOAccess access, V value,
                                                         String tcModuleName, String textualConvention) {
        return new MOScalar<V>(id, access, value) {
            @Override
            @SuppressWarnings("unchecked")
            public V getValue() {
                V template = super.getValue();
                try {
                    Object attributeValue = scalarSupport.getValue(getOid());
                    if (attributeValue != null) {
                        return (V) toVariable(attributeValue, template);
                    }
                } catch (JMException e) {
                    // the attribute is unreadable: answer with the last value
                }
                return template;
            }
        };
    }

    /**
     * Converts an attribute value to the SNMP type of the scalar: booleans as TruthValue (1 true,
     * 2 false), numbers as the scalar's integer type, anything else as its text.
     */
    static Variable toVariable(Object value, Variable template) {
        if (value instanceof Boolean) {
            return new Integer32(((Boolean) value) ? 1 : 2);
        }
        if (template instanceof Counter64 && value instanceof Number) {
            return new Counter64(((Number) value).longValue());
        }
        if (template instanceof Integer32 && value instanceof Number) {
            return new Integer32(((Number) value).intValue());
        }
        return new OctetString(String.valueOf(value));
    }
}
