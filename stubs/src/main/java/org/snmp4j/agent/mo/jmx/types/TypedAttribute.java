/*
 * Stand-in for SNMP4J-AgentJMX (org.snmp4j.agent.mo.jmx.types.TypedAttribute), which is not served
 * on Maven Central: an MBean attribute name with the Java type of its value.
 */
package org.snmp4j.agent.mo.jmx.types;

public class TypedAttribute {

    private final String name;
    private final Class<?> type;

    public TypedAttribute(String name, Class<?> type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public Class<?> getType() {
        return type;
    }
}
