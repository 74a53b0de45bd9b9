package com.vmware.horizon.catalog.rest.media.subscription;

import com.vmware.horizon.catalog.rest.media.AbstractCatalogItem;
import com.vmware.horizon.catalog.rest.media.language.EvaluationResult;
import com.vmware.horizon.catalog.subscription.accesspolicy.AppAccessPolicy;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import java.util.Map;

/**
 * Representation of a subscription and application access policy lookup response.
 * Carries the matching application catalog entity and Application Access Policy for given user information.
 *
 */

public class SubscriptionAndAccessPolicyLookupResponse extends AbstractMediaType
{
	public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.user.subscription.access.policy.lookup.response+json";
	private AbstractCatalogItem catalogItem;
	/**
	 * Primitive, so it reads 0 rather than null when built through the no-arg constructor.
	 */
	private int subscriptionId;
	private AppAccessPolicy appAccessPolicy;
	private String nameIdValue;
	/**
	 * Same shape as ExpressionEvaluationResult's map: expression string to a single or list
	 * result.
	 */
	private Map<String, EvaluationResult> evaluationResult;

	/**
	 * Protected, so subclasses and reflective creation can build it empty; the references then
	 * stay null and subscriptionId 0.
	 */
	protected SubscriptionAndAccessPolicyLookupResponse()
	{
		super();
	}

	/**
	 * Constructor.
	 *
	 * @param subscriptionId       subscription identifier
	 * @param catalogItem          application catalog entity
	 * @param appAccessPolicy      Application access catalog entity
	 * @param nameIdValue          Name ID Value
	 * @param evaluationResult 	Map for Expressions as keys, and evaluated results as values.
	 */
	public SubscriptionAndAccessPolicyLookupResponse(int subscriptionId, AbstractCatalogItem catalogItem, AppAccessPolicy appAccessPolicy,
													 String nameIdValue, Map<String, EvaluationResult> evaluationResult)
	{
		super();
		this.subscriptionId = subscriptionId;
		this.catalogItem = catalogItem;
		this.appAccessPolicy = appAccessPolicy;
		this.nameIdValue = nameIdValue;
        this.evaluationResult = evaluationResult;
    }

	public int getSubscriptionId()
	{
		return this.subscriptionId;
	}

	public AbstractCatalogItem getCatalogItem()
	{
		return this.catalogItem;
	}

	public AppAccessPolicy getAppAccessPolicy()
	{
		return this.appAccessPolicy;
	}

	public String getNameIdValue()
	{
		return this.nameIdValue;
	}

	public Map<String, EvaluationResult> getEvaluationResult() { return evaluationResult; }
}
