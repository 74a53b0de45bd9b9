/*
 * Runs an SNMP agent on the snmp4j BaseAgent lifecycle that exposes the configurator status
 * MBean's attributes as read-only scalars and forwards its JMX notifications as SNMPv2c traps. The
 * constructor only parses and checks the bind address. listen then drives the BaseAgent lifecycle,
 * which calls the overridden hooks below to build the transport, register the MIBs and fill in
 * targets, views and communities. registerSnmpMIBs numbers each entry of
 * ConfiguratorStatus.ATTRIBUTE_INFO from 1 and hands the rows to ConfiguratorManagementMib, whose
 * scalars read live values from the platform MBean server. Access is community based: public maps
 * to a group that may read and be notified about the configurator subtree but not write it.
 */
package com.vmware.horizon.svadmin.snmp;

import com.google.common.annotations.VisibleForTesting;
import com.vmware.horizon.svadmin.jmx.ConfiguratorStatus;

import java.io.File;
import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.management.InstanceNotFoundException;
import javax.management.MBeanAttributeInfo;
import javax.management.MBeanNotificationInfo;
import javax.management.MBeanServer;

import org.apache.commons.lang3.ClassUtils;
import org.apache.log4j.Logger;
import org.snmp4j.TransportMapping;
import org.snmp4j.agent.BaseAgent;
import org.snmp4j.agent.CommandProcessor;
import org.snmp4j.agent.DuplicateRegistrationException;
import org.snmp4j.agent.mo.MOTableRow;
import org.snmp4j.agent.mo.jmx.JMXDefaultMOFactory;
import org.snmp4j.agent.mo.jmx.JMXNotificationSupport;
import org.snmp4j.agent.mo.jmx.MBeanAttributeMOScalarSupport;
import org.snmp4j.agent.mo.jmx.MBeanNotificationObjectInfo;
import org.snmp4j.agent.mo.jmx.types.TypedAttribute;
import org.snmp4j.agent.mo.snmp.RowStatus;
import org.snmp4j.agent.mo.snmp.SnmpCommunityMIB;
import org.snmp4j.agent.mo.snmp.SnmpNotificationMIB;
import org.snmp4j.agent.mo.snmp.SnmpTargetMIB;
import org.snmp4j.agent.mo.snmp.StorageType;
import org.snmp4j.agent.mo.snmp.TransportDomains;
import org.snmp4j.agent.mo.snmp.VacmMIB;
import org.snmp4j.mp.MPv3;
import org.snmp4j.mp.MessageProcessingModel;
import org.snmp4j.security.SecurityLevel;
import org.snmp4j.security.SecurityModel;
import org.snmp4j.security.USM;
import org.snmp4j.smi.Address;
import org.snmp4j.smi.GenericAddress;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.TcpAddress;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.Variable;
import org.snmp4j.transport.TransportMappings;

/**
 * This class is responsible to create a SNMP agent based on a DefaultMOServer
 * containing all the managed objects that is going to implement the configurator
 * MIB.
 */
@SuppressWarnings("deprecation")
public class SnmpAgent extends BaseAgent {

    private static final Logger log = Logger.getLogger(SnmpAgent.class);

    /**
     * Timeout and retry count written into the single trap target row by addNotificationTargets.
     */
    private static final int NOTIFICATION_TIMEOUT = 200;
    private static final int NOTIFICATION_RETRIES = 1;

    /**
     * A list containing the list of OIDs associated with this bean.
     */
    @VisibleForTesting
    List<OID> scalarOIDs = new ArrayList<OID>();

    /**
     * Checked by setAddress to be UDP or TCP; it is both the bind address of the only transport
     * mapping and the address written into the trap target row.
     */
    private Address address;
    /**
     * Set by registerManagedObjects and needed by unregisterManagedObjects, so unregistering
     * requires registration to have run first.
     */
    private ConfiguratorManagementMib configuratorMib;

    /**
     * Constructs an SNMP agent based on the parameters provided.
     *
     * @param bootCounterFile The file where the boot counter for the agent is stored.
     * @param addressString The address to bind the agent.
     */
    public SnmpAgent(File bootCounterFile,
                     String addressString) {
        // The null second argument means the agent has no config file; the command processor gets
        // a newly created local engine ID for each instance.
        super(bootCounterFile, null,
              new CommandProcessor(new OctetString(
                      MPv3.createLocalEngineID())));

        // Parsing here makes a bad address fail at construction rather than inside listen.
        setAddress(addressString);
    }

