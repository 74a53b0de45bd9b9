/*
 * Supplies the mapped-superclass id field that entity subclasses inherit. Hibernate generates the
 * id on persist through the generator named idgen. UUID properties in subclasses are stored as
 * character columns by default.
 */
package com.norrolio.saas.persist.ds.hibernate.entity;

import com.vmware.vidm.audit.annotations.Auditable;
import com.vmware.vidm.audit.annotations.Identifier;
import com.vmware.vidm.audit.annotations.SuppressAudit;

import java.io.Serializable;
import java.util.UUID;

import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;

import org.hibernate.annotations.TypeDef;
import org.hibernate.type.UUIDCharType;

@Auditable
@TypeDef(defaultForType = UUID.class, typeClass = UUIDCharType.class)
@MappedSuperclass
public class RecordBase<ID extends Serializable> implements Serializable, Record<ID> {

   /**
    * The id is filled by the idgen generator when the entity is persisted. After the no-arg
    * constructor it stays null until then.
    */
   @Id
   @GeneratedValue(strategy = GenerationType.AUTO,generator="idgen")
   protected ID id;

   public RecordBase() {
   }

   public RecordBase(ID id) {
      this.id = id;
   }

   @SuppressAudit
   @Identifier(unique = Identifier.Scope.GLOBAL, isPrimaryKey = true)
   @Override
   public ID getId() {
      return id;
   }

   public void setId(ID id) {
      this.id = id;
   }

}
