/*
 * Binds connector-management payloads from JSON with Jackson, runs Bean Validation over them and
 * compares the resulting set of violation messages with expected keys. One shared validator, built
 * with a parameter-only message interpolator, serves every test, and messages() turns violations
 * into a sorted set so the order they come back in does not matter. For the directory connection
 * payload, validate() passes the groups the object reports from getValidationClasses, so changing
 * its type or SRV flag changes which constraints run. Most tests first show a valid object gives
 * no violations, then alter one or two fields and pin exactly which keys appear.
 */
package com.vmware.horizon.connector.management.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.vmware.horizon.connector.management.model.datatypes.CommunicationType;
import com.vmware.horizon.connector.management.model.eds.ValidateDirectoryConnectionTO;
import com.vmware.horizon.connector.management.model.eds.directoryconfig.OpenLdapDirectoryConfigurationTO;
import com.vmware.horizon.connector.management.model.eds.domain.DirectoryDomainTO;
import com.vmware.horizon.connector.management.model.eds.users.DirectoryUserQueryResultTO;
import com.vmware.horizon.connector.management.rest.media.directoryconfig.ActiveDirectoryIWA;
import com.vmware.horizon.connector.model.UserFilter;
import com.vmware.horizon.model.enterpriseservice.EnterpriseServiceTO;

import java.util.Arrays;
import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.validation.ConstraintViolation;
import javax.validation.Validation;
import javax.validation.Validator;

import org.hibernate.validator.messageinterpolation.ParameterMessageInterpolator;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;

/**
 * Connector-management payloads and config models are bound from JSON and validated, with the
 * groups the payload itself picks (SRV on/off, SSL, directory scheme).
 */
class ConnectorManagementPayloadValidationTest {

    /**
     * ParameterMessageInterpolator fills message parameters without an expression language
     * implementation, so messages written as plain keys such as form.invalid.host come back as
     * written.
     */
    private static final Validator VALIDATOR = Validation.byDefaultProvider().configure()
        .messageInterpolator(new ParameterMessageInterpolator()).buildValidatorFactory().getValidator();

    /**
     * Keeps only the message texts in a TreeSet, so two violations with the same message count
     * once and assertions compare sorted sets rather than ordered lists.
     */
    private static Set<String> messages(Set<? extends ConstraintViolation<?>> violations) {
        return violations.stream().map(ConstraintViolation::getMessage).collect(Collectors.toCollection(TreeSet::new));
    }

    /**
     * Passes the groups the payload itself returns, so the same object is checked by different
     * rules after setType or setUseSRV.
     */
    private static Set<String> validate(ValidateDirectoryConnectionTO to) {
        return messages(VALIDATOR.validate(to, to.getValidationClasses()));
    }

    @Test
    void directoryConnectionPayloadIsBoundAndCheckedByTheGroupsItSelects() throws Exception {
        // The payload carries an unknown notAField key; a default ObjectMapper fails on unknown
        // properties, so readValue succeeding shows this class ignores them.
        String json = "{\"type\":\"ACTIVE_DIRECTORY_LDAP\",\"useSRV\":false,"
            + "\"domainControllerHost\":\"dc1.example.com\",\"domainControllerPort\":389,"
            + "\"baseDN\":\"DC=example,DC=com\",\"bindDN\":\"CN=admin,CN=Users,DC=example,DC=com\","
            + "\"bindPwd\":\"secret\",\"communicationMode\":\"UNSECURE\",\"notAField\":1}";
        ValidateDirectoryConnectionTO to = new ObjectMapper().readValue(json, ValidateDirectoryConnectionTO.class);
        assertEquals("dc1.example.com", to.getDomainControllerHost());
        // With SRV off and host, port and an LDAP-form bind DN all present, the selected groups
        // raise nothing.
        assertEquals(Collections.emptySet(), validate(to));

        // The mistake: a UPN where an LDAP bind DN belongs, and SRV off without a port.
        to.setBindDN("admin@example.com");
        // A missing port is reported only while SRV is off; once SRV is turned on below, it no
        // longer counts.
        to.setDomainControllerPort(null);
        // Both violations are reported in one pass, and the sorted set puts the port key before
        // the bind DN key.
        assertEquals(new TreeSet<>(Arrays.asList("domainControllerPort.invalid", "form.bindDN.not.valid.format")),
            validate(to));

        // The same name is what an IWA directory wants; with SRV on, host and port are not checked.
        to.setType(DirectoryType.ACTIVE_DIRECTORY_IWA);
        // Turning SRV on drops the host and port checks from the chosen groups, so the invalid
        // host set next is accepted.
        to.setUseSRV(true);
        to.setDomainControllerHost("not a host");
        assertEquals(Collections.emptySet(), validate(to));
        to.setBindDN("CN=admin,DC=example,DC=com");
        // The LDAP-form DN that was valid for ACTIVE_DIRECTORY_LDAP now fails the IWA user-name
        // format check, the reverse of the earlier case.
        assertEquals(Collections.singleton("form.username.not.valid.format.iwa"), validate(to));
    }

