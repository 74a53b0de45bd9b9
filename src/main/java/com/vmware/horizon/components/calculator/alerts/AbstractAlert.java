/*
 * Holds the id, timestamp and level common to alerts and returns them through the Alert getters;
 * subclasses fill them via the protected constructors.
 */
package com.vmware.horizon.components.calculator.alerts;

import javax.annotation.Nonnull;

/**
 * Abstraction for an object that will be used as alert
 *
 */
public abstract class AbstractAlert implements Alert
{
   private String id;
   private long timestamp;
   private Level level;

   /**
    * Leaves id and level null and timestamp zero, so callers see those defaults until a subclass
    * sets them.
    */
   protected AbstractAlert()
   {
   }

   protected AbstractAlert(@Nonnull String id, @Nonnull long timestamp, @Nonnull Level level) {
      this.id = id;
      this.timestamp = timestamp;
      this.level = level;
   }

   @Override
   public String getId()
   {
      return id;
   }

   @Override
   public long getTimestamp()
   {
      return timestamp;
   }

   @Override
   public Level getLevel()
   {
      return level;
   }
}
