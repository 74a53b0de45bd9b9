/*
 * Generic read-side data access for one Hibernate entity type, run inside Spring transactions.
 * Subclasses build HQL and pass it to protected helpers, which create a query on the current
 * session, bind parameters and return a single result, a list, a page or an iterator. Positional
 * arguments become named parameters param1, param2 and so on, while maps and QueryParam objects
 * bind by their own names. Large IN lists are split into chunks when the session factory's dialect
 * is SQL Server, MySQL or PostgreSQL, and loadByIds runs one query per chunk and can restore the
 * caller's id order.
 */
package com.vmware.horizon.datastore.impl;

import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.norrolio.saas.persist.PersistenceRuntimeException;
import com.norrolio.saas.persist.ds.hibernate.entity.RecordBase;
import com.vmware.horizon.common.api.PagingInfo;
import com.vmware.horizon.common.api.datastore.ReadOnlyRecordDataService;
import com.vmware.horizon.common.api.datastore.exceptions.InvalidIdException;
import com.vmware.horizon.datastore.impl.helpers.HibernateOperations;
import com.vmware.horizon.datastore.impl.helpers.IdmRoutingSessionFactory;
import com.vmware.horizon.datastore.impl.helpers.QueryParam;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.concurrent.ThreadSafe;
import javax.persistence.Entity;

import org.apache.commons.lang3.StringUtils;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Projections;
import org.hibernate.dialect.MySQLDialect;
import org.hibernate.dialect.PostgreSQL81Dialect;
import org.hibernate.dialect.SQLServer2005Dialect;
import org.hibernate.engine.spi.SessionFactoryImplementor;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 *
 *         This is the best place to implement any generic queries that need to be executed in
 *         the context of an entity operation. All search class should just delegate to this class.
 * @param <RECORD> the entity class
 * @param <ID> type of primary key of the entity
 */
