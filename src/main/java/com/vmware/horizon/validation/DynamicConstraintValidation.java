package com.vmware.horizon.validation;

import com.vmware.horizon.api.v2.catalog.validation.AdapterInstalled;
import com.vmware.horizon.api.v2.catalog.validation.AdapterInstalledValidator;
import com.vmware.horizon.api.v2.catalog.validation.Saml11TypeInfoValidator;
import com.vmware.horizon.api.v2.catalog.validation.Saml20TypeInfoValidator;
import com.vmware.horizon.api.v2.catalog.validation.ValidSaml11TypeInfo;
import com.vmware.horizon.api.v2.catalog.validation.ValidSaml20TypeInfo;
import com.vmware.horizon.api.v2.catalog.validation.ValidWSFed12TypeInfo;
import com.vmware.horizon.api.v2.catalog.validation.ValidWebAppLinkTypeInfo;
import com.vmware.horizon.api.v2.catalog.validation.WSFed12TypeInfoValidator;
import com.vmware.horizon.api.v2.catalog.validation.WebAppLinkTypeInfoValidator;
import com.vmware.horizon.validation.annotation.CertificateValidator;
import com.vmware.horizon.validation.annotation.DomainOGValidator;
import com.vmware.horizon.validation.annotation.NullableNonnegative;
import com.vmware.horizon.validation.annotation.NullableNonnegativeValidator;
import com.vmware.horizon.validation.annotation.URLValidator;
import com.vmware.horizon.validation.annotation.ValidCertificate;
import com.vmware.horizon.validation.annotation.ValidDomainOG;
import com.vmware.horizon.validation.annotation.ValidURL;

import java.lang.reflect.Field;

import javax.validation.Validation;
import javax.validation.ValidationException;
import javax.validation.ValidatorFactory;

import org.hibernate.validator.HibernateValidator;
import org.hibernate.validator.internal.engine.ValidatorFactoryImpl;

/**
 * Registers the validators of the {@link com.vmware.horizon.api.v2.catalog.validation.DynamicConstraint}
 * annotations with a {@link DynamicConstraintHelper} and builds the Hibernate Validator factory
 * that uses that helper, so those annotations are checked like any other constraint.
 * <p>
 * Hibernate Validator 5 creates its constraint helper inside the factory and offers no setting
 * for it, so the helper is put in place of the factory's own before any validator is created.
 */
public final class DynamicConstraintValidation {

    private DynamicConstraintValidation() {
    }

    /**
     * @return a helper with the validators of ValidURL, ValidCertificate, ValidDomainOG,
     *         NullableNonnegative and of the catalog constraints (AdapterInstalled and the
     *         Saml11, Saml20, WSFed12 and WebAppLink type infos) registered
     */
    public static DynamicConstraintHelper createConstraintHelper() {
        DynamicConstraintHelper helper = new DynamicConstraintHelper();
        helper.addDynamicConstraintValidation(ValidURL.class, URLValidator.class);
        helper.addDynamicConstraintValidation(ValidCertificate.class, CertificateValidator.class);
        helper.addDynamicConstraintValidation(ValidDomainOG.class, DomainOGValidator.class);
        helper.addDynamicConstraintValidation(NullableNonnegative.class, NullableNonnegativeValidator.class);
        helper.addDynamicConstraintValidation(AdapterInstalled.class, AdapterInstalledValidator.class);
        helper.addDynamicConstraintValidation(ValidSaml11TypeInfo.class, Saml11TypeInfoValidator.class);
        helper.addDynamicConstraintValidation(ValidSaml20TypeInfo.class, Saml20TypeInfoValidator.class);
        helper.addDynamicConstraintValidation(ValidWSFed12TypeInfo.class, WSFed12TypeInfoValidator.class);
        helper.addDynamicConstraintValidation(ValidWebAppLinkTypeInfo.class, WebAppLinkTypeInfoValidator.class);
        return helper;
    }

    /**
     * @return a validator factory that checks the dynamic constraints as well as the standard ones
     */
    public static ValidatorFactory buildValidatorFactory() {
        return buildValidatorFactory(createConstraintHelper());
    }

    public static ValidatorFactory buildValidatorFactory(DynamicConstraintHelper helper) {
        ValidatorFactory factory = Validation.byProvider(HibernateValidator.class).configure().buildValidatorFactory();
        try {
            Field field = ValidatorFactoryImpl.class.getDeclaredField("constraintHelper");
            field.setAccessible(true);
            field.set((ValidatorFactoryImpl) factory, helper);
        } catch (NoSuchFieldException | IllegalAccessException | ClassCastException e) {
            factory.close();
            throw new ValidationException("Could not install the dynamic constraint helper", e);
        }
        return factory;
    }
}
