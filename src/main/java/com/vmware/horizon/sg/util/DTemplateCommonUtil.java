/*
 * Checks a method and its data against a provider type and returns readable issues. The steps are:
 * parse the provider name, resolve the method, confirm that the method belongs to that provider,
 * convert the raw data into the method's associated class, and finally collect that object's own
 * validation issues. Each earlier step returns at its first failure with exactly one issue, so
 * only the final step can add several.
 */
package com.vmware.horizon.sg.util;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.vmware.horizon.sg.util.dtemplate.DTemplateMethodDataType;
import com.vmware.horizon.sg.util.dtemplate.attribute.AbstractDataAttribute;
import com.vmware.horizon.sg.util.dtemplate.attribute.MethodDataAttribute;
import com.vmware.horizon.sg.util.provider.ProviderType;

import java.util.ArrayList;
import java.util.List;

import lombok.NonNull;
import lombok.extern.slf4j.Slf4j;

import org.apache.commons.collections4.CollectionUtils;

@Slf4j
public class DTemplateCommonUtil {

	/**
	 * Shared by all calls. Unknown properties are ignored, so extra fields in the data don't fail
	 * the conversion.
	 */
	private static final ObjectMapper objectMapper = new ObjectMapper()
			.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);

	private static String getInvalidProviderTypeIssue(final String providerTypeString) {
		return String.format("Invalid provider type - %s", providerTypeString);
	}

	private static String getInvalidProviderAssociatedIssue(final ProviderType providerType, final String methodName) {
		return String.format("Method name %s is not associated with %s", methodName, providerType);
	}

	private static String getInvalidMethodNameIssue(final String methodName) {
		return String.format("Invalid method name - %s", methodName);
	}

	private static String getInvalidDataAssociatedIssue(final String methodName) {
		return String.format("Invalid data associated with the method name - %s", methodName);
	}

	/**
	 * True exactly when the issue list is empty.
	 */
	public static boolean isValidMethodDataAttributeSchema(@NonNull final String providerTypeString, @NonNull final MethodDataAttribute methodDataAttribute) {
		return CollectionUtils.isEmpty(getMethodDataSchemaValidationIssues(providerTypeString, methodDataAttribute));
	}

	public static List<String> getMethodDataSchemaValidationIssues(@NonNull final String providerTypeString, @NonNull final MethodDataAttribute methodDataAttribute) {
		final List<String> validationIssues = new ArrayList<>();
		final ProviderType providerType;
		try {
			// valueOf needs the exact constant name, so a name in the wrong case counts as
			// invalid.
			providerType = ProviderType.valueOf(providerTypeString);
		} catch (final IllegalArgumentException ile) {
			log.error("Unknown provider type {}", providerTypeString, ile);
			validationIssues.add(getInvalidProviderTypeIssue(providerTypeString));
			return validationIssues;
		}

		final DTemplateMethodDataType methodDataType;
		try {
			// Any IllegalArgumentException from fromString is reported as an invalid method name.
			methodDataType = DTemplateMethodDataType.fromString(methodDataAttribute.getMethod());
		} catch (IllegalArgumentException illegalArgException) {
			log.error("Bad Method Name. Not able to get the DTemplateMethodDataType");
			validationIssues.add(getInvalidMethodNameIssue(methodDataAttribute.getMethod()));
			return validationIssues;
		}

		if(providerType != methodDataType.getProviderType()){
			log.warn("Method {} is not supported for provider type {}", methodDataAttribute.getMethod(), providerType);
			validationIssues.add(getInvalidProviderAssociatedIssue(providerType, methodDataAttribute.getMethod()));
			return validationIssues;
		}

		AbstractDataAttribute dataAttribute = null;
		try {
			// A conversion failure is reported once by the catch block, which then returns.
			dataAttribute = (AbstractDataAttribute) objectMapper.convertValue(methodDataAttribute.getData(), methodDataType.getAssociatedClass());
		} catch (Exception e) {
			log.error("Error when converting the data to POJO!", e);
			validationIssues.add(getInvalidDataAssociatedIssue(methodDataAttribute.getMethod()));
			return validationIssues;
		}

		// convertValue can give null, as it does for a null data value, and that case is reported
		// like a failed conversion.
		if(dataAttribute == null) {
			log.debug("Converted data is null, so returning the Invalid data associated with {}", methodDataAttribute.getMethod());
			validationIssues.add(getInvalidDataAssociatedIssue(methodDataAttribute.getMethod()));
			return validationIssues;
		}

		// Only here can the list hold more than one issue.
		validationIssues.addAll(dataAttribute.getDataValidationIssues());

		return validationIssues;
	}
}
