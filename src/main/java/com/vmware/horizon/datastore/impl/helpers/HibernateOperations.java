package com.vmware.horizon.datastore.impl.helpers;

import com.google.common.base.Function;
import com.google.common.base.Preconditions;
import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.ListMultimap;
import com.google.common.collect.Lists;
import com.norrolio.saas.persist.PersistenceRuntimeException;
import com.norrolio.saas.persist.SaasReadOnlyDbException;
import com.norrolio.saas.persist.ds.hibernate.HibernateSessionFactory;
import com.norrolio.saas.persist.ds.hibernate.HibernateTransaction;
import com.norrolio.saas.persist.ds.hibernate.entity.Record;
import com.vmware.horizon.common.api.PagingInfo;
import com.vmware.horizon.common.api.datastore.exceptions.ConcurrentUpdateException;
import com.vmware.horizon.common.api.datastore.exceptions.InvalidIdException;
import com.vmware.horizon.common.utils.ExceptionUtils;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.concurrent.ThreadSafe;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.SQLQuery;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.StaleStateException;
import org.hibernate.Transaction;
import org.hibernate.dialect.Dialect;
import org.hibernate.dialect.SQLServer2005Dialect;
import org.hibernate.engine.spi.SessionFactoryImplementor;
import org.hibernate.exception.ConstraintViolationException;
import org.hibernate.exception.GenericJDBCException;
import org.hibernate.transform.ResultTransformer;

/**
 * Each call opens and finishes its own unit of work; the only instance state is the final session
 * factory.
 */
@ThreadSafe
public class HibernateOperations<RECORD extends Record, ID extends Serializable> {
	private final static Logger log = Logger.getLogger(HibernateOperations.class);

	/* need to limit maxim number of params allowed in SQL statment */
	public static final int MAX_WHERE_IN_EXPRESSION_SIZE = 1000;
	/**
	 * Parameter limit for parametrized queries on MS SQL Server.
	 */
	public static final int MAX_PARAMS_ALLOWED_MS_SQL_SERVER = 2000;

	/**
	 * When null, every call opens a session through HibernateSessionFactory and begins its own
	 * transaction; otherwise the factory's current session is used.
	 */
	protected final SessionFactory sessionFactory;

	public HibernateOperations(SessionFactory sessionFactory) {
		this.sessionFactory = sessionFactory;
	}

	@Nonnull
	public final HibernateTransaction createTransaction() {
		Session dbSession = null;
		Transaction transaction = null;
		try {
			// With a factory, the session is the one bound to the current context, so no
			// transaction is begun here and transaction stays null.
			if (sessionFactory != null) {
				dbSession = sessionFactory.getCurrentSession();
			} else {
				dbSession = HibernateSessionFactory.getSession();
				transaction = dbSession.beginTransaction();
			}
		} catch (RuntimeException e) {
			// Only a session obtained in this method can be non-null here; closing it means a
			// failure in beginTransaction leaves no session open.
			HibernateHelper.closeQuietly(dbSession);
			throw e;
		}
		// The last argument is true only when this method opened the session itself.
		return new HibernateTransaction(dbSession, transaction, (sessionFactory == null));
	}

	/**
	 * This simply looks up a record by id.
	 * @param id
	 * @param recordCls
	 * @return
	 * @throws InvalidIdException
	 */
	@Nonnull
	public RECORD loadById(@Nonnull ID id, @Nonnull Class recordCls)
			throws InvalidIdException, PersistenceRuntimeException {
		return loadById(id, recordCls, noopPostLoadProcessor);
	}

