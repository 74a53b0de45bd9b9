/*
 * Holds identity provider info keyed by integer id. The no-argument constructor starts an empty
 * insertion-ordered map, and unknown JSON properties are ignored. The other constructor stores the
 * given map as is, and the getter returns that live map.
 */
package com.norrolio.saas.to;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.norrolio.saas.persist.ds.hibernate.entity.IdentityProviderInfo;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nonnull;

@JsonIgnoreProperties(ignoreUnknown = true)
public class IDPContext {
	private Map<Integer, IdentityProviderInfo> identityProviderInfoById;
	
	public IDPContext(){
		identityProviderInfoById=new LinkedHashMap<>();
	}
	public IDPContext(@Nonnull Map<Integer, IdentityProviderInfo> identityProviderInfoById){
		this.identityProviderInfoById = identityProviderInfoById;
	}
	
	public Map<Integer, IdentityProviderInfo> getIdentityProviderInfoById() {
		return identityProviderInfoById;
	}	
	
}
