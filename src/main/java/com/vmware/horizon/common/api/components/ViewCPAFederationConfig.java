/*
 * Holds a Cloud Pod Architecture federation's name, launch URL and pod names. Equality and hash
 * use only the name, so configs that differ only in URL or pods collapse to one entry in a hash
 * set.
 */
package com.vmware.horizon.common.api.components;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Class to hold Cloud Pod Architecture federation configuration information.
 */
public class ViewCPAFederationConfig
{
    private String federationName;
    private String launchURL;
    /**
     * Starts as an empty list, but setPods replaces the reference, so getPods can return null
     * after setPods(null).
     */
    private List<String> pods = new ArrayList<String>();

    public void setFederationName(final String name)
    {
        this.federationName = name;
    }

    public String getFederationName()
    {
        return this.federationName;
    }

    public void setLaunchURL(final String url)
    {
        this.launchURL = url;
    }

    public String getLaunchURL()
    {
        return this.launchURL;
    }

    public void setPods(final List<String> pods)
    {
        // The caller's list is stored as given, so later changes by either side are shared.
        this.pods = pods;
    }

    public List<String> getPods()
    {
        return this.pods;
    }

    @Override
    public boolean equals(final Object o)
    {
        if (o == null)
        {
            return false;
        }

        if (!(o instanceof ViewCPAFederationConfig))
        {
            return false;
        }

        if (this == o)
        {
            return true;
        }

        final ViewCPAFederationConfig otherFederationConfig = (ViewCPAFederationConfig) o;

        // StringUtils.equals treats two null names as equal, so two unnamed configs compare equal.
        if (StringUtils.equals(federationName, otherFederationConfig.federationName))
        {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode()
    {
        // equality is defined by the federation name only
        return new HashCodeBuilder().append(federationName).toHashCode();
    }
}
