package com.vmware.horizon.messaging.provider.model;

/** Provides enumeration of message distributions models.
 */
public enum DistributionModel {
    /** All consumers receive queue message, no message selector specified. */
    WORK_QUEUE,
    /** Off-line messages are available, message selector required. */
    PUB_SUB,
    /** Off-line messages are lost. */
    TOPIC
}