    /**
     * Parse the input string to a valid address supported by this agent.
     *
     * @param addressString The input string representing an SNMP address.
     */
    public void setAddress(String addressString) {
        // GenericAddress expects a transport-prefixed form such as udp:host/port.
        Address address = GenericAddress.parse(addressString);

        // If parsing yields null, both instanceof tests fail, so an unparsable string is rejected
        // here too; only UDP and TCP are accepted because addNotificationTargets handles just
        // these two transport domains.
        if (!(address instanceof UdpAddress) && !(address instanceof TcpAddress)) {
            throw new IllegalArgumentException("Invalid address type");
        }

        // Changing the address after listen has started does not move the existing transport
        // mapping, which initTransportMappings built from the earlier value.
        this.address = address;
    }

    /**
     * Starts listening in the configured SNMP port.
     * This method blocks the caller execution.
     *
     * @throws IOException If and error occurs initializing the listener.
     */
    public void listen() throws IOException {
        // init and finishInit must both complete before run starts the agent's listeners and
        // request processing.
        init();
        // No shutdown hook: it only saves the agent's config, and this agent has no config file.
        finishInit();
        run();
        log.info("SNMP listening on " + address);

        try {
            // Suspend the main thread
            while (true) {
                // The agent's work happens on the threads started by run; this loop only keeps the
                // caller blocked until it is interrupted.
                Thread.sleep(1000L);
            }
        } catch (InterruptedException e) {
            // An interrupt is the only way out of the loop; it stops the agent, and listen then
            // returns normally without restoring the interrupt flag.
            stop();
        }
    }

    @Override
    protected void initTransportMappings() throws IOException {
        // Exactly one transport mapping is created, for the single configured address, so the
        // agent listens on one port and one protocol only.
        transportMappings = new TransportMapping[1];

        TransportMapping<? extends Address> tm = TransportMappings.getInstance().createTransportMapping(address);
        transportMappings[0] = tm;
    }

    /**
     * Create the managed objects for all the configurator status attributes.
     */
    protected void registerManagedObjects() {
        //SNMP JMX connector
        MBeanServer mbs = ManagementFactory.getPlatformMBeanServer();
        // Maps each scalar OID to an attribute of the configurator status MBean so that SNMP reads
        // fetch the current value from the platform MBean server.
        final MBeanAttributeMOScalarSupport scalarSupport = new MBeanAttributeMOScalarSupport(mbs);
        // A fresh list on each call, so re-registration does not keep OIDs from an earlier run.
        scalarOIDs = new ArrayList<OID>();

        MBeanAttributeInfo[] attributeInfoList = ConfiguratorStatus.ATTRIBUTE_INFO;

        // Each row holds {OID, attribute name, wrapper class}, the layout read by both
        // scalarSupport.addAll and ConfiguratorManagementMib.createMOs.
        Object[][] scalarMBeans = new Object[attributeInfoList.length][3];

        for (int i = 0; i < attributeInfoList.length; i++) {
            MBeanAttributeInfo attributeInfo = attributeInfoList[i];
            // Attributes are numbered from 1 in ATTRIBUTE_INFO order, with ATTRIBUTES_ID as the
            // last arc: the first attribute gets 1.3.6.1.4.1.6876.4.6.1.1.0. SnmpUtils.createMib
            // writes the same numbering into the MIB text, and reordering ATTRIBUTE_INFO renumbers
            // the attributes.
            OID attributeOid = new OID(SnmpUtils.HORIZON_BASE_OID + "." +
                    SnmpUtils.CONFIGURATOR + "." +
                    (i + 1) + "." + SnmpUtils.ATTRIBUTES_ID);
            scalarOIDs.add(attributeOid);
            Class<?> attributeClass = null;
            try {
                // JMX reports primitive types by keyword, so getClass resolves, for example, long
                // to long.class and primitiveToWrapper turns that into Long, the form the type
                // mappings compare against.
                attributeClass = ClassUtils.primitiveToWrapper(ClassUtils.getClass(attributeInfo.getType()));
            } catch (ClassNotFoundException e) {
                // On failure the class stays null; the row is still added and later maps to an
                // OctetString with DisplayString.
                log.error("ERROR " + e.getMessage(), e);
            }
            Object[] mbeanAttributes = new Object[] {attributeOid, attributeInfo.getName(), attributeClass};

            scalarMBeans[i] = mbeanAttributes;
        }

        scalarSupport.addAll(ConfiguratorStatus.getObjectName(), scalarMBeans);

        final JMXDefaultMOFactory jmxFactory = new JMXDefaultMOFactory(mbs, scalarSupport);
        configuratorMib = new ConfiguratorManagementMib();
        // createMOs takes only the OID and class from each row; the attribute name reaches the
        // MBean through scalarSupport.
        configuratorMib.createMOs(jmxFactory, scalarMBeans);

        try {
            // A null context registers the scalars in the default context, the one the community
            // row in addCommunities selects with its empty context name.
            configuratorMib.registerMOs(server, null);
        } catch (DuplicateRegistrationException e) {
            // A duplicate is logged rather than thrown, so agent start-up continues with whatever
            // scalars were registered before the clash.
            log.error("Unable to register " + ConfiguratorManagementMib.getName() + " managed objects:" + e.getMessage(), e);
        }
    }

