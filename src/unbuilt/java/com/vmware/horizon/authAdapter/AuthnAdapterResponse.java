package com.vmware.horizon.authAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;

/**
 * The <CODE>AuthnAdapterResponse</CODE> class is the authentication adapter response that contains the result of the authentication.
 * The status provides the result of the authentication.
 *
 */
public class AuthnAdapterResponse {
    /**
     * The <CODE>AuthnStatus</CODE> contains authentication status for an authentication attempt.
     */
    public enum AuthnStatus {
        SUCCESS, IN_PROGRESS, FAILURE
    }

    /**
     * The <CODE>ResponseType</CODE>contains which type of response adapter will return to VIDM.
     */
    public enum ResponseType {
        VIEW, RAW_RESPONSE
    }    

    private AuthnStatus status;
    private ResponseType responseType;
    /**
     * Defaults to 0 when it is never set.
     */
    private int errorCode;
    private String nameId;
    private String email;
    private String nameIdFormat;
    private String firstname;
    private String lastname;
    private String domain;
    private String samlAssertion;
    private String password;
    private String errorMessage;
 // flag to indicate whether JIT is enabled on this IdP
    private boolean isJITEnabled = false;
    

    
    /**
     * Starts as an empty mutable map. The setter replaces it by reference and may store null.
     */
    private Map<String, String> additionalAttributes = new HashMap<String, String>();
    
    /**
     * Starts empty and mutable. removeProtectedFields() edits this same list in place.
     */
    private List<ConfigAttribute> configAttributes = new ArrayList<ConfigAttribute>();
    
    /**
     * Additional attributes in the SAMLResponse for group processing and JIT provisioning
     */
    private List<SamlAttribute> samlResponseAttributes = new ArrayList<SamlAttribute>();

    /**
     * Unlike the other collections, this one starts null.
     */
    private List<Attribute> adapterResponseAttributes;


    public AuthnAdapterResponse() {
    }

    /**
     * responseType stays null here, and the collections keep their empty defaults.
     */
    public AuthnAdapterResponse(AuthnStatus status, int errorCode, String nameId, String errorMessage) {
        super();
        this.status = status;
        this.errorCode = errorCode;
        this.nameId = nameId;
        this.errorMessage = errorMessage;
    }

    
    /**
     * @return status of the authentication result
     */
    public AuthnStatus getStatus() {
        return status;
    }

    /**
     * @param status of the authentication result
     */
    public void setStatus(AuthnStatus status) {
        this.status = status;
    }

    /**
     * @return the type of response returned by the adapter
     */
    public ResponseType getResponseType() {
        return responseType;
    }

    /**
     * @param responseType the type of response returned by the adapter
     */
    public void setResponseType(ResponseType responseType) {
        this.responseType = responseType;
    }

    /**
     * @return errorCode in case of authentication failures
     */
    public int getErrorCode() {
        return errorCode;
    }

    /**
     * @param errorCode in case of authentication failures
     */
    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * @return username
     */
    public String getNameId() {
        return nameId;
    }

    /**
     * @param nameId   username
     */
    public void setNameId(String nameId) {
        this.nameId = nameId;
    }

    /**
     * @return errorMessage when authentication failed
     */
    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * @param errorMessage   when authentication failed
     */
    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    /**
     * @return user's email
     */
    public String getEmail() {
        return email;
    }

    /**
     * @param email user's email
     */
    public void setEmail(String email) {
        this.email = email;
    }


	/** 
	  * @return  nameIdFormat
	 */
	public String getNameIdFormat() {
		return nameIdFormat;
	}

	/**
	 * @param nameIdFormat param nameIdFormat value
	*/
	public void setNameIdFormat(String nameIdFormat) {
		this.nameIdFormat = nameIdFormat;
	}

	/**
	 * @return user's firstname
    */
	public String getFirstname() {
		return firstname;
	}

	/**
	 * @param firstname user's firstname
    */
	public void setFirstname(String firstname) {
		this.firstname = firstname;
	}

