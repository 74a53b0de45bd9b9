/*
 * Holds a pod GUID and the name of its primary broker as a serializable value object. Equality,
 * hashing and ordering all come from those two fields, so instances can act as keys in hash-based
 * and sorted collections.
 */
package com.vmware.horizon.rest.entity;

import java.io.Serializable;

import org.apache.commons.lang3.builder.CompareToBuilder;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 *	Entity stores guid and broker name of view pod
 */
public class ViewPodGuidBrokerPair implements Serializable, Comparable<ViewPodGuidBrokerPair>
{
	/**
	 * Primary sort key in compareTo, and the first field fed to the hash.
	 */
	private String	podGUID;
	private String	podPrimaryBroker;
	
	/**
	 * Default constructor
	 */
	public ViewPodGuidBrokerPair()
	{
	}

	/**
	 * Constructor used to set pod guid and primary broker strings
	 * @param podGuid
	 * @param viewPodPrimaryBroker
	 */
	public ViewPodGuidBrokerPair(String podGuid, String viewPodPrimaryBroker)
	{
		this.podGUID = podGuid;
		this.podPrimaryBroker = viewPodPrimaryBroker;
	}
	
	public String getPodGUID()
	{
		return podGUID;
	}

	public void setPodGUID(String podGUID)
	{
		this.podGUID = podGUID;
	}

	public String getPodPrimaryBroker()
	{
		return podPrimaryBroker;
	}

	public void setPodPrimaryBroker(String podPrimaryBroker)
	{
		this.podPrimaryBroker = podPrimaryBroker;
	}

	@Override
    public boolean equals(Object objectToCompare)
    {
		// A null argument skips this check and reaches the reflection comparison below, which
		// reports inequality for null. A non-null argument of another type is rejected here,
		// before the cast.
		if (objectToCompare != null && !(objectToCompare instanceof ViewPodGuidBrokerPair))
		{
			return false;
		}
		ViewPodGuidBrokerPair that = (ViewPodGuidBrokerPair) objectToCompare;
		// Compares each instance field by reflection, which here means podGUID and
		// podPrimaryBroker, the same two fields that hashCode uses.
		return EqualsBuilder.reflectionEquals(this, that);
    }
		
	@Override
    public int hashCode()
    {
	    return new HashCodeBuilder().append(podGUID).append(podPrimaryBroker).hashCode();
    }

	/**
	 * 	Compares this object with the specified object for order.
	 */
	@Override
	public int compareTo(ViewPodGuidBrokerPair viewPodGuidBrokerPairToCompare)
	{
		// Orders by GUID first and looks at the broker only when the GUIDs are equal, e.g.
		// ("a","x") sorts before ("a","y"), and ("b","a") sorts after both. A null field sorts
		// before a non-null one, and a null argument throws because its getters are called.
		return new CompareToBuilder()
            .append(this.podGUID, viewPodGuidBrokerPairToCompare.getPodGUID())
            .append(this.podPrimaryBroker, viewPodGuidBrokerPairToCompare.getPodPrimaryBroker())
            .toComparison();
	}
}
