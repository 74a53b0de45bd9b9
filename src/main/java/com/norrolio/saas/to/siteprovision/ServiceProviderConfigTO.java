/*
 * Holds the launch configuration for one catalog resource as a mutable bean. The Resource
 * constructor reads the resource's auth info, picks a branch by application type (SAML 1.1/2.0,
 * WS-Fed 1.2, View, ThinApp, AppV, XenApp, Desktone, web link, native or any-app) and copies that
 * type's fields. Setters fill in the rest. Launch rule data arrives as an XML string and is parsed
 * into a key/value Hashtable. Most Boolean options are tri-state: string setters turn null or
 * empty into null (unset), and the is* accessors read unset as false.
 */
package com.norrolio.saas.to.siteprovision;

import static com.vmware.horizon.common.api.components.entitlements.ApplicationType.*;

import com.vmware.horizon.api.v2.catalog.AppVEntryPoint;
import com.vmware.horizon.api.v2.catalog.AppVResourceInfo;
import com.vmware.horizon.api.v2.catalog.AuthInfo;
import com.vmware.horizon.api.v2.catalog.DesktoneApplicationResourceInfo;
import com.vmware.horizon.api.v2.catalog.DesktoneDesktopResourceInfo;
import com.vmware.horizon.api.v2.catalog.DigestAlgorithm;
import com.vmware.horizon.api.v2.catalog.Resource;
import com.vmware.horizon.api.v2.catalog.ResourceType;
import com.vmware.horizon.api.v2.catalog.Saml11AuthInfo;
import com.vmware.horizon.api.v2.catalog.Saml20AuthInfo;
import com.vmware.horizon.api.v2.catalog.SamlAuthInfo;
import com.vmware.horizon.api.v2.catalog.SignatureAlgorithm;
import com.vmware.horizon.api.v2.catalog.ThinAppEntry;
import com.vmware.horizon.api.v2.catalog.ThinAppResourceInfo;
import com.vmware.horizon.api.v2.catalog.ViewAppResourceInfo;
import com.vmware.horizon.api.v2.catalog.ViewPodInfo;
import com.vmware.horizon.api.v2.catalog.ViewPoolResourceInfo;
import com.vmware.horizon.api.v2.catalog.WebAppLinkInfo;
import com.vmware.horizon.api.v2.catalog.wsfed.WSFed12ResourceInfo;
import com.vmware.horizon.api.v2.catalog.xenapp.XenAppDeliveryGroupResourceInfo;
import com.vmware.horizon.api.v2.catalog.xenapp.XenAppResourceInfo;
import com.vmware.horizon.api.v2.catalog.xenapp.XenFarmConfiguration;
import com.vmware.horizon.common.api.components.entitlements.ApplicationType;
import com.vmware.horizon.common.utils.launchclients.LaunchClientType;
import com.vmware.horizon.rest.entity.ThinAppApplication;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.annotation.Nonnull;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Two getters, getNameId and getNameIdFormat, write a normalized value back into their field, so
 * even a read can change the object's state.
 */
public class ServiceProviderConfigTO {

	/**
	 * Used only by parseLaunchRuleData, to report XML that cannot be parsed before it returns
	 * null.
	 */
	private static Logger log = Logger.getLogger(ServiceProviderConfigTO.class);

	/**
	 * Written into moduleName by the Resource constructor, but only in its SAML branch.
	 */
	private static final String MODULE_NAME = "SAAS1.0";
	/**
	 * Chosen as moduleClass when the auth info is a Saml11AuthInfo; SAML20_MODULE_CLASS is chosen
	 * for Saml20AuthInfo.
	 */
	private static final String SAML11_MODULE_CLASS = "com.norrolio.saas.assertion.Saml11Saas";
	private static final String SAML20_MODULE_CLASS = "com.norrolio.saas.assertion.Saml20Saas";

	// The following params are common for both SAML1.1 and SAML2.0 modules
	private String moduleClass = null;
	private String moduleName = null;
	private String targetUrl = null;
	private String relayState = null;
	private String postingUrl = null;
	/**
	 * Set by the Resource constructor to a tag such as "SAML20", "SAML11", "VIEW", "THINAPP",
	 * "APPV", "XENAPP", "DESKTONE", "WEBAPPLINK" or "ANYAPP", or to the WSFed12 enum name. It
	 * stays null for native apps.
	 */
	private String launchRuleType = null;
	/**
	 * Null until a non-null XML string is parsed. It is also null after a parse fails, because
	 * parseLaunchRuleData returns null on any error.
	 */
	private Hashtable<String, String> launchRuleData = null;
	private String postingParamList = null;
	/**
	 * Never set by either constructor; only setAssertionModuleList writes it.
	 */
	private String assertionModuleList = null;
	private String rawConfig = null;

	/**
	 * Tri-state: null means not configured. It is set only through the string setter.
	 */
	private Boolean groupAttributes = null;
	private String externalId = null;		// resource/app id
	private String recipientName = null;	// recipient override
	private String issuerName = null;		// saml 1.1 issuer override
	private String audience = null;			// saml 2.0 audience override
	/**
	 * Null means no validity override was given; no default is applied here.
	 */
	private Integer validityTimeSeconds = null;

	private Boolean compressResponse = null;
	private Boolean removeResponseLinefeed = null;
	private String authParamAttribute = null;
	private String nameIdentifierAttribute = null;
	/**
	 * Copied from the SAML auth info, or for WS-Fed from its nested SAML 1.1 auth info. Other
	 * branches leave both algorithms null.
	 */
	private SignatureAlgorithm signatureAlgorithm = null;
	private DigestAlgorithm digestAlgorithm = null;

