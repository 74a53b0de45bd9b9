/*
 * Presents a catalog resource as a service provider, reading its name, description, uuid, version
 * and timestamp from the wrapped resource. The application type is derived from the resource's
 * auth info, and each isXType check compares against that derived type. A static helper builds a
 * unique provider name from a URL's host plus the current time. Instances order by org id and
 * uuid.
 */
package com.norrolio.saas.to.siteprovision;

import com.google.common.base.Preconditions;
import com.norrolio.saas.to.IEntityTransfer;
import com.vmware.horizon.api.v2.catalog.AuthInfo;
import com.vmware.horizon.api.v2.catalog.Resource;
import com.vmware.horizon.common.api.components.OrgResourceRef;
import com.vmware.horizon.common.api.components.catalog.ResourceTO;
import com.vmware.horizon.common.api.components.entitlements.ApplicationType;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.UUID;

import javax.annotation.Nonnull;

import org.apache.log4j.Logger;

/*
 * Transfer object exposing a catalog resource as a service provider.
 */
public class ServiceProviderProvisionTO implements IEntityTransfer, Comparable<ServiceProviderProvisionTO> {
	private static Logger log = Logger.getLogger(ServiceProviderProvisionTO.class);
	
	public enum Tier {
		tier1, tier2, tier3, tier4, tier5, tier6	
	}
	
	/**
	 * Package-private and set once in the constructor; every getter reads through it.
	 */
	ResourceTO resourceTO = null;
	
	public ServiceProviderProvisionTO(@Nonnull ResourceTO resourceTO) {
		Preconditions.checkNotNull(resourceTO);
		this.resourceTO = resourceTO;
	}
	
	public String getStrServiceProvider() {
		return resourceTO.getResource().getName();
	}
	
	public String getStrDescription() {
		return resourceTO.getResource().getDescription();
	}
	
	public ApplicationType getAppType() {
		AuthInfo authInfo = resourceTO.getResource().getAuthInfo();
		// Throws NullPointerException when the resource has no auth info, so getStrLaunchRuleType
		// and every isXType method throw too in that case.
		Preconditions.checkNotNull(authInfo);
		return ApplicationType.getApplicationType(authInfo);
	}

	public String getStrLaunchRuleType() {
		ApplicationType appType = getAppType();
		// Returns null when no application type is derived from the auth info.
		if( null != appType) {
			return appType.launchRuleType;
		}
		return null;
	}
	
	public boolean isThinAppType() {
		return (ApplicationType.THINAPP == getAppType());
	}
	
	public boolean isAppVType() {
		return (ApplicationType.APPV == getAppType());		
	}
	
	public boolean isAppBlastType() {
		return (ApplicationType.APPBLAST == getAppType());		
	}

	public boolean isViewType() {
		return (ApplicationType.VIEW == getAppType());		
	}
	
	public boolean isXenAppType() {
		return (ApplicationType.XENAPP == getAppType());		
	}
	public static String generateSPName(String url) {
		String spName = url.trim();
		// Extract host name from URL
		int beginIndex = spName.indexOf("://");
		beginIndex = (beginIndex == -1) ? 0 : beginIndex + 3;
		int endIndex = spName.indexOf("/", beginIndex);
		if( endIndex== -1)
			endIndex = spName.length();
		spName = spName.substring(beginIndex, endIndex);
		spName = spName.replace(".", "_");
		spName = spName.replace("<", "");
		spName = spName.replace(">", "");
		spName = spName.replace("&", "");
		spName = spName.replace("\"", "");
		
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        
		spName += ("_" + sdf.format(cal.getTime()));
		return spName;
	}
	
	@Override
	public Integer getId() {
		// Always throws; use getUuid to identify this object.
		throw new RuntimeException("This does not have an int id, but a UUID");
	}
	
	@Override
	public String getName() {
		return getStrServiceProvider();
	}
	
	@Override
	public String getDescription() {
		return getStrDescription();
	}
	
	public Timestamp getTimestamp() {
		// Builds a java.sql.Timestamp from the resource's timestamp value, read as milliseconds
		// since the epoch.
		return new Timestamp( resourceTO.getTimestamp());
	}
	
	public UUID getUuid() {
		return resourceTO.getResource().getUuid();
	}
	
	public String getVersion() {
		return resourceTO.getResource().getPackageVersion();
	}

	public Resource getResource() {
		return resourceTO.getResource();
	}

	@Override
	public int compareTo(ServiceProviderProvisionTO that) {
		// Any instance compares greater than null, so nulls sort first.
		if( null == that) return 1;
		
		// Orders by the (org id, uuid) pair using OrgResourceRef's own ordering, unlike AppStatus,
		// which orders by name.
		OrgResourceRef thisOrgResourceRef = new OrgResourceRef( resourceTO.getOrgId(), getUuid());
		OrgResourceRef thatOrgResourceRef = new OrgResourceRef( that.resourceTO.getOrgId(), that.getUuid());

		return thisOrgResourceRef.compareTo(thatOrgResourceRef);
	}
}
