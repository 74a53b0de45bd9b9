/*
 * Models mobile branding settings: an icon title plus catalog and launcher sections, with three
 * image URIs kept in the inherited link set under fixed relation names. Each URI setter adds a
 * link under its relation, and the matching getter reads it back by that name. Unknown JSON
 * properties are ignored when reading.
 */
package com.vmware.horizon.restapi.manager.media.branding;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;
import com.vmware.horizon.restapi.manager.media.Link;
import com.vmware.horizon.restapi.manager.media.branding.mobile.Catalog;
import com.vmware.horizon.restapi.manager.media.branding.mobile.Launcher;

import java.net.URI;

@JsonIgnoreProperties(ignoreUnknown=true)
public class Mobile extends AbstractMediaType {

	/**
	 * Relation names that key the icon and logo links in the inherited link set.
	 */
	private static final String REL_MOBILE_ICON = "hw-branding-mobile-icon";
	private static final String REL_MOBILE_ICON_DOWNLOAD = "hw-branding-mobile-icon-download";
	private static final String REL_MOBILE_ORG_LOGO_DOWNLOAD = "hw-branding-mobile-org-logo-download";

	private Catalog catalog;
	private Launcher launcher;
	private String iconTitle;

	private Mobile() {
	}

	public Mobile(String iconTitle, Catalog catalog, Launcher launcher) {
		this();
		this.iconTitle = iconTitle;
		this.catalog = catalog;
		this.launcher = launcher;
	}

	public String getIconTitle() {
		return iconTitle;
	}

	public void setIconTitle(String iconTitle) {
		this.iconTitle = iconTitle;
	}

	@JsonIgnore
	public URI getIcon() {
		return getUri(REL_MOBILE_ICON);
	}

	/**
	 * Wraps the href in a Link and adds it under the icon relation, which getIcon reads back.
	 */
	public void setIcon(URI href) {
		addLink(REL_MOBILE_ICON, new Link(href));
	}

	@JsonIgnore
	public URI getIconDownload() {
		return getUri(REL_MOBILE_ICON_DOWNLOAD);
	}

	public void setIconDownload(URI href) {
		addLink(REL_MOBILE_ICON_DOWNLOAD, new Link(href));
	}

	@JsonIgnore
	public URI getOrgLogoDownload() {
		return getUri(REL_MOBILE_ORG_LOGO_DOWNLOAD);
	}

	public void setOrgLogoDownload(URI href) {
		addLink(REL_MOBILE_ORG_LOGO_DOWNLOAD, new Link(href));
	}

	/**
	 * Catalog and launcher have no setters here, and the public constructor assigns them.
	 */
	public Catalog getCatalog() {
		return catalog;
	}

	public Launcher getLauncher() {
		return launcher;
	}

}