    /**
     * Registers the managed objects and the notifications for the configurator status attributes.
     */
    @SuppressWarnings("deprecation")
    @Override
    protected void registerSnmpMIBs() {
        registerManagedObjects();

        // register the notification info objects for Notifications sent by MO
        MBeanServer mbs = ManagementFactory.getPlatformMBeanServer();
        // MBean notifications become SNMP notifications through the agent's
        // notificationOriginator, which sends them to the targets set up in
        // addNotificationTargets.
        final JMXNotificationSupport notificationSupport = new JMXNotificationSupport(notificationOriginator);

        for (final Map.Entry<String, MBeanNotificationInfo> notification : ConfiguratorStatus.ATTRIBUTES_WITH_NOTIFICATIONS.entrySet()) {
            // The notification OID sits under the attribute's own node with NOTIFICATIONS_ID as
            // the last arc; an id of 3 gives 1.3.6.1.4.1.6876.4.6.1.3.1, the same pattern
            // createMib uses for traps.
            int attributeId = ConfiguratorStatus.getAttributeId(notification.getKey());
            final OID notificationOID = new OID(SnmpUtils.HORIZON_BASE_OID + "." +
                    SnmpUtils.CONFIGURATOR + "." +
                    attributeId + "." + SnmpUtils.NOTIFICATIONS_ID);

            // Each trap carries one object: the attribute named by the map key, read as a String
            // and placed at notificationOID with an empty index.
            notificationSupport.add(notificationOID, new org.snmp4j.agent.mo.jmx.MBeanNotificationInfo(new MBeanNotificationObjectInfo[]{
                    new MBeanNotificationObjectInfo(notificationOID, new OctetString(), // entry
                            new TypedAttribute(notification.getKey(), String.class)
                    )
            }, null));

            try {
                // The handback is the same notificationOID under which the mapping was added just
                // above; one listener is added per attribute that has notifications.
                mbs.addNotificationListener(ConfiguratorStatus.getObjectName(),
                        notificationSupport, null, notificationOID);
            } catch (InstanceNotFoundException e) {
                // A missing MBean only skips this attribute's listener; the loop goes on with the
                // remaining entries.
                log.error("Unable to register " + ConfiguratorManagementMib.getName() + " notifications:" + e.getMessage(), e);
            }

        }
    }

