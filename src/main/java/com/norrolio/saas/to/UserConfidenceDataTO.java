/*
 * Holds only two int constants, 1 and 100, and no instance state.
 */
package com.norrolio.saas.to;

import java.io.Serializable;

public class UserConfidenceDataTO implements Serializable {

	/** serial version UID */
	private static final long serialVersionUID = 5318327360371276936L;
	
	public static final int MINLENGTH=1;
	public static final int MAXLENGTH=100;
}