	/**
	 * This will look up a record by id then run the passed in {@link PostLoadProcessor}, passing
	 * in the record and the database session.
	 * 
	 * @param id
	 *            to look up the record by
	 * @param recordCls
	 *            type of record
	 * @param postLoadProcessor
	 *            Anything attached to the database session will be cleared so
	 *            if you wish to use the session outside of this method make
	 *            copies of the value from the records
	 * @return
	 * @throws InvalidIdException
	 */
	@SuppressWarnings("unchecked")
	@Nonnull
	public RECORD loadById(@Nonnull ID id, @Nonnull Class recordCls, PostLoadProcessor<RECORD> postLoadProcessor)
			throws InvalidIdException, PersistenceRuntimeException {

		Preconditions.checkNotNull(id, "Must have a non-null id");
		HibernateTransaction transaction = createTransaction();

		try {
			Session session = transaction.getSession();

			// session.get returns null for an unknown id, which is reported as InvalidIdException
			// rather than returned.
			RECORD retVal = (RECORD) session.get(recordCls, id);
			if (retVal == null) {
				throw new InvalidIdException(id);
			}

			if (postLoadProcessor != null) {
				// Runs before the commit in the finally block, while the session is still open, so
				// lazy associations must be read here.
				postLoadProcessor.process(retVal, session);
			}
			return retVal;
		} catch (GenericJDBCException jdbc) {
			throw new PersistenceRuntimeException(jdbc.getLocalizedMessage(), jdbc.getSQLException());
		} finally {
			// Must close here, or we risk an unclosed connection later in the processing chain
			transaction.commit();
		}

	}

	/**
	 * * Run a <code>SELECT</code> query that is expected to have a unique result, if any.
	 *
	 * @param hql HQL query
	 * @param params HQL query parameters. Parameters of type {@link QueryParam.Type#collection} larger than
	 *               {@link #MAX_WHERE_IN_EXPRESSION_SIZE} are split into several clauses.
	 * @param postLoadProcessor Anything attached to the returned object will be "detached" after leaving this method, i.e. will not be available in a session or transaction after jaxb marshalling. This affects especially deep object graphs.
	 * @return null if the query returns no results
	 * @see #loadListByStar(String, com.vmware.horizon.datastore.impl.helpers.QueryParam[])
	 * @see #loadMultiMapByStar(String, com.vmware.horizon.datastore.impl.helpers.QueryParam[], com.google.common.base.Function)
	 */
	@Nullable
	public RECORD loadByStar(@Nonnull String hql, @Nonnull
	               QueryParam[] params, PostLoadProcessor<RECORD> postLoadProcessor, PagingInfo pagingInfo)
	               throws PersistenceRuntimeException {
		return (RECORD) _loadByStar(hql, params, postLoadProcessor, false, false, null, pagingInfo, null);
	}

	/**
	 *  Like {@link #loadByStar(java.lang.String , com.vmware.horizon.datastore.impl.helpers.QueryParam[] , com.vmware.horizon.datastore.impl.helpers.PostLoadProcessor, PagingInfo)}, but returns a <code>List</code>.
	 *  @see #loadByStar(String, com.vmware.horizon.datastore.impl.helpers.QueryParam[], PostLoadProcessor, PagingInfo)
	 */
	@Nullable
	public List<RECORD> loadListByStar(@Nonnull String hql, @Nonnull
	                 QueryParam[] params, PostLoadProcessor<RECORD> postLoadProcessor,
	                 PagingInfo pagingInfo) throws PersistenceRuntimeException {
		return (List<RECORD>) _loadByStar(hql, params, postLoadProcessor, true, false, null, pagingInfo, null);
	}

	/**
	 * like {@link #loadListByStar(String, com.vmware.horizon.datastore.impl.helpers.QueryParam[], PostLoadProcessor, PagingInfo)}, but without PostLoadProcessor and PagingInfo.
	 * @param hql
	 * 	 the query
	 * @param params
	 *   the query parameters
	 * @return
	 *     Entities of the requested type matching the requested query, never null
	 */
	@Nullable
	public List<RECORD> loadListByStar(@Nonnull String hql, @Nonnull QueryParam[] params) throws PersistenceRuntimeException {
		return loadListByStar(hql, params, null, null);
	}

	/**
	 * Provides ability to map the unique result of the query to a type other than RECORD.
	 */
	@Nullable
	public <T> T loadObjectByStar(@Nonnull String hql, @Nonnull QueryParam[] params, PostLoadProcessor<T> postLoadProcessor)
	             throws PersistenceRuntimeException {
		return (T) _loadByStar(hql, params, postLoadProcessor, false, false, null, null, null);
	}

	/**
	 * Provides ability to map the results of the query to a type other than RECORD.
	 */
	@Nonnull
	public <T> List<T> loadObjectListByStar(@Nonnull String hql, @Nonnull
	                 QueryParam[] params, PostLoadProcessor<T> postLoadProcessor,
	                 PagingInfo pagingInfo) throws PersistenceRuntimeException {
		return (List<T>) _loadByStar(hql, params, postLoadProcessor, true, false, null, pagingInfo, null);
	}

