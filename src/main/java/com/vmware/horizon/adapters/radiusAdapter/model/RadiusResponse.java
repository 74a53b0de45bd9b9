/*
 * Carries the result of one RADIUS exchange back to callers: its type, how many send attempts were
 * made, and any State bytes, reply text and decoded custom attribute read from the server's reply.
 */
package com.vmware.horizon.adapters.radiusAdapter.model;

public class RadiusResponse
{

	/**
	 * Radius response type 
	 */
	private RadiusResponseType type;
	
	/**
	 * Bytes marker for continuing sessions with challenge request
	 */
	private byte[] state = null;
	
	private int connectionAttempts;
	/**
	 * Reply message in Radius challenge response
	 */
	private String message;
	
	
	/**
	 * Custom Attribute in Radius response
	 */
	private String customAttr;
	
	/**
	 * State starts null and setState never stores null, so this is true only after setState has
	 * been called.
	 */
	public boolean hasState() {
	    return (null != state);
	}
    public RadiusResponseType getType()
    {
        return type;
    }
    public void setType(RadiusResponseType type)
    {
        this.type = type;
    }
    public int getConnectionAttempts()
    {
        return connectionAttempts;
    }
    public void setConnectionAttempts(int connectionAttempts)
    {
        this.connectionAttempts = connectionAttempts;
    }
    public byte[] getState()
    {
        return state;
    }
    public void setState(byte[] state)
    {
        // Stores a copy, so later changes to the caller's array do not reach this response; a null
        // argument throws NullPointerException here.
        this.state = new byte[state.length];
        System.arraycopy(state, 0, this.state, 0, state.length);
    }
    public String getMessage()
    {
        return message;
    }
    public void setMessage(String message)
    {
        this.message = message;
    }
    
    public String getCustomAttr() {
        return customAttr;
    }
    public void setCustomAttr(String customAttr) {
        this.customAttr = customAttr;
    }
}
