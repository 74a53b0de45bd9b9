/*
 * Hibernate user type that stores a DomainOrganizationGroup as JSON. It builds on JsonDataType,
 * which gets the target class and a Jackson type reference from this class and whose
 * deserializeObject turns the column text back into an object. Only the read path is overridden
 * here.
 */
package com.norrolio.saas.persist.ds.hibernate.entity;

import com.fasterxml.jackson.core.type.TypeReference;
import com.vmware.horizon.datastore.impl.dataTypes.JsonDataType;

import java.io.IOException;
import java.io.Reader;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.commons.io.IOUtils;
import org.hibernate.HibernateException;
import org.hibernate.engine.spi.SharedSessionContractImplementor;

public class DomainOrganizationGroupType extends JsonDataType<DomainOrganizationGroup> {

    private final TypeReference<DomainOrganizationGroup> typeReference = new TypeReference<DomainOrganizationGroup>() {
    };

    @Override
    public TypeReference<DomainOrganizationGroup> getTypeReference() {
        return typeReference;
    }

    @Override
    public Class returnedClass() {
        return DomainOrganizationGroup.class;
    }


    @Override
    public Object nullSafeGet(ResultSet resultSet, String[] names, SharedSessionContractImplementor sessionImplementor, Object o)
            throws HibernateException, SQLException {
        // Reads only the first mapped column. wasNull is checked after the getter call, since JDBC
        // reports it only then, and a SQL NULL returns null before the reader is used.
        Reader reader = resultSet.getCharacterStream(names[0]);
        try {
            if (resultSet.wasNull()) {
                return null;
            } else {
                final String json = IOUtils.toString(reader);
                return deserializeObject(json);
            }
        } catch (IOException ioe) {
            // Stream read failures surface to Hibernate as a HibernateException.
            throw new HibernateException(ioe);
        }
    }

}