    protected void unregisterManagedObjects() {
        // Requires registerManagedObjects to have set configuratorMib first.
        configuratorMib.unregisterMOs(server, null);
        scalarOIDs.clear();
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void unregisterSnmpMIBs() {
        unregisterManagedObjects();
    }

    /**
     * Adds no USM users, so no SNMPv3 user exists and access is only through the v1/v2c community
     * set up in addCommunities.
     */
    @SuppressWarnings("deprecation")
    @Override
    protected void addUsmUser(USM usm) {
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void addNotificationTargets(SnmpTargetMIB targetMIB, SnmpNotificationMIB notificationMIB) {

        // Creating a target here is only a convenience if you don't want to use
        // SNMPv3. Otherwise, you have to create the target 'manually' for
        // each SNMPv3 USM user to enable the resolution from USM to
        // MP security name in the resolveNotificationTargets.
        targetMIB.addDefaultTDomains();

        // The target row takes the address bytes of the same address the agent binds to;
        // setAddress guarantees that one of these two branches applies.
        final OctetString address;
        if (this.address instanceof UdpAddress) {
            UdpAddress udpAddress = (UdpAddress)this.address;
            address = new OctetString(udpAddress.getValue());
        } else {
            TcpAddress tcpAddress = (TcpAddress)this.address;
            address = new OctetString(tcpAddress.getValue());
        }

        // Tag notify ties this target to the notify entry below, and the params name v2c ties it
        // to the parameter row that follows.
        targetMIB.addTargetAddress(
                new OctetString("notification"),
                (this.address instanceof UdpAddress) ? TransportDomains.transportDomainUdpIpv4 : TransportDomains.transportDomainTcpIpv4, address,
                NOTIFICATION_TIMEOUT, /* ms */
                NOTIFICATION_RETRIES,
                new OctetString("notify"),
                new OctetString("v2c"),
                StorageType.permanent);

        // Traps go out as SNMPv2c with public as the security name, with no authentication or
        // privacy.
        targetMIB.addTargetParams(
                new OctetString("v2c"),
                MessageProcessingModel.MPv2c,
                SecurityModel.SECURITY_MODEL_SNMPv2c,
                new OctetString("public"),
                SecurityLevel.NOAUTH_NOPRIV,
                StorageType.permanent);


        // Notification filter entry so the agent sends the notifications as traps
        notificationMIB.addNotifyEntry(new OctetString("default"),
                new OctetString("notify"), SnmpNotificationMIB.SnmpNotifyTypeEnum.trap,
                StorageType.permanent);
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void addViews(VacmMIB vacmMIB) {
        // Community public is put in v1v2group for both SNMPv1 and SNMPv2c requests; the security
        // name public comes from the community row in addCommunities.
        vacmMIB.addGroup(SecurityModel.SECURITY_MODEL_SNMPv1,
                new OctetString("public"),
                new OctetString("v1v2group"),
                StorageType.nonVolatile);
        vacmMIB.addGroup(SecurityModel.SECURITY_MODEL_SNMPv2c,
                new OctetString("public"),
                new OctetString("v1v2group"),
                StorageType.nonVolatile);

        // The group may read and receive notifications for the configurator subtree; writes go
        // through noWriteView, which excludes that subtree, so no write is allowed.
        vacmMIB.addAccess(new OctetString("v1v2group"), new OctetString(),
                SecurityModel.SECURITY_MODEL_ANY,
                SecurityLevel.NOAUTH_NOPRIV,
                VacmMIB.vacmExactMatch,
                new OctetString("fullReadView"),
                new OctetString("noWriteView"),
                new OctetString("fullNotifyView"),
                StorageType.nonVolatile);

        // All three views cover only HORIZON_BASE_OID followed by the configurator id, so objects
        // outside that subtree are neither readable nor sent as notification content for this
        // group.
        vacmMIB.addViewTreeFamily(new OctetString("fullReadView"), new OID(SnmpUtils.HORIZON_BASE_OID + "." + SnmpUtils.CONFIGURATOR),
                new OctetString(), VacmMIB.vacmViewIncluded, StorageType.nonVolatile);

        vacmMIB.addViewTreeFamily(new OctetString("noWriteView"), new OID(SnmpUtils.HORIZON_BASE_OID + "." + SnmpUtils.CONFIGURATOR),
                new OctetString(), VacmMIB.vacmViewExcluded, StorageType.nonVolatile);

        // View tree for notifications
        vacmMIB.addViewTreeFamily(new OctetString("fullNotifyView"), new OID(SnmpUtils.HORIZON_BASE_OID + "." + SnmpUtils.CONFIGURATOR),
                new OctetString(), VacmMIB.vacmViewIncluded, StorageType.nonVolatile);
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void addCommunities(SnmpCommunityMIB communityMIB) {
        // Values follow the community table columns: community name, security name, context engine
        // ID, context name, transport tag, storage type and row status. The empty context name
        // selects the default context, and the empty tag places no limit on the source transport
        // address.
        Variable[] com2sec = new Variable[] {
                new OctetString("public"),
                new OctetString("public"),
                getAgent().getContextEngineID(),
                new OctetString(),
                new OctetString(),
                new Integer32(StorageType.nonVolatile),
                new Integer32(RowStatus.active)
        };

        // The row index is the string public2public encoded as an implied-length sub-index.
        SnmpCommunityMIB.SnmpCommunityEntryRow row = communityMIB.getSnmpCommunityEntry().createRow(new OctetString("public2public").toSubIndex(true), com2sec);
        communityMIB.getSnmpCommunityEntry().addRow(row);
    }
}
