/*
 * An immutable record of one change: its type, the primary element, and an optional second element
 * that stays null when the two-argument constructor is used.
 */
package com.vmware.horizon.dirsync.model;

public final class Diff<T> {

   public enum Type {
      DELETE, UPDATE, CREATE
   }

   private final T elementLhs;

   private final Type type;

   // If applicable.
   private final T elementRhs;

   // TODO: convert to builder.
   public Diff(Type type, T elementLhs) {
      this.type = type;
      this.elementLhs = elementLhs;
      this.elementRhs = null;
   }
   public Diff(Type type, T elementLhs, T elementRhs) {
      this.type = type;
      this.elementLhs = elementLhs;
      this.elementRhs = elementRhs;
   }

   public T getElement() {
      return elementLhs;
   }

   public Type getType() {
      return type;
   }

   /**
    * Holds the second side's element for collection UPDATEs, or the map value for map diffs.
    */
   public T getElementRhs() {
      return elementRhs;
   }
}
