/*
 * Holds three long values, time, ttl and staleTime, that start at zero. The constructor sets all
 * three at once, setters change them one at a time, and nothing is checked or derived.
 */
package com.norrolio.saas.cache;

public class CacheTTL {

	/**
	 * The zero initializers are always overwritten, because the only constructor assigns every
	 * field.
	 */
	long time=0;
	long ttl=0;
	long staleTime=0;



	public CacheTTL(long time, long ttl, long staleTime){
		this.time=time;
		this.ttl=ttl;
		this.staleTime=staleTime;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public long getTtl() {
		return ttl;
	}

	public void setTtl(long ttl) {
		this.ttl = ttl;
	}

	public long getStaleTime() {
		return staleTime;
	}

	public void setStaleTime(long staleTime) {
		this.staleTime = staleTime;
	}


}