	/**
	 * @return user's lastname
    */
	public String getLastname() {
		return lastname;
	}

	/**
	 * @param lastname user's lastname
    */
	public void setLastname(String lastname) {
		this.lastname = lastname;
	}

	public Map<String, String> getAdditionalAttributes() {
        return additionalAttributes;
    }

    /**
     * Stores the caller's map itself, so later changes by the caller show through.
     */
    public void setAdditionalAttributes(Map<String, String> additionalAttribute) {
        this.additionalAttributes = additionalAttribute;
    }

    public List<ConfigAttribute> getConfigAttributes() {
        return configAttributes;
    }

    /**
     * Stores the caller's list itself. removeProtectedFields() will remove entries from it, so it
     * must support removal.
     */
    public void setConfigAttributes(List<ConfigAttribute> configAttributes) {
        this.configAttributes = configAttributes;
    }

    /**
     * @return user's domain
     */
    public String getDomain() {
        return domain;
    }

    /**
     * @param domain user's domain
     */
    public void setDomain(String domain) {
        this.domain = domain;
    }

    /**
     * @return the samlAssertion
     */
    public String getSamlAssertion() {
        return samlAssertion;
    }

    /**
     * @param samlAssertion the samlAssertion to set
     */
    public void setSamlAssertion(String samlAssertion) {
        this.samlAssertion = samlAssertion;
    }

    /**
     * @return the samlResponseAttributes
     */
    public List<SamlAttribute> getSamlResponseAttributes() {
        return samlResponseAttributes;
    }

    /**
     * @param samlResponseAttributes the samlResponseAttributes to set
     */
    public void setSamlResponseAttributes(List<SamlAttribute> samlResponseAttributes) {
        this.samlResponseAttributes  = samlResponseAttributes;
    }
    
	/**
	* @return the adapterResponseAttributes
	*/
	public List<Attribute> getAdapterResponseAttributes() {
	    return adapterResponseAttributes;
	}

	/**
	 * @param adapterResponseAttributes the adapterResponseAttributes to set
	 */
	public void setAdapterResponseAttributes(List<Attribute> adapterResponseAttributes) {
	    this.adapterResponseAttributes = adapterResponseAttributes;
	}

	/**
	 * @return password if password attribute is specified in the AuthnAdapterResponse
	 */
	public String getPassword() {
		return password;
	}

	/**
	 * @param password returned in the AuthnAdapterResponse
	 */
	public void setPassword(String password) {
		this.password = password;
	}

	public boolean isJITEnabled() {
		return isJITEnabled;
	}

	public void setJITEnabled(boolean JITEnabled) {
		isJITEnabled = JITEnabled;
	}

	/**
	 * Removes the protected config attributes of this response.
	 * @return A map of the removed config attribute names mapped to their default values.
	 */
	@Nonnull
    public Map<String, String> removeProtectedFields() {
	    // Mutates this response: the protected attributes are gone from getConfigAttributes()
	    // afterwards.
	    return removeProtectedFields(this.configAttributes);
	}
	
	/**
	 * A null or empty list returns an empty map. Protected means HIDDEN and read-only. If names
	 * repeat, the last default value wins in the map, but every matching entry is removed. The
	 * list must support Iterator.remove, or an UnsupportedOperationException is thrown.
	 */
	@Nonnull
    public static Map<String, String> removeProtectedFields(@Nonnull List<ConfigAttribute> attributes) {
	    Map<String, String> fields = new HashMap<String, String>();
	    if (attributes != null && !attributes.isEmpty()) {
	        Iterator<ConfigAttribute> itr = attributes.iterator();
	        while(itr.hasNext()) {
	            ConfigAttribute attribute = itr.next();
	            if (attribute.isProtected()) {
	                fields.put(attribute.getName(), attribute.getDefaultValue());
	                // Removing through the iterator avoids the ConcurrentModificationException
	                // that a list.remove inside this loop would raise.
	                itr.remove();
	            }
	        }
        }
	    return fields;
	}
}
