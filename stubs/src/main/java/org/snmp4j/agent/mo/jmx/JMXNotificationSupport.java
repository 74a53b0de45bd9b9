/*
 * Stand-in for SNMP4J-AgentJMX (org.snmp4j.agent.mo.jmx.JMXNotificationSupport), which is not served
 * on Maven Central: listens to MBean notifications and sends each one on as an SNMP notification
 * through the agent's notification originator. The handback given when registering is the OID of
 * the SNMP notification.
 */
package org.snmp4j.agent.mo.jmx;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.management.AttributeChangeNotification;
import javax.management.Notification;
import javax.management.NotificationListener;

import org.snmp4j.agent.NotificationOriginator;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;

public class JMXNotificationSupport implements NotificationListener {

    private final NotificationOriginator notificationOriginator;
    private final Map<OID, MBeanNotificationInfo> notifications = new ConcurrentHashMap<>();

    public JMXNotificationSupport(NotificationOriginator notificationOriginator) {
        this.notificationOriginator = notificationOriginator;
    }

    public void add(OID notificationOID, MBeanNotificationInfo notificationInfo) {
        notifications.put(notificationOID, notificationInfo);
    }

    @Override
    public void handleNotification(Notification notification, Object handback) {
        if (!(handback instanceof OID)) {
            return;
        }
        OID notificationOID = (OID) handback;
        MBeanNotificationInfo info = notifications.get(notificationOID);
        if (info == null) {
            return;
        }
        List<VariableBinding> bindings = new ArrayList<>();
        for (MBeanNotificationObjectInfo object : info.getObjects()) {
            bindings.add(new VariableBinding(new OID(object.getOid()), valueOf(notification, object)));
        }
        notificationOriginator.notify(new OctetString(), notificationOID, bindings.toArray(new VariableBinding[0]));
    }

    private Variable valueOf(Notification notification, MBeanNotificationObjectInfo object) {
        Object value;
        if (notification instanceof AttributeChangeNotification
                && ((AttributeChangeNotification) notification).getAttributeName().equals(object.getAttribute().getName())) {
            value = ((AttributeChangeNotification) notification).getNewValue();
        } else if (notification.getUserData() != null) {
            value = notification.getUserData();
        } else {
            value = notification.getMessage();
        }
        return new OctetString(String.valueOf(value));
    }
}
