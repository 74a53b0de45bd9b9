/*
 * Static holder for a Spring ApplicationContext; the getter returns the last value set, or null
 * before any set.
 */
package com.norrolio.saas.persist.ds.hibernate;

import org.springframework.context.ApplicationContext;

public class AppContext {
	private static ApplicationContext ctx = null;

	public static void setApplicationContext(ApplicationContext applicationContext) {
		ctx = applicationContext;
	}

	public static ApplicationContext getApplicationContext() {
		return ctx;
	}
}
