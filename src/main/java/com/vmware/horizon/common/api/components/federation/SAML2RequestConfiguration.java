/*
 * Carries settings for building a SAML request: a name ID format, a preferred binding fixed at
 * construction, and a flag for sending the subject.
 */
package com.vmware.horizon.common.api.components.federation;

import javax.annotation.Nullable;

public class SAML2RequestConfiguration {
    private String nameIdFormatType;
    private final String preferredBinding;
    /**
     * Primitive, so it is false until setSendSubjectInRequest is called.
     */
    private boolean sendSubjectInRequest;

    /**
     * Delegates with a null binding, so getPreferredBinding returns null.
     */
    public SAML2RequestConfiguration() {
        this(null);
    }

    public SAML2RequestConfiguration(@Nullable String preferredBinding) {
        this.preferredBinding = preferredBinding;
    }

    @Nullable
    public String getNameIdFormatType() {
        return nameIdFormatType;
    }

    public void setNameIdFormatType(String nameIdFormatType) {
        this.nameIdFormatType = nameIdFormatType;
    }

    @Nullable
    public String getPreferredBinding() {
        return preferredBinding;
    }

    public boolean isSendSubjectInRequest() {
        return sendSubjectInRequest;
    }

    public void setSendSubjectInRequest(boolean sendSubjectInRequest) {
        this.sendSubjectInRequest = sendSubjectInRequest;
    }
}
