/*
 * Starts the launcher on a temporary home and checks that its /cfg context holds a JmxAgent bean
 * and that the ConfiguratorStatus MBean is on the platform MBean server. An SNMP v2c client on
 * loopback then sends one GET to the agent. It reads the host name attribute and also asks for an
 * attribute id past the MIB's end. After the launcher stops, the test waits up to five seconds for
 * the agent's UDP port to become bindable. system-config.properties must be written before the
 * launcher starts, and it is deleted in the finally block so later tests do not start an agent.
 */
package com.vmware.horizon.svadmin.jmx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vmware.horizon.launcher.Launcher;
import com.vmware.horizon.svadmin.LocalInstallFolder;
import com.vmware.horizon.svadmin.snmp.SnmpUtils;

import java.lang.management.ManagementFactory;
import java.net.BindException;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.management.MBeanServer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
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

/**
 * The /cfg context of the launcher creates JmxAgent, which registers the ConfiguratorStatus MBean
 * and, with enableSnmp set in system-config.properties, starts the SNMP agent on the address given;
 * an SNMP client on loopback reads the MBean's host name from it; the agent stops when /cfg closes.
 */
class JmxAgentTest {

    @Test
    void cfgContextStartsTheSnmpAgentOverTheStatusMBean(@TempDir Path home) throws Exception {
        LocalInstallFolder.prepare();
        // The operating system picks a free UDP port. The socket is closed before the agent starts
        // so the agent can bind that port.
        int port;
        try (DatagramSocket socket = new DatagramSocket(0)) {
            port = socket.getLocalPort();
        }
        Path systemConfig = LocalInstallFolder.conf("system-config.properties").toPath();
        // snmpBindAddress uses the udp:host/port form that GenericAddress.parse also reads below.
        Files.writeString(systemConfig, "enableSnmp=true\nsnmpBindAddress=udp:127.0.0.1/" + port + "\njmxRefreshTime=0\n");
        MBeanServer mbs = ManagementFactory.getPlatformMBeanServer();
        // The platform MBean server lives as long as the JVM, so a registration left by an earlier
        // test is removed first. Otherwise the isRegistered check below could pass without this
        // start doing anything.
        if (mbs.isRegistered(ConfiguratorStatus.getObjectName())) {
            mbs.unregisterMBean(ConfiguratorStatus.getObjectName());
        }
        // The home folder is a fresh temporary directory, and port 0 is passed to the launcher.
        Launcher launcher = Launcher.start(home.toFile(), 0);
        try {
            // A /cfg that failed to start would also mean no agent, so this is checked first.
            assertFalse(launcher.failedContexts().contains("/cfg"));
            assertNotNull(launcher.getSpringContext("/cfg").getBean(JmxAgent.class));
            assertTrue(mbs.isRegistered(ConfiguratorStatus.getObjectName()));

            try (Snmp snmp = new Snmp(new DefaultUdpTransportMapping())) {
                snmp.listen();
                // The timeout is one second with no retries, so each send returns quickly. The
                // loop below does the retrying.
                CommunityTarget<?> target = new CommunityTarget<>(GenericAddress.parse("udp:127.0.0.1/" + port), new OctetString("public"));
                target.setVersion(SnmpConstants.version2c);
                target.setTimeout(1000);
                target.setRetries(0);
                // The OID is built as base.configurator.attributeId.ATTRIBUTES_ID. The attribute
                // id comes from ConfiguratorStatus, so client and agent agree on it.
                int hostName = ConfiguratorStatus.getAttributeId(ConfiguratorStatus.HOST_NAME_ATTRIBUTE);
                PDU pdu = new PDU();
                pdu.add(new VariableBinding(new OID(SnmpUtils.HORIZON_BASE_OID + "." + SnmpUtils.CONFIGURATOR + "."
                        + hostName + "." + SnmpUtils.ATTRIBUTES_ID)));
                // the harmless mistake: an attribute the MIB does not have
                pdu.add(new VariableBinding(new OID(SnmpUtils.HORIZON_BASE_OID + "." + SnmpUtils.CONFIGURATOR + "."
                        + (ConfiguratorStatus.ATTRIBUTE_INFO.length + 1) + "." + SnmpUtils.ATTRIBUTES_ID)));
                // The two bindings go out in one GET, so a single response answers both.
                pdu.setType(PDU.GET);
                ResponseEvent<?> event = null;
                // The test sends up to 20 times and stops at the first response, giving the agent
                // about 20 seconds to begin listening.
                for (int i = 0; i < 20 && (event == null || event.getResponse() == null); i++) {
                    event = snmp.send(pdu, target);
                }
                // The loop runs at least once, so event is never null here.
                assertNotNull(event.getResponse(), "no answer from the agent JmxAgent started");
                // In SNMP v2c an unknown OID does not fail the whole PDU. The error status stays
                // noError and the exception sits in that binding's value, which the last assertion
                // checks.
                assertEquals(PDU.noError, event.getResponse().getErrorStatus());
                // The expected value is read straight from the MBean, so the assertion shows the
                // agent is serving the MBean's own attribute.
                assertEquals(mbs.getAttribute(ConfiguratorStatus.getObjectName(), ConfiguratorStatus.HOST_NAME_ATTRIBUTE),
                        event.getResponse().get(0).getVariable().toString());
                assertTrue(event.getResponse().get(1).getVariable().isException());
            }
        } finally {
            // Deleting the settings file keeps enableSnmp from reaching any later launcher start
            // in the same run.
            launcher.stop();
            Files.deleteIfExists(systemConfig);
        }
        // The agent stops with /cfg: its port is free again.
        for (long until = System.currentTimeMillis() + 5000; ; Thread.sleep(100)) {
            // The loop has no exit condition of its own. It ends on a successful bind or fails
            // once the five-second deadline passes, checking every 100 ms.
            try (DatagramSocket free = new DatagramSocket(new InetSocketAddress("127.0.0.1", port))) {
                break;
            } catch (BindException e) {
                assertTrue(System.currentTimeMillis() < until, "the SNMP agent still holds its port");
            }
        }
    }
}
