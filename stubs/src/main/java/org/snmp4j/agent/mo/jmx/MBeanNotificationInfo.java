/*
 * Stand-in for SNMP4J-AgentJMX (org.snmp4j.agent.mo.jmx.MBeanNotificationInfo), which is not served
 * on Maven Central: the objects an SNMP notification carries for one JMX notification.
 */
package org.snmp4j.agent.mo.jmx;

public class MBeanNotificationInfo {

    private final MBeanNotificationObjectInfo[] objects;

    public MBeanNotificationInfo(MBeanNotificationObjectInfo[] objects, Object indexSupport) {
        this.objects = objects;
    }

    public MBeanNotificationObjectInfo[] getObjects() {
        return objects;
    }
}