	@Nonnull
	public <T> List<T> loadObjectListByStar(@Nonnull String hql, @Nonnull QueryParam[] params) throws PersistenceRuntimeException {
		return loadObjectListByStar(hql, params, null, null);
	}

	/**
	 * This is similar to {@link #loadListByStar(String, QueryParam[], PostLoadProcessor, PagingInfo)}
	 * except it will return a Map with the keys produced by the passed in key mapper.
	 *
	 * @return this will never return null.
	 */
	@Nonnull
	public <T, V> Map<V, Collection<T>> loadMultiMapByStar(@Nonnull String hql, @Nonnull QueryParam[] params,
	                                                       Function<T, V> keyMapper)
			throws PersistenceRuntimeException {
		// Within each key, values keep the query's row order; an empty result gives an empty map,
		// and keyMapper is applied to every row.
		Collection<T> results = loadObjectListByStar(hql, params, null, null);
		ListMultimap<V, T> multimap = ArrayListMultimap.create();
		for (T param : results) {
			multimap.put(keyMapper.apply(param), param);
		}
		// The returned map is a view of the multimap.
		return multimap.asMap();
	}

	/**
	 * Runs a native SQL query and returns the result list.
	 *
	 * @param sql
	 *            SQL query
	 * @param params
	 *            SQL query parameters. Parameters of type
	 *            {@link QueryParam.Type#collection} larger than
	 *            {@link #MAX_WHERE_IN_EXPRESSION_SIZE} are split into several clauses.
	 * @param scalars
	 *            field names and their types; these will be added to the
	 *            org.hibernate.SQLQuery for the statement.
	 * @param postLoadProcessor
	 *            Anything attached to the returned object will be "detached"
	 *            after leaving this method, i.e. will not be available in a
	 *            session or transaction after jaxb marshalling. This affects
	 *            especially deep object graphs.
	 * @param transformer
	 *            transformer maps query result set to entities
	 */
	@Nullable
	public <T> List<T> runSqlList(@Nonnull String sql, @Nonnull QueryParam[] params, PostLoadProcessor<T> postLoadProcessor, @Nullable List<? extends SelectField> scalars, PagingInfo pagingInfo, @Nullable ResultTransformer transformer)
			throws PersistenceRuntimeException {

		return (List<T>) _loadByStar(sql, params, postLoadProcessor, true, true, scalars, pagingInfo, transformer);
	}

	@Nonnull
	public <T> List<T> runSqlList(@Nonnull BoundSqlStatement statement, PagingInfo pagingInfo) throws PersistenceRuntimeException {
		return (List<T>) _loadByStar(statement.toSql(), statement.buildParamArray(), null, true, true,
				statement.getStatment().getSelectFields(), pagingInfo, null);
	}

	/**
	 * <p>
	 * See {@link #runSqlList}.
	 * </p>
	 *
	 * @return null if the query returns no results
	 */
	@Nullable
	public <T> T runSql(@Nonnull String sql, @Nonnull QueryParam[] params, PostLoadProcessor<T> postLoadProcessor,
	                    @Nullable List<? extends SelectField> scalars, @Nullable ResultTransformer transformer)
			throws PersistenceRuntimeException {
		return (T) _loadByStar(sql, params, postLoadProcessor, false, true, scalars, null, transformer);
	}

	@Nullable
	public <T> T runSql(@Nonnull BoundSqlStatement statement) throws PersistenceRuntimeException {
		return (T) _loadByStar(statement.toSql(), statement.buildParamArray(), null, false, true,
				statement.getStatment().getSelectFields(), null, null);
	}

	@Nullable
	public long runCountSql(@Nonnull BoundSqlStatement statement, @Nullable Integer max)
			throws PersistenceRuntimeException {
		PagingInfo pi = null;
		if (max != null) {
			pi = new PagingInfo(0, max);
		}
		return (Long) _loadByStar(statement.toSql(), statement.buildParamArray(), null, false, true,
				statement.getStatment().getSelectFields(), pi, null);
	}

