package com.vmware.horizon.dirsync.failsafe;

/**
 * The details of a failsafe check that has been triggered. Because the details
 * contained in the events will be specific to the triggered checks, the
 * failsafe event detail interface is a label only interface.
 */
public interface FailsafeEventDetail {
}
