/*
 * Round-trips RBAC rules through their XACML text. Rule objects are serialized with toXACML,
 * wrapped in an anonymous policy transfer object and parsed back with getRules, and then every
 * field is compared. The second test feeds in malformed or unknown XML and expects SyntaxException
 * from Rule but PersistenceRuntimeException from the policy.
 */
package com.norrolio.saas.rbac;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norrolio.saas.persist.PersistenceRuntimeException;
import com.norrolio.saas.to.AbstractXacmlTO;

import java.util.Arrays;
import java.util.List;

import org.herasaf.xacml.core.SyntaxException;
import org.junit.jupiter.api.Test;

/** XACML RBAC rules written as policy XML and read back through herasaf, which nothing here initialises. */
class RuleTest {

    /**
     * Builds a policy whose only varying part is the XACML body. The other getters return fixed
     * values, so only the body differs between calls.
     */
    private static AbstractXacmlTO policyOf(String xacml) {
        return new AbstractXacmlTO() {
            public Integer getId() { return 42; }
            public String getSubjectAttributeId() { return groupIdAttribute; }
            public String getName() { return "Admins & co"; }
            public String getRuleCombiningAlgorithm() { return firstApplicable; }
            public String getXACML() { return xacml; }
        };
    }

    @Test
    void rulesSurviveThePolicyXml() throws Exception {
        // The arguments are, in order: name, permit flag, resource, sub-resources, actions, group
        // ids, user ids, org ids and app ids. This rule denies and fills every list except the app
        // ids.
        Rule users = new Rule("users", false, RBACv1.ResourceType.userManagement,
                Arrays.asList(RBACv1.SubResourceType.password), Arrays.asList(RBACv1.ActionType.read, RBACv1.ActionType.update),
                Arrays.asList(5, 6), Arrays.asList(7), Arrays.asList(3), null);
        // Permits with only a resource and app id 9, leaving the sub-resources, the actions and
        // the other id lists null.
        Rule apps = new Rule("apps", true, RBACv1.ResourceType.appManagement, null, null, null, null, null, Arrays.asList(9));
        // The order is asserted on the second parsed rule, so it has to survive the trip through
        // the XML.
        apps.setOrder(1);

        // The two rule fragments are concatenated into a single policy body.
        List<Rule> rules = policyOf(users.toXACML() + apps.toXACML()).getRules();
        assertEquals(2, rules.size());
        Rule u = rules.get(0);
        // The parsed rule is expected to be named rule0, not the name users that was given at
        // construction.
        assertEquals("rule0", u.getRuleName());
        assertFalse(u.getPermit());
        assertEquals(RBACv1.ResourceType.userManagement, u.getResource());
        assertEquals(Arrays.asList(RBACv1.SubResourceType.password), u.getSubResources());
        assertEquals(Arrays.asList(RBACv1.ActionType.read, RBACv1.ActionType.update), u.getActions());
        assertEquals(Arrays.asList(5, 6), u.getGroupIds());
        assertEquals(Arrays.asList(7), u.getUserIds());
        assertEquals(Arrays.asList(3), u.getOrgIds());

        // Parses one rule directly through the string constructor, without a policy around it.
        Rule a = new Rule(apps.toXACML());
        assertTrue(a.getPermit());
        assertEquals(RBACv1.ResourceType.appManagement, a.getResource());
        // Actions left null at construction read back as null, which the message calls all
        // actions.
        assertNull(a.getActions(), "all actions");
        assertEquals(Arrays.asList(9), a.getAppIds());
        // Order is checked on the policy-parsed copy, not on the rule built by the string
        // constructor.
        assertEquals(1, rules.get(1).getOrder());
    }

    @Test
    void malformedRulesAreRefused() throws Exception {
        Rule org = new Rule("org", true, RBACv1.ResourceType.orgManagement, null, null, null, null, null, null);
        String xml = org.toXACML();
        // The single-rule constructor refuses two concatenated rules.
        assertThrows(SyntaxException.class, () -> new Rule(xml + xml), "one rule only");
        // A resource name outside RBACv1.ResourceType is a syntax error.
        assertThrows(SyntaxException.class, () -> new Rule(xml.replace(">orgManagement<", ">billing<")));
        assertThrows(SyntaxException.class, () -> new Rule("<Rule RuleId=\"x\""));
        // A well-formed rule whose Target is empty is still refused.
        assertThrows(SyntaxException.class, () -> new Rule("<Rule RuleId=\"x\" Effect=\"Permit\"><Target/></Rule>"), "empty Target");
        // The same unknown resource inside a policy surfaces from getRules as
        // PersistenceRuntimeException rather than SyntaxException.
        assertThrows(PersistenceRuntimeException.class, () -> policyOf(xml.replace(">orgManagement<", ">billing<")).getRules());
        // Once the resource is cleared, serializing fails too, so toXACML requires a resource.
        org.setResource(null);
        assertThrows(SyntaxException.class, org::toXACML);
    }
}
