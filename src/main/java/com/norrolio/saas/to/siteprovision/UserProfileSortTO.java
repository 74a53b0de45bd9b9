/*
 * Wraps a user profile with a precomputed sort key and orders profiles by that key, ignoring case.
 */
package com.norrolio.saas.to.siteprovision;

import com.norrolio.saas.to.UserProfileTO;

public class UserProfileSortTO implements Comparable<UserProfileSortTO>{
	public enum SortOrder {
		SORT_LAST_FIRST_UID
	}

	private UserProfileTO userProfileTO;
	private String sortString;
	
	/**
	 * For SORT_LAST_FIRST_UID the key is "Last, First (uid)"; a null name part shows up as the
	 * text "null". The only enum constant has a case, so the key is never left null.
	 */
	public UserProfileSortTO( UserProfileTO userProfileTO, SortOrder sortOrder ) {
		this.userProfileTO = userProfileTO;
		String sortString = null;
		switch( sortOrder) {
		case SORT_LAST_FIRST_UID:
			sortString = userProfileTO.getLastName() + ", " + userProfileTO.getFirstName() + " (" + userProfileTO.getUserName() + ")";
			break;
		}
		this.sortString = sortString;
	}
	
	public UserProfileTO getUserProfileTO() {
		return userProfileTO;
	}
	
	public String getSortString() {
		return sortString;
	}

	@Override
	public int compareTo(UserProfileSortTO o) {
		return sortString.compareToIgnoreCase( o.sortString );
	}
}
