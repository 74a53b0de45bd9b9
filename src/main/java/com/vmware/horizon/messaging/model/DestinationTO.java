package com.vmware.horizon.messaging.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.vmware.horizon.messaging.provider.model.DistributionModel;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

import javax.annotation.Nonnull;

import org.apache.commons.lang3.StringUtils;

/**
 * Representation of Destination entity
 * 
 */
public class DestinationTO implements Serializable {
    /**
     * Changing this value makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = -2335215798295067986L;
    /**
     * The boolean indicating that the representation is for a message that
     * should not be persisted
     */
    private static final boolean NOT_DURABLE = false;
    /**
     * The number indicating that the representation is for a message that lives
     * forever
     */
    private static final long NEVER_EXPIRES = 0L;
    /**
     * The boolean indicating that the representation is for a message that
     * should not be delayed in coming after its creation
     */
    private static final boolean DO_NOT_ALLOW_DELAYED_DELIVERY = false;

    private String name;
	private List<String> mediaTypes;
    private DistributionModel distributionModel;
    private boolean durable;
    /**
     * An expiration of 0 means messages never expire (see NEVER_EXPIRES).
     */
    private long expiration;
    private boolean allowDelayedDelivery;
    /**
     * Indicates if the queue shall be deleted automatically.
     */
    @JsonIgnore
    private boolean autoDelete = false;

	/**
	 * Only the public constructors call this one; it leaves autoDelete false.
	 */
	private DestinationTO() {
	}

    /**
     * Constructor with all-at-once parameters
     * 
     * @param name
     *            The name of the representation
     * @param mediaTypes
     *            The media types of the representation colon-separated
     * @param distributionModel
     *            The distribution model of the representation
     * @param expiration
     *            The expiration for the messages to reside in the
     *            representation
     * @param durable
     *            The flag - true if the representation should belong to a
     *            destination that contains messages that should be persisted
     * @param allowDelayedDelivery
     *            The flag - true if the representation should be allowed to
     *            represent a destination that can have delayed messages
     */
    public DestinationTO(@Nonnull String name, @Nonnull String mediaTypes,
            @Nonnull DistributionModel distributionModel, long expiration,
            boolean durable, boolean allowDelayedDelivery) {
        // The string is split on ":", for example "text/plain:application/json" becomes two
        // entries. Trailing empty parts are dropped, so "a:" gives ["a"]. The resulting
        // Arrays.asList list is fixed-size, so add or remove throws.
        this(name, Arrays.asList(mediaTypes.split(":")), distributionModel,
                expiration, durable, allowDelayedDelivery);
    }

    /**
     * Constructor with all-at-once parameters
     * 
     * @param name
     *            The name of the representation
     * @param mediaTypes
     *            The media types of the representation
     * @param distributionModel
     *            The distribution model of the representation
     * @param expiration
     *            The expiration for the messages to reside in the
     *            representation
     * @param durable
     *            The flag - true if the representation should belong to a
     *            destination that contains messages that should be persisted
     * @param allowDelayedDelivery
     *            The flag - true if the representation should be allowed to
     *            represent a destination that can have delayed messages
     */
    public DestinationTO(@Nonnull String name,
            @Nonnull List<String> mediaTypes,
            @Nonnull DistributionModel distributionModel, long expiration,
            boolean durable, boolean allowDelayedDelivery) {
        this();
		this.name = name;
		// The list is kept by reference, so later changes made by the caller show through
		// getMediaTypes.
		this.mediaTypes = mediaTypes;
        this.distributionModel = distributionModel;
        this.durable = durable;
        this.expiration = expiration;
        this.allowDelayedDelivery = allowDelayedDelivery;
    }

	public String getName() {
		return name;
	}

	public List<String> getMediaTypes() {
	    return mediaTypes;
	}

	/**
	 * Joins a sorted copy, so the result does not depend on list order: ["b", "a"] gives "a:b". A
	 * null list gives "". Elements must be mutually comparable and non-null, or the sort throws.
	 */
	public String getMediaTypesJoined() {
	    String rlt = "";
	    if (mediaTypes != null) {
    	    Object[] array = mediaTypes.toArray();
            Arrays.sort(array);
	        rlt = StringUtils.join(array, ":" );
	    }
	    return rlt;
	}
	
	public DistributionModel getDistributionModel() {
		return distributionModel;
	}

	public boolean isDurable() {
		return durable;
	}

	public long getExpiration() {
		return expiration;
	}

	public boolean isAutoDelete() {
		return autoDelete;
	}

	public void setAutoDelete(boolean autoDelete) {
		this.autoDelete = autoDelete;
	}

    public boolean isAllowDelayedDelivery() {
        return allowDelayedDelivery;
    }

    /**
     * Creates an in-memory destination that is deleted automatically
     */
    public static DestinationTO createInMemoryDestination(
            @Nonnull String name,
            @Nonnull String mediaTypes) {
        DestinationTO destinationTO = new DestinationTO(name, mediaTypes,
                DistributionModel.WORK_QUEUE, NEVER_EXPIRES, NOT_DURABLE,
                DO_NOT_ALLOW_DELAYED_DELIVERY);
        // In-memory destinations are non-durable, never-expiring work queues without delayed
        // delivery, and they are the only ones here created with autoDelete set.
        destinationTO.setAutoDelete(true);
        return destinationTO;
    }
}