    @Test
    void connectorNeedsOneOfEachCommunicationTypeAndAHostToBeCalledIn() throws Exception {
        // A connector with only OUTBOUND and no host binds and validates cleanly.
        ConnectorTO connector = new ObjectMapper().readValue(
            "{\"name\":\"c1\",\"communicationTypes\":[\"OUTBOUND\"]}", ConnectorTO.class);
        assertTrue(VALIDATOR.validate(connector).isEmpty());

        // Once INBOUND is listed a host is required: without one the communication-types key is
        // reported, and setting a host next clears it.
        connector.setCommunicationTypes(Arrays.asList(CommunicationType.OUTBOUND, CommunicationType.INBOUND));
        assertEquals(Collections.singleton("connector.communication.types.invalid"),
            messages(VALIDATOR.validate(connector)));
        connector.setHost("connector.example.com");
        assertTrue(VALIDATOR.validate(connector).isEmpty());

        // Two INBOUND entries and no OUTBOUND give exactly one violation even with a host set;
        // only the count is pinned, not the key.
        connector.setCommunicationTypes(Arrays.asList(CommunicationType.INBOUND, CommunicationType.INBOUND));
        assertEquals(1, VALIDATOR.validate(connector).size());
        // With only OUTBOUND again the host is still checked for format when present, so a value
        // without dots gives form.invalid.host.
        connector.setHost("not_a_fqdn");
        connector.setCommunicationTypes(Collections.singletonList(CommunicationType.OUTBOUND));
        assertEquals(Collections.singleton("form.invalid.host"), messages(VALIDATOR.validate(connector)));
    }

    @Test
    void userFiltersRejectBlankValuesAndWildcards() throws Exception {
        // The holder class puts @ValidUserFilter on a bare list field, so the list is validated
        // without building a full sync profile.
        DirectorySyncProfileUserConfigCheck check = new DirectorySyncProfileUserConfigCheck();
        check.filters = Collections.singletonList(filter("sales"));
        assertTrue(VALIDATOR.validate(check).isEmpty());
        // Bound from JSON, a filter skips the constructor's own check, so the validator is what stops it.
        check.filters = Collections.singletonList(filter("sa*les"));
        // A value containing an asterisk is reported as invalid.
        assertEquals(Collections.singleton("userFilters.value.invalid"), messages(VALIDATOR.validate(check)));
        // A single space counts as blank and gives only the mandatory key, not the invalid key.
        check.filters = Collections.singletonList(filter(" "));
        assertEquals(Collections.singleton("userFilters.value.is.mandatory"), messages(VALIDATOR.validate(check)));
    }

    @Test
    void activeDirectoryPayloadNamesItsBindUserByDirectoryKind() throws Exception {
        ObjectMapper mapper = new ObjectMapper();
        // The IWA payload takes username from the JSON and stores it as the bind DN of its inner
        // Active Directory config; the attribute mappings bind into a set.
        ActiveDirectoryIWA iwa = mapper.readValue("{\"name\":\"corp\",\"useSRV\":true,\"baseDN\":\"DC=corp,DC=example\","
            + "\"username\":\"admin@corp.example\",\"directoryType\":\"ACTIVE_DIRECTORY_IWA\","
            + "\"joinDomainName\":\"corp.example\",\"userAttributeMappings\":[{\"attrName\":\"email\",\"directoryName\":\"mail\"}]}",
            ActiveDirectoryIWA.class);
        assertEquals("admin@corp.example", iwa.getActiveDirectoryConfigTO().getBindDN());
        assertEquals(Collections.singleton(new UserAttributeMapping("email", "mail")), iwa.getUserAttributeMappings());
        // Serializing writes the value back under username and emits no bindDN key, so the name is
        // mapped the same way in both directions.
        JSONObject out = new JSONObject(mapper.writeValueAsString(iwa));
        assertEquals("admin@corp.example", out.getString("username"));
        assertFalse(out.has("bindDN"));
        // The mistake: an IWA payload without its user name is refused.
        assertThrows(JsonMappingException.class, () -> mapper.readValue("{\"name\":\"corp\"}", ActiveDirectoryIWA.class));
    }

