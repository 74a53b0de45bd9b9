package com.vmware.horizon.svadmin.snmp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vmware.horizon.svadmin.jmx.ConfiguratorStatus;
import com.vmware.horizon.svadmin.util.ApplianceUtil;

import java.io.File;
import java.lang.management.ManagementFactory;
import java.net.DatagramSocket;
import java.nio.file.Files;

import javax.management.MBeanServer;

import org.junit.jupiter.api.Test;
import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.event.ResponseEvent;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.GenericAddress;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * V4: the ConfiguratorStatus MBean, refreshed from the appliance facts, answered by the SNMP agent
 * on loopback to an SNMP v2c client.
 */
class SnmpAgentTest {

    private static OID attribute(int id) {
        // the scalar instance of the attribute: ...<configurator>.<attribute id>.0
        return new OID(SnmpUtils.HORIZON_BASE_OID + "." + SnmpUtils.CONFIGURATOR + "." + id + "." + SnmpUtils.ATTRIBUTES_ID);
    }

    @Test
    void answersTheConfiguratorStatusToAnSnmpClient() throws Exception {
        try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(ApplianceUtil.class, ConfiguratorStatus.class)) {
            ConfiguratorStatus status = context.getBean(ConfiguratorStatus.class);
            status.refreshStatus();
            MBeanServer mbs = ManagementFactory.getPlatformMBeanServer();
            if (!mbs.isRegistered(ConfiguratorStatus.getObjectName())) {
                mbs.registerMBean(status, ConfiguratorStatus.getObjectName());
            }
            int port;
            try (DatagramSocket socket = new DatagramSocket(0)) {
                port = socket.getLocalPort();
            }
            File bootCounter = new File(Files.createTempDirectory("snmp").toFile(), "SnmpAgent_BC.cfg");
            SnmpAgent agent = new SnmpAgent(bootCounter, "udp:127.0.0.1/" + port);
            Thread agentThread = new Thread(() -> {
                try {
                    agent.listen();
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            });
            agentThread.setDaemon(true);
            agentThread.start();

            try (Snmp snmp = new Snmp(new DefaultUdpTransportMapping())) {
                snmp.listen();
                CommunityTarget<?> target = new CommunityTarget<>(GenericAddress.parse("udp:127.0.0.1/" + port), new OctetString("public"));
                target.setVersion(SnmpConstants.version2c);
                target.setTimeout(1000);
                target.setRetries(0);
                PDU pdu = new PDU();
                pdu.add(new VariableBinding(attribute(1)));
                pdu.add(new VariableBinding(attribute(ConfiguratorStatus.getAttributeId(ConfiguratorStatus.HOST_NAME_ATTRIBUTE))));
                // an attribute the MIB does not have
                pdu.add(new VariableBinding(attribute(ConfiguratorStatus.ATTRIBUTE_INFO.length + 1)));
                pdu.setType(PDU.GET);
                ResponseEvent<?> event = null;
                for (int i = 0; i < 20 && (event == null || event.getResponse() == null); i++) {
                    event = snmp.send(pdu, target);
                }
                assertNotNull(event.getResponse(), "no answer from the agent");
                assertEquals(PDU.noError, event.getResponse().getErrorStatus());
                // AllOk as TruthValue true
                assertEquals(1, event.getResponse().get(0).getVariable().toInt());
                assertEquals(status.getAttribute(ConfiguratorStatus.HOST_NAME_ATTRIBUTE),
                        event.getResponse().get(1).getVariable().toString());
                assertTrue(event.getResponse().get(2).getVariable().isException());
            } finally {
                agentThread.interrupt();
            }
        }
    }
}
