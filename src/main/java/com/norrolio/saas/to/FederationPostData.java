/*
 * Abstract base holding only a post URL, null until set.
 */
package com.norrolio.saas.to;

public abstract class FederationPostData {
	
	private String postUrl=null;

	public String getPostUrl() {
		return postUrl;
	}

	public void setPostUrl(String postUrl) {
		this.postUrl = postUrl;
	}
	
}
