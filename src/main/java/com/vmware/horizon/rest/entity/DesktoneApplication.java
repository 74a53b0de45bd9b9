/*
 * Describes an application published from a pool, adding icon hash, primary file location, and
 * application id and name to the pool fields of AbstractDesktonePool. The constructor stamps the
 * inherited type from the static TYPE, whose public setter changes the type given to every
 * instance built after the call while leaving existing instances as they were.
 */
package com.vmware.horizon.rest.entity;

import java.io.Serializable;

import org.hibernate.validator.constraints.NotBlank;

public class DesktoneApplication extends AbstractDesktonePool implements Serializable {
    /**
     * Public, static and mutable; setTYPE or direct assignment changes it for the whole class.
     */
    public static String TYPE="DESKTONEAPPLICATION";

    private String iconHash;

    /**
     * Required alongside the inherited pool fields, so a valid instance needs both a pool id and
     * this location.
     */
    @NotBlank(message="desktoneApplication.primaryFileLocation.required")
    private String  primaryFileLocation;

	/**
	 * Separate from the inherited poolId; both must be non-blank for validation to pass.
	 */
	@NotBlank(message = "desktoneApplication.applicationId.required")
	private String applicationId;

	@NotBlank(message = "desktoneApplication.applicationName.required")
	private String applicationName;

    public DesktoneApplication() {
        super();
        setType(TYPE);
    }

    public String getIconHash() {
        return iconHash;
    }

    public void setIconHash(String iconHash) {
        this.iconHash = iconHash;
    }

    public String getPrimaryFileLocation() {
        return primaryFileLocation;
    }

    public void setPrimaryFileLocation(String primaryFileLocation) {
        this.primaryFileLocation = primaryFileLocation;
    }

	public static String getTYPE() {
		return TYPE;
	}

	public static void setTYPE(String TYPE) {
		DesktoneApplication.TYPE = TYPE;
	}

	public String getApplicationId() {
		return applicationId;
	}

	public void setApplicationId(String applicationId) {
		this.applicationId = applicationId;
	}

	public String getApplicationName() {
		return applicationName;
	}

	public void setApplicationName(String applicationName) {
		this.applicationName = applicationName;
	}
}
