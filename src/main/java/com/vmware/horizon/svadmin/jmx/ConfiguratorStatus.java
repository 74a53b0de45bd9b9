/*
 * Exposes the appliance's status as a read-only JMX dynamic MBean whose six values live in one map
 * keyed by attribute name. The constructor seeds every key, and refreshStatus later recomputes the
 * values from the injected ApplianceUtil. The DynamicMBean methods read that map by name, reject
 * every write and dispatch two named operations. When the AllOk flag differs between refreshes, an
 * AttributeChangeNotification goes out with a rising sequence number. The order of ATTRIBUTE_INFO
 * fixes the numeric ids returned by getAttributeId.
 */
package com.vmware.horizon.svadmin.jmx;

import com.vmware.horizon.common.utils.Messages;
import com.vmware.horizon.svadmin.util.ApplianceNetworkDetails;
import com.vmware.horizon.svadmin.util.ApplianceUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.management.Attribute;
import javax.management.AttributeChangeNotification;
import javax.management.AttributeList;
import javax.management.AttributeNotFoundException;
import javax.management.DynamicMBean;
import javax.management.InvalidAttributeValueException;
import javax.management.MBeanAttributeInfo;
import javax.management.MBeanConstructorInfo;
import javax.management.MBeanException;
import javax.management.MBeanInfo;
import javax.management.MBeanNotificationInfo;
import javax.management.MBeanOperationInfo;
import javax.management.MBeanParameterInfo;
import javax.management.MalformedObjectNameException;
import javax.management.NotificationBroadcasterSupport;
import javax.management.ObjectName;
import javax.management.ReflectionException;
import javax.management.monitor.MonitorNotification;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Implements an MBean to provide a live view of the status of the Configurator Service.
 * 
 */
