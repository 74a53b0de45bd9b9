/*
 * Tests the audit records AuditGenerator builds from annotated beans, with AuditEntityAnalyzer
 * shared between the generator and its persistence helper so the test can also read back which
 * types the analyzer has seen. Widget covers identifier, name, organization, encrypted and
 * soft-delete getters, HiddenWidget covers a suppressed subclass, and Membership covers a link
 * between two other types. Each generate call takes the new bean, the previous bean or null, and a
 * requested type, and returns an Optional record.
 */
package com.vmware.vidm.audit.generation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.vmware.vidm.audit.annotations.Auditable;
import com.vmware.vidm.audit.annotations.Encrypted;
import com.vmware.vidm.audit.annotations.Identifier;
import com.vmware.vidm.audit.annotations.ObjectName;
import com.vmware.vidm.audit.annotations.OrganizationId;
import com.vmware.vidm.audit.annotations.SoftDelete;
import com.vmware.vidm.audit.annotations.SuppressAudit;
import com.vmware.vidm.audit.model.Audit;

import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.Test;

/**
 * The rules the audit annotations set for generated records: changed values only, secrets
 * masked, soft delete, links, suppressed types.
 */
class AuditGeneratorTest {

    @Auditable(objectType = "Widget")
    public static class Widget {
        /**
         * Only name, secret and status vary between instances; the id and organization getters
         * return constants.
         */
        private final String name;
        private final String secret;
        private final String status;

        public Widget(String name, String secret, String status) {
            this.name = name;
            this.secret = secret;
            this.status = status;
        }

        /**
         * Suppressed from the value maps, yet its 42 still becomes the record's object ID as "42".
         */
        @SuppressAudit
        @Identifier(unique = Identifier.Scope.GLOBAL, isPrimaryKey = true)
        public Integer getId() {
            return 42;
        }

        @ObjectName
        public String getName() {
            return name;
        }

        @Encrypted
        public String getSecret() {
            return secret;
        }

        /**
         * Per the test, an update that sets status to "3" is recorded as a DELETE.
         */
        @SoftDelete("3")
        public String getStatus() {
            return status;
        }

        /**
         * Excluded from the values but still read into the record's organization ID, 5.
         */
        @SuppressAudit
        @OrganizationId
        public Integer getOrgId() {
            return 5;
        }
    }

    /**
     * The annotation on the subclass wins over the inherited Auditable, so no record is produced
     * for it.
     */
    @SuppressAudit
    public static class HiddenWidget extends Widget {
        public HiddenWidget() {
            super("h", "s", "1");
        }
    }

    /**
     * The first pair in the link gives the record's object type and ID, and the second gives the
     * linked type and ID.
     */
    @Auditable(link = "User.getUserId,Group.getGroupId")
    public static class Membership {
        public Integer getUserId() {
            return 7;
        }

        public Integer getGroupId() {
            return 9;
        }
    }

    private final AuditEntityAnalyzer analyzer = new AuditEntityAnalyzer();
    /**
     * Null collaborators are enough here because generate is never expected to persist anything in
     * this test.
     */
    private final AuditGenerator generator = new AuditGenerator(analyzer, new AuditEntityPersistenceHelper(null, null, analyzer));

    @Test
    void recordsFollowTheAnnotations() {
        Audit update = generator.generate(new Widget("new", "b", "1"), new Widget("old", "a", "1"), Audit.Type.UPDATE).get();
        assertEquals(Audit.Type.UPDATE, update.getType());
        assertEquals("Widget", update.getObjectType());
        assertEquals("42", update.getObjectId());
        assertEquals("new", update.getObjectName());
        assertEquals(Integer.valueOf(5), update.getOrganizationId());
        assertEquals("new", update.getValues().get("name"));
        assertEquals(AuditGenerator.ENCRYPTED_VALUE, update.getValues().get("secret"));
        assertEquals(AuditGenerator.ENCRYPTED_VALUE, update.getPreviousValues().get("secret"));
        // Only changed, unsuppressed getters appear: status is "1" on both sides, and id and orgId
        // are suppressed, leaving name then secret.
        assertEquals(Arrays.asList("name", "secret"), Arrays.asList(update.getValues().keySet().toArray()));

        assertEquals(Audit.Type.DELETE,
                     generator.generate(new Widget("w", "a", "3"), new Widget("w", "a", "1"), Audit.Type.UPDATE).get().getType());
        // Equal old and new beans produce no record at all.
        assertFalse(generator.generate(new Widget("w", "a", "1"), new Widget("w", "a", "1"), Audit.Type.UPDATE).isPresent());
        assertFalse(generator.generate(new HiddenWidget(), null, Audit.Type.CREATE).isPresent());

        // A DELETE on a linked type comes back as UNLINK.
        Audit link = generator.generate(new Membership(), null, Audit.Type.DELETE).get();
        assertEquals(Audit.Type.UNLINK, link.getType());
        assertEquals("User", link.getObjectType());
        assertEquals("7", link.getObjectId());
        assertEquals("Group", link.getLinkedObjectType());
        assertEquals("9", link.getLinkedObjectId());

        // Membership is listed only under linked types, and those come back as Group before User,
        // not in the link's order.
        assertEquals(Collections.singletonList("Widget"), analyzer.getObjectTypes());
        assertEquals(Arrays.asList("Group", "User"), analyzer.getLinkedObjectTypes());
    }
}
