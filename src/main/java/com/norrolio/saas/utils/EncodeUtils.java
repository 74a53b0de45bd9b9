package com.norrolio.saas.utils;

public class EncodeUtils {
	/**
	 * Only '&' is escaped, becoming "%26". All other characters pass through unchanged.
	 */
	public static String urlEntityEncode( String url) {
		
		if (null == url)
			return (null);

		String result = url.replace("&", "%26");

		return (result);
	}
	
	public static String xmlEntityEncode( String str) {
		return entityEncode( str, true);
	}
	
	public static String htmlEntityEncode( String str) {
		return entityEncode( str, false);
	}
	
	/*
	 * Replaces the following < > & " with <	&lt; >	&gt; &	&amp; "	&quot; '	&apos; (XML)
	 */
	
	private static String entityEncode( String str, final boolean isXml) {
		// Null and empty input are returned as given.
		if (null == str || str.length() == 0)			
			return (str);
			
		// '&' must be replaced first. Otherwise the '&' inside the entities added below would be
		// escaped again, so "<" would become "&amp;lt;".
		String result = str.replace("&", "&amp;");
		result = result.replace("\"", "&quot;");
		result = result.replace("<", "&lt;");
		result = result.replace(">", "&gt;");
		
		// HTML 4 does not define &apos;, so the HTML variant uses the numeric reference &#39;
		// instead.
		if(isXml) {
			result = result.replace("'", "&apos;");
		} else {
			result = result.replace("'", "&#39;");
		}
		return(result);
	}
}