	private Object _loadByStar(@Nonnull String hql, @Nonnull QueryParam[] params, @Nullable PostLoadProcessor postLoadProcessor,
	                               boolean isList, boolean isSql, @Nullable List<? extends SelectField> scalars, @Nullable PagingInfo pageInfo,
	                               @Nullable ResultTransformer transformer)
			throws PersistenceRuntimeException {
		Preconditions.checkNotNull(hql, "Must have a non-null String hql");
		Preconditions.checkNotNull(params, "Must have a non-null QueryParam params");

		HibernateTransaction transaction = createTransaction();

		try {

			StringBuffer sbHql = new StringBuffer(hql);
			// The loop runs over a snapshot: splitWhereInClause adds chunk parameters and removes
			// the original during iteration, which this list type allows without
			// ConcurrentModificationException and without visiting the added chunks.
			CopyOnWriteArrayList<QueryParam> alParams = new CopyOnWriteArrayList<QueryParam>(Arrays.asList(params));
			for (QueryParam qp : alParams) {
				// Only collections above the limit are split, e.g. 1000 values stay one clause and
				// 1001 become two.
				if (qp.type == QueryParam.Type.collection &&
						((Collection) qp.param).size() > MAX_WHERE_IN_EXPRESSION_SIZE) {
					splitWhereInClause(sbHql,alParams,qp);
				}
			}

			Session session = transaction.getSession();
			// The dialect comes from the static HibernateSessionFactory, even when this instance
			// was given its own session factory.
			Dialect dialect = ((SessionFactoryImplementor) HibernateSessionFactory.getSessionFactory()).getDialect();
			String processedHql = sbHql.toString();
			// Native SQL may write identifiers in backticks; every backtick becomes the same
			// dialect quote character.
			Query query = isSql ? session.createSQLQuery(processedHql.replace('`', getDialectOpenQuote(dialect)))
			                    : session.createQuery(processedHql);
			for (QueryParam param : alParams) {
				// Binding runs after splitting, so the chunk parameters are bound and the
				// oversized original is not.
				param.setParam(query);
			}

			if (isSql && scalars != null) {
				for (SelectField scalar : scalars) {
					// Scalar and entity mappings apply only to native SQL; for HQL they are
					// ignored.
					scalar.addToQuery((SQLQuery) query);
				}
			}

			if (transformer != null) {
				query.setResultTransformer(transformer);
			}

			if (isList) {
				if (pageInfo != null) {
					// start is the zero-based first row and size the row limit, e.g. start 20 and
					// size 10 returns rows 21 to 30.
					query.setMaxResults(pageInfo.getSize());
					query.setFirstResult(pageInfo.getStart());
				}
		
				List retVal = query.list();
				if (postLoadProcessor != null) {
					for (Object r : retVal) {
						postLoadProcessor.process(r, session);
					}
				}
				return retVal;
			} else {
				if (pageInfo != null) {
					query.setMaxResults(pageInfo.getSize());
					query.setFirstResult(pageInfo.getStart());
				}
				// Hibernate's uniqueResult returns null for no rows and throws when more than one
				// row comes back.
				Object retVal = query.uniqueResult();
				if (retVal != null && postLoadProcessor != null) {
					postLoadProcessor.process(retVal, session);
				}
				return retVal;
			}
		} catch (GenericJDBCException jdbc) {
			throw new PersistenceRuntimeException(jdbc.getLocalizedMessage(), jdbc.getSQLException());
		} finally {
			// Must close here, or we risk an unclosed connection later in the
			// processing chain
			transaction.commit();
		}
	}

	@Nonnull
	public RECORD doAdd(@Nonnull RECORD record, @Nonnull HibernateMethod<? super RECORD>... methods)
			throws PersistenceRuntimeException {
		try {
			// verifyTimeStamps set to false for doAdd...
			return runHibernateMethod(record, false, methods);
		} catch (ConcurrentUpdateException cme) {
			// This will never happen with the verifyTimestamps set to false.
			log.error("Concurrency exception should never happen with this call.", cme);
			throw new RuntimeException(cme);
		} catch (InvalidIdException iie) {
			// This cannot happen in this instance since we are doing an add.
			log.error("InvalidIdException exception should never happen with this call.", iie);
			throw new RuntimeException(iie);
		}
	}

