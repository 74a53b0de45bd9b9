package com.norrolio.saas.to;

import com.norrolio.saas.persist.PersistenceRuntimeException;
import com.norrolio.saas.rbac.Rule;
import com.norrolio.saas.utils.EncodeUtils;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.herasaf.xacml.core.SyntaxException;
import org.herasaf.xacml.core.policy.Evaluatable;
import org.herasaf.xacml.core.policy.PolicyMarshaller;
import org.herasaf.xacml.core.policy.impl.PolicyType;
import org.herasaf.xacml.core.policy.impl.RuleType;
import org.herasaf.xacml.core.simplePDP.initializers.InitializerExecutor;

/**
 * Base class for XACML capable objects. Specific XACML
 * capable classes must extend this object.
 * 
 */

public abstract  class AbstractXacmlTO {
	
	/**
	 * Constant order is significant: valueOf(int) picks by position, so reordering or inserting
	 * constants changes what a stored index means.
	 */
	public enum CombiningAlgorithm
	{
		permitOverrides,
		orderedPermitOverrides,
		denyOverrides,
		orderedDenyOverrides,
		firstApplicable;

		/**
		 * Returns null for any index outside 0..4, including negatives; e.g. valueOf(5) is null.
		 * It yields the enum constant, not the URN strings below.
		 */
		public static CombiningAlgorithm valueOf(int index)
		{
			try	{
				return values()[index];
			}
			catch (ArrayIndexOutOfBoundsException aioobe)	{
				return null;
			}
		}

	}

	
	// combining algorithms
	public final static String firstApplicable = "urn:oasis:names:tc:xacml:1.0:rule-combining-algorithm:first-applicable";
	public final static String orderedDenyOverrides = "urn:oasis:names:tc:xacml:1.1:rule-combining-algorithm:ordered-deny-overrides";
	public final static String denyOverrides = "urn:oasis:names:tc:xacml:1.0:rule-combining-algorithm:deny-overrides";
	public final static String orderedPermitOverrides = "urn:oasis:names:tc:xacml:1.1:rule-combining-algorithm:ordered-permit-overrides";
	public final static String permitOverrides = "urn:oasis:names:tc:xacml:1.0:rule-combining-algorithm:permit-overrides";

	// static subject attributes
	public final static String orgIdAttribute = "idOrganization";
	/**
	 * The generated VariableDefinitions hardcode idOrganization and idUser, so renaming
	 * orgIdAttribute or userIdAttribute alone does not change the policy XML.
	 */
	public final static String appIdAttribute = "idServiceProvider";
	public final static String userIdAttribute = "idUser";
	public final static String roleIdAttribute = "idRole";
	public final static String groupIdAttribute = "idGroup";


	// static resource attributes
	public final static String actionIdAttribute = "action-id";
	public final static String subResourceAttribute = "subResource";
	public final static String resourceIdAttribute = "resource-id";

	// static functions
	public final static String sameOrg = "sameOrg";
	/**
	 * These must equal the VariableId values written by getPolicyXACML.
	 */
	public final static String sameUser = "sameUser";

	/**
	 * Parsed policy, built lazily by getPolicyType and never reset here, so XACML changed after
	 * the first parse is not picked up.
	 */
	protected PolicyType policy = null;

	/**
	 * This method should return the id of the xacml capable object (i.e. the
	 * database object id).
	 * 
	 * @return ID of the object
	 */
	public abstract Integer getId();

	/**
	 * This method returns subject attribute for the policy.
	 * 
	 * @return subject attribute ID
	 */
	public abstract String getSubjectAttributeId();

	/**
	 * This method returns name of the policy (typically group/role name)
	 * 
	 * @return name of the policy
	 */
	public abstract String getName();

	/**
	 * This method returns rule combining algorithm.
	 * 
	 * @return rule combining algorithm
	 */
	public abstract String getRuleCombiningAlgorithm();

	/**
	 * This method returns XACML policy XML (without Policy element)
	 * 
	 * @return xml of the policy
	 */
	public abstract String getXACML();

