/*
 * Answers browser, platform and device questions about one user-agent string, mostly by substring
 * tests, and keeps per-session agent-check flags and a cached mobile-friendly verdict. The
 * constructor turns a null agent string into an empty one so that the string tests do not throw.
 * The static helpers compare version strings by numeric and letter segments.
 */
package com.norrolio.saas.action.api;

import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

public class BrowserRuntime implements Serializable {
	private static final Logger log = Logger.getLogger(BrowserRuntime.class);
	private static final long serialVersionUID = 1L;
	private boolean agentEnabled = false;
	private boolean agentChecked = false;
	private String ua = "";
	private boolean overrideMobileFriendly = false;
	private Boolean mobileFriendly = null;

	public BrowserRuntime() {
	}

	/**
	 * The agent-check result is carried over from the previous runtime only for Windows agents
	 * with a non-null previous runtime; otherwise it starts false.
	 */
	public BrowserRuntime(String inUa, BrowserRuntime prevBrowser) {
		ua = inUa;
		if (log.isDebugEnabled())
			log.debug(ua);
		if (ua != null) {
			if (isWindows() && prevBrowser != null) {
				agentChecked = prevBrowser.agentChecked;
			}
		} else {
			ua = "";
		}
	}

	public boolean isAgentEnabled() {
		return agentEnabled;
	}

	public void setAgentEnabled(boolean agentEnabled) {
		this.agentEnabled = agentEnabled;
	}

	public boolean isAgentInstalled() {
		return false;
	}

	public boolean isAgentSupported() {
		return isWindowsNT5() || isWindowsNT6();
	}

	public boolean isAgentCheckComplete() {
		return agentChecked;
	}

	public void setAgentCheckComplete(boolean agentCheckComplete) {
		agentChecked = agentCheckComplete;
	}

	public boolean isChrome() {
		return (ua.contains(" Chrome/") && ua.contains("AppleWebKit/"));
	}

	public boolean isSafari() {
		// Any AppleWebKit agent counts as Safari unless the Chrome test matched, because Chrome
		// agents also carry the WebKit token.
		return (ua.contains(" Safari/") || ua.contains("AppleWebKit/")) && !isChrome();
	}

	public boolean isFirefox() {
		return ua.contains(" Firefox/");
	}

	public boolean isIe() {
		// Matches only MSIE 7 to 10 followed by a dot, so "MSIE 6.0" is false.
		return ua.matches(".* MSIE ([7-9]|10)\\..*");
	}

	public boolean isIe9() {
		return isIe() && ua.contains(" MSIE 9");
	}

	public boolean isIphone() {
		return ua.contains("iPhone");
	}

	public boolean isIpad() {
		return ua.contains("iPad");
	}

	public boolean isIos() {
		return ua.contains("iPad") || ua.contains("iPhone") || ua.contains("iPod");
	}

	public boolean isAndroid() {
		return ua.contains("Android");
	}

	public boolean isMobile() {
		return isIos() || ua.contains("Android");
	}

	public boolean isTablet() {
		return ua.contains("iPad") || ua.contains("Android 3");
	}

	public boolean isMac() {
		return ua.contains("Macintosh");
	}

	public boolean isWindows() {
		return ua.contains("Windows");
	}

	public boolean isMobileFriendly() {
		// The verdict is cached, but an empty agent without the override leaves it null, so it is
		// recomputed on each call and reported as false.
		if (mobileFriendly == null) {
			if (overrideMobileFriendly) {
				mobileFriendly = false;
			} else if (ua.contains("iPhone") || ua.contains("Android") || ua.contains("BlackBerry")) {
				mobileFriendly = true;
			} else if (!ua.isEmpty()) {
				mobileFriendly = false;
			}
		}
		return mobileFriendly != null ? mobileFriendly : false;
	}

	public void setOverrideMobileFriendly(boolean flag) {
		overrideMobileFriendly = flag;
		// The cache is cleared first so that the new override flag takes effect.
		mobileFriendly = null;
		isMobileFriendly();
	}

	void setUa(String ua) {
		this.ua = ua;
	}

	boolean isWindowsNT6() {
		return ua.contains("Windows NT 6");
	}

	boolean isWindowsNT5() {
		return ua.contains("Windows NT 5");
	}

	static boolean isVersionObsolete(String v1, String v2) {
		return compareVersions(v1, v2) < 0;
	}

	/**
	 * Splits each version into number, letters, number, letters; "1.2b3" against "1.10" gives
	 * "1.2" against "1.10", where 2 is less than 10, so the result is -1. A null first argument
	 * returns -1 even if both are null, and a string that does not match compares as four empty
	 * groups.
	 */
	static int compareVersions(String v1, String v2) {
		Pattern p = Pattern.compile("([0-9.]+)([a-zA-Z_\\-]*)([0-9.]*)([a-zA-Z_\\-]*)");
		if (v1 == null)
			return -1;
		if (v2 == null)
			return 1;
		Matcher m1 = p.matcher(v1);
		boolean b1 = m1.matches();
		String[] g1 = { "", "", "", "" };
		if (b1) {
			g1[0] = m1.group(1);
			g1[1] = m1.group(2);
			g1[2] = m1.group(3);
			g1[3] = m1.group(4);
		}
		Matcher m2 = p.matcher(v2);
		boolean b2 = m2.matches();
		String[] g2 = { "", "", "", "" };
		if (b2) {
			g2[0] = m2.group(1);
			g2[1] = m2.group(2);
			g2[2] = m2.group(3);
			g2[3] = m2.group(4);
		}
		int r = compareNumericVersion(g1[0], g2[0]);
		if (r != 0)
			return r;
		// String.compareTo may return any magnitude, so callers test only the sign.
		r = g1[1].compareTo(g2[1]);
		if (r != 0)
			return r;
		r = compareNumericVersion(g1[2], g2[2]);
		if (r != 0)
			return r;
		r = g1[3].compareTo(g2[3]);
		return r;
	}

	/**
	 * Segments that fail to parse, including the empty string, count as 0. When the shared
	 * segments are equal, the version with more segments is greater, so "1.2" against "1.2.0"
	 * gives -1.
	 */
	static int compareNumericVersion(String v1g, String v2g) {
		String[] n1 = v1g.split("\\.");
		String[] n2 = v2g.split("\\.");
		int len = Math.min(n1.length, n2.length);
		for (int i = 0; i < len; i++) {
			Integer c_n1_n;
			try {
				c_n1_n = Integer.valueOf(n1[i]);
			} catch (NumberFormatException e) {
				c_n1_n = 0;
			}
			Integer c_n2_n;
			try {
				c_n2_n = Integer.valueOf(n2[i]);
			} catch (NumberFormatException e) {
				c_n2_n = 0;
			}
			if (c_n1_n < c_n2_n)
				return -1;
			if (c_n1_n > c_n2_n)
				return 1;
		}
		if (n1.length < n2.length)
			return -1;
		if (n1.length > n2.length)
			return 1;
		return 0;
	}
}
