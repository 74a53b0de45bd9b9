package com.vmware.horizon.common.api.components.branding.events;

/**
 * Abstract class extended to define new branding change events for a brand prop or
 * brand artifact value at the org level.
 *
 * Note:  AbstractBrandingChangeEvent is not immutable, and can be derived
 *        if required.
 *
 */
public abstract class AbstractBrandingChangeEvent<T> {

   /**
    * Private with no setters, so the values are fixed after construction. Subclasses can only read
    * them through the getters.
    */
   private int organizationId;
   private T oldValue;
   private T newValue;

   /**
    * Constructor.
    *
    * @param organizationId the organization id related with the event
    * @param oldValue  old value, null if value was created
    * @param newValue  new value, null if value was deleted
    */
   public AbstractBrandingChangeEvent(int organizationId, T oldValue, T newValue) {
      // Creation gives (null, new), deletion gives (old, null) and an update gives both values.
      // Nothing here rejects both being null.
      this.organizationId = organizationId;
      this.oldValue = oldValue;
      this.newValue = newValue;
   }

   /**
    * Get oganization id related to branding change event.
    * @return Orgainzation Id.
    */
   public int getOrganizationId() {
      return organizationId;
   }

   /**
    * Get the old (prev) value.  Will be null, if the value was created.
    * @return Old value (type T) or null.
    */
   public T getOldValue() {
      return oldValue;
   }

   /**
    * Get the new (curr) value.  Will be null, if the value was deleted.
    * @return New value (type T) or null.
    */
   public T getNewValue() {
      return newValue;
   }

}
