/*
 * Builds AWS resource names by joining a fixed prefix, an edge id and an org id.
 */
package com.vmware.horizon.sg.util.provider;

import java.util.function.BinaryOperator;

public class AWSUtil {
    // s3 bucket name
    public static final BinaryOperator<String> VM_SPECS_S3_BUCKET_NAME = (edgeId, orgId) -> String.format("specs-%s-%s", edgeId, orgId.substring(0, 20)).toLowerCase();

    private static final BinaryOperator<String> INSTANCE_PROFILE_NAME = (edgeId, orgId) -> String.format("instance-profile-%s-%s", edgeId, orgId);

    public static String getInstanceProfileName(String edgeId, String orgId) {
        return INSTANCE_PROFILE_NAME.apply(edgeId, orgId);
    }

}
