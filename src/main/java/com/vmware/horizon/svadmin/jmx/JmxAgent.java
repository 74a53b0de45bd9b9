package com.vmware.horizon.svadmin.jmx;

import com.norrolio.tacsag.common.Const;
import com.vmware.horizon.svadmin.config.ConfigHelper;
import com.vmware.horizon.svadmin.snmp.SnmpAgent;

import java.io.File;
import java.lang.management.ManagementFactory;
import java.nio.file.Paths;

import javax.annotation.PreDestroy;
import javax.management.MBeanServer;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public final class JmxAgent {

	private static final Logger log = Logger.getLogger(JmxAgent.class);
	private ConfiguratorStatus configuratorStatus = null;
	private ConfigHelper configHelper = null;
	private SnmpThread snmpThread = null;
	private JmxThread jmxThread = null;

	@Autowired
	public JmxAgent(ConfiguratorStatus configuratorStatus, ConfigHelper configHelper) {
		this.configuratorStatus = configuratorStatus;
		this.configHelper = configHelper;

		// Register the status bean with the platform MBean server
		try {
			final MBeanServer mbs = ManagementFactory.getPlatformMBeanServer();
			// The guard keeps a second instance from failing on duplicate registration and from
			// starting the threads again.
			if (!mbs.isRegistered(ConfiguratorStatus.getObjectName())) {

				// Register the actual bean.
				log.debug("Initializing JMX bean ...");
				mbs.registerMBean(this.configuratorStatus, ConfiguratorStatus.getObjectName());

				// Run the JMX start up (and refresh)
				jmxThread = new JmxThread();
				// Threads are started only after registration succeeds, so the refresh updates a
				// bean already visible to JMX clients.
				jmxThread.start();

				if (configHelper.isSnmpEnabled()) {
					log.debug("SNMP is enabled");
					snmpThread = new SnmpThread();
					snmpThread.start();
				}
			}
		} catch (final Exception e) {
			// Any failure is logged and swallowed so bean creation itself does not fail.
			log.error("Unable to initialize monitoring: " + e.getMessage(), e);
		}
	}

	/**
	 * Stops the SNMP agent with the context: its listen() stops the agent when interrupted.
	 * Also stops the JMX refresh and unregisters the status bean this instance registered.
	 */
	@PreDestroy
	public void stopSnmp() {
		if (snmpThread != null) {
			snmpThread.interrupt();
		}
		if (jmxThread != null) {
			jmxThread.interrupt();
			try {
				ManagementFactory.getPlatformMBeanServer().unregisterMBean(ConfiguratorStatus.getObjectName());
			} catch (final Exception e) {
				log.error("Unable to unregister the JMX status bean: " + e.getMessage(), e);
			}
		}
	}

	/**
	 * The refresh time is re-read each cycle, so a change takes effect after the current sleep.
	 */
	private class JmxThread extends Thread {
		@Override
		public void run() {
			while (true) {
				// get the refresh time
				final Long sleepTime = configHelper.getJmxRefreshTime();

				// Do the update!
				try {
					configuratorStatus.refreshStatus();
				} catch (final RuntimeException e) {
					log.error("Unable to update the JMX status beans: " + e.getMessage(), e);
				}

				// if sleepTime is non-positive, then we exit the loop
				// (no refresh)
				if (sleepTime <= 0) {
					return;
				}

				// delay until next refresh
				try {
					// An interrupt ends the refresh loop.
					Thread.sleep(sleepTime);
				} catch (final InterruptedException e) {
					return;
				}
			}
		}
	}

	private class SnmpThread extends Thread {
		@Override
		public void run() {
			try {
				// start the SNMP agent with its boot counter file
				final File bootCounterFile = new File(Paths.get(Const.confDirectory, "SnmpAgent_BC.cfg").toString());
				final SnmpAgent snmpAgent = new SnmpAgent(bootCounterFile, configHelper.getSnmpBindAddress());
				snmpAgent.listen();
			} catch (final Exception e) {
				log.error("Unable to initialize the SNMP agent: " + e.getMessage(), e);
			}
		}
	}

}