	@Nonnull
	public final RECORD runHibernateMethod(@Nonnull RECORD record, boolean verifyTimestamps,
	               @Nonnull HibernateMethod<? super RECORD>... methods) throws PersistenceRuntimeException,
	               InvalidIdException, ConcurrentUpdateException {

		Preconditions.checkNotNull(record, "Must have a non-null record");
		Preconditions.checkNotNull(methods, "Must have a non-null method");
		HibernateTransaction transaction = createTransaction();

		try {
			// Methods run in array order inside one transaction; the commit below happens only
			// after all of them succeed, and any exception discards the whole batch.
			for (HibernateMethod<? super RECORD> method : methods) {
				method.apply(record, verifyTimestamps, transaction);
			}
			transaction.commit();
			return record;
		} catch (GenericJDBCException jdbc) {
			// If we get an exception, don't commit the transaction.
			transaction.closeQuietly();

			// A write rejected because the database is read-only surfaces as
			// SaasReadOnlyDbException instead of the generic persistence error.
			if (ExceptionUtils.isDbReadOnlyException(jdbc.getSQLException())) {
				log.error("ReadOnly Exception -- DB now set to ReadOnly");
				throw new SaasReadOnlyDbException(jdbc.getSQLException());
			}
			throw new PersistenceRuntimeException(jdbc.getLocalizedMessage(),
					jdbc.getSQLException());

		} catch (StaleStateException staleState) {
			// If we get an exception, don't commit the transaction.
			transaction.closeQuietly();

			final String errorString = staleState.getMessage();
			// This depends on Hibernate's exact message text; any other stale-state message is
			// reported as a concurrent update.
			if (("Batch update returned unexpected row count from update [0]; "
					+ "actual row count: 0; expected: 1").equals(errorString)) {
				/*
				 * No row was affected: the record with this id does not
				 * exist, so report an invalid id rather than a concurrent update.
				 */
				throw new InvalidIdException(record.getId());
			} else {
				throw new ConcurrentUpdateException();
			}
		} catch (ConstraintViolationException e) {
			// Rethrown unchanged so callers can tell constraint violations apart, after the
			// transaction is discarded.
			transaction.closeQuietly();
			throw e;
		} catch (RuntimeException e) {
			transaction.closeQuietly();
			throw e;
		}
	}

	/**
	 * Run an HQL update or delete.
	 *
	 * @param hql query
	 * @param params HQL query parameters. Parameters of type {@link QueryParam.Type#collection} larger than
	 *               {@link #MAX_WHERE_IN_EXPRESSION_SIZE} are split into several clauses.
	 * @return total number of objects updated or deleted
	 */
	public final int runUpdate(@Nonnull String hql, @Nonnull	QueryParam[] params)
			throws PersistenceRuntimeException {
		return runUpdate(hql, params, null, false);
	}

	public final int runUpdate(@Nonnull String hql, @Nonnull QueryParam[] params,
									  @Nullable HibernateMethod method)
			throws PersistenceRuntimeException {
		return runUpdate(hql, params, method, false);
	}

	public final int runUpdate(@Nonnull String hql, @Nonnull QueryParam[] params,
			@Nullable HibernateMethod method, boolean isSql) throws PersistenceRuntimeException {
		Preconditions.checkNotNull(hql, "Must have a non-null hql");
		Preconditions.checkNotNull(params, "Must have a non-null QueryParams");
		// Unlike runHibernateMethod, this commits in the finally block even when the update
		// throws.
		HibernateTransaction transaction = createTransaction();

		try {

			StringBuffer sbHql = new StringBuffer(hql);
			CopyOnWriteArrayList<QueryParam> alParams = new CopyOnWriteArrayList<QueryParam>(Arrays.asList(params));
			for (QueryParam qp : alParams) {
				if (qp.type == QueryParam.Type.collection &&
					((Collection) qp.param).size() > MAX_WHERE_IN_EXPRESSION_SIZE) {
					splitWhereInClause(sbHql,alParams,qp);
				}
			}

			Session session = transaction.getSession();
			Dialect dialect = ((SessionFactoryImplementor) HibernateSessionFactory
					.getSessionFactory()).getDialect();
			String processedHql = sbHql.toString();
			Query query = isSql ? session.createSQLQuery(processedHql.replace('`', getDialectOpenQuote(dialect)))
			                    : session.createQuery(processedHql);
			for (QueryParam param : alParams) {
				param.setParam(query);
			}

			// The follow-up method runs only if at least one row changed, and receives a null
			// record.
			int retVal = query.executeUpdate();
			if (retVal > 0 && method != null) {
				method.apply(null, false, transaction);
			}
			return retVal;
		} catch (GenericJDBCException jdbc) {
			if (ExceptionUtils.isDbReadOnlyException(jdbc.getSQLException())) {
				log.error("ReadOnly Exception -- DB now set to ReadOnly");
				throw new SaasReadOnlyDbException(jdbc.getSQLException());
			}
			throw new PersistenceRuntimeException(jdbc.getLocalizedMessage(),
					jdbc.getSQLException());

		} finally {
			// Must close here, or we risk an unclosed connection later in the
			// processing chain
			transaction.commit();
		}
	}

