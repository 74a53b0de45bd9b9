/*
 * Rewrites the composition rules of a collection of groups to drop, or inline, references to one
 * given group. Each group is deep-copied by serialization and its definition parsed. The rule tree
 * then passes through a visitor strategy, and the result is serialized back onto the copy, so the
 * input groups are left unchanged. Both strategies match a GroupRule by the target group's name
 * and a GroupIdRule by its ID.
 */
package com.vmware.horizon.common.utils.groupTools;

import com.google.common.base.Function;
import com.google.common.collect.Collections2;
import com.google.common.collect.Lists;
import com.norrolio.saas.persist.PersistenceRuntimeException;
import com.norrolio.saas.persist.ds.hibernate.entity.Group;
import com.vmware.horizon.common.api.components.group.GroupCompositionRule;
import com.vmware.horizon.common.api.components.group.GroupDefinition;
import com.vmware.horizon.common.api.components.group.GroupIdRule;
import com.vmware.horizon.common.api.components.group.GroupRule;
import com.vmware.horizon.common.utils.components.authorization.GroupDefinitionSerializer;

import java.io.IOException;
import java.util.Collection;

import javax.annotation.Nullable;

import org.apache.commons.lang3.SerializationUtils;

public class GroupRefactorer {
    public Collection<Group> removeGroupReferences(Group groupToRemove, Collection<Group> groups) {
        return refactorGroups(groups, new RemoveGroupsStrategy(groupToRemove));
    }

    public Collection<Group> mergeGroupReferences(Group srcGroupToMerge, Collection<Group> groups)
            throws PersistenceRuntimeException {
        // The source group's definition is parsed once here and reused for every reference found.
        return refactorGroups(groups,
                new MergeGroupsStrategy(srcGroupToMerge, GroupDefinitionSerializer.parseGroupDefinition(srcGroupToMerge)));
    }

    public Collection<Group> refactorGroups(Collection<Group> groups, GroupCompositionVisitor strategy) {
        // Copied into a list because Collections2.transform is a lazy view that would re-clone and
        // re-parse each group on every iteration.
        Collection<Group> transformedGroups = Collections2.transform(groups, new RefactoringPredicate(strategy));
        return Lists.newArrayList(transformedGroups);
    }

    /**
     * A visitor strategy that replaces all rules that reference the given group with that group's rule.
     */
    public static class MergeGroupsStrategy extends AbstractGroupCompositionVisitor {
        final Group group;
        final GroupDefinition groupDef;

        public MergeGroupsStrategy(Group group, GroupDefinition groupDef) {
            this.group = group;
            this.groupDef = groupDef;
        }
        
        /**
         * The mutator makes no edits, so this yields the rule of a definition rebuilt from
         * groupDef. The source's added and excluded user IDs are not part of what is returned.
         */
        protected GroupCompositionRule createCompositionRules() {
            GroupDefinitionMutator mutator = new GroupDefinitionMutator(groupDef);
            return mutator.build().getRule();
        }

        @Override
        public GroupCompositionRule process(GroupRule groupRule) {
            // Match on the group name.
            if (group.getStrName().equals(groupRule.getValue())) {
                return createCompositionRules();
            } else {
                return groupRule;
            }
        }

        @Override
        public GroupCompositionRule process(GroupIdRule groupRule) {
            // Match on the group id.
            if (group.getId().equals(groupRule.getGroupId())) {
                return createCompositionRules();
            } else {
                return groupRule;
            }
        }
    }

    /**
     * A visitor strategy that removes all rules that reference the given group.
     *
     */
    public static class RemoveGroupsStrategy extends AbstractGroupCompositionVisitor {
        final Group group;

        public RemoveGroupsStrategy(Group group) {
            this.group = group;
        }

        @Override
        @Nullable
        public GroupCompositionRule process(GroupRule groupRule) {
            // Match on the group name.
            if (group.getStrName().equals(groupRule.getValue())) {
                // Returning null removes the reference. A parent All or Any rule drops it through
                // NULL_FILTER, possibly leaving an empty child list. A matching top-level rule
                // gives the new definition a null rule.
                return null;
            } else {
                return groupRule;
            }
        }
        
        @Override
        @Nullable
        public GroupCompositionRule process(GroupIdRule groupRule) {
            // Match on the group id.
            if (group.getId().equals(groupRule.getGroupId())) {
                return null;
            } else {
                return groupRule;
            }
        }
    }

    /**
     * Maps a group to a refactored copy using the given strategy.
     */
    public static class RefactoringPredicate implements Function<Group,Group> {
        final GroupCompositionVisitor strategy;

        public RefactoringPredicate(GroupCompositionVisitor strategy) {
            this.strategy = strategy;
        }
        
        protected GroupDefinition transformGroupDefinition(Group copy) throws PersistenceRuntimeException {
            GroupDefinition groupDef = GroupDefinitionSerializer.parseGroupDefinition(copy);

            // The user ID lists pass through as they are; only the rule goes through the strategy.
            return new GroupDefinition(groupDef.getAddedUserIds(),
                    groupDef.getExcludedUserIds(), strategy.process(groupDef.getRule()));
        }

        @Override
        public Group apply(@Nullable Group from) {
            try {
                // Only the copy is edited, so the caller's group keeps its rules. Exceptions are
                // wrapped because Function.apply cannot declare checked ones.
                Group copy = (Group) SerializationUtils.clone(from);
                GroupDefinition groupDefCopy = transformGroupDefinition(copy);
                copy.setCompositionRules(GroupDefinitionSerializer.serializeToString(groupDefCopy));
                return copy;
            } catch (PersistenceRuntimeException e) {
                throw new RuntimeException(e);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
