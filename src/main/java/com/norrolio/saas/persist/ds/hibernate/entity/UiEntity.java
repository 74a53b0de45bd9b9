package com.norrolio.saas.persist.ds.hibernate.entity;

import javax.persistence.Entity;
import javax.persistence.SequenceGenerator;

/**
 * One action of one feature of the user interface of a product, allowed to a system role.
 */
@Entity
@SequenceGenerator(name = "idgen", sequenceName = "UiEntity_id_seq")
public class UiEntity extends TimeStampedRecordBase {

    private static final long serialVersionUID = 1L;

    private String productId;
    private String systemRole;
    private String feature;
    private String action;

    public String getProductId() {
        return productId;
    }

    public String getSystemRole() {
        return systemRole;
    }

    public String getFeature() {
        return feature;
    }

    public String getAction() {
        return action;
    }
}
