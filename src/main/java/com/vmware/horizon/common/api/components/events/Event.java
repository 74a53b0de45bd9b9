package com.vmware.horizon.common.api.components.events;

/**
 * Represents an event that is happening to an entity as part of the CRUD operations which happen during the update
 * the entity or object. It can ideally have before and after state of the entity before and after the effect of the triggering events
 * has happened.
 *
 */
public interface Event {
}
