package com.norrolio.saas.persist.ds.hibernate.entity;

/**
 * A stored artifact (a setting or attribute of a user, an organization or a federation): its type,
 * its subtype and its data as stored (possibly encrypted) text.
 */
public interface Artifact {

    Integer getidArtifactType();

    String getstrArtifactSubtype();

    String getstrData();

    void setstrData(String strData);
}
