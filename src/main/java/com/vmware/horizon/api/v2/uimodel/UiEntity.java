package com.vmware.horizon.api.v2.uimodel;

/**
 * Interface implemented by all UI Entities
 *
 */
public interface UiEntity
{
   /**
    * Value for this entity
    * @return Value for this entity
    */
   String getValue();

   /**
    * Type of the entity
    * @return Type of the entity
    */
   String getType();
}
