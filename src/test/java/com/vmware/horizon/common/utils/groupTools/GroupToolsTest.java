/*
 * Group definitions are stored on Group entities in serialized form and parsed back, so every
 * check goes through that round trip. The tests cover GroupRefactorer merging or removing
 * references to a group in other groups, and GroupRuleAnalyzer finding equivalent and referencing
 * groups. They also cover ReverseRuleVisitor negating rules and GroupDefinitionMutator keeping
 * user lists and rules consistent.
 */
package com.vmware.horizon.common.utils.groupTools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norrolio.saas.persist.ds.hibernate.entity.Group;
import com.vmware.horizon.common.api.components.GroupRuleAnalysis;
import com.vmware.horizon.common.api.components.exceptions.InvalidFormatException;
import com.vmware.horizon.common.api.components.exceptions.UsersIncludedAndExcludedException;
import com.vmware.horizon.common.api.components.group.AllRule;
import com.vmware.horizon.common.api.components.group.AnyRule;
import com.vmware.horizon.common.api.components.group.AttributeRule;
import com.vmware.horizon.common.api.components.group.CompositionOperation;
import com.vmware.horizon.common.api.components.group.Condition;
import com.vmware.horizon.common.api.components.group.ExternalGroupRule;
import com.vmware.horizon.common.api.components.group.GroupCompositionRule;
import com.vmware.horizon.common.api.components.group.GroupDefinition;
import com.vmware.horizon.common.api.components.group.GroupIdRule;
import com.vmware.horizon.common.api.components.group.GroupRule;
import com.vmware.horizon.common.utils.components.authorization.GroupDefinitionSerializer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;

/** Group definitions through their JSON form, merge/remove of references, analysis. */
class GroupToolsTest {

    /**
     * Shared leaf rules; equals on rules must compare by value for the assertions below to hold.
     */
    private static final AttributeRule SALES = new AttributeRule("department", Condition.is, "equals", "Sales");
    private static final AttributeRule PARIS = new AttributeRule("city", Condition.is, "equals", "Paris");

    /**
     * Writes the definition through the serializer into the entity, and rule() reads it back, so
     * both directions are exercised.
     */
    private static Group group(int id, String name, GroupDefinition def) throws Exception {
        Group g = new Group();
        g.setId(id);
        g.setStrName(name);
        GroupDefinitionSerializer.setGroupDefinition(g, def);
        return g;
    }

    private static GroupCompositionRule rule(Group g) throws Exception {
        return GroupDefinitionSerializer.parseGroupDefinition(g).getRule();
    }

    @Test
    void mergeAndRemoveRewriteReferencesToAGroup() throws Exception {
        // sales includes user 7 and has Any(SALES, PARIS). byName refers to it by name inside All
        // with PARIS. byId refers to it by id 1 as its only rule.
        Group sales = group(1, "sales", new GroupDefinition(Arrays.asList(7), null, new AnyRule(new ArrayList<>(Arrays.asList(SALES, PARIS)))));
        Group byName = group(2, "byName", new GroupDefinition(new AllRule(new ArrayList<>(Arrays.asList(new GroupRule(Condition.is, "sales"), PARIS)))));
        Group byId = group(3, "byId", new GroupDefinition(new GroupIdRule(Condition.is, 1)));
        // Snapshot of the stored text, so the check after merging can tell whether the input was
        // modified.
        String before = byName.getCompositionRules();

        // Each reference is replaced by sales' rule. byName becomes All(Any(SALES, PARIS), PARIS);
        // byId, whose rule was only the reference, becomes Any(SALES, PARIS). Results come back in
        // input order.
        Iterator<Group> merged = new GroupRefactorer().mergeGroupReferences(sales, Arrays.asList(byName, byId)).iterator();
        assertEquals(new AllRule(Arrays.asList(new AnyRule(Arrays.asList(SALES, PARIS)), PARIS)), rule(merged.next()));
        assertEquals(new AnyRule(Arrays.asList(SALES, PARIS)), rule(merged.next()));
        assertEquals(before, byName.getCompositionRules(), "the given groups stay untouched");

        // Removing drops the reference: byName keeps All(PARIS), and byId is left with no rule at
        // all.
        Iterator<Group> removed = new GroupRefactorer().removeGroupReferences(sales, Arrays.asList(byName, byId)).iterator();
        assertEquals(new AllRule(Arrays.asList(PARIS)), rule(removed.next()));
        assertNull(rule(removed.next()));
    }

