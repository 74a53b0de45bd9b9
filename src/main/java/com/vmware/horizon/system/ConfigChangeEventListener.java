package com.vmware.horizon.system;

/**
 * User component can decide whether to implement this interface
 * if user want to listen the event change or not
 *
 */
public interface ConfigChangeEventListener<T extends ConfigChangeEvent> {

    /**
     * To tell the config change receiver the event type you need to listen to
     */
    Class<T> getType();
    
    /**
     * To tell the config change receiver what to do when that event is published
     */
    void onEvent(T event);
}
