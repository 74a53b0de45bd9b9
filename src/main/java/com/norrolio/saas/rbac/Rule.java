/*
 * Models one role-based access rule and converts it to and from an XACML 2.0 Rule element using
 * the herasaf library. The rule holds an effect, a resource, optional sub-resources, actions, and
 * user, group, organization and application id lists. toXACML writes the Rule as a string by hand
 * and picks the Condition shape from the resource type. The String constructor wraps such a
 * fragment in a temporary Policy, unmarshals it and passes the single RuleType to fromRuleType.
 * fromRuleType reads the Target, then walks the Condition through the parse methods, which fill
 * the id lists via the add methods. A null id list and an empty one mean different things: toXACML
 * writes some null lists as the sameUser or sameOrg variables, so setters and parsers must keep
 * that difference.
 */
package com.norrolio.saas.rbac;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBElement;

import org.apache.log4j.Logger;
import org.herasaf.xacml.core.SyntaxException;
import org.herasaf.xacml.core.function.Function;
import org.herasaf.xacml.core.function.impl.bagFunctions.StringBagFunction;
import org.herasaf.xacml.core.function.impl.logicalFunctions.ANDFunction;
import org.herasaf.xacml.core.function.impl.logicalFunctions.ORFunction;
import org.herasaf.xacml.core.function.impl.setFunction.StringAtLeastOneMemberOfFunction;
import org.herasaf.xacml.core.policy.Evaluatable;
import org.herasaf.xacml.core.policy.PolicyMarshaller;
import org.herasaf.xacml.core.policy.impl.ActionType;
import org.herasaf.xacml.core.policy.impl.ApplyType;
import org.herasaf.xacml.core.policy.impl.AttributeValueType;
import org.herasaf.xacml.core.policy.impl.ConditionType;
import org.herasaf.xacml.core.policy.impl.EffectType;
import org.herasaf.xacml.core.policy.impl.ExpressionType;
import org.herasaf.xacml.core.policy.impl.PolicyType;
import org.herasaf.xacml.core.policy.impl.ResourceAttributeDesignatorType;
import org.herasaf.xacml.core.policy.impl.ResourceMatchType;
import org.herasaf.xacml.core.policy.impl.ResourceType;
import org.herasaf.xacml.core.policy.impl.RuleType;
import org.herasaf.xacml.core.policy.impl.TargetType;
import org.herasaf.xacml.core.policy.impl.VariableReferenceType;
import org.herasaf.xacml.core.simplePDP.initializers.InitializerExecutor;

/**
 * Comparable on the order field only; see compareTo.
 */
public class Rule implements Comparable<Rule> {

	private static final Logger log = Logger.getLogger(Rule.class);

	/**
	 * Filled from RuleId when parsing; toXACML does not read it and builds RuleId from order
	 * instead.
	 */
	private String ruleName = null;
	/**
	 * Defaults to 0 and is not set by parsing; toXACML requires it non-null and puts it in RuleId.
	 */
	private Integer order = 0;
	/**
	 * Required by toXACML; its enum name is written as the resource-id value and read back with
	 * valueOf.
	 */
	private RBACv1.ResourceType resource = null;
	/**
	 * When non-empty, toXACML wraps the whole Condition in an AND whose first operand tests the
	 * subResource attribute.
	 */
	private List<RBACv1.SubResourceType> subResources = null;
	/**
	 * Null or empty means any action, written as a .* regexp match.
	 */
	private List<RBACv1.ActionType> actions = null;
	/**
	 * For userManagement, user, group and org lists all null are written as the sameUser variable;
	 * a null orgIds alone is written as sameOrg.
	 */
	private List<Integer> groupIds = null;
	private List<Integer> userIds = null;
	private List<Integer> appIds = null;
	private List<Integer> orgIds = null;
	/**
	 * Effect: true writes Permit, false writes Deny.
	 */
	private Boolean permit = true;
	/**
	 * Set only when parsing meets the sameUser variable; fromRuleType uses it to tell a self-only
	 * userManagement rule from one with no ids at all.
	 */
	private Boolean sameUser = false;

	public Rule() {
		
	}
	