	private String nameIdFormat = null;
	private String nameId = null;
	private Boolean includeDestination = null;
	/**
	 * Tri-state flags. The is* accessors read null as false, while the get* accessors expose the
	 * null itself.
	 */
	private Boolean signAssertion = null;
	private Boolean signResponse = null;
	private Boolean includeSigningCert = null;
	private Boolean issuerInAssertion = null;

	private String spInitiatedUrl = null;
	private String issuerUri = null;

	private String wctx = null;
	private String authDomainSuffix = null;
	private String groupClaimName = null;
	private String thinAppGuid = null;
	private String thinAppVersion = null;
	private String thinAppPaths;
	/**
	 * The ThinApp branch builds a new list with one ThinAppApplication for each ThinApp entry, in
	 * entry order.
	 */
	private List<ThinAppApplication> thinAppFiles = null;

	private String poolName = null;
	private String poolType = null;
	private String poolSource = null;
	private Boolean resetAllowed = null;
	private List<String> clientTypes = null;
	/**
	 * Primitive, so it is false unless a View branch or setCloudPod sets it.
	 */
	private boolean cloudPod;
	private List<ViewPodInfo> viewPodInfos;

	// XenApp resource information
	private List<XenFarmConfiguration> xenFarmConfigurations = null;
	private String applicationId = null;
	/**
	 * Filled by both XenApp branches; getEnabled and setEnabled read and write it.
	 */
	private Boolean isEnabled = null;
	/**
	 * Primitive, so it defaults to false when no XenApp branch runs.
	 */
	private boolean hideWhenDisabled;
	private String applicationName = null;
	private String folderPath = null;

	// XenApp Delivery group specific resource information
	private String deliveryGroupUid = null;
	private String browserName = null;
	private String desktopUid = null;

	// Mobile App specific attributes
	private String referredMobileApplicationInstallUrl = null;
	private String mobileApplicationAppId = null;	// app id
	private long iTunesStoreId;

	// Desktone pool specific resource information
	private String dektonePoolName = null;
	private String desktonePoolId = null;
	private String desktoneDomainName = null;
	private String desktoneServerName = null;
	private String desktonePoolOS = null;
	private List<String> desktoneSupportedPoolProtocols = null;
	private Boolean desktonePoolOnline = null;
	private String desktopPatternType = null;
	private Boolean staticDesktop = null;
	private String staticDesktopPatternId = null;
	private String staticDesktopName = null;
	private String tenantAdminUserName = null;
	/**
	 * Read and written through getDaasTenantPassword and setDaasTenantPassword, not through
	 * accessors that match the field name.
	 */
	private String tenantAdminPassword = null;
	private String tenantPort = null;
	/**
	 * Starts as the name of LaunchClientType.NONE. The View, ViewApp and Desktone branches
	 * overwrite it with the resource's value, even when that value is null.
	 */
	private String defaultLaunchClient = LaunchClientType.NONE.getName();
	/**
	 * Defaults to "BLAST". Only the Desktone branches or setDefaultPoolProtocol replace it.
	 */
	private String defaultPoolProtocol = "BLAST";

	// Desktone application specific resource information
	private String iconHash = null;
	private String primaryFileLocation = null;
	private String desktoneApplicationId = null;
	private String desktoneApplicationName = null;

	// AppV application specific resource information
	private String appVPackageId = null;
	private String appVVersionId = null;
	private String appVSharePath = null;
	private List<AppVEntryPoint> appVEntryPoints = null;

	/**
	 * Leaves every field at its initial value, so callers fill the object through setters.
	 */
	public ServiceProviderConfigTO() { }

	/**
	 * Copies only non-null arguments. The string fields already start as null, so the guard
	 * matters mainly for launchRuleData, where it stops a null string from reaching the XML
	 * parser.
	 */
	public ServiceProviderConfigTO(String moduleClass,
								   String moduleName,
								   String postingUrl,
								   String targetUrl,
								   String relayState,
								   String launchRuleType,
								   String launchRuleData,
								   String postingParamList) {
		if (moduleClass != null) {
			this.moduleClass = moduleClass;
		}
		if (moduleName != null) {
			this.moduleName = moduleName;
		}
		if (postingUrl != null) {
			this.postingUrl = postingUrl;
		}
		if (targetUrl != null) {
			this.targetUrl = targetUrl;
		}
		if (relayState != null) {
			this.relayState = relayState;
		}
		if (launchRuleType != null) {
			this.launchRuleType = launchRuleType;
		}
		if (launchRuleData != null) {
			// Parsing happens right here. Malformed XML leaves launchRuleData null instead of
			// throwing out of the constructor.
			this.launchRuleData = parseLaunchRuleData(launchRuleData);
		}
		if (postingParamList != null) {
			this.postingParamList = postingParamList;
		}
	}	

