/*
 * Adds a directory-assigned external identifier to the attribute bag and makes it the sort key:
 * compareTo orders by externalId and toString returns it, while equality still comes from
 * AttributeObject's reflective comparison.
 */
package com.vmware.horizon.dirsync.model;

import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;

public abstract class CanonicalObject<T extends CanonicalObject> extends AttributeObject
      implements Comparable<T>
{

   // This is the unique identifier from the Directory.
   private String externalId;

   protected CanonicalObject() {
   }

   public CanonicalObject(CanonicalObject convertMe)
   {
      super ( convertMe );
      // The source must already have an external id, because setExternalId rejects null with
      // NullPointerException.
      setExternalId ( convertMe.getExternalId() );
   }

   @Override
   public CanonicalObject clone()
   {
      return (CanonicalObject) super.clone();
   }

   public final void setExternalId(@Nonnull String externalId)
   {
      Preconditions.checkNotNull(externalId);
      this.externalId = externalId;
   }

   public final String getExternalId()
   {
      return externalId;
   }

   @Override
   public int compareTo(T o) {
      return getExternalId().compareTo(o.getExternalId());
   }

   @Override
   public String toString()
   {
      return externalId;
   }
}
