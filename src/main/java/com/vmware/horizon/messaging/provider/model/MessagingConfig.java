package com.vmware.horizon.messaging.provider.model;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class MessagingConfig {

    /** Mandatory: publisher or subscriber per destination identifier. */
    @Nonnull private String id;
    /** Mandatory: destination */
    @Nonnull private String destination;
    /** Mandatory: distribution model */
    @Nonnull private DistributionModel distributionModel;
    /** Optional: message selector for subscriber */
    @Nonnull private String messageSelector = "";
    /** Optional: queue for Non-durable subscriber to get missed events */
    @Nullable private String queue;
    /** Mandatory: flag to deliver message to the queue */
    private boolean durable;
    /** Optional: message expiration */
    private long expiration;
    /**
     * Can be specified on creating destination if provider supports it.
     */
    private boolean destinationAutoDelete = false;

    /** Indicates that queue would be removed, when last consumer disconnected. */
    private boolean queueAutoDelete = false;

    /** Indicates that provider support delayed delivery */
    private boolean allowDelayedDelivery = false;

    /**
     * @return Id is mandatory: publisher or subscriber per destination identifier.
     */
    @Nonnull public String getId() {
        return id;
    }

    /**
     * Mandatory: publisher or subscriber per destination identifier.
     * @param id publisher or subscriber per destination identifier.
     */
    public void setId(@Nonnull String id) {
        // Identifies one publisher or subscriber on a destination. Nothing here checks that it is
        // unique.
        this.id = id;
    }

    /**
     * @return message destination.
     */
    @Nonnull public String getDestination() {
        return destination;
    }

    /**
     * Message destination.
     * @param destination Destination.
     */
    public void setDestination(@Nonnull String destination) {
        this.destination = destination;
    }

    /**
     * Distribution model is mandatory property.
     * @return message distribution model.
     */
    @Nonnull public DistributionModel getDistributionModel() {
        return distributionModel;
    }

    /**
     * Mandatory method.
     * @param distributionModel message distribution model.
     */
    public void setDistributionModel(@Nonnull DistributionModel distributionModel) {
        this.distributionModel = distributionModel;
    }

    /**
     * Message selector is optional and empty by default.
     * @return message selector.
     */
    @Nonnull public String getMessageSelector() {
        // Starts as an empty string rather than null. The setter stores whatever it is given
        // without checking.
        return messageSelector;
    }

    /**
     * Optional method.
     * @param messageSelector message selector.
     */
    public void setMessageSelector(@Nonnull String messageSelector) {
        this.messageSelector = messageSelector;
    }

    /**
     * Durable queue is optional and null by default.
     * @return durable queue name for Non-durable subscriber.
     */
    @Nullable public String getQueue() {
        // Null unless set. Read it as optional.
        return queue;
    }

    /**
     * Optional method.
     * @param queue durable queue name for Non-durable subscriber.
     */
    public void setQueue(@Nullable String queue) {
        this.queue = queue;
    }

    /**
     * @return flag for delivery to the queue.
     */
    @Nonnull public boolean isDurable() {
        return durable;
    }

    /**
     * Optional method.
     * @param durable flag for delivery to the queue.
     */
    public void setDurable(@Nonnull boolean durable) {
        // Defaults to false when never set.
        this.durable = durable;
    }

    /**
     * @return message expiration.
     */
    @Nonnull public long getExpiration() {
        return expiration;
    }

    /**
     * Optional method.
     * @param expiration message expiration.
     */
    public void setExpiration(@Nonnull long expiration) {
        // Defaults to 0 when never set. This class attaches no unit or range to the value.
        this.expiration = expiration;
    }

    /**
     * @return remove published data when no consumers for the destination.
     */
    public boolean isDestinationAutoDelete() {
        return destinationAutoDelete;
    }

    /**
     * Optional method.
     * @param destinationAutoDelete remove published data when no consumers for the destination.
     */
    public void setDestinationAutoDelete(boolean destinationAutoDelete) {
        this.destinationAutoDelete = destinationAutoDelete;
    }

    /**
     * @return remove published data when no consumers for the queue.
     */
    public boolean isQueueAutoDelete() {
        return queueAutoDelete;
    }

    /**
     * @param autoDelete remove published data when no consumers for the queue.
     */
    public void setQueueAutoDelete(boolean autoDelete) {
        // The parameter name differs from the field, but it sets queueAutoDelete only, not
        // destinationAutoDelete.
        this.queueAutoDelete = autoDelete;
    }

    /**
     * @return true if the provider supports delayed delivery.
     */
    public boolean isAllowDelayedDelivery() {
        return allowDelayedDelivery;
    }

    /**
     * @param allowDelayedDelivery delayed delivery is supported.
     */
    public void setAllowDelayedDelivery(boolean allowDelayedDelivery) {
        // Defaults to false. It is only stored here, and nothing in this class relates it to the
        // delay passed to publishMessage.
        this.allowDelayedDelivery = allowDelayedDelivery;
    }
}