	/**
	 * This method returns policy XACML
	 * 
	 * @param includeXMLHeader the XML header to be or not to be part of the returning
	 *            string
	 * @return policy in XACML composed based on abstract methods
	 */
	public String getPolicyXACML(final boolean includeXMLHeader)
	{
		final StringBuilder policyXML = new StringBuilder();
		// A null getXACML() yields an empty string, with no header either. getXACML() is called
		// again below, so it must return the same text both times.
		final String xacml = getXACML();
		if (xacml != null)
		{

			if (includeXMLHeader)
			{
				policyXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			}
			policyXML.append("<Policy xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"");
			policyXML
					.append(" xsi:schemaLocation=\"urn:oasis:names:tc:xacml:2.0:policy:schema:os access_control-xacml-2.0-policy-schema-os.xsd\"");
			policyXML
					.append(" xmlns=\"urn:oasis:names:tc:xacml:2.0:policy:schema:os\" xmlns:context=\"urn:oasis:names:tc:xacml:2.0:context:schema:os\"");
			// Only the name is entity-encoded; the combining algorithm, subject attribute id and
			// id are inserted as they are and must already be XML-safe.
			policyXML.append(" PolicyId=\"" + EncodeUtils.xmlEntityEncode(getName()) + "\" RuleCombiningAlgId=\""
					+ getRuleCombiningAlgorithm() + "\">");

			policyXML.append("<Target><Subjects><Subject>");
			policyXML.append("<SubjectMatch MatchId=\"urn:oasis:names:tc:xacml:1.0:function:string-equal\">");
			policyXML.append("<SubjectAttributeDesignator AttributeId=\"" + getSubjectAttributeId()
					+ "\" DataType=\"http://www.w3.org/2001/XMLSchema#string\"/>");
			// The target matches when the named subject attribute equals the id as a string, e.g.
			// idGroup equal to "42". A null id is written as "null".
			policyXML.append("<AttributeValue DataType=\"http://www.w3.org/2001/XMLSchema#string\">" + getId()
					+ "</AttributeValue>");
			policyXML.append("</SubjectMatch></Subject></Subjects>");

			policyXML.append("</Target>");

			// sameOrg compares subject and resource idOrganization. string-one-and-only needs
			// exactly one value on each side, or evaluation is Indeterminate under XACML.
			policyXML.append("<VariableDefinition VariableId=\"sameOrg\">");
			policyXML.append("<Apply FunctionId=\"urn:oasis:names:tc:xacml:1.0:function:string-equal\">");
			policyXML
					.append("<Apply FunctionId=\"urn:oasis:names:tc:xacml:1.0:function:string-one-and-only\">");
			policyXML
					.append("<SubjectAttributeDesignator AttributeId=\"idOrganization\" DataType=\"http://www.w3.org/2001/XMLSchema#string\"/>");
			policyXML.append("</Apply>");
			policyXML
					.append("<Apply FunctionId=\"urn:oasis:names:tc:xacml:1.0:function:string-one-and-only\">");
			policyXML
					.append("<ResourceAttributeDesignator AttributeId=\"idOrganization\" DataType=\"http://www.w3.org/2001/XMLSchema#string\"/>");
			policyXML.append("</Apply></Apply></VariableDefinition>");

			policyXML.append("<VariableDefinition VariableId=\"sameUser\">");
			policyXML.append("<Apply FunctionId=\"urn:oasis:names:tc:xacml:1.0:function:string-equal\">");
			policyXML
					.append("<Apply FunctionId=\"urn:oasis:names:tc:xacml:1.0:function:string-one-and-only\">");
			policyXML
					.append("<SubjectAttributeDesignator AttributeId=\"idUser\" DataType=\"http://www.w3.org/2001/XMLSchema#string\"/>");
			policyXML.append("</Apply>");
			policyXML
					.append("<Apply FunctionId=\"urn:oasis:names:tc:xacml:1.0:function:string-one-and-only\">");
			policyXML
					.append("<ResourceAttributeDesignator AttributeId=\"idUser\" DataType=\"http://www.w3.org/2001/XMLSchema#string\"/>");
			policyXML.append("</Apply></Apply></VariableDefinition>");

			// The subclass XACML must be valid Policy children that follow Target and the
			// VariableDefinitions, typically Rule elements.
			policyXML.append(getXACML());
			policyXML.append("</Policy>");
		}
		return policyXML.toString();
	}

	/**
	 * This method returns the list of the rules associated with this policy object
	 * 
	 * @return list of associated rules
	 * @throws PersistenceRuntimeException if a rule or the policy cannot be parsed
	 */
	public List<Rule> getRules() throws PersistenceRuntimeException
	{
		final List<Rule> results = new ArrayList<Rule>();
		final PolicyType myPolicy = getPolicyType();
		if (myPolicy != null)
		{
			// Each rule's order is its index in getOrderedRules, starting at 0.
			final List<RuleType> rules = myPolicy.getOrderedRules();
			if (rules != null)
				for (int i = 0; i < rules.size(); i++)
				{
					try
					{
						Rule myRule = new Rule(rules.get(i));
						myRule.setOrder(i);
						results.add(myRule);
					}
					catch (SyntaxException e)
					{
						// The first rule that fails to parse aborts the whole call; no partial
						// list is returned.
						throw new PersistenceRuntimeException(
								"Unable to parse the RuleType into a Rule object: " + e.getMessage(), e);
					}
				}
		}
		// Empty when there is no XACML or the policy has no rules.
		return results;
	}

	private PolicyType getPolicyType() throws PersistenceRuntimeException
	{
		// A failed parse leaves policy null, so the next call parses again.
		if (policy == null && getXACML() != null)
		{
			final String xacmlStr = getPolicyXACML(true);
			StringReader reader = new StringReader(xacmlStr);
			Evaluatable eval;
			try
			{
				// herasaf parses only once its initializers (JAXB context, functions) have run; they run once.
				InitializerExecutor.runInitializers();
				eval = PolicyMarshaller.unmarshal(reader);
			}
			catch (SyntaxException e)
			{
				throw new PersistenceRuntimeException("Unable to parse the group into a Policy object: " + e.getMessage(), e);
			}

			// The cast holds because getPolicyXACML always wraps the content in a Policy root.
			policy = (PolicyType) eval;
		}
		return policy;
	}

}