    @Test
    void analysisFindsReferencesAndEquivalentRulesInAnyOrder() throws Exception {
        // same lists the two rules in reverse order and still counts as equivalent. other uses
        // Any, so it does not. ref points at id 1 with isNot and still counts as referencing.
        Group source = group(1, "source", new GroupDefinition(new AllRule(Arrays.asList(SALES, PARIS))));
        Group same = group(2, "same", new GroupDefinition(new AllRule(Arrays.asList(PARIS, SALES))));
        Group other = group(3, "other", new GroupDefinition(new AnyRule(Arrays.asList(SALES, PARIS))));
        Group ref = group(4, "ref", new GroupDefinition(new AnyRule(Arrays.asList(new GroupIdRule(Condition.isNot, 1)))));
        GroupRuleAnalysis analysis = new GroupRuleAnalyzer(source, true).processGroups(Arrays.asList(same, other, ref)).finish();
        assertEquals(1, analysis.getEquivalentGroups().size());
        assertEquals("same", analysis.getEquivalentGroups().iterator().next().getStrName());
        assertEquals(1, analysis.getReferencingGroups().size());
        assertEquals("ref", analysis.getReferencingGroups().iterator().next().getStrName());

        Group broken = new Group();
        broken.setStrName("broken");
        broken.setCompositionRules("{not json");
        // Malformed stored JSON surfaces as InvalidFormatException when the group is processed.
        assertThrows(InvalidFormatException.class, () -> new GroupRuleAnalyzer(source, false).processGroup(broken));
    }

    @Test
    void reverseNegatesByDeMorganAndRejectsExternalGroups() {
        // De Morgan reversal: All turns into Any and each condition flips. department is Sales
        // becomes isNot, and group isNot 5 becomes is 5.
        GroupCompositionRule reversed = new ReverseRuleVisitor().process(new AllRule(Arrays.asList(SALES, new GroupIdRule(Condition.isNot, 5))));
        assertEquals(new AnyRule(Arrays.asList(new AttributeRule("department", Condition.isNot, "equals", "Sales"), new GroupIdRule(Condition.is, 5))), reversed);
        // An external group rule cannot be reversed, and the visitor throws.
        assertThrows(RuntimeException.class, () -> new ReverseRuleVisitor().process(new AnyRule(Arrays.asList(new ExternalGroupRule(Condition.is, "ext")))));
    }

    @Test
    void mutatorKeepsEachUserInOneListAndWrapsRules() throws Exception {
        // The start is included [3, 1] and excluded [2]. Including 2 takes it out of excluded, and
        // excluding 3 takes it out of included, which leaves [1, 2] and [3]. The lone SALES, then
        // PARIS and SALES under all, give one flat All(SALES, PARIS, SALES) with the duplicate
        // kept.
        GroupDefinitionMutator mutator = new GroupDefinitionMutator(new GroupDefinition(Arrays.asList(3, 1), Arrays.asList(2), null))
                .addUserIdToIncluded(2).addUserIdToExcluded(3)
                .addRule(CompositionOperation.any, SALES).addRule(CompositionOperation.all, PARIS).addRule(CompositionOperation.all, SALES);
        GroupDefinition def = mutator.build();
        assertEquals(Arrays.asList(1, 2), def.getAddedUserIds());
        assertEquals(Arrays.asList(3), def.getExcludedUserIds());
        assertEquals(Arrays.asList(SALES, PARIS, SALES), ((AllRule) def.getRule()).getRules());

        TreeSet<Integer> both = new TreeSet<>(Arrays.asList(4));
        // The same set as both the included and the excluded list fails validation.
        assertThrows(UsersIncludedAndExcludedException.class, () -> new GroupDefinitionMutator(both, both, null).validate());
    }
}
