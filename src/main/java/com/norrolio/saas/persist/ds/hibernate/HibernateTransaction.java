/*
 * Pairs a Hibernate Session with its Transaction and ends both in one call: commit or rollback
 * finishes the transaction and closes the session, but only when the wrapper owns the transaction.
 * Either call clears both fields in its finally block, so the wrapper serves a single unit of
 * work, and any later commit, rollback or closeQuietly finds nulls and does nothing. A non-owning
 * wrapper leaves the transaction and session to whoever owns them.
 */
package com.norrolio.saas.persist.ds.hibernate;

import com.vmware.horizon.datastore.impl.helpers.HibernateHelper;

import org.apache.log4j.Logger;
import org.hibernate.Session;
import org.hibernate.Transaction;

public class HibernateTransaction
{
   private static Logger log = Logger.getLogger(HibernateTransaction.class);

   /**
    * When false, commit and rollback leave the transaction and session untouched and only drop the
    * references.
    */
   private boolean ownsTransaction = true;

   private Transaction transaction = null;
   private Session session = null;

   public HibernateTransaction(Session session, Transaction trans) {
      this(session, trans, true);
   }

   public HibernateTransaction(Session session, Transaction trans, boolean ownsTransaction) {
      this.transaction = trans;
      this.session = session;
      this.ownsTransaction = ownsTransaction;
   }

   public Transaction getTransaction() {
      return transaction;
   }

   public Session getSession() {
      return session;
   }

   public void commit() {

      try
      {
         if (ownsTransaction)
         {
            if (getTransaction() != null) {
               getTransaction().commit();
            }

            // close the session once the owned transaction is committed
            if (getSession() != null 
                  && getSession().isOpen()) {
               getSession().close();
            }
         }
      } catch (RuntimeException ex) {
         // On exceptions close the session just to be safe
         HibernateHelper.closeQuietly(getSession());
         // The session is closed first and the original exception is then rethrown; the finally
         // block still clears both fields.
         throw ex;
      } finally {
         this.transaction = null;
         this.session = null;
      }
   }

   public void rollback() {
      try
      {
         if (ownsTransaction)
         {
            if (getTransaction() != null) {
               getTransaction().rollback();
            }
            if (getSession() != null) {
               getSession().close();
            }
         }
      } catch (Exception ex) {
         // Consume exception on rollback and close the session just to be safe
         log.error(ex.getMessage()); 
         HibernateHelper.closeQuietly(getSession());
      } finally {
         this.transaction = null;
         this.session = null;
      }
   }

   public void closeQuietly() {
      try {
         if (ownsTransaction) {
            rollback();
         }
      } catch (Exception ex) {
         //consume.
      }
   }
}