	/**
	 * Dispatches on the ApplicationType derived from the auth info. Each branch casts the auth
	 * info to that type's subtype and copies its fields. A type with no branch throws
	 * RuntimeException, so a new application type needs a branch here before it can be built. The
	 * branch order matters: the SAML set is tested first, then the exact WSFed12ResourceInfo
	 * class.
	 */
	public ServiceProviderConfigTO(@Nonnull Resource resource) {
		AuthInfo authInfo = resource.getAuthInfo();
		ApplicationType applicationType = ApplicationType.getApplicationType(authInfo);
		if (SAML.contains(applicationType)) {
			this.moduleName = MODULE_NAME;

			// The cast needs every type in the SAML set to carry a SamlAuthInfo; any other auth
			// info would throw ClassCastException here.
			SamlAuthInfo samlAuthInfo = (SamlAuthInfo)authInfo;
			signatureAlgorithm = samlAuthInfo.getSignatureAlgorithm();
			digestAlgorithm = samlAuthInfo.getDigestAlgorithm();

			// Only SAML 2.0 sets relayState, and only SAML 1.1 sets targetUrl and issuerName. If
			// the auth info is neither subclass, moduleClass and launchRuleType stay null, but the
			// module name, algorithms and posting URL are still set.
			if (authInfo instanceof  Saml20AuthInfo) {
				// Set Saml20 specific properties
				Saml20AuthInfo saml20AuthInfo = (Saml20AuthInfo)authInfo;
				this.moduleClass = SAML20_MODULE_CLASS;
				this.relayState = saml20AuthInfo.getRelayState();
				this.launchRuleType = "SAML20";
			} else if (authInfo instanceof Saml11AuthInfo) {
				// Set Saml11 specific properties
				Saml11AuthInfo saml11AuthInfo = (Saml11AuthInfo)authInfo;
				this.moduleClass = SAML11_MODULE_CLASS;
				this.targetUrl = saml11AuthInfo.getTargetUrl();
				this.launchRuleType = "SAML11";
				this.issuerName = saml11AuthInfo.getIssuer();
			}

			// Common to saml20 and saml11 resources
			this.postingUrl = samlAuthInfo.getAssertionConsumerServiceUrl();
		} else if (resource.getAuthInfo().getClass().equals(WSFed12ResourceInfo.class)){
			WSFed12ResourceInfo wsFed12ResourceInfo = (WSFed12ResourceInfo)resource.getAuthInfo();
			// All WS-Fed values come from the nested SAML 1.1 auth info rather than from the
			// WS-Fed object itself.
			Saml11AuthInfo saml11AuthInfo = wsFed12ResourceInfo.getSaml11AuthInfo();
			postingUrl = saml11AuthInfo.getAssertionConsumerServiceUrl();
			targetUrl = saml11AuthInfo.getTargetUrl();
			// Uses the enum constant's name, "WSFed12", rather than a literal tag.
			launchRuleType = ResourceType.WSFed12.name();
			signatureAlgorithm = saml11AuthInfo.getSignatureAlgorithm();
			digestAlgorithm = saml11AuthInfo.getDigestAlgorithm();
		} else if (VIEW == applicationType) {
			// The View pool and ViewApp branches copy the same fields and both use the launch rule
			// type "VIEW"; only the cast type differs.
			ViewPoolResourceInfo viewPoolResourceInfo = (ViewPoolResourceInfo)authInfo;
			externalId = viewPoolResourceInfo.getExternalId();
			poolName = viewPoolResourceInfo.getPoolName();
			poolType = viewPoolResourceInfo.getPoolType();
			poolSource = viewPoolResourceInfo.getPoolSource();
			resetAllowed = viewPoolResourceInfo.getResetAllowed();
			clientTypes = viewPoolResourceInfo.getClientTypes();
			defaultLaunchClient = viewPoolResourceInfo.getDefaultLaunchClient();
			viewPodInfos = viewPoolResourceInfo.getViewPodInfos();
			launchRuleType = "VIEW";
			cloudPod = viewPoolResourceInfo.isCloudPod();
		} else if (VIEWAPP == applicationType) {
			ViewAppResourceInfo viewAppResourceInfo = (ViewAppResourceInfo)authInfo;
			externalId = viewAppResourceInfo.getExternalId();
			poolName = viewAppResourceInfo.getPoolName();
			poolType = viewAppResourceInfo.getPoolType();
			poolSource = viewAppResourceInfo.getPoolSource();
			resetAllowed = viewAppResourceInfo.getResetAllowed();
			clientTypes = viewAppResourceInfo.getClientTypes();
			defaultLaunchClient = viewAppResourceInfo.getDefaultLaunchClient();
			viewPodInfos = viewAppResourceInfo.getViewPodInfos();
			launchRuleType = "VIEW";
			cloudPod = viewAppResourceInfo.isCloudPod();
		} else if (THINAPP == applicationType) {
			ThinAppResourceInfo thinAppResourceInfo = (ThinAppResourceInfo)authInfo;
			thinAppGuid = thinAppResourceInfo.getThinAppGuid();
			thinAppPaths = thinAppResourceInfo.getThinAppPath();
			thinAppFiles = new ArrayList<>();
			// The version comes from the Resource itself, not from its ThinApp auth info.
			thinAppVersion = resource.getProductVersion();

			// Each ThinApp entry becomes a new ThinAppApplication with its name, description,
			// guid, launch URL, exe path and app file copied across.
			for (ThinAppEntry thinAppEntry : thinAppResourceInfo.getThinAppEntries()) {
				ThinAppApplication thinAppApplication = new ThinAppApplication();
				thinAppApplication.setName(thinAppEntry.getName());
				thinAppApplication.setDescription(thinAppEntry.getDescription());
				thinAppApplication.setGuid(thinAppEntry.getGuid());
				thinAppApplication.setLaunchUrl(thinAppEntry.getLaunchUrl());
				thinAppApplication.setAppExePath(thinAppEntry.getExePath());
				thinAppApplication.setAppFile(thinAppEntry.getAppFile());
				Integer iconId = thinAppEntry.getIconId();
				// The icon id is set only when the entry has one; otherwise the ThinAppApplication
				// keeps its own default.
				if (iconId != null) {
					thinAppApplication.setIconId(iconId);
				}
				thinAppFiles.add(thinAppApplication);
			}
			launchRuleType = "THINAPP";
		} else if (APPV == applicationType) {
			// Copies the package id, version id, share path and entry point list; no other field
			// is set for AppV.
			AppVResourceInfo appvResourceInfo = (AppVResourceInfo)authInfo;
			appVPackageId = appvResourceInfo.getAppVPackageId();
			appVVersionId = appvResourceInfo.getAppVVersionId();
			appVSharePath = appvResourceInfo.getAppVSharePath();
			appVEntryPoints = appvResourceInfo.getEntryPoints();
			launchRuleType = "APPV";
		} else if (XENAPP == applicationType) {
			// Plain XenApp and XenApp delivery groups share the launch rule type "XENAPP". Only
			// the delivery group branch also sets desktopUid and deliveryGroupUid.
			launchRuleType = "XENAPP";
			XenAppResourceInfo xenAppResourceInfo = (XenAppResourceInfo)authInfo;
			applicationId = xenAppResourceInfo.getApplicationId();
			xenFarmConfigurations = xenAppResourceInfo.getXenFarmConfigurations();
			isEnabled = xenAppResourceInfo.isEnabled();
			applicationName = xenAppResourceInfo.getApplicationName();
			hideWhenDisabled = xenAppResourceInfo.isHideWhenDisabled();
			folderPath = xenAppResourceInfo.getFolderPath();
			browserName = xenAppResourceInfo.getBrowserName();
			xenFarmConfigurations = xenAppResourceInfo.getXenFarmConfigurations();
		} else if (XENAPPDELIVERYGROUP == applicationType) {
			launchRuleType = "XENAPP";
			XenAppDeliveryGroupResourceInfo xenAppDeliveryGroupResourceInfo = (XenAppDeliveryGroupResourceInfo)authInfo;
			applicationId = xenAppDeliveryGroupResourceInfo.getApplicationId();
			xenFarmConfigurations  = xenAppDeliveryGroupResourceInfo.getXenFarmConfigurations();
			isEnabled = xenAppDeliveryGroupResourceInfo.isEnabled();
			applicationName = xenAppDeliveryGroupResourceInfo.getApplicationName();
			browserName = xenAppDeliveryGroupResourceInfo.getBrowserName();
			hideWhenDisabled = xenAppDeliveryGroupResourceInfo.isHideWhenDisabled();
			folderPath = xenAppDeliveryGroupResourceInfo.getFolderPath();
			desktopUid = xenAppDeliveryGroupResourceInfo.getDesktopUid();
			deliveryGroupUid = xenAppDeliveryGroupResourceInfo.getDeliveryGroupUid();
			xenFarmConfigurations= xenAppDeliveryGroupResourceInfo.getXenFarmConfigurations();
			isEnabled = xenAppDeliveryGroupResourceInfo.isEnabled();
		} else if (DESKTONEDESKTOP == applicationType) {
			// Desktone desktops and Desktone applications both use the launch rule type
			// "DESKTONE". The desktop branch adds reset permission and the static desktop fields.
			// The application branch adds the icon hash, primary file location and application id
			// and name instead.
			launchRuleType = "DESKTONE";
			DesktoneDesktopResourceInfo desktoneResourceInfo = (DesktoneDesktopResourceInfo)authInfo;
			desktonePoolId = desktoneResourceInfo.getPoolId();
			dektonePoolName = desktoneResourceInfo.getPoolName();
			desktoneServerName = desktoneResourceInfo.getDesktoneServer();
			desktoneDomainName = desktoneResourceInfo.getDomainName();
			desktonePoolOS = desktoneResourceInfo.getPoolOS();
			defaultPoolProtocol = desktoneResourceInfo.getDefaultPoolProtocol();
			defaultLaunchClient = desktoneResourceInfo.getDefaultLaunchClient();
			resetAllowed = desktoneResourceInfo.isResetAllowed();
			desktoneSupportedPoolProtocols = desktoneResourceInfo.getSupportedPoolProtocols();
			desktonePoolOnline = desktoneResourceInfo.isOnline();
			desktopPatternType = desktoneResourceInfo.getDesktopPatternType();
			staticDesktop = desktoneResourceInfo.isStaticDesktop();
			staticDesktopPatternId = desktoneResourceInfo.getStaticDesktopPatternId();
			staticDesktopName = desktoneResourceInfo.getStaticDesktopName();
			externalId = desktoneResourceInfo.getExternalId();
		} else if (DESKTONEAPPLICATION == applicationType) {
			launchRuleType = "DESKTONE";
			DesktoneApplicationResourceInfo desktoneApplicationResourceInfo = (DesktoneApplicationResourceInfo)authInfo;
			desktonePoolId = desktoneApplicationResourceInfo.getPoolId();
			dektonePoolName = desktoneApplicationResourceInfo.getPoolName();
			desktoneServerName = desktoneApplicationResourceInfo.getDesktoneServer();
			desktoneDomainName = desktoneApplicationResourceInfo.getDomainName();
			desktonePoolOS = desktoneApplicationResourceInfo.getPoolOS();
			defaultPoolProtocol = desktoneApplicationResourceInfo.getDefaultPoolProtocol();
			defaultLaunchClient = desktoneApplicationResourceInfo.getDefaultLaunchClient();
			desktoneSupportedPoolProtocols = desktoneApplicationResourceInfo.getSupportedPoolProtocols();
			desktonePoolOnline = desktoneApplicationResourceInfo.isOnline();
			desktopPatternType = desktoneApplicationResourceInfo.getDesktopPatternType();
			iconHash = desktoneApplicationResourceInfo.getIconHash();
			primaryFileLocation = desktoneApplicationResourceInfo.getPrimaryFileLocation();
			desktoneApplicationId = desktoneApplicationResourceInfo.getApplicationId();
			desktoneApplicationName = desktoneApplicationResourceInfo.getApplicationName();
			externalId = desktoneApplicationResourceInfo.getExternalId();
		} else if (WEBAPPLINK == applicationType) {
			// Here moduleClass holds the tag "WEBAPPLINK" rather than a class name. Code that
			// reads getModuleClass must allow for that.
			this.moduleClass = "WEBAPPLINK";
			launchRuleType = "WEBAPPLINK";
			WebAppLinkInfo webAppLinkInfo = (WebAppLinkInfo)authInfo;
			this.targetUrl = webAppLinkInfo.getTargetUrl();
		} else if (NATIVEAPP == applicationType) {
			// Nothing to configure for native apps
		} else if (ANYAPP == applicationType) {
			// Only the launch rule type is recorded for this application type.
			launchRuleType = "ANYAPP";
		} else {
			// Reached for any application type with no branch above; the type is included in the
			// message.
			throw new RuntimeException("Add support for non-saas apps in the ServiceProviderConfigTO: ApplicationType=" + applicationType);
		}
	}