    @Test
    void enterpriseServiceModelIsBoundAndItsStateChecked() throws Exception {
        // The random UUID gives a well-formed identifier on every run; the unknown extra key binds
        // without error and apiVersion arrives as a number.
        EnterpriseServiceTO service = new ObjectMapper().readValue("{\"hostName\":\"eds.example.com\",\"serviceType\":\"EDS\","
            + "\"version\":\"1.0\",\"apiVersion\":2,\"enterpriseServiceUUID\":\"" + UUID.randomUUID() + "\",\"state\":\"Active\",\"extra\":1}",
            EnterpriseServiceTO.class);
        assertEquals(2, service.getApiVersion());
        assertTrue(VALIDATOR.validate(service).isEmpty());
        // The mistake: a state the service does not have.
        service.setState("Deleted");
        // Changing only the state to a value outside the accepted ones gives exactly the
        // invalid-state key.
        assertEquals(Collections.singleton("enterpriseservice.invalid.state"), messages(VALIDATOR.validate(service)));
    }

    @Test
    void directoryBaseDnDomainAndUserCountAreChecked() {
        // validateProperty checks just baseDN, so the other unset fields of the OpenLDAP config
        // add no violations.
        OpenLdapDirectoryConfigurationTO openLdap = new OpenLdapDirectoryConfigurationTO();
        openLdap.setBaseDN("dc=example,dc=com");
        assertTrue(VALIDATOR.validateProperty(openLdap, "baseDN").isEmpty());
        assertTrue(VALIDATOR.validate(new DirectoryDomainTO("example.com", "EXAMPLE", true, false)).isEmpty());
        // A user count of zero is accepted, so the lower bound on the count includes zero.
        assertTrue(VALIDATOR.validate(new DirectoryUserQueryResultTO("ou=people,dc=example,dc=com", 0)).isEmpty());
        // The mistakes: blank values and a negative count.
        openLdap.setBaseDN(" ");
        // A blank base DN fails two constraints at once: the format check and a non-empty check
        // whose message is plain text rather than a key.
        assertEquals(new TreeSet<>(Arrays.asList("form.baseDN.not.valid.format", "may not be empty")),
            messages(VALIDATOR.validateProperty(openLdap, "baseDN")));
        assertEquals(new TreeSet<>(Arrays.asList("domain.is.mandatory", "scim2.error.invalid.domain")),
            messages(VALIDATOR.validate(new DirectoryDomainTO(" ", "EXAMPLE", true, false))));
        // For the negative count the test compares property paths rather than messages, so only
        // the field name userCount is pinned.
        assertEquals(Collections.singleton("userCount"), VALIDATOR.validate(new DirectoryUserQueryResultTO("ou=people,dc=example,dc=com", -1))
            .stream().map(v -> v.getPropertyPath().toString()).collect(Collectors.toSet()));
    }

    /**
     * Binds through Jackson instead of the constructor so values the constructor would refuse
     * still reach the validator; the value is spliced into the JSON text as is, so it must hold no
     * quotes or backslashes.
     */
    private static UserFilter filter(String value) throws Exception {
        return new ObjectMapper().readValue(
            "{\"attribute\":\"department\",\"operation\":\"contains\",\"value\":\"" + value + "\"}", UserFilter.class);
    }

    /** Carries a list the way the sync profile payloads do. */
    static class DirectorySyncProfileUserConfigCheck {
        /**
         * Package-private so tests assign it directly; the validator reads the field through
         * reflection.
         */
        @com.vmware.horizon.connector.management.model.validation.ValidUserFilter
        java.util.List<UserFilter> filters;
    }
}
