package com.vmware.horizon.components.calculator.events;

import java.io.Serializable;

/**
 * An event of the calculator, published to the listeners of its type: the node it comes from and
 * when it was created.
 */
public interface Event extends Serializable
{
    String getNodeName();

    long getTimestamp();
}