	public String getAssertionModuleList() {
		return assertionModuleList;
	}

	public void setAssertionModuleList(String assertionModuleList) {
		this.assertionModuleList = assertionModuleList;
	}

	/**
	 * May be null: only the SAML branches (for a SAML 1.1 or 2.0 subclass), the web link branch or
	 * the setter assign it.
	 */
	public String getModuleClass() {
		return moduleClass;
	}

	public String getModuleName() {
		return moduleName;
	}
	
	public void setModuleClass(String moduleClass) {
		this.moduleClass = moduleClass;
	}
	
	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}

	public String getPostingUrl() {
		return postingUrl;
	}
	
	public void setPostingUrl(String postingUrl) {
		this.postingUrl = postingUrl;
	}
	
	public String getTargetUrl() {
		return targetUrl;
	}
	
	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;		
	}

	public String getRelayState() {
		return relayState;
	}

	public void setRelayState(String relayState) {
		this.relayState = relayState;	
	}

	public String getLaunchRuleType() {
		return launchRuleType;
	}
	
	public void setLaunchRuleType(String launchRuleType) {
		this.launchRuleType = launchRuleType;	
	}
		
	public String getPostingParamList() {
		return postingParamList;
	}
	
	public void setPostingParamList(String postingParamList) {
		this.postingParamList = postingParamList;
	}

	/**
	 * Returns the stored table itself, so changes made by the caller also change this object's
	 * launch rule data.
	 */
	public Hashtable<String, String> getLaunchRuleData() {
		return launchRuleData;
	}
	
	/**
	 * A null argument is ignored and keeps the current table. A non-null string always replaces
	 * it, so a string that cannot be parsed clears data that was parsed earlier.
	 */
	public void setLaunchRuleData(String launchRuleData) {
		if (launchRuleData != null) {
			this.launchRuleData = parseLaunchRuleData(launchRuleData);
		}
	}

	public String getAudience() {
		return audience;
	}

	public void setAudience(String audience) {
		this.audience = audience;	
	}
	
	public String getIssuerUri() {
		return issuerUri;
	}

	public void setIssuerUri(String issuerUri) {
		this.issuerUri = issuerUri;	
	}

	/**
	 * An empty string or the literal "null" is turned into null and written back, so later reads
	 * also see null. A whitespace string such as " " is returned unchanged.
	 */
	public String getNameIdFormat() {
		if (nameIdFormat != null) {
			if (nameIdFormat.length() == 0 || nameIdFormat.equals("null")) {
				nameIdFormat = null;
			}
		}
		return nameIdFormat;
	}

	public void setNameIdFormat(String nameIdFormat) {
		this.nameIdFormat = nameIdFormat;
	}

	public Integer getValidityTimeSeconds() {
		return validityTimeSeconds;
	}

	public void setValidityTimeSeconds(Integer validityTimeSeconds) {
		this.validityTimeSeconds = validityTimeSeconds;
	}

	public String getWctx() {
		return wctx;
	}

	public void setWctx(String wctx) {
		this.wctx = wctx;	
	}

	public String getAuthDomainSuffix() {
		return authDomainSuffix;
	}

	public void setAuthDomainSuffix(String authDomainSuffix) {
		this.authDomainSuffix = authDomainSuffix;	
	}

	public String getGroupClaimName() { return groupClaimName; }

	public void setGroupClaimName(String groupClaimName) {
		this.groupClaimName = groupClaimName;
	}

	/**
	 * Reads each element child of the root as one key/value row and returns the table. It returns
	 * an empty table when the root has no element children, and null after any error. For example,
	 * <LaunchRuleDataTable><row col1="A" col2="B"/></LaunchRuleDataTable> yields {A=B}. Rows that
	 * repeat a key overwrite earlier ones, so the last row for a key wins.
	 */
	private Hashtable<String, String> parseLaunchRuleData(String launchRuleData) {
		Hashtable<String, String> resultTable = new Hashtable<>();
		try {
			// Expected format:
			/*
			 * 
			 *     <LaunchRuleDataTable>
			 *         <row col1="<KEY>"
			 *              col2="<VALUE>"/>
			 *     </LaunchRuleDataTable>
			 * 
			 */
			
			DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
			// Rejects any DOCTYPE declaration, so a document that carries one fails to parse and
			// the method returns null. If the parser in use does not support this feature,
			// setFeature throws and the result is also null.
			builderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			DocumentBuilder builder = builderFactory.newDocumentBuilder();
			// The whole string must be one well-formed XML document; anything else throws here and
			// the method returns null.
			Document document = builder.parse(new InputSource(new StringReader(launchRuleData)));

			Element rootElement = document.getDocumentElement();
			// Every element child of the root is read as a row, and other child nodes such as
			// whitespace text are skipped. Each element must carry both col1 and col2. Any element
			// without them throws, and the whole table is then discarded rather than returned
			// partially filled.
			for (int i = 0; i < rootElement.getChildNodes().getLength(); i++) {
				if (rootElement.getChildNodes().item(i).getNodeType() != Node.ELEMENT_NODE) {
					continue;
				}
				// toString() yields col1="..." so strip the attribute name, '=' and quotes
				String name = rootElement.getChildNodes().item(i).getAttributes().getNamedItem("col1").toString();
				if (null != name) {
					// The prefix col1=" is 6 characters. For the text col1="SSO" (10 characters),
					// substring(6, 9) yields SSO.
					name = name.substring(6, name.length() - 1);
				}
				String value = rootElement.getChildNodes().item(i).getAttributes().getNamedItem("col2").toString();
				if (null != value) {
					value = value.substring(6, value.length() - 1);
				}
				// Hashtable rejects null keys and values, which is one more reason a bad row ends
				// the parse instead of being stored.
				resultTable.put(name, value);
			}

			return resultTable;
		}
		catch (Exception e) {
			log.error("Unable to parse launch rule data: " + e.getMessage(), e);
			return null;
		}
	}

	public String getRecipientName() {
		return recipientName;
	}

	public void setRecipientName(String recipientName) {
		this.recipientName = recipientName;
	}

	public String getSpInitiatedUrl() {
		return spInitiatedUrl;
	}

	public void setSpInitiatedUrl(String spInitiatedUrl) {
		this.spInitiatedUrl = spInitiatedUrl;	
	}
	
	public String getRawConfig() {
		return rawConfig;
	}
	
	public void setRawConfig(String rawConfig) {
		this.rawConfig = rawConfig;
	}

	public String getIssuerName() {
		return issuerName;
	}
	
	public void setIssuerName(String issuerName) {
		this.issuerName = issuerName;
	}
	
	public Boolean getCompressResponse() {
		return compressResponse;
	}
	
	public void setCompressResponse(Boolean compressResponse) {
		this.compressResponse = compressResponse;
	}
	
	/**
	 * Null or empty text means unset. Any other text goes through Boolean.parseBoolean, so "TRUE"
	 * gives true and "yes" or " " give false. The other string setters for Boolean flags follow
	 * the same rule, apart from setIncludeSigningCert.
	 */
	public void setCompressResponse(String compressResponse) {
		if (compressResponse != null && compressResponse.length() != 0) {
			this.compressResponse = Boolean.parseBoolean(compressResponse);
		} else {
			this.compressResponse = null;
		}
	}

	public Boolean getRemoveResponseLinefeed() {
		return removeResponseLinefeed;
	}

	public void setRemoveResponseLinefeed(Boolean removeLinefeed) {
		this.removeResponseLinefeed = removeLinefeed;
	}

	public void setRemoveResponseLinefeed(String removeLinefeed) {
		if (removeLinefeed != null && removeLinefeed.length() != 0) {
			this.removeResponseLinefeed = Boolean.parseBoolean(removeLinefeed);
		} else {
			this.removeResponseLinefeed = null;
		}
	}
	
	public String getAuthParamAttribute() {
		return authParamAttribute;
	}

	public void setAuthParamAttribute(String authParamAttribute) {
		this.authParamAttribute = authParamAttribute;	
	}
	
	public String getNameIdentifierAttribute() {
		return nameIdentifierAttribute;
	}
	
	public void setNameIdentifierAttribute(String nameIdentifierAttribute) {
		this.nameIdentifierAttribute = nameIdentifierAttribute;
	}
	
	public Boolean getIncludeDestination() {
		return includeDestination;
	}

	/**
	 * Reads an unset flag as false, so callers that need to tell false from unset should use
	 * getIncludeDestination.
	 */
	public boolean isIncludeDestination() {
		if (null == includeDestination) {
			return false;
		}
		return includeDestination;
	}
	
	public void setIncludeDestination(String includeDestination) {
		if (includeDestination != null && includeDestination.length() != 0) {
			this.includeDestination = Boolean.parseBoolean(includeDestination);
		} else {
			this.includeDestination = null;
		}
	}
	
	public void setIncludeDestination(Boolean includeDestination) {
		this.includeDestination = includeDestination;
	}
	
	public Boolean getSignAssertion() {
		return signAssertion;
	}

	public boolean isSignAssertion() {
		if (null == signAssertion) {
			return false;
		}
		return signAssertion;
	}

	public void setSignAssertion(String signAssertion) {
		if (signAssertion != null && signAssertion.length() != 0) {
			this.signAssertion = Boolean.parseBoolean(signAssertion);
		} else {
			this.signAssertion = null;
		}
	}
	
	public void setSignAssertion(Boolean signAssertion) {
		this.signAssertion = signAssertion;
	}

	public Boolean getSignResponse() {
		return signResponse;
	}
	
	public boolean isSignResponse() {
		if (null == signResponse) {
			return false;
		}
		return signResponse;
	}
	
	public void setSignResponse(String signResponse) {
		if (signResponse != null && signResponse.length() != 0) {
			this.signResponse = Boolean.parseBoolean(signResponse);
		} else {
			this.signResponse = null;
		}
	}

	public void setSignResponse(Boolean signResponse) {
		this.signResponse = signResponse;
	}

	public Boolean getIncludeSigningCert() {
		return includeSigningCert;
	}

	/**
	 * Same result as the other is* accessors: null and false both give false.
	 */
	public boolean isIncludeSigningCert() {
		return Boolean.TRUE.equals(includeSigningCert);
	}

	public void setIncludeSigningCert(String includeSigningCert) {
		// Uses isBlank, so whitespace such as "  " counts as unset here, whereas the other string
		// setters would parse it as false.
		this.includeSigningCert = StringUtils.isBlank(includeSigningCert) ? null : Boolean.parseBoolean(includeSigningCert);
	}

	public void setIncludeSigningCert(Boolean includeSigningCert) {
		this.includeSigningCert = includeSigningCert;
	}

	public Boolean getIssuerInAssertion() {
		return issuerInAssertion;
	}

	public boolean isIssuerInAssertion() {
		if (null == issuerInAssertion) {
			return false;
		}
		return issuerInAssertion;
	}
	
	public void setIssuerInAssertion(String issuerInAssertion) {
		// isEmpty is the same check as the length test used by the sibling setters.
		if (issuerInAssertion != null && !issuerInAssertion.isEmpty()) {
			this.issuerInAssertion = Boolean.parseBoolean(issuerInAssertion);
		} else {
			this.issuerInAssertion = null;
		}
	}
	
	public void setIssuerInAssertion(Boolean issuerInAssertion) {
		this.issuerInAssertion = issuerInAssertion;
	}

	public SignatureAlgorithm getSignatureAlgorithm() {
		return signatureAlgorithm;
	}

	public void setSignatureAlgorithm(SignatureAlgorithm signatureAlgorithm) {
		this.signatureAlgorithm = signatureAlgorithm;
	}

	public DigestAlgorithm getDigestAlgorithm() {
		return digestAlgorithm;
	}

	public void setDigestAlgorithm(DigestAlgorithm digestAlgorithm) {
		this.digestAlgorithm = digestAlgorithm;
	}

	public Boolean getGroupAttributes() {
		return groupAttributes;
	}

	/**
	 * There is no Boolean overload, so this flag can only be set from text.
	 */
	public void setGroupAttributes(String groupAttributes) {
		if (groupAttributes != null && groupAttributes.length() != 0) {
			this.groupAttributes = Boolean.parseBoolean(groupAttributes);
		} else {
			this.groupAttributes = null;
		}
	}

	public String getThinAppGuid() {
		return thinAppGuid;
	}

	public void setThinAppGuid(String thinAppGuid) {
		this.thinAppGuid = thinAppGuid;
	}

	public String getThinAppVersion() {
		return thinAppVersion;
	}

	public void setThinAppVersion(String thinAppVersion) {
		this.thinAppVersion = thinAppVersion;
	}

	public String getThinAppPaths() { return thinAppPaths; }

	public void setThinAppPaths(String thinAppPaths) { this.thinAppPaths = thinAppPaths; }

	public List<ThinAppApplication> getThinAppFiles() {
		return thinAppFiles;
	}

	public void setThinAppFiles(List<ThinAppApplication> thinAppFiles) { this.thinAppFiles = thinAppFiles; }

	public String getAppVPackageId() { return appVPackageId; }

	public String getAppVVersionId() { return appVVersionId; }

	public String getAppVSharePath() { return appVSharePath; }

	public List<AppVEntryPoint> getAppVEntryPoints() { return appVEntryPoints; }

	public String getPoolName() {
		return poolName;
	}

	public void setPoolName(String poolName) {
		this.poolName = poolName;
	}

	public String getExternalId() {
		return externalId;
	}

	public void setExternalId(String externalId) {
		this.externalId = externalId;
	}

	public String getPoolType() {
		return poolType;
	}

	public void setPoolType(String poolType) {
		this.poolType = poolType;
	}

	public String getPoolSource() {
		return poolSource;
	}

	public void setPoolSource(String poolSource) {
		this.poolSource = poolSource;
	}

	/**
	 * Only the literal "null" is cleared, and the cleared value is written back. Unlike
	 * getNameIdFormat, an empty string is returned as an empty string.
	 */
	public String getNameId() {
		// Treat the literal string "null" as unset
		if (StringUtils.isNotBlank(nameId) && nameId.equals("null")) {
			nameId = null;
		}
		return nameId;
	}

	public void setNameId(String nameId) {
		this.nameId = nameId;
	}

	/**
	 * Returns the boxed value, so it is null when no View, ViewApp or Desktone desktop branch or
	 * setter has set it.
	 */
	public Boolean isResetAllowed() {
		return resetAllowed;
	}
	
	public void setResetAllowed(Boolean resetAllowed) {
		this.resetAllowed = resetAllowed;
	}

	public List<String> getClientTypes() {
		return clientTypes;
	}

	public void setClientTypes(List<String> clientTypes) {
		this.clientTypes = clientTypes;
	}

	public String getReferredMobileApplicationAppInstallUrl() {
		return referredMobileApplicationInstallUrl;
	}
	
	public String getMobileApplicationAppId() {
		return mobileApplicationAppId;
	}

	public String getApplicationId() {
		return applicationId;
	}

	public void setApplicationId(String applicationId) {
		this.applicationId = applicationId;
	}

	/**
	 * Filled by both XenApp branches. It is null for other resource types unless setEnabled was
	 * called.
	 */
	public Boolean getEnabled() {
		return isEnabled;
	}

	public void setEnabled(Boolean enabled) {
		isEnabled = enabled;
	}

	public String getApplicationName() {
		return applicationName;
	}

	public void setApplicationName(String applicationName) {
		this.applicationName = applicationName;
	}

	/**
	 * Primitive, so it returns false when no XenApp branch or setter has set it.
	 */
	public boolean getHideWhenDisabled() {
		return hideWhenDisabled;
	}

	public void setHideWhenDisabled(boolean hideWhenDisabled) {
		this.hideWhenDisabled = hideWhenDisabled;
	}

	public void setiTunesStoreId(long iTunesStoreId) {
		this.iTunesStoreId = iTunesStoreId;			
	}

	public String getDektonePoolName() {
		return dektonePoolName;
	}

	public void setDektonePoolName(String dektonePoolName) {
		this.dektonePoolName = dektonePoolName;
	}

	public String getDesktonePoolId() {
		return desktonePoolId;
	}

	public void setDesktonePoolId(String desktonePoolId) {
		this.desktonePoolId = desktonePoolId;
	}

	public String getDesktoneDomainName() {
		return desktoneDomainName;
	}

	public void setDesktoneDomainName(String desktoneDomainName) {
		this.desktoneDomainName = desktoneDomainName;
	}

	public String getDesktoneServerName() {
		return desktoneServerName;
	}

	public void setDesktoneServerName(String desktoneServerName) {
		this.desktoneServerName = desktoneServerName;
	}

	public String getDesktonePoolOS() {
		return desktonePoolOS;
	}

	public void setDesktonePoolOS(String desktonePoolOS) {
		this.desktonePoolOS = desktonePoolOS;
	}

	/**
	 * Returns "BLAST" unless a Desktone branch or setDefaultPoolProtocol replaced it.
	 */
	public String getDefaultPoolProtocol() {
		return defaultPoolProtocol;
	}

	public void setDefaultPoolProtocol(String defaultPoolProtocol) {
		this.defaultPoolProtocol = defaultPoolProtocol;
	}

	public List<String> getDesktoneSupportedPoolProtocols() {
		return desktoneSupportedPoolProtocols;
	}

	/**
	 * Returns the name of LaunchClientType.NONE unless a View, ViewApp or Desktone branch or the
	 * setter replaced it.
	 */
	public String getDefaultLaunchClient() {
		return defaultLaunchClient;
	}

	public void setDefaultLaunchClient(String defaultLaunchClient) {
		this.defaultLaunchClient = defaultLaunchClient;
	}

	public void setDesktoneSupportedPoolProtocols(List<String> desktoneSupportedPoolProtocols) {
		this.desktoneSupportedPoolProtocols = desktoneSupportedPoolProtocols;
	}

	public Boolean getStaticDesktop() {
		return staticDesktop;
	}

	public void setStaticDesktop(Boolean staticDesktop) {
		this.staticDesktop = staticDesktop;
	}

	public String getStaticDesktopPatternId() {
		return staticDesktopPatternId;
	}

	public void setStaticDesktopPatternId(String staticDesktopPatternId) {
		this.staticDesktopPatternId = staticDesktopPatternId;
	}

	public String getStaticDesktopName() {
		return staticDesktopName;
	}

	public void setStaticDesktopName(String staticDesktopName) {
		this.staticDesktopName = staticDesktopName;
	}

	public String getDesktopPatternType() {
		return desktopPatternType;
	}

	public void setDesktopPatternType(String desktopPatternType) {
		this.desktopPatternType = desktopPatternType;
	}

	/**
	 * Returns the boxed value, which stays null for every resource that is not a Desktone desktop
	 * or application unless the setter was called.
	 */
	public Boolean isDesktonePoolOnline() {
		return desktonePoolOnline;
	}

	public void setDesktonePoolOnline(Boolean desktoneEnabled) {
		this.desktonePoolOnline = desktoneEnabled;
	}

	public String getIconHash() {
		return iconHash;
	}

	public void setIconHash(String iconHash) {
		this.iconHash = iconHash;
	}

	public String getPrimaryFileLocation() {
		return primaryFileLocation;
	}

	public void setPrimaryFileLocation(String primaryFileLocation) {
		this.primaryFileLocation = primaryFileLocation;
	}

	public String getDesktoneApplicationId() {
		return desktoneApplicationId;
	}

	public void setDesktoneApplicationId(String desktoneApplicationId) {
		this.desktoneApplicationId = desktoneApplicationId;
	}

	public String getDesktoneApplicationName() {
		return desktoneApplicationName;
	}

	public void setDesktoneApplicationName(String desktoneApplicationName) {
		this.desktoneApplicationName = desktoneApplicationName;
	}

	public List<XenFarmConfiguration> getXenFarmConfigurations() {
		return xenFarmConfigurations;
	}

	public void setXenFarmConfigurations(List<XenFarmConfiguration> xenFarmConfigurations) {
		this.xenFarmConfigurations = xenFarmConfigurations;
	}

	public String getFolderPath() {
		return folderPath;
	}

	public void setFolderPath(String folderPath) {
		this.folderPath = folderPath;
	}

    /**
     * Set only by the View pool and ViewApp branches or by setCloudPod; otherwise it is false.
     */
    public boolean isCloudPod() {
        return cloudPod;
    }
    
    public void setCloudPod(boolean cloudPod) {
        this.cloudPod = cloudPod;
    }
    
    /**
     * Filled only by the View pool and ViewApp branches; otherwise null unless set here.
     */
    public List<ViewPodInfo> getViewPodInfos() {
        return viewPodInfos;
    }

    public void setViewPodInfos(List<ViewPodInfo> viewPodInfos) {
        this.viewPodInfos = viewPodInfos;
    }

	public String getTenantAdminUserName() {
		return tenantAdminUserName;
	}

	public void setTenantAdminUserName(String tenantAdminUserName) {
		this.tenantAdminUserName = tenantAdminUserName;
	}

	/**
	 * Returns the tenantAdminPassword field, which neither constructor sets; only
	 * setDaasTenantPassword writes it.
	 */
	public String getDaasTenantPassword() {
		return tenantAdminPassword;
	}

	public void setDaasTenantPassword(String daasTenantPassword) {
		this.tenantAdminPassword = daasTenantPassword;
	}

	/**
	 * Kept as a String; no parsing or range check is done on it here.
	 */
	public String getTenantPort() {
		return tenantPort;
	}

	public void setTenantPort(String tenantPort) {
		this.tenantPort = tenantPort;
	}

	/**
	 * Filled only by the XenApp delivery group branch.
	 */
	public String getDesktopUid() {
		return desktopUid;
	}

	public void setDesktopUid(String desktopUid) {
		this.desktopUid = desktopUid;
	}

	public String getDeliveryGroupUid() {
		return deliveryGroupUid;
	}

	public void setdeliveryGroupUid(String deliveryGroupUid) {
		this.deliveryGroupUid = deliveryGroupUid;
	}

	/**
	 * Filled by both XenApp branches; other resource types leave it null unless it is set here.
	 */
	public String getBrowserName() {
		return browserName;
	}

	public void setBrowserName(String browserName) {
		this.browserName = browserName;
	}
		
}