@Component
public class ConfiguratorStatus extends NotificationBroadcasterSupport implements
		ConfiguratorStatusMBean, DynamicMBean {

	private static final Logger log = Logger.getLogger(ConfiguratorStatus.class);
	/**
	 * One formatter per instance, used each time the status date is stored; the pattern yields
	 * year-month-day, hour:minute:second and the zone name.
	 */
	private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss z");

	@Autowired
	private ApplianceUtil applianceUtil;

	// Notification message key
	private static final String ATTRIBUTE_CHANGED_NOTIFICATION = "jmx.notification.attributeChanged";

	// Attribute Names
	public static final String ALL_OK_ATTRIBUTE = "AllOk";
	public static final String STATUS_DATE_ATTRIBUTE = "StatusDate";
	public static final String BUILD_VERSION_ATTRIBUTE = "BuildVersion";
	public static final String SERVICE_VERSION_ATTRIBUTE = "ServiceVersion";
	public static final String IP_ADDRESS_ATTRIBUTE = "IpAddresses";
	public static final String HOST_NAME_ATTRIBUTE = "HostName";

	/**
	 * Every entry is readable and none writable; only AllOk is flagged as an "is" getter, matching
	 * isAllOk. The index plus one is each attribute's id, for example AllOk is 1 and HostName is
	 * 6.
	 */
	public static final MBeanAttributeInfo[] ATTRIBUTE_INFO = new MBeanAttributeInfo[] {
			// must preserve the attribute order see getAttributeId()
			new MBeanAttributeInfo(ALL_OK_ATTRIBUTE, Boolean.class.getName(),
					Messages.getMessage("jmx.description.attribute." + ALL_OK_ATTRIBUTE), true,
					false, true),
			new MBeanAttributeInfo(STATUS_DATE_ATTRIBUTE, String.class.getName(),
					Messages.getMessage("jmx.description.attribute." + STATUS_DATE_ATTRIBUTE),
					true, false, false),
			new MBeanAttributeInfo(BUILD_VERSION_ATTRIBUTE, String.class.getName(),
					Messages.getMessage("jmx.description.attribute." + BUILD_VERSION_ATTRIBUTE),
					true, false, false),
			new MBeanAttributeInfo(SERVICE_VERSION_ATTRIBUTE, String.class.getName(),
					Messages.getMessage("jmx.description.attribute." + SERVICE_VERSION_ATTRIBUTE),
					true, false, false),
			new MBeanAttributeInfo(IP_ADDRESS_ATTRIBUTE, String.class.getName(),
					Messages.getMessage("jmx.description.attribute.IpAddress"), true, false, false),
			new MBeanAttributeInfo(HOST_NAME_ATTRIBUTE, String.class.getName(),
					Messages.getMessage("jmx.description.attribute.HostName"), true, false, false)
	};

	/**
	 * Index 0 describes attribute-change notifications and is the entry linked to AllOk below.
	 */
	public static final MBeanNotificationInfo[] NOTIFICATION_INFO = new MBeanNotificationInfo[] {
			new MBeanNotificationInfo(new String[] { AttributeChangeNotification.ATTRIBUTE_CHANGE },
					AttributeChangeNotification.class.getName(), Messages
							.getMessage("jmx.description.notification.attributeChanged")),
			new MBeanNotificationInfo(new String[] { "jmx.monitor.gauge.high" },
					MonitorNotification.class.getName(), Messages
							.getMessage("jmx.description.notification.highThreshold")) };

	/**
	 * Maps attribute names to the notification sent when they change; only AllOk is registered.
	 */
	public static final Map<String, MBeanNotificationInfo> ATTRIBUTES_WITH_NOTIFICATIONS = new HashMap<String, MBeanNotificationInfo>();
	static {
		ATTRIBUTES_WITH_NOTIFICATIONS.put(ALL_OK_ATTRIBUTE, NOTIFICATION_INFO[0]);
	}

	/**
	 * Holds the current value of each attribute under its name; getAttribute, getAttributes and
	 * the typed getters all read from here.
	 */
	private Map<String, Object> attributes = new HashMap<String, Object>();
	/**
	 * Starts at 1 and is post-incremented per notification, so the first one sent carries 1.
	 */
	private long sequenceNumber = 1;
	private boolean thresholdNotified = false;

	/**
	 * Seeding every key lets getAttribute find all six names from the start and keeps isAllOk from
	 * unboxing a missing value. applianceUtil is not used here, since field injection happens only
	 * after construction.
	 */
	public ConfiguratorStatus() {
		setStatusDate(new Date());
		setBuildVersion("unknown");
		setServiceVersion("unknown");
		setIpAddress("unknown");
		setHostName("unknown");
		setAllOk(true);
	}

	@Override
	public String getStatusDate() {
		return (String) attributes.get(STATUS_DATE_ATTRIBUTE);
	}

	/**
	 * Formatting at store time keeps the value a String, matching the type declared in
	 * ATTRIBUTE_INFO.
	 */
	private void setStatusDate(final Date date) {
		attributes.put(STATUS_DATE_ATTRIBUTE, dateFormat.format(date));
	}

	@Override
	public String getBuildVersion() {
		return (String) attributes.get(BUILD_VERSION_ATTRIBUTE);
	}

	private void setBuildVersion(final String buildVersion) {
		attributes.put(BUILD_VERSION_ATTRIBUTE, buildVersion);
	}

	@Override
	public String getServiceVersion() {
		return (String) attributes.get(SERVICE_VERSION_ATTRIBUTE);
	}

	public void setIpAddress(final String ipAddresses) {
		attributes.put(IP_ADDRESS_ATTRIBUTE, ipAddresses);
	}

	@Override
	public String getIpAddresses() {
		return (String) attributes.get(IP_ADDRESS_ATTRIBUTE);
	}

	@Override
	public String getHostName() {
		return (String) attributes.get(HOST_NAME_ATTRIBUTE);
	}

	public void setHostName(final String hostname) {
		attributes.put(HOST_NAME_ATTRIBUTE, hostname);
	}

	private void setServiceVersion(final String serviceVersion) {
		attributes.put(SERVICE_VERSION_ATTRIBUTE, serviceVersion);
	}

	@Override
	public boolean isAllOk() {
		// The cast and unboxing rely on AllOk always being present, which the constructor
		// guarantees.
		return (Boolean) attributes.get(ALL_OK_ATTRIBUTE);
	}

	private void setAllOk(final boolean allOk) {
		attributes.put(ALL_OK_ATTRIBUTE, allOk);

	}

	@Override
	public synchronized void clearThresholdNotification() {
		this.thresholdNotified = false;
	}

	/**
	 * Needs applianceUtil to be injected first. The old AllOk value is read before anything is
	 * overwritten so it can be compared afterwards. Because allOk is the constant true, a
	 * notification follows only if the stored flag was false.
	 */
	@Override
	public void refreshStatus() {
		// find out if statistics are all okay
		final boolean oldAllOk = isAllOk();
		final boolean allOk = true;

		// at this point we have performed all the necessary checks
		setStatusDate(new Date());
		setBuildVersion(applianceUtil.getApplianceVersion());
		setServiceVersion(applianceUtil.getReleaseNumber());

		// Takes the IPv4 address of the machine as well as the hostname
		ApplianceNetworkDetails applianceNetworkDetails = applianceUtil
				.getApplianceNetworkDetails();
		// Only the IP_V4 entry updates the address; if the map has none, the previous value stays,
		// which is "unknown" until a refresh finds one.
		for (Map.Entry<ApplianceNetworkDetails.NetworkType, String> entry : applianceNetworkDetails.getIpAddress()
				.entrySet()) {
			if (ApplianceNetworkDetails.NetworkType.IP_V4.equals(entry.getKey())) {
				setIpAddress(entry.getValue());
			}
		}

		setHostName(applianceNetworkDetails.getHostname());

		setAllOk(allOk);

		// raise notification status changed
		sendNotificationIfChanged(ALL_OK_ATTRIBUTE, oldAllOk, allOk);
	}

	/**
	 * Checking the key first makes unknown names throw AttributeNotFoundException instead of
	 * returning null.
	 */
	@Override
	public Object getAttribute(final String attributeName) throws AttributeNotFoundException,
			MBeanException, ReflectionException {
		// only supports known attributes
		if (attributes.containsKey(attributeName)) {
			return attributes.get(attributeName);
		}
		throw new AttributeNotFoundException(attributeName);
	}

	/**
	 * Every attribute is rejected, whatever its name or value.
	 */
	@Override
	public void setAttribute(final Attribute attribute) throws AttributeNotFoundException,
			InvalidAttributeValueException, MBeanException, ReflectionException {
		// all attributes are read only
		throw new AttributeNotFoundException(attribute.getName());
	}

	/**
	 * A null name array gives an empty list. Names that fail are logged and skipped, so the result
	 * can be shorter than the request.
	 */
	@Override
	public AttributeList getAttributes(final String[] attributeNames) {
		final AttributeList results = new AttributeList();
		if (attributeNames != null) {
			for (final String attributeName : attributeNames) {
				try {
					results.add(new Attribute(attributeName, getAttribute(attributeName)));
				} catch (final Exception e) {
					log.error(
							"Unable to get attribute value for " + attributeName + " :"
									+ e.getMessage(), e);
				}
			}
		}

		return results;
	}

	@Override
	public AttributeList setAttributes(final AttributeList attributes) {
		final AttributeList result = new AttributeList();
		// setAttribute always throws, so each attribute is logged as a failure and the returned
		// list stays empty.
		for (final Attribute attribute : attributes.asList()) {
			try {
				setAttribute(attribute);
				result.add(new Attribute(attribute.getName(), attribute.getValue()));
			} catch (final Exception e) {
				log.error(
						"Unable to set attribute " + attribute.getName() + " :" + e.getMessage(), e);
			}
		}

		return result;
	}

	/**
	 * params and signature are ignored because both operations take no arguments. Both return
	 * void, so null is returned; any other name is wrapped as NoSuchMethodException in a
	 * ReflectionException.
	 */
	@Override
	public Object invoke(final String operationName, final Object[] params, final String[] signature)
			throws MBeanException, ReflectionException {
		if (operationName.equals("refreshStatus")) {
			// recompute all the status values
			refreshStatus();
		} else if (operationName.equals("clearThresholdNotification")) {
			clearThresholdNotification();
		} else {
			throw new ReflectionException(new NoSuchMethodException(operationName));
		}
		return null;
	}

	@Override
	public MBeanInfo getMBeanInfo() {
		// Built anew on each call. No constructors are advertised, and the operation list matches
		// the names handled by invoke.
		return new MBeanInfo(ConfiguratorStatus.class.getName(),
				Messages.getMessage("jmx.description.bean.ConfiguratorStatus"), getAttributeInfo(),
				new MBeanConstructorInfo[0], getOperationInfo(), getNotificationInfo());
	}

	/**
	 * The name is a fixed literal, so the checked exception is rethrown unchecked rather than
	 * declared.
	 */
	public static ObjectName getObjectName() {
		try {
			return new ObjectName("com.vmware.horizon:name=Configurator");
		} catch (final MalformedObjectNameException e) {
			throw new RuntimeException(e);
		}
	}

	private MBeanAttributeInfo[] getAttributeInfo() {
		return ATTRIBUTE_INFO;
	}

	private MBeanOperationInfo[] getOperationInfo() {
		// The one empty parameter array is shared by both operation descriptors.
		final MBeanParameterInfo[] nullParams = new MBeanParameterInfo[] {};
		return new MBeanOperationInfo[] {
				new MBeanOperationInfo("refreshStatus", Messages
						.getMessage("jmx.description.operation.refreshStatus"), nullParams, "void",
						MBeanOperationInfo.ACTION),
				new MBeanOperationInfo("clearThresholdNotification", Messages
						.getMessage("jmx.description.operation.clearThresholdNotification"),
						nullParams, "void", MBeanOperationInfo.ACTION) };
	}

	@Override
	public MBeanNotificationInfo[] getNotificationInfo() {
		return NOTIFICATION_INFO;
	}

	/**
	 * The ID is the 1-based position of the attribute in ATTRIBUTE_INFO, so that ordering needs
	 * to be kept
	 * 
	 * @param attribute
	 *            Attribute to get the Attribute ID
	 * @return the Attribute ID
	 */
	@Nonnull
	public static int getAttributeId(final String attribute) {
		// Linear search over ATTRIBUTE_INFO: "StatusDate" sits at index 1 and returns 2. An
		// unknown name falls through to IllegalArgumentException.
		for (int i = 0; i < ATTRIBUTE_INFO.length; i++) {
			final MBeanAttributeInfo attributeInfo = ATTRIBUTE_INFO[i];
			if (attributeInfo.getName().equals(attribute)) {
				return i + 1;
			}
		}
		throw new IllegalArgumentException("Attribute " + attribute + " does not exist");
	}

	private void sendNotificationIfChanged(final String attribute, final boolean oldValue,
			final boolean newValue) {
		// Equal values send nothing. Otherwise the message text comes from the attributeChanged
		// key with the name and both values, and the notification carries old and new as booleans.
		if (oldValue != newValue) {
			sendNotification(new AttributeChangeNotification(this, sequenceNumber++, System
					.currentTimeMillis(), Messages.getMessage(
					"jmx.notification.attributeChanged",
					new Object[] { attribute, Boolean.valueOf(oldValue), Boolean.valueOf(newValue) }), attribute,
					"boolean", oldValue, newValue));
		}
	}
}
