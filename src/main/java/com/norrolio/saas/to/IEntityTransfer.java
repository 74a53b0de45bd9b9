/*
 * Common id, name and description view; GroupTO implements it.
 */
package com.norrolio.saas.to;

public interface IEntityTransfer {
	public Integer getId();
	public String getName();
	public String getDescription();
}