	/**
	 * Splits a WHERE [NOT] IN clause whose collection parameter is larger than
	 * {@link #MAX_WHERE_IN_EXPRESSION_SIZE} into several smaller clauses,
	 * joined with "OR" (or "AND" for NOT IN), and replaces the parameter with
	 * one parameter per chunk.
	 *
	 * @param sbQuery
	 * @param paramList
	 * @param qParam
	 * @throws PersistenceRuntimeException
	 */
	public static void splitWhereInClause(StringBuffer sbQuery,List<QueryParam> paramList,QueryParam qParam)
		throws PersistenceRuntimeException {
		// recordName is the column or property left of IN; without it the clause cannot be located
		// in the query.
		Preconditions.checkNotNull(qParam.recordName,"Must have a non-null record identifier in WHERE IN clause.");
		StringBuffer insert = new StringBuffer();
		Collection values = (Collection)qParam.param;
		// bucketIndex counts the chunks after the first: 2500 values give 2499 / 1000 = 2, so
		// chunks cover 0-1000, 1000-2000 and 2000-2500.
		int bucketIndex = (values.size()-1)/MAX_WHERE_IN_EXPRESSION_SIZE;
		Object[] allIds = values.toArray(new Object[values.size()]);
		int start = 0;
		// The first chunk keeps the original parameter name, so the existing placeholder still
		// binds.
		int end = (bucketIndex == 0) ? values.size() : MAX_WHERE_IN_EXPRESSION_SIZE;
		Object[] subIds = Arrays.copyOfRange(allIds,start,end);
		paramList.add(new QueryParam(qParam.name,Arrays.asList(subIds),qParam.isWhereInClause,qParam.recordName));
		
		// IN chunks are joined with OR and NOT IN chunks with AND, so the combined test keeps the
		// meaning of a single clause over the whole collection.
		String andOr =  (qParam.isWhereInClause ? " OR " : " AND ");
		String inOrNot = (qParam.isWhereInClause ? " IN " : " NOT IN ");

		for (int i=1; i <= bucketIndex; i++){
			start += MAX_WHERE_IN_EXPRESSION_SIZE;
			end = start + Math.min(MAX_WHERE_IN_EXPRESSION_SIZE,values.size() - start);
			subIds = Arrays.copyOfRange(allIds, start, end);
			insert.append(" "+andOr+" "+qParam.recordName+" "+inOrNot+" (:"+
						  "_" + i + qParam.name+") ");
			paramList.add(new QueryParam("_" + i + qParam.name ,Arrays.asList(subIds),
										 qParam.isWhereInClause,qParam.recordName));
		}
		// The oversized original leaves the list, so only the chunks get bound.
		paramList.remove(qParam);
		Matcher paramMatcher = findMatchingSegment(sbQuery,qParam);
		// Wrapping keeps the added OR/AND terms from mixing with neighboring conditions, e.g.
		// "u.id IN (:ids)" becomes "(u.id IN (:ids)  OR  u.id  IN  (:_1ids) )".
		sbQuery.insert(paramMatcher.start(),"(");
		// The +1 accounts for the "(" just inserted before the match.
		sbQuery.insert(paramMatcher.end()+1,insert.toString()+")");
		if (log.isDebugEnabled()){
		  log.debug("\nQuery : \n\t"+sbQuery.toString()+"\nParameters : \n\t"+ StringUtils.join(paramList,"\n\t"));
		}
	}
	