	/**
	 * Stores the given lists without copying, so later add calls change the caller's lists; order
	 * keeps its default of 0.
	 */
	public Rule(String ruleName, Boolean permit, RBACv1.ResourceType resource,
			List<RBACv1.SubResourceType> subResources, List<RBACv1.ActionType> actions,
			List<Integer> groupIds, List<Integer> userIds,
			List<Integer> orgIds, List<Integer> appIds) {
		this.ruleName = ruleName;
		this.permit = permit;
		this.resource = resource;
		this.subResources = subResources;
		this.actions = actions;
		this.groupIds = groupIds;
		this.userIds = userIds;
		this.orgIds = orgIds;
		this.appIds = appIds;
	}
	
	/**
	 * Wraps a single Rule fragment, as produced by toXACML, in a temporary Policy so
	 * PolicyMarshaller can unmarshal it. The input must hold exactly one Rule, or a SyntaxException
	 * is thrown.
	 */
	public Rule(String xacml) throws SyntaxException {
		StringBuilder policyStr = new StringBuilder();
		policyStr.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		policyStr.append("<Policy xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"");
		policyStr.append(" xsi:schemaLocation=\"urn:oasis:names:tc:xacml:2.0:policy:schema:os access_control-xacml-2.0-policy-schema-os.xsd\"");
		policyStr.append(" xmlns=\"urn:oasis:names:tc:xacml:2.0:policy:schema:os\" xmlns:context=\"urn:oasis:names:tc:xacml:2.0:context:schema:os\"");
		// The combining algorithm and PolicyId only make the wrapper a complete Policy; the
		// wrapper is dropped once the single Rule is read.
		policyStr.append(" RuleCombiningAlgId=\"urn:oasis:names:tc:xacml:1.0:rule-combining-algorithm:permit-overrides\"");
		policyStr.append(" PolicyId=\"tempPolicy\">");
		// The fragment is inserted as is, so it inherits the policy namespace and must already be
		// well-formed XML.
		policyStr.append(xacml);
		policyStr.append("</Policy>");

		StringReader reader = new StringReader(policyStr.toString());
		Evaluatable eval;
		try {
			// herasaf parses only once its initializers (JAXB context, functions) have run; they run once.
			InitializerExecutor.runInitializers();
			eval = PolicyMarshaller.unmarshal(reader);
		} catch (SyntaxException e) {
			log.error("Unable to parse XACML string into Rule: " + e.getMessage(), e);
			throw e;
		}
		// The cast relies on the wrapper root being a Policy element.
		PolicyType policy = (PolicyType) eval;
		List<RuleType> rules = policy.getUnorderedRules();
		// Zero Rules and more than one both fail, e.g. a fragment with two Rule elements.
		if (rules == null || rules.size() != 1) {
			throw new SyntaxException("Invalid XACML string, Rule not found");
		}
		fromRuleType(rules.get(0));
	}
	
	/**
	 * A null RuleType leaves every field at its default instead of failing.
	 */
	public Rule(RuleType ruleType) throws SyntaxException {
		if (ruleType != null) {
			fromRuleType(ruleType);
		}
	}

	/**
	 * Reads the effect and Target, then the Condition. A missing Target or Resources, an unknown
	 * resource attribute or an unknown enum name throws SyntaxException.
	 */
	private void fromRuleType(RuleType ruleType) throws SyntaxException {
		ruleName = ruleType.getRuleId();
		// Any effect other than PERMIT counts as deny.
		permit = ruleType.getEffect().equals(EffectType.PERMIT);

		TargetType targetType = ruleType.getTarget();
		if (targetType == null) {
			throw new SyntaxException("Invalid RuleType, Target not found");
		}
		// A missing Resources element becomes null here, so both cases raise the same error.
		List<ResourceType> resources = targetType.getResources() == null ? null : targetType.getResources().getResources();
		if (resources == null || resources.isEmpty()) {
			throw new SyntaxException("Invalid RuleType, Resources not found");
		}
		String resourceStr = null;
		try {
			// Only each Resource's first ResourceMatch is read; with several Resource elements the
			// last resource-id wins.
			for (ResourceType res : resources) {
				ResourceMatchType match = res.getResourceMatches().get(0);
				String attrId = match.getResourceAttributeDesignator().getAttributeId();
				if ("resource-id".equals(attrId)) {
					resourceStr = match.getAttributeValue().getContent().get(0).toString();
				} else {
					throw new SyntaxException("Invalid Resource, unknown attribute id: " + attrId);
				}
			}
			if (resourceStr == null) {
				throw new SyntaxException("Invalid RuleType, Resource not found");
			}
			// valueOf throws on an unknown name, and the catch below turns that into a
			// SyntaxException. It does the same for a null link or an empty list in the chain
			// above.
			resource = RBACv1.ResourceType.valueOf(resourceStr);
		} catch (Exception e) {
			log.error("Invalid RuleType, unable to extract Resource: " + e.getMessage(), e);
			throw new SyntaxException("Invalid RuleType, unable to extract Resource: " + e.getMessage());
		}

		List<ActionType> actionTypes = null;
		List<String> actionVals = new ArrayList<String>();
		try {
			// A Target without an Actions element leaves actionTypes null, meaning any action.
			actionTypes = targetType.getActions().getActions();
		} catch (NullPointerException e) {
			// ignore
		}
		if (actionTypes != null) {
			for (ActionType action : actionTypes) {
				String actionVal = null;
				try {
					// Only the first ActionMatch value of each Action is read; an Action missing
					// any part of the chain is skipped.
					actionVal = action.getActionMatches().get(0).getAttributeValue().getContent().get(0).toString();
				} catch (NullPointerException e) {
					// ignore
				}
				// .* is the wildcard toXACML writes for any action, so it is dropped. A rule whose
				// only action is the wildcard keeps actions null and is written back as the
				// wildcard.
				if ((actionVal != null) && (!".*".equals(actionVal))) {
					actionVals.add(actionVal);
				}
			}
		}
		if (!actionVals.isEmpty()) {
			actions = new ArrayList<RBACv1.ActionType>();
			for (String actionVal : actionVals) {
				try {
					// One unknown action name fails the whole rule.
					actions.add(RBACv1.ActionType.valueOf(actionVal));
				} catch (Exception e) {
					log.error("Invalid RuleType, unable to extract Actions: " + e.getMessage(), e);
					throw new SyntaxException("Invalid RuleType, unable to extract Actions: " + e.getMessage());
				}
			}
		}
		
		ConditionType condition = ruleType.getCondition();
		if (condition != null && condition.getExpression() != null) {
			// The Condition holds one expression: a bare variable reference such as sameUser, or
			// an Apply tree.
			ExpressionType rawExpr = (ExpressionType)condition.getExpression().getValue();
			if (rawExpr instanceof VariableReferenceType) {
				parseVariableReference((VariableReferenceType)rawExpr);
			} else if (rawExpr instanceof ApplyType) {
				parseApplyType((ApplyType)rawExpr);
			} else {
				throw new SyntaxException("Invalid Condition, unknown type: " + rawExpr.getClass().getName()); 
			}
		}
		
		// for user policies, if there's no group defined, we need an empty list
		if (resource.equals(RBACv1.ResourceType.userManagement) && groupIds == null && userIds == null && !sameUser ) {
			// An empty non-null list keeps toXACML out of its sameUser branch, which tests for
			// null. Example: a parsed userManagement rule whose condition is only sameOrg gets
			// groupIds [] and is written back as sameOrg, not sameUser.
			groupIds = new ArrayList<Integer>();
			userIds = null;
		}
	}

	/**
	 * Walks the Apply shapes toXACML emits: AND/OR nodes over variable references or two-argument
	 * Applies, and member-of nodes comparing an attribute with a string bag. It only fills fields,
	 * so whether a node was AND or OR is not kept.
	 */
	private void parseApplyType(ApplyType applyType) throws SyntaxException {
		Function func = applyType.getFunction();
		if (func instanceof ANDFunction || func instanceof ORFunction) {
			List<JAXBElement<?>> funcExprs = applyType.getExpressions();
			// Each child is either a variable reference or a two-argument Apply such as
			// string-at-least-one-member-of(designator, string-bag(values)).
			for (JAXBElement<?> elem : funcExprs) {
				if (elem.getValue() instanceof VariableReferenceType) {
					parseVariableReference((VariableReferenceType)elem.getValue());
				} else if (elem.getValue() instanceof ApplyType) {
					ApplyType subExpr = (ApplyType)elem.getValue();
					List<JAXBElement<?>> subExprs = subExpr.getExpressions();
					if (subExprs.size() != 2) {
						throw new SyntaxException("Invalid condition, unknown expression");
					}
					ExpressionType firstExpr = (ExpressionType)subExprs.get(0).getValue();
					ExpressionType secondExpr = (ExpressionType)subExprs.get(1).getValue();
					// When the designator comes first, the second argument is cast to the
					// string-bag Apply; parseResourceAttribute checks its function.
					if (firstExpr instanceof ResourceAttributeDesignatorType) {
						parseResourceAttribute((ResourceAttributeDesignatorType) firstExpr, (ApplyType) secondExpr);
					} else if (firstExpr instanceof ApplyType) {
						if (secondExpr instanceof AttributeValueType) {
							ApplyType apply = (ApplyType)firstExpr;
							ResourceAttributeDesignatorType dt = (ResourceAttributeDesignatorType)apply.getExpressions().get(0).getValue();
							parseAttributeValue(dt.getAttributeId(), (AttributeValueType)secondExpr);
						} else if (secondExpr instanceof ApplyType) {
							parseApplyType((ApplyType)firstExpr);
							parseApplyType((ApplyType)secondExpr);
						} else {
							throw new SyntaxException("Invalid condition, unknown 2nd expression: " + secondExpr.getClass().getName());
						}
					} else if (firstExpr instanceof VariableReferenceType && secondExpr instanceof ApplyType) {
						parseVariableReference((VariableReferenceType)firstExpr);
						parseApplyType((ApplyType) secondExpr);
					} else {
						throw new SyntaxException("Invalid condition, unexpected expressions: " + firstExpr.getClass().getName() + " and " + secondExpr.getClass().getName());
					}
				} else {
					throw new SyntaxException("Invalid condition, unknown expression: " + elem.getValue().getClass().getName());
				}
			}
		} else if (func instanceof StringAtLeastOneMemberOfFunction) {
			List<JAXBElement<?>> subExprs = applyType.getExpressions();
			if (subExprs.size() != 2) {
				throw new SyntaxException("Invalid condition, unknown expression");
			}
			ExpressionType firstExpr = (ExpressionType)subExprs.get(0).getValue();
			ExpressionType secondExpr = (ExpressionType)subExprs.get(1).getValue();
			if (firstExpr instanceof ResourceAttributeDesignatorType) {
				parseResourceAttribute((ResourceAttributeDesignatorType) firstExpr, (ApplyType) secondExpr);
			} else if (firstExpr instanceof ApplyType) {
				ApplyType apply = (ApplyType)firstExpr;
				ResourceAttributeDesignatorType dt = (ResourceAttributeDesignatorType)apply.getExpressions().get(0).getValue();
				if (secondExpr instanceof AttributeValueType) {
					AttributeValueType val = (AttributeValueType)secondExpr;
					parseAttributeValue(dt.getAttributeId(), val);
				} else if (secondExpr instanceof ApplyType) {
					// With a nested second Apply, the designator read above is not used and the
					// nested Apply is parsed on its own.
					parseApplyType((ApplyType)secondExpr);
				} else {
					throw new SyntaxException("Invalid condition, unexpected expressions: " + firstExpr.getClass().getName() + " and " + secondExpr.getClass().getName());
				}
			}
		} else {
			// Any other function at this level, such as a plain string-equal, is rejected.
			throw new SyntaxException("Invalid condition, unexpected function: " + func.getFunctionId());
		}
	}

	/**
	 * sameUser clears the user and group lists and sets the flag. sameOrg clears orgIds, which
	 * toXACML writes back as the sameOrg variable.
	 */
	private void parseVariableReference(VariableReferenceType varRef) throws SyntaxException {
		String var = varRef.getVariableId();
		if ("sameUser".equals(var)) {
			groupIds = null;
			userIds = null;
			sameUser = true;
		} else if ("sameOrg".equals(var)) {
			orgIds = null;
		} else {
			throw new SyntaxException("Invalid variable reference, unknown variable: " + var);
		}
	}

	/**
	 * Adds every value in the bag under the designator's AttributeId. Example: a bag of 3, 3 and 8
	 * under idUser leaves userIds [3, 8], because addUserId skips duplicates.
	 */
	private void parseResourceAttribute(ResourceAttributeDesignatorType dt, ApplyType exprs) throws SyntaxException {
		if (!(exprs.getFunction() instanceof StringBagFunction)) {
			throw new SyntaxException("Invalid Condition, unknown type: " + exprs.getClass().getName()); 
		}
		List<JAXBElement<?>> subExprs = exprs.getExpressions();
		for (JAXBElement<?> expr : subExprs) {
			AttributeValueType val = (AttributeValueType)expr.getValue();
			parseAttributeValue(dt.getAttributeId(), val);
		}
	}

	/**
	 * Routes one value by attribute name: subResource goes through the enum, while idUser,
	 * idGroup, idOrganization and idServiceProvider must parse as integers. Example: "42" under
	 * idGroup adds 42 to groupIds.
	 */
	private void parseAttributeValue(String attribute, AttributeValueType val) throws SyntaxException {
		String attrVal;
		try {
			attrVal = val.getContent().get(0).toString();
		} catch (Exception e) {
			log.error("Invalid RuleType, unable to extract attribute value: " + e.getMessage(), e);
			throw new SyntaxException("Invalid RuleType, unable to extract attribute value: " + e.getMessage());
		}
		if ("subResource".equals(attribute)) {
			try {
				addSubResource(RBACv1.SubResourceType.valueOf(attrVal));
			} catch (Exception e) {
				log.error("Invalid RuleType, unable to extract sub-resource: " + e.getMessage(), e);
				throw new SyntaxException("Invalid RuleType, unable to extract sub-resource: " + e.getMessage());
			}
		} else {
			Integer value;
			try {
				// Integer parsing comes before the name check, so a non-numeric value fails here
				// even when the attribute name is unknown.
				value = Integer.parseInt(attrVal);
			} catch (Exception e) {
				log.error("Invalid RuleType, unable to extract attribute value: " + e.getMessage(), e);
				throw new SyntaxException("Invalid RuleType, unable to extract attribute value: " + e.getMessage());
			}
			if ("idUser".equals(attribute)) {
				addUserId(value);
			} else if ("idGroup".equals(attribute)) {
				addGroupId(value);
			} else if ("idOrganization".equals(attribute)) {
				addOrgId(value);
			} else if ("idServiceProvider".equals(attribute)) {
				addAppId(value);
			} else {
				throw new SyntaxException("Invalid ResourceAttributeDesignator, unknown attribute: " + attribute);
			}
			
		}
	}

	/**
	 * Builds the Rule as one string: a Target with resource-id and actions, then a Condition whose
	 * shape depends on the resource. order and resource must be set. Enum names and ids are
	 * inserted through toString without escaping. The output is the form the String constructor
	 * parses back.
	 */
	public String toXACML() throws SyntaxException {
		StringBuilder xacml = new StringBuilder();
		
		if (order == null) {
			throw new SyntaxException("Invalid Rule: no order");
		}
		if (resource == null) {
			throw new SyntaxException("Invalid Rule: no resource");
		}
		
		// RuleId comes from order, not ruleName; order 2 gives rule2.
		xacml.append("<Rule RuleId=\"rule" + order + "\" Effect=\"");
		if (permit) {
			xacml.append("Permit");
		} else {
			xacml.append("Deny");
		}
		xacml.append("\">");

		xacml.append("<Target>");
		
		xacml.append("<Resources>");
		xacml.append("<Resource>");
		xacml.append("<ResourceMatch MatchId=\"urn:oasis:names:tc:xacml:1.0:function:string-equal\">");
		xacml.append("<ResourceAttributeDesignator AttributeId=\"resource-id\" DataType=\"http://www.w3.org/2001/XMLSchema#string\"/>");
		xacml.append("<AttributeValue DataType=\"http://www.w3.org/2001/XMLSchema#string\">" + resource + "</AttributeValue>");
		xacml.append("</ResourceMatch>");
		xacml.append("</Resource>");
		xacml.append("</Resources>");
		
		xacml.append("<Actions>");
		// No actions means any action: a regexp match on .*, which parsing turns back into null
		// actions.
		if (actions == null || actions.isEmpty()) {
			xacml.append("<Action>");
			xacml.append("<ActionMatch MatchId=\"urn:oasis:names:tc:xacml:1.0:function:string-regexp-match\">");
			xacml.append("<ActionAttributeDesignator AttributeId=\"action-id\" DataType=\"http://www.w3.org/2001/XMLSchema#string\"/>");
			xacml.append("<AttributeValue DataType=\"http://www.w3.org/2001/XMLSchema#string\">.*</AttributeValue>");
			xacml.append("</ActionMatch>");
			xacml.append("</Action>");
		} else {
			for (RBACv1.ActionType action : actions) {
				xacml.append("<Action>");
				xacml.append("<ActionMatch MatchId=\"urn:oasis:names:tc:xacml:1.0:function:string-equal\">");
				xacml.append("<ActionAttributeDesignator AttributeId=\"action-id\" DataType=\"http://www.w3.org/2001/XMLSchema#string\"/>");
				xacml.append("<AttributeValue DataType=\"http://www.w3.org/2001/XMLSchema#string\">" + action + "</AttributeValue>");
				xacml.append("</ActionMatch>");
				xacml.append("</Action>");
			}
		}
		xacml.append("</Actions>");

		xacml.append("</Target>");

		// condition
		xacml.append("<Condition>");
		// Opens an AND that the check before </Condition> closes, so the sub-resource test and the
		// resource-specific test below must both hold.
		if (subResources != null && !subResources.isEmpty()) {
			xacml.append("<Apply FunctionId=\"urn:oasis:names:tc:xacml:1.0:function:and\">");
			xacml.append("<Apply FunctionId=\"urn:oasis:names:tc:xacml:1.0:function:string-at-least-one-member-of\">");
			xacml.append("<ResourceAttributeDesignator AttributeId=\"subResource\" DataType=\"http://www.w3.org/2001/XMLSchema#string\"/>");
			xacml.append("<Apply FunctionId=\"urn:oasis:names:tc:xacml:1.0:function:string-bag\">");
			for (RBACv1.SubResourceType subResource : subResources) {
				xacml.append("<AttributeValue DataType=\"http://www.w3.org/2001/XMLSchema#string\">" + subResource + "</AttributeValue>");
			}
			xacml.append("</Apply>");
			xacml.append("</Apply>");
		}

		if (resource.equals(RBACv1.ResourceType.userManagement)) {
			// need the "sameUser" variable if userIds, groupIds and orgIds are all unset
			if (userIds == null && groupIds == null && orgIds == null) {
				xacml.append("<VariableReference VariableId=\"sameUser\"/>");
			} else {
				// Users or groups means either list is non-empty, users and groups means both are.
				// With users [5] and groups [], the first is true and the second false, so only
				// the user bag is written, with no OR around it.
				boolean haveUsersOrGroups = ((userIds != null && !userIds.isEmpty()) || (groupIds != null && !groupIds.isEmpty()));
				boolean haveUsersAndGroups = (userIds != null && userIds.size() > 0) && (groupIds != null && groupIds.size() > 0);

				// This AND joins the org test with the user/group test; with no users or groups,
				// only the org test is written.
				if (haveUsersOrGroups) {
					xacml.append("<Apply FunctionId=\"urn:oasis:names:tc:xacml:1.0:function:and\">");
				}

				// A null orgIds means the subject's own organization via sameOrg; an empty list
				// writes an empty bag instead.
				if (orgIds == null) {
					xacml.append("<VariableReference VariableId=\"sameOrg\"/>");
				} else {
					xacml.append("<Apply FunctionId=\"urn:oasis:names:tc:xacml:1.0:function:string-at-least-one-member-of\">");
					xacml.append("<ResourceAttributeDesignator AttributeId=\"idOrganization\" DataType=\"http://www.w3.org/2001/XMLSchema#string\"/>");
					xacml.append("<Apply FunctionId=\"urn:oasis:names:tc:xacml:1.0:function:string-bag\">");
					for (Integer orgId : orgIds) {
						xacml.append("<AttributeValue DataType=\"http://www.w3.org/2001/XMLSchema#string\">" + orgId + "</AttributeValue>");
					}
					xacml.append("</Apply>");
					xacml.append("</Apply>");
				}

				if (haveUsersOrGroups) {
					xacml.append(buildUserGroupCondition(haveUsersAndGroups));
					xacml.append("</Apply>");
				}
			}
		} else if (resource.equals(RBACv1.ResourceType.orgManagement)) {
			// The same org test as for userManagement, used alone as the Condition.
			if (orgIds == null) {
				xacml.append("<VariableReference VariableId=\"sameOrg\"/>");
			} else {
				xacml.append("<Apply FunctionId=\"urn:oasis:names:tc:xacml:1.0:function:string-at-least-one-member-of\">");
				xacml.append("<ResourceAttributeDesignator AttributeId=\"idOrganization\" DataType=\"http://www.w3.org/2001/XMLSchema#string\"/>");
				xacml.append("<Apply FunctionId=\"urn:oasis:names:tc:xacml:1.0:function:string-bag\">");
				for (Integer orgId : orgIds) {
					xacml.append("<AttributeValue DataType=\"http://www.w3.org/2001/XMLSchema#string\">" + orgId + "</AttributeValue>");
				}
				xacml.append("</Apply>");
				xacml.append("</Apply>");
			}
		} else if (resource.equals(RBACv1.ResourceType.appManagement)) {
			boolean haveUsersOrGroups = ((userIds != null && !userIds.isEmpty()) || (groupIds != null && !groupIds.isEmpty()));
			boolean haveUsersAndGroups = (userIds != null && userIds.size() > 0) && (groupIds != null && groupIds.size() > 0);
			// A non-null appIds, even an empty one, adds the AND and the service-provider bag;
			// both are closed together after the bag.
			if (appIds != null) {
				xacml.append("<Apply FunctionId=\"urn:oasis:names:tc:xacml:1.0:function:and\">");
			}
			if (haveUsersOrGroups) {
				xacml.append(buildUserGroupCondition(haveUsersAndGroups));
			} else if (userIds == null && groupIds == null) {
				xacml.append("<VariableReference VariableId=\"sameUser\"/>");
			}
			if (appIds != null) {
				xacml.append("<Apply FunctionId=\"urn:oasis:names:tc:xacml:1.0:function:string-at-least-one-member-of\">");
				xacml.append("<ResourceAttributeDesignator AttributeId=\"idServiceProvider\" DataType=\"http://www.w3.org/2001/XMLSchema#string\"/>");
				xacml.append("<Apply FunctionId=\"urn:oasis:names:tc:xacml:1.0:function:string-bag\">");
				for (Integer appId : appIds) {
					xacml.append("<AttributeValue DataType=\"http://www.w3.org/2001/XMLSchema#string\">" + appId + "</AttributeValue>");
				}
				xacml.append("</Apply>");
				xacml.append("</Apply></Apply>");
			}
		}
		// Closes the AND opened for sub-resources; it must match the opening test exactly.
		if (subResources != null && !subResources.isEmpty()) {
			xacml.append("</Apply>");
		}
		xacml.append("</Condition>");

		xacml.append("</Rule>");
		
		return xacml.toString();
	}

	/**
	 * Returns the idUser and idGroup member-of tests, wrapped in OR only when haveUsersAndGroups
	 * is true, so callers must compute that flag from the same lists. An empty list adds nothing.
	 */
	private String buildUserGroupCondition(boolean haveUsersAndGroups) {
		StringBuilder xacml = new StringBuilder();

		if (haveUsersAndGroups) {
			xacml.append("<Apply FunctionId=\"urn:oasis:names:tc:xacml:1.0:function:or\">");
		}
		if (userIds != null && userIds.size() > 0) {
			xacml.append("<Apply FunctionId=\"urn:oasis:names:tc:xacml:1.0:function:string-at-least-one-member-of\">");
			xacml.append("<ResourceAttributeDesignator AttributeId=\"idUser\" DataType=\"http://www.w3.org/2001/XMLSchema#string\"/>");
			xacml.append("<Apply FunctionId=\"urn:oasis:names:tc:xacml:1.0:function:string-bag\">");
			for (Integer userId : userIds) {
				xacml.append("<AttributeValue DataType=\"http://www.w3.org/2001/XMLSchema#string\">" + userId + "</AttributeValue>");
			}
			xacml.append("</Apply>");
			xacml.append("</Apply>");
		}
		if (groupIds != null && groupIds.size() > 0) {
			xacml.append("<Apply FunctionId=\"urn:oasis:names:tc:xacml:1.0:function:string-at-least-one-member-of\">");
			xacml.append("<ResourceAttributeDesignator AttributeId=\"idGroup\" DataType=\"http://www.w3.org/2001/XMLSchema#string\"/>");
			xacml.append("<Apply FunctionId=\"urn:oasis:names:tc:xacml:1.0:function:string-bag\">");
			for (Integer groupId : groupIds) {
				xacml.append("<AttributeValue DataType=\"http://www.w3.org/2001/XMLSchema#string\">" + groupId + "</AttributeValue>");
			}
			xacml.append("</Apply>");
			xacml.append("</Apply>");
		}
		if (haveUsersAndGroups) {
			xacml.append("</Apply>");
		}
		
		return xacml.toString();
	}
	
	public RBACv1.ResourceType getResource() {
		return resource;
	}

	public void setResource(RBACv1.ResourceType resource) {
		this.resource = resource;
	}

	public List<RBACv1.SubResourceType> getSubResources() {
		return subResources;
	}

	public void setSubResources(List<RBACv1.SubResourceType> subResources) {
		this.subResources = subResources;
	}

	public void addSubResource(RBACv1.SubResourceType subResource) {
		if (subResources == null) {
			subResources = new ArrayList<RBACv1.SubResourceType>();
		}
		if (!subResources.contains(subResource)) {
			subResources.add(subResource);
		}
	}
	
	public List<RBACv1.ActionType> getActions() {
		return actions;
	}

	public void setActions(List<RBACv1.ActionType> actions) {
		this.actions = actions;
	}

	public void addAction(RBACv1.ActionType action) {
		if (actions == null) {
			actions = new ArrayList<RBACv1.ActionType>();
		}
		if (!actions.contains(action)) {
			actions.add(action);
		}
	}
	
	public List<Integer> getGroupIds() {
		return groupIds;
	}

	public void setGroupIds(List<Integer> groupIds) {
		this.groupIds = groupIds;
	}

	/**
	 * Creates the list on first use and skips duplicates, so adding 7 twice stores it once.
	 * Because the first add turns null into a list, it also switches off toXACML's
	 * sameUser/sameOrg reading of a null list.
	 */
	public void addGroupId(Integer groupId) {
		if (groupIds == null) {
			groupIds = new ArrayList<Integer>();
		}
		if (!groupIds.contains(groupId)) {
			groupIds.add(groupId);
		}
	}
	
	public List<Integer> getUserIds() {
		return userIds;
	}

	public void setUserIds(List<Integer> userIds) {
		this.userIds = userIds;
	}

	public void addUserId(Integer userId) {
		if (userIds == null) {
			userIds = new ArrayList<Integer>();
		}
		if (!userIds.contains(userId)) {
			userIds.add(userId);
		}
	}

	public List<Integer> getOrgIds() {
		return orgIds;
	}

	public void setOrgIds(List<Integer> orgIds) {
		this.orgIds = orgIds;
	}

	public void addOrgId(Integer orgId) {
		if (orgIds == null) {
			orgIds = new ArrayList<Integer>();
		}
		if (!orgIds.contains(orgId)) {
			orgIds.add(orgId);
		}
	}
	
	public List<Integer> getAppIds() {
		return appIds;
	}

	public void setAppIds(List<Integer> appIds) {
		this.appIds = appIds;
	}
	
	public void addAppId(Integer appId) {
		if (appIds == null) {
			appIds = new ArrayList<Integer>();
		}
		if (!appIds.contains(appId)) {
			appIds.add(appId);
		}
	}

	public String getRuleName() {
		return ruleName;
	}

	public void setRuleName(String ruleName) {
		this.ruleName = ruleName;
	}

	public Integer getOrder() {
		return order;
	}

	public void setOrder(Integer order) {
		this.order = order;
	}

	public Boolean getPermit() {
		return permit;
	}

	/**
	 * Treats a null permit as deny, while getPermit returns the null itself.
	 */
	public boolean isPermit() {
		return Boolean.TRUE.equals(permit);
	}
	
	public void setPermit(Boolean permit) {
		this.permit = permit;
	}

	/**
	 * True when neither user nor group ids are set; empty lists count as set. For appManagement
	 * this is the case toXACML writes as sameUser, while userManagement also needs orgIds null.
	 */
	public boolean isSelfOnly() {
		return (userIds == null && groupIds == null) ? true : false;
	}

	@Override
	public int compareTo(Rule o) {
		// A null order sorts before any set order, and two nulls compare equal. Example: orders
		// null, 2, 1 sort to null, 1, 2.
		if (order == null && o.getOrder() == null) {
			return 0;
		} else if (order == null) {
			return -1;
		} else if (o.getOrder() == null) {
			return 1;
		} else {
			return order.compareTo(o.getOrder());
		}
	}

}