@Transactional(propagation = Propagation.REQUIRED, rollbackFor = InvalidIdException.class)
@ThreadSafe
public abstract class ReadOnlyRecordDataServiceImpl<RECORD extends RecordBase<ID>,
        ID extends Serializable> implements ReadOnlyRecordDataService<RECORD, ID> {

   /**
    * May be a routing wrapper; getSessionFactory unwraps it before every session or dialect
    * lookup.
    */
   protected final SessionFactory sessionFactory;
   protected final Class<RECORD> recordClass;
   protected final Class<ID> idClass;
   protected final String entityName;
   protected final HibernateOperations<RECORD, ID> ops;

   public ReadOnlyRecordDataServiceImpl(Class<RECORD> recordClass, Class<ID> idClass, SessionFactory sessionFactory) {
      this.recordClass = recordClass;
      Entity entityAnnotation = recordClass.getAnnotation(Entity.class);
      // Uses the @Entity name when it is set and non-empty, else the simple class name; this is
      // the name placed in HQL such as loadByIds' FROM clause.
      this.entityName = entityAnnotation != null && !StringUtils.isEmpty(entityAnnotation.name())
              ? entityAnnotation.name()
              : recordClass.getSimpleName();
      this.idClass = idClass;
      this.sessionFactory = sessionFactory;
      ops = new HibernateOperations<RECORD, ID>(sessionFactory);
   }

   public Class<RECORD> getEntityClass() {
      return recordClass;
   }

   @SuppressWarnings("unchecked")
   @Override
   @Transactional(readOnly = true)
   @Nonnull
   public RECORD loadById(ID id) throws InvalidIdException {
      // A null id fails here with a NullPointerException before the session is touched.
      Preconditions.checkNotNull(id, "Must have a non-null id");

      @SuppressWarnings("rawtypes")
      RECORD r = (RECORD) currentSession().get(recordClass, id);
      // Session.get returns null when no row has this id, which is reported as InvalidIdException
      // instead of a null result.
      if (r == null) {
         throw new InvalidIdException(id);
      }
      return r;
   }

   /**
    * This method loads all the records 'en masse'. This will preserve order.
    *
    * @param ids desired list ids
    * @return list of loaded records
    * @throws PersistenceRuntimeException if could not load records
    */
   @SuppressWarnings("unchecked")
   @Transactional(readOnly = true)
   @Nonnull
   public List<RECORD> loadByIds(@Nonnull Collection<ID> ids) throws PersistenceRuntimeException {
      // Returns early without querying, which also keeps an empty collection away from the
      // partitioning code.
      if (ids.isEmpty()) {
         return Collections.emptyList();
      }

      List<RECORD> results = new ArrayList<RECORD>();
      String query = "FROM " + entityName + " WHERE id IN (:ids)";

      // Each chunk is a separate query and the results are concatenated, so their order follows
      // the chunks and whatever order the database returns within each.
      for (List<ID> idPage : splitInClauseParams(ids)) {
         results.addAll(ops.loadListByStar(query,
                 new QueryParam[]{new QueryParam("ids", idPage, true, "id")}));
      }

      // Only a List or SortedSet carries an order worth restoring; any other collection gets the
      // results in query order.
      if (!(ids instanceof List<?> || ids instanceof SortedSet<?>)) {
         return results;
      }

      // Rebuilds the list in the order of ids: an id with no row adds a null, and an id given
      // twice adds the same record twice.
      return addToCollectionInOrder(Lists.<RECORD>newArrayListWithExpectedSize(results.size()),
              results, ids);
   }

   /**
    * returns the list of parameters chunked when connected to MS-SQL, MySQL or PostgreSQL.
    * Same as calling the overloaded method with an offset of 0.
    *
    * @param ids that needs to be split
    * @param <T> entity class
    * @return list of parms
    */
   protected <T> List<List<T>> splitInClauseParams(Collection<T> ids) {
      return splitInClauseParams(ids, 0);
   }

   /**
    * returns the list of parameters chunked when connected to MS-SQL, MySQL or PostgreSQL.
    * The offset reserves room for other parameters passed along with the IN variables.
    *
    * @param ids that needs to be split
    * @param splitOffset offset margin for how list needs to be split
    * @param <T> entity class
    * @return list of parms
    */
   protected <T> List<List<T>> splitInClauseParams(Collection<T> ids, int splitOffset) {

      if (ids.isEmpty()) {
         return Collections.emptyList();
      }

      // Reserves 100 parameters plus the offset; with offset 0 and 4500 ids on a partitioned
      // dialect, chunks are 1900, 1900 and 700 long.
      int margin = 100 + splitOffset;
      return splitIfNeeded(ids, margin);
   }

   protected <T> List<List<T>> splitIfNeeded(Collection<T> ids, int paramBuffer) {
      // at most 2000 parameters per query, minus the reserved buffer
      int partitionSize = isPartitionRequired() ? Math.min(2000 - paramBuffer, ids.size())
              : ids.size();

      // Copies into an ArrayList because Lists.partition needs a List; the returned chunks are
      // views of that copy.
      return Lists.partition(new ArrayList<T>(ids), partitionSize);
   }

   protected boolean isPartitionRequired() {
      // Other dialects get no split.
      return isConnectedToMSSQLServer() || isConnectedToMySQL() || isConnectedToPostgres();
   }

   @Transactional(readOnly = true)
   public long count() {
      // A row-count projection returns a Long, unwrapped here.
      return ((Long) currentSession()
              .createCriteria(recordClass)
              .setProjection(Projections.rowCount())
              .uniqueResult()).longValue();
   }

   /* ------------ private utility methods ------------ */

   private List<RECORD> addToCollectionInOrder(List<RECORD> dest, Collection<RECORD> src,
           Collection<ID> idsInOrder) {
      Map<ID, RECORD> idMap = createIdMap(src);
      for (ID currId : idsInOrder) {
         dest.add(idMap.get(currId));
      }
      return dest;
   }

   private Map<ID, RECORD> createIdMap(Collection<RECORD> collection) {
      Map<ID, RECORD> retVal = Maps.newHashMapWithExpectedSize(collection.size());
      for (RECORD r : collection) {
         retVal.put(r.getId(), r);
      }
      return retVal;
   }

   /**
    * The cast is unchecked; uniqueResult gives null when nothing matches and throws when more than
    * one row matches.
    */
   protected RECORD find(String hqlQuery, Object... params) {
      return (RECORD) findObject(hqlQuery, params);
   }

   protected Object findObject(String hqlQuery, Object... params) {
      Query query = constructQuery(hqlQuery, params);
      return query.uniqueResult();
   }

   protected List findList(String hqlQuery, Object... params) {
      Query query = constructQuery(hqlQuery, params);
      return query.list();
   }

   protected List findList(String hqlQuery, @Nonnull Map<String, Object> params) {
      Query query = constructQuery(hqlQuery, params);
      return query.list();
   }

   protected List<RECORD> findTypedList(String hqlQuery, Object... params) {
      return findList(hqlQuery, params);
   }

   protected List<RECORD> findTypedList(String hqlQuery, @Nonnull Map<String, Object> params) {
      return findList(hqlQuery, params);
   }

   /**
    * A null pagingInfo leaves the query unbounded, returning every matching row.
    */
   @Nonnull
   protected List findPagedList(String hqlQuery, @Nullable PagingInfo pagingInfo,
           Object... params) {
      Query query = constructQuery(hqlQuery, params);
      if (pagingInfo != null) {
         query.setFirstResult(pagingInfo.getStart());
         query.setMaxResults(pagingInfo.getSize());
      }
      return query.list();
   }

   @Nonnull
   protected List findPagedList(String hqlQuery, @Nullable PagingInfo pagingInfo,
           QueryParam... params) {
      Query query = constructQuery(hqlQuery, params);
      if (pagingInfo != null) {
         query.setFirstResult(pagingInfo.getStart());
         query.setMaxResults(pagingInfo.getSize());
      }
      return query.list();
   }

   protected List findPagedList(String hqlQuery, PagingInfo pagingInfo,
           @Nonnull Map<String, Object> params) {
      Query query = constructQuery(hqlQuery, params);
      if (pagingInfo != null) {
         query.setFirstResult(pagingInfo.getStart());
         query.setMaxResults(pagingInfo.getSize());
      }
      return query.list();
   }

   @Nonnull
   protected List<RECORD> findTypedPagedList(String hqlQuery, @Nullable PagingInfo pagingInfo,
           Object... params) {
      return findPagedList(hqlQuery, pagingInfo, params);
   }

   protected List<RECORD> findTypedPagedList(String hqlQuery, PagingInfo pagingInfo,
           @Nonnull Map<String, Object> params) {
      return findPagedList(hqlQuery, pagingInfo, params);
   }

   protected Iterator<RECORD> findTypedIterator(String hqlQuery, Object... params) {
      Query query = constructQuery(hqlQuery, params);
      return query.iterate();
   }

   /**
    * Names arguments by position, so HQL must refer to them as :param1, :param2 and onward; for
    * example findList("FROM X WHERE a = :param1 AND b = :param2", 5, "x") binds param1=5 and
    * param2="x".
    */
   protected Query constructQuery(String hqlQuery, Object... params) {
      Map<String, Object> mappedParams = new HashMap<String, Object>();
      for (int i = 0; i < params.length; i++) {
         mappedParams.put("param" + (i + 1), params[i]);
      }
      return constructQuery(hqlQuery, mappedParams);
   }

   /**
    * Each QueryParam binds itself onto the query.
    */
   protected Query constructQuery(String hqlQuery, QueryParam... queryParams) {
      Query query = currentSession().createQuery(hqlQuery);
      for (QueryParam queryParam : queryParams) {
         queryParam.setParam(query);
      }
      return query;
   }

   protected Query constructQuery(String hqlQuery, @Nonnull Map<String, Object> params) {
      Query query = currentSession().createQuery(hqlQuery);
      for (Map.Entry<String, Object> param : params.entrySet()) {
         String name = param.getKey();
         Object value = param.getValue();
         // A non-empty collection is bound as a parameter list for IN clauses; an empty one is
         // bound as a single null, so IN (:name) becomes IN (NULL) and matches no rows.
         if (value instanceof Collection) {
            Collection cVal = (Collection) value;
            if (!cVal.isEmpty()) {
               query.setParameterList(name, cVal);
            } else {
               query.setParameter(name, null);
            }
         } else {
            query.setParameter(name, value);
         }
      }
      return query;
   }

   protected Session currentSession() {
      return getSessionFactory().getCurrentSession();
   }

   /**
    * The instanceof checks also accept subclasses of each dialect.
    */
   public boolean isConnectedToMSSQLServer() {
      return ((SessionFactoryImplementor) getSessionFactory()).getDialect()
              instanceof SQLServer2005Dialect;
   }

   public boolean isConnectedToMySQL() {
      return ((SessionFactoryImplementor) getSessionFactory()).getDialect() instanceof MySQLDialect;
   }

   public boolean isConnectedToPostgres() {
      return ((SessionFactoryImplementor) getSessionFactory()).getDialect()
              instanceof PostgreSQL81Dialect;
   }

   /**
    * The HQL must select a single count, which is cast to Long; pagingInfo is not applied.
    */
   protected long count(String hqlQuery, @Nullable PagingInfo pagingInfo, Object... params) {
      Query query = constructQuery(hqlQuery, params);
      return ((Long) query.uniqueResult()).longValue();
   }

   private SessionFactory getSessionFactory() {
      return sessionFactory instanceof IdmRoutingSessionFactory
              ? ((IdmRoutingSessionFactory) sessionFactory).getSessionFactory()
              : sessionFactory;
   }
}