	private static Matcher findMatchingSegment(StringBuffer sbQuery, QueryParam qParam) {
		Pattern pattern = Pattern.compile(createRegex(qParam), Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);
		Matcher matcher = pattern.matcher(sbQuery.toString());
		// The query must contain the clause; if find fails, start() on the returned matcher throws
		// IllegalStateException.
		matcher.find();
		return matcher;
	}
	
	/**
	 * Matches e.g. "u.id in ( :ids )" or "u.id NOT IN (:ids)" in any case and with any whitespace;
	 * the parameter name must follow a colon.
	 */
	private static String createRegex(QueryParam qParam) {
		StringBuilder regex = new StringBuilder();
		regex.append('(');
		regex.append(qParam.recordName).append("\\s+");
		if (qParam.isWhereInClause){
			regex.append("in");
		}
		else {
			regex.append("not").append("\\s+").append("in");
		}
		regex.append("\\s+");
		regex.append("\\(").append("\\s*");
		regex.append("[:]").append(qParam.name).append("\\s*").append("\\)");
		regex.append(')');
		return regex.toString();
	}

	/**
	 * This one character replaces every backtick, so it must serve as both open and close quote;
	 * SQL Server's bracket quoting uses distinct characters, so it gets the double quote.
	 */
	private char getDialectOpenQuote(Dialect dialect) {
		if (dialect instanceof SQLServer2005Dialect) {
			return '"';
		} else  {
			return dialect.openQuote();
		}
	}

	/**
	 * Creates the IN list. Splits over {@link #MAX_WHERE_IN_EXPRESSION_SIZE}
	 */
	public static <T> String createInClause(String columnAlias, List<T> ids, Class<T> idClass) {
		StringBuilder builder = new StringBuilder();
		// Chunks hold at most 1000 ids, so 2500 ids give three IN lists joined by OR; ids must be
		// non-empty, because Guava's partition rejects a size of zero.
		Iterator<List<T>> splittedIds = Lists.partition(ids, Math.min(MAX_WHERE_IN_EXPRESSION_SIZE, ids.size())).iterator();
		builder.append('(');
		while (splittedIds.hasNext()) {
			addClause(builder, columnAlias, splittedIds.next(), idClass);
			if (splittedIds.hasNext()) {
				builder.append(' ').append("OR").append(' ');
			}
		}
		builder.append(')');
		return builder.toString();
	}

	public static String createInClause(String columnAlias, List<Integer> ids) {
		return HibernateOperations.createInClause(columnAlias, ids, Integer.class);
	}

	private static <T> void addClause(StringBuilder query, String columnAlias, List<T> partialList, Class<T> elemInListClass) {
		// Values are written into the SQL text rather than bound, so only Integer and UUID are
		// accepted and any other class throws IllegalArgumentException.
		if (elemInListClass != Integer.class && elemInListClass != UUID.class) {
			throw new IllegalArgumentException("Cannot create a query with elements" +
			                                   " of this type:" + elemInListClass);
		}
		query.append(columnAlias).append(' ').append("IN").append(" (");
		// UUIDs need to be quoted, integers do not
		if (elemInListClass == Integer.class) {
			query.append(StringUtils.join(partialList, ','));
		} else if (elemInListClass == UUID.class) {
			for (int i = 0; i < partialList.size(); i++) {
				// A UUID is written in its string form between single quotes.
				query.append("'").append(partialList.get(i)).append("'");
				if (i != partialList.size() -1) {
					query.append(',');
				}
			}
		}
		query.append(")");
	}

	/**
	 * Returns the record unchanged, so loadById without a processor shares the same code path.
	 */
	private final PostLoadProcessor<RECORD> noopPostLoadProcessor =
			new PostLoadProcessor<RECORD>() {
		@Override
		@Nonnull
		public RECORD process(@Nonnull RECORD record, @Nonnull Session session) {
			return record;
		}
	};

	/**
	 * @return count of actual parameters, where each element of a
	 * {@link java.util.Collection} parameter is counted separately
	 */
	public static int countParameters(Iterable<QueryParam> parameters) {
		int paramCounter = 0;
		for (QueryParam parameter : parameters) {
			// Each collection element counts as its own bind parameter, e.g. a 3-element
			// collection plus one scalar gives 4.
			if (parameter.param instanceof Collection) {
				paramCounter += ((Collection) parameter.param).size();
			} else {
				paramCounter++;
			}
		}
		return paramCounter;
	}

}
